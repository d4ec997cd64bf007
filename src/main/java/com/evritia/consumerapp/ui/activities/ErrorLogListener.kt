/*
 * Task failure listener that prints the exception's stack trace and does nothing else.
 */
package com.evritia.consumerapp.ui.activities

import com.google.android.gms.tasks.OnFailureListener

internal object ErrorLogListener : OnFailureListener {

    override fun onFailure(e: Exception) {
        e.printStackTrace()
    }
}
