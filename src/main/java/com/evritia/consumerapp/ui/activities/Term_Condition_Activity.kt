/*
 * Shows the terms of service or the privacy policy in a WebViewFragment, chosen by integer extras,
 * and passes the page title and address as fragment arguments.
 */
package com.evritia.consumerapp.ui.activities

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.util.Log
import app.address.WebViewFragment
import com.evritia.consumerapp.R

class Term_Condition_Activity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_term__condition_)
        val extras = intent.extras
        // With no extras, or with neither value matching, the frame stays empty.
        if (extras != null) {
            // getInt returns 0 for a missing key, so an absent extra never matches. term == 1 is
            // checked first and wins when both extras are set.
            val term = extras.getInt("term")
            val privacy = extras.getInt("privacy")

            if (term == 1) {
                val fragment: Fragment = WebViewFragment()
                val bundle = Bundle()
                bundle.putString("title", "Terms Of Service")
                bundle.putString("url", "https://app.pharmacy-portal.example/termsOfService")
                fragment.arguments = bundle
                replaceFragment(fragment)
            } else if (privacy == 2) {
                val fragment: Fragment = WebViewFragment()
                val bundle = Bundle()
                bundle.putString("title", "Privacy Policy")
                bundle.putString("url", "https://app.pharmacy-portal.example/privacyPolicy")
                fragment.arguments = bundle
                replaceFragment(fragment)
            }
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
        // The fragment is not added to the back stack, so Back leaves the activity.
        transaction.replace(R.id.frame, fragment, "")
        transaction.commit()
    }

    /**
     * Up navigation is handled the same way as Back, and returning true marks the event as
     * consumed.
     */
    override fun onSupportNavigateUp(): Boolean {
        Log.e("iskeandraaya", "me")
        onBackPressed()
        return true
    }
}
