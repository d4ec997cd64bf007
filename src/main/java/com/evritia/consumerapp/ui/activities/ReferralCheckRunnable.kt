package com.evritia.consumerapp.ui.activities

import android.support.design.widget.Snackbar

internal class ReferralCheckRunnable constructor(private val checker: ReferralChecker): Runnable {
    override fun run()
    {
        // Saves the code and linkChemistName, clears the task's activities, then restarts with the
        // navigation activity's own intent.
        if (checker.task.codeFound) {
            checker.task.navigation.prefs!!.putString(checker.task.navigation, "myReferralCode", checker.task.navigation.referCode)
            checker.task.navigation.prefs!!.putString(checker.task.navigation, "myChemistName", checker.task.navigation.linkChemistName)
            checker.task.navigation.finishAffinity()
            checker.task.navigation.startActivity(checker.task.navigation.intent)
        } else {
            // drawerLayout must be set by now, or the null assertion throws.
            Snackbar.make(NavigationActivity.drawerLayout!!, "Refer code not found", Snackbar.LENGTH_SHORT).show()
        }
    }
}
