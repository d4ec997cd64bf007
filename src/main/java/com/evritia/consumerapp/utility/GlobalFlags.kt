package com.evritia.consumerapp.utility

/**
 * One flag under the names its callers use: set when login or signup is opened from inside
 * NavigationActivity, so that once done they only finish() instead of restarting it.
 */
object GlobalFlags {
    @JvmField var finishOnLogin = false
    val finishOnly: Boolean get() = finishOnLogin
    var returnAfterLogin: Boolean get() = finishOnLogin; set(value) { finishOnLogin = value }
    var loginRequested: Boolean get() = finishOnLogin; set(value) { finishOnLogin = value }
    var flagA: Boolean get() = finishOnLogin; set(value) { finishOnLogin = value }
    fun setFinishOnLogin(value: Boolean) { finishOnLogin = value }
    fun setAuthRequested(value: Boolean) { finishOnLogin = value }
    fun setSignupFlag(value: Boolean) { finishOnLogin = value }
}
