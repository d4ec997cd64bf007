package com.evritia.consumerapp.ui.activities

import com.google.firebase.iid.FirebaseInstanceId

internal class FcmTokenLoginRunnable(private val owner: LoginContext) : Runnable {

    override fun run() {
        val activity = owner.activity
        activity.loginButton.text = "Login"
        // This throws if no token is available yet, and then the token upload never starts.
        val token = FirebaseInstanceId.getInstance().token!!
        activity.SendTokenTask(token).execute()
    }
}
