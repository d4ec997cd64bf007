/*
 * Once the Void task it listens to succeeds, this logs the activity's key hashes from
 * KeyHashHelper and does nothing else with the result.
 */
package com.evritia.consumerapp.ui.activities

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.evritia.consumerapp.utility.KeyHashHelper

internal class SignupSmsRetrieverListener(private val activity: SignupActivity) : OnSuccessListener<Void> {
    override fun onSuccess(aVoid: Void?) {
        // Each keyHashes access below calls getKeyHashes again, which reads the package signatures
        // anew.
        val keyHashHelper = KeyHashHelper(activity)
        // Indexing [0] throws if keyHashes is empty.
        Log.e("printarray", keyHashHelper.keyHashes.toString() + " j " + keyHashHelper.keyHashes[0] + " l " + keyHashHelper.keyHashes)
    }
}
