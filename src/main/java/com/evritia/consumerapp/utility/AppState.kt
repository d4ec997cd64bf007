package com.evritia.consumerapp.utility

/** The delivery location was chosen; the same flag as AppUtils.addressSaved. */
object AppState {
    fun setLocationSaved(saved: Boolean) = AppUtils.setAddressSaved(saved)
}
