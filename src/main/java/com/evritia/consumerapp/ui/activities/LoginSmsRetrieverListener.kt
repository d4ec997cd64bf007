/*
 * When the SMS Retriever starts successfully, builds a KeyHashHelper from the login activity and
 * writes its key hashes and a fixed marker line to the error log.
 */
package com.evritia.consumerapp.ui.activities

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.evritia.consumerapp.utility.KeyHashHelper

internal class LoginSmsRetrieverListener(private val activity: LoginActivity) : OnSuccessListener<Void> {

    override fun onSuccess(result: Void?) {

        val keyHashHelper: KeyHashHelper = KeyHashHelper(activity)
        // The key hashes are only logged. Nothing here uses them further.
        val keyHashes = keyHashHelper.keyHashes
        Log.e("printarray", " j " + keyHashes)
        Log.e("Successbhihua", "haiii")

    }
}
