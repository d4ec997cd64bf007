/*
 * Handles the end of a Firebase Auth task started from SignupActivity. Success hides the progress
 * dialog, opens NavigationActivity, and finishes both the signup screen and the start activity
 * kept by AppUtils. Failure only hides the dialog.
 */
package com.evritia.consumerapp.ui.activities

import android.content.Intent
import android.util.Log
import com.evritia.consumerapp.utility.AppUtils

internal class SignupCompleteListener(private val activity: SignupActivity) : com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult> {

    override fun onComplete(task: com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult>) {
        Log.e("SIGNEDIN", "" + task)
        if (task.isSuccessful) {
            activity.hideProgressDialog()
            activity.startActivity(Intent(activity, NavigationActivity::class.java))
            activity.finish()
            AppUtils.getStartActivity().finish()
            Log.e("SIGNEDIN", "HOGYA" + task)
        } else {
            // On failure the user stays on the signup screen and no message is shown.
            activity.hideProgressDialog()
            Log.e("TRYAGAIN", "TRYAAGINNANA" + task)
        }
    }
}
