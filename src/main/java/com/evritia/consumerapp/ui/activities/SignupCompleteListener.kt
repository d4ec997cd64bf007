package com.evritia.consumerapp.ui.activities

import android.content.Intent
import android.util.Log
import com.evritia.consumerapp.utility.AppUtils

internal class SignupCompleteListener<TResult>(private val activity: SignupActivity) : b.b.a.a.g.c_2<com.google.firebase.auth.c_2> {

    override fun a(task: b.b.a.a.g.h_2<com.google.firebase.auth.c_2>) {
        Log.e("SIGNEDIN", "" + task)
        // Progress is hidden on both outcomes. Finishing the start activity keeps Back from
        // reaching it. A failure shows the user nothing.
        if (task.e()) {
            activity.hideProgress()
            activity.startActivity(Intent(activity, NavigationActivity::class.java))
            activity.finish()
            AppUtils.getStartActivity().finish()
            Log.e("SIGNEDIN", "HOGYA" + task)
        } else {
            activity.hideProgress()
            Log.e("TRYAGAIN", "TRYAAGINNANA" + task)
        }
    }
}
