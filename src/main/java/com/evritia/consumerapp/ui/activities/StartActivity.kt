/*
 * Hosts the intro screen. Each resume hides the keyboard and places a new IntroFragment, tagged
 * "intro_frag", in start_frame.
 */
package com.evritia.consumerapp.ui.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import app.address.IntroFragment
import com.evritia.consumerapp.R
import com.evritia.consumerapp.utility.AppUtils

class StartActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        println("Inside Start")
    }

    override fun onResume() {
        super.onResume()
        AppUtils.hideKeyboard(this)
        // Replacing on every resume discards any earlier intro fragment and its state, and nothing
        // goes on the back stack.
        supportFragmentManager?.beginTransaction()?.apply {
            replace(R.id.start_frame, IntroFragment(), "intro_frag")
            commit()
        }
        println("Inside Start OnResume")
    }
}
