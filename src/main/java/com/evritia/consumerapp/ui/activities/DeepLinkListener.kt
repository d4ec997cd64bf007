/*
 * Handles a resolved Firebase Dynamic Link. It copies the chemist referral code and chemist name
 * from the link's query string into NavigationActivity's fields. If a referral code is already
 * stored and differs from the link's code, it asks the user whether to switch chemist. "Yes" goes
 * to ChangeChemistClickListener, which reads those same two activity fields, so they must be set
 * before the dialog is built. "No" only dismisses the dialog.
 */
package com.evritia.consumerapp.ui.activities

import android.app.AlertDialog
import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

internal class DeepLinkListener(
    val activity: NavigationActivity
) : OnSuccessListener<PendingDynamicLinkData> {

    companion object {
        private const val CHEMIST_REFERRAL = "chemist_referral"
        private const val CHEMIST_NAME = "chemist_name"
    }

    override fun onSuccess(pendingDynamicLinkData: PendingDynamicLinkData?) {
        Log.e("Activity_link", "me_aaya")
        // With no link data, the activity fields are left untouched and no dialog appears.
        if (pendingDynamicLinkData != null) {
            Log.e("Activity_link", "if_me_aaya")
            pendingDynamicLinkData.link!!.run {
                with(activity) {
                    // getQueryParameter returns null when the key is absent, so referCode and
                    // linkChemistName can be null.
                    referCode = getQueryParameter(CHEMIST_REFERRAL)
                    linkChemistName = getQueryParameter(CHEMIST_NAME)
                    Log.e("buyerrapppa", "h " + prefs!!.getString(this, "myReferralCode"))
                    Log.e("deeplink", "   " + this@run)
                    // The dialog appears only when a stored code exists and does not match. For
                    // example, stored "A" with link "B" asks the user, while stored "A" with link
                    // "A", or nothing stored, does not.
                    if (!prefs!!.getString(activity, "myReferralCode").equals(referCode)
                        && !prefs!!.getString(activity, "myReferralCode").isNullOrEmpty()
                    ) {
                        AlertDialog.Builder(this)
                            .setMessage("Do you want to change your chemist to " + linkChemistName + "?")
                            .setPositiveButton(
                                "Yes",
                                ChangeChemistClickListener(
                                    this@DeepLinkListener
                                )
                            )
                            .setNegativeButton("No", DismissClickListener)
                            .show()
                    }
                }
            }
        }
    }
}
