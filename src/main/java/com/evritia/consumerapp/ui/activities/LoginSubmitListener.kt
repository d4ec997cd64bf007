/*
 * Handles the login button tap by validating inputs and starting one of three LoginActivity tasks:
 * password login, OTP request or OTP verification. The button's text picks password versus OTP
 * mode, and its hint picks the OTP step. Each check sets an error on the first failing field and
 * returns before any task starts.
 */
package com.evritia.consumerapp.ui.activities

import android.app.AlertDialog
import android.content.Intent
import android.provider.Settings
import android.view.View
import com.evritia.consumerapp.utility.AppUtils

internal class LoginSubmitListener constructor(private val activity: LoginActivity): View.OnClickListener {

    override fun onClick(view: View)
    {
        val isLoginMode: Boolean
        // Exact text match only: any other label, such as a resource string with different
        // wording, takes the OTP path.
        if (activity.loginButton!!.text == "Login")
            isLoginMode=true
        else
            isLoginMode=false

        if (isLoginMode)
        {
            // Only an empty field fails; whitespace-only input passes this length check.
            if (activity.mobileInput!!.text.toString().length==0) {
                activity.mobileInput!!.error = "Name is required"
                return
            }
            if (activity.passwordInput!!.text.toString().length==0)
            {
                activity.passwordInput!!.error = "Password is required"
                return
            }
            // The referral code is checked only when the network is up, so offline taps skip it.
            if (activity.utils.isNetworkAvailable(activity)) {
                if (AppUtils.referralCodeRequired) {
                    if (activity.referCodeInput!!.text.toString().length == 0) {
                        activity.referCodeInput!!.error = "Referral Code is Required"
                        return
                    }
                }

                activity.LoginTask().execute()
            }
            else
            {
                // The settings screen opens first, then the dialog; any exception while building
                // or showing the dialog is swallowed.
                activity.startActivity(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS))
                try {
                    val dialog = AlertDialog.Builder(activity).create()
                    dialog.setTitle("Info")
                    dialog.setMessage("Internet not available, Cross check your internet connectivity and try again")
                    dialog.setButton("Ok", DismissDialogListener.dismissListener)
                    dialog.show()
                } catch (ignored: Exception) {
                }
            }
        }
        else
        {
             // the button's hint holds the OTP step: "1" requests an OTP, "2" verifies it
             if (activity.loginButton!!.hint.toString() == "1") {

                     if (AppUtils.referralCodeRequired) {
                         if (activity.referCodeInput!!.text.toString().length == 0) {
                             activity.referCodeInput!!.error = "Referral Code is Required"
                             return
                         }
                     }

                     // The SMS retriever is started before the OTP request task runs.
                     activity.triggerSmsRetriever()
                     val mobile = activity.mobileInput!!.text.toString() + ""

                     activity.SendOtpTask(activity,mobile).execute()


            } else if (activity.loginButton!!.hint.toString() == "2") {

                // Four or more characters pass, so "12345" is sent as is, while "123" shows the
                // error.
                if (activity.otpInput!!.text.toString().length >= 4)
                {
                    if (AppUtils.referralCodeRequired) {
                        if (activity.referCodeInput!!.text.toString().length == 0) {
                            activity.referCodeInput!!.error = "Referral Code is Required"
                            return
                        }
                    }
                    // The login id is read from the manager under the key "id", not from the
                    // mobile field.
                    val loginId = activity.manager!!.getString(activity, "id")

                    val otpText = activity.otpInput!!.text.toString()

                    activity.OtpVerifyTask(activity, loginId,otpText).execute()


                }
                else
                {
                    activity.otpInput!!.error = "OTP is of 4 digits"
                }

            }//Verify

        }//Sign in check
    }
}
