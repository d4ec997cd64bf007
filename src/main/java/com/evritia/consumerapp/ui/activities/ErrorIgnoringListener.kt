package com.evritia.consumerapp.ui.activities

/**
 * Holds no state, so one shared object serves every registration.
 */
internal object ErrorIgnoringListener : b.b.a.a.g.d_2 {
    override fun a(e: Exception) {
        // The failure is ignored.
    }
}
