package com.evritia.consumerapp.ui.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import app.address.WebViewFragment
import com.evritia.consumerapp.R

/**
 * One more host of WebViewFragment: the page at the "url" extra, else the fragment's own default
 * page.
 */
class WebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_term__condition_)
        val fragment = WebViewFragment()
        // The fragment falls back to its defaults only when it has an arguments Bundle.
        fragment.arguments = intent.extras ?: Bundle()
        supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
