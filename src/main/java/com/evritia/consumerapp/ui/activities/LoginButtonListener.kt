/*
 * Click handler for the login button that only passes that button to the activity's
 * utils.animateButton.
 */
package com.evritia.consumerapp.ui.activities

import android.view.View

internal class LoginButtonListener(private val activity: LoginActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.utils.animateButton(activity, activity.loginButton!!)
    }

}
