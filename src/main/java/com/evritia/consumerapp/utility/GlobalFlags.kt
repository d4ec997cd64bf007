package com.evritia.consumerapp.utility

/**
 * Set when login or signup is opened from inside NavigationActivity, so that once done they only
 * finish() instead of restarting it.
 */
object GlobalFlags {
    @JvmField var finishOnLogin = false
}
