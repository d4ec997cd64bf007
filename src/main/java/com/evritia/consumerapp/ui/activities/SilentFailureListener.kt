/*
 * Task failure listener that discards every exception it receives.
 */
package com.evritia.consumerapp.ui.activities

import com.google.android.gms.tasks.OnFailureListener

internal object SilentFailureListener : OnFailureListener {
    override fun onFailure(it: Exception) {
        // Failures are ignored.
    }
}
