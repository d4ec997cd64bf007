/*
 * Updates the signup screen on the UI thread after a reply or a failure, using the successFlag and
 * errors object left by SignupResponseCallback. On success it marks the user logged in and either
 * reloads addresses or opens the address fragment. Otherwise it shows per-field server errors or a
 * general snackbar.
 */
package com.evritia.consumerapp.ui.activities

import android.support.design.widget.Snackbar
import app.address.AddressFragment
import com.evritia.consumerapp.R

internal class SignupRunnable(private val owner: SignupResponseCallback) : Runnable {
    override fun run() {
        // A null view or preference manager throws here, and the catch then skips the rest of the
        // update.
        try {
            // The button label is reset first so that it is restored on both paths.
            owner.owner.activity.signupButton!!.text = "Sign Up"
            if (owner.successFlag.element) {
                owner.owner.activity.prefsManager!!.putBoolean(owner.owner.activity, "Loggedin", true)
                owner.owner.activity.prefsManager!!.putString(owner.owner.activity, "fullname", owner.owner.activity.currentOtp)
                owner.owner.activity.prefsManager!!.putString(owner.owner.activity, "emailid", "")
                // With a saved address, the button shows a loading label while AddressUpdateTask
                // runs. Without one, the address fragment replaces the frame without a back stack
                // entry, so Back does not return to signup.
                if (owner.owner.activity.prefsManager!!.getBoolean(owner.owner.activity, "mySavedAddress", false)) {
                    owner.owner.activity.signupButton!!.text = "Loading Medicines..."
                    owner.owner.activity.AddressUpdateTask().execute()
                } else {
                    owner.owner.activity.prefsManager!!.putBoolean(owner.owner.activity, "loginviaSignUp", true)
                    val addressFragment = AddressFragment()
                    val fragmentManager = owner.owner.activity.getSupportFragmentManager()
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    fragmentTransaction.replace(R.id.frame, addressFragment)
                    fragmentTransaction.commit()
                }
                val snackbarsignin = Snackbar
                        .make(owner.owner.activity.rootLayout!!, "Successfully Signed Up.", Snackbar.LENGTH_SHORT)
                snackbarsignin.show()
            } else {
                if (owner.owner.response != null) {
                    if (owner.owner.response!!.has("refer_code")) {
                        // Only the first message of each error array is shown. Mobile is checked
                        // last, so when both fields fail, the mobile field ends up with focus.
                        owner.owner.activity.referCodeField!!.error = owner.owner.response!!.getJSONArray("refer_code").getString(0)
                        owner.owner.activity.referCodeField!!.requestFocus()
                    }
                    if (owner.owner.response!!.has("mobile")) {
                        owner.owner.activity.mobileField!!.error = owner.owner.response!!.getJSONArray("mobile").getString(0)
                        owner.owner.activity.mobileField!!.requestFocus()
                    }
                } else {
                    // When there is no errors object, the task's general errorMessage is shown
                    // instead.
                    val snackbarsignin = Snackbar
                            .make(owner.owner.activity.rootLayout!!, owner.owner.errorMessage, Snackbar.LENGTH_SHORT)
                    snackbarsignin.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
