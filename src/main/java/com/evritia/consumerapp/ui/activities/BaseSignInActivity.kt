package com.evritia.consumerapp.ui.activities

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.auth.FirebaseAuth

/**
 * What SignupActivity takes from its base: the Firebase Auth instance that signs in with the
 * Google credential, and the progress dialog it hides once the sign-in result is in.
 */
abstract class BaseSignInActivity : AppCompatActivity(), GoogleApiClient.OnConnectionFailedListener {
    lateinit var firebaseAuth: FirebaseAuth
    var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAuth = FirebaseAuth.getInstance()
    }

    fun hideProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }
}
