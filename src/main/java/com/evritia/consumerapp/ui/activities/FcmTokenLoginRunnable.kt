package com.evritia.consumerapp.ui.activities

import com.google.firebase.iid.FirebaseInstanceId

internal class FcmTokenLoginRunnable(private val owner: PasswordLoginCallback) : Runnable {

    override fun run() {
        val activity = owner.activity
        activity.loginButton.text = "Login"
        // The token goes up only after a successful login, and only once it has been made.
        if (activity.loginStatus?.contains("true") != true) return
        val token = FirebaseInstanceId.getInstance().token ?: return
        activity.SendTokenTask(token).execute()
    }
}
