package com.evritia.consumerapp.ui.activities

import android.util.Log
import com.evritia.consumerapp.utility.KeyHashHelper

internal class LoginSuccessListener(private val activity: LoginActivity) : b.b.a.a.g.e_2<Void> {

    override fun a(result: Void?) {

        val printHashKey: KeyHashHelper = KeyHashHelper(activity)
        // The key hashes are only logged. Nothing here uses them further.
        val j = printHashKey.keyHashes
        Log.e("printarray", " j " + j)
        Log.e("Successbhihua", "haiii")

    }
}
