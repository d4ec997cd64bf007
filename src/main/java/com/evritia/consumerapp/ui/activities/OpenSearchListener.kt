/*
 * Records screen 1 through AppUtils, then swaps a new search fragment into the navigation
 * activity's main frame with fade animations, adding the swap to the back stack.
 */
package com.evritia.consumerapp.ui.activities

import android.view.View
import app.address.SearchFragment
import com.evritia.consumerapp.R
import com.evritia.consumerapp.utility.AppUtils

internal class OpenSearchListener : View.OnClickListener {
    private val activity: NavigationActivity

    constructor(activity: NavigationActivity) {
        this.activity = activity
    }

    override fun onClick(v: View?) {
        AppUtils.setCurrentScreen(1)
        // Each click builds a fresh fragment and adds one more back stack entry, even when search
        // is already showing.
        val searchFragment = SearchFragment()
        val fragmentManager = activity.getSupportFragmentManager()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        fragmentTransaction.replace(R.id.frame, searchFragment)
        fragmentTransaction.commit()
    }
}
