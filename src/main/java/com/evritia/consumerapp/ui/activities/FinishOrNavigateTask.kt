/*
 * Runs on the UI thread once an address is saved. GlobalFlags.finishOnLogin decides the path: when
 * it is set, only the sign-up screen closes; otherwise NavigationActivity opens, and both the
 * sign-up screen and AppUtils.startActivity close.
 */
package com.evritia.consumerapp.ui.activities

import android.content.Intent
import com.evritia.consumerapp.utility.AppUtils
import com.evritia.consumerapp.utility.GlobalFlags

internal class FinishOrNavigateTask(private val owner: AddressResponseCallback) : Runnable {
    override fun run() {
        if (GlobalFlags.finishOnLogin) {
            this.owner.activityHolder.activity.finish()
        } else {
            val intent = Intent(this.owner.activityHolder.activity, NavigationActivity::class.java)
            this.owner.activityHolder.activity.startActivity(intent)
            this.owner.activityHolder.activity.finish()
            AppUtils.startActivity.finish()
        }
    }
}
