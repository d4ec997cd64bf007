/*
 * Marks the refer-code field with the given error message and moves focus to it.
 */
package com.evritia.consumerapp.ui.activities

internal class SetErrorRunnable(private val owner: PasswordLoginCallback, private val message: String) : Runnable {

    override fun run() {
        owner.activity.referCodeInput.error = message
        owner.activity.referCodeInput.requestFocus()
    }
}
