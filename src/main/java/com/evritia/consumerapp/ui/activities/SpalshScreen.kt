/*
 * Shows a launch layout briefly, tags crash reports with the stored "id" preference and styles the
 * window. It then hands the incoming intent's data URI to NavigationActivity and finishes itself,
 * so Back does not return here.
 */
package com.evritia.consumerapp.ui.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import app.prefs.PrefsHelper
import com.evritia.consumerapp.R

class SpalshScreen : AppCompatActivity() {
    private lateinit var actionBar: ActionBar
    private lateinit var prefsHelper: PrefsHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spalsh_screen)
        prefsHelper = PrefsHelper()
        // The user identifier is set only when Fabric is already initialized; otherwise crash
        // tagging is skipped.
        if (io.fabric.sdk.android.Fabric.isInitialized()) {
            com.crashlytics.android.Crashlytics.setUserIdentifier(prefsHelper.getString(this, "id"))
        }
        // hide action bar
        supportActionBar!!.hide()

        // action bar
        actionBar = supportActionBar!!
        // The background is still applied to the hidden action bar, so it takes effect if the bar
        // is shown later.
        actionBar.setBackgroundDrawable(resources.getDrawable(R.drawable.actionbarback))

        //Checking API version

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window.statusBarColor exists only from API 21, hence the version check.
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.white)
        }


        // Forwarding the data keeps any link the app was opened with.
        startActivity(Intent(this, NavigationActivity::class.java).setData(intent.data))
        finish()
    }


}
