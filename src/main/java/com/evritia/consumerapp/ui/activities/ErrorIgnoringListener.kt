/*
 * Listens for a task failure and discards the exception without any response.
 */
package com.evritia.consumerapp.ui.activities

import com.google.android.gms.tasks.OnFailureListener

internal object ErrorIgnoringListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        // The failure is ignored.
    }
}
