/*
 * Opens a new notifications fragment in the navigation activity's main frame when clicked, with
 * fade animations. The swap goes on the back stack, so Back returns to the previous screen.
 */
package com.evritia.consumerapp.ui.activities

import android.view.View
import app.address.NotificationFragment
import com.evritia.consumerapp.R

internal class OpenNotificationsListener : View.OnClickListener {

    private val activity: NavigationActivity

    constructor(activity: NavigationActivity) {
        this.activity = activity
    }

    override fun onClick(v: View?) {
        val notificationFragment = NotificationFragment()
        val fragmentManager = activity.getSupportFragmentManager()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.addToBackStack(null)
        // Custom animations apply only to operations added after this call, so the replace below
        // gets the fades.
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        fragmentTransaction.replace(R.id.frame, notificationFragment)
        fragmentTransaction.commit()
    }


}
