package com.evritia.consumerapp.ui.activities

/**
 * Failures are dropped without logging or any UI change.
 */
internal object SilentFailureListener : b.b.a.a.g.d_2 {
    override fun a(it: Exception) {
        // Failures are ignored.
    }
}
