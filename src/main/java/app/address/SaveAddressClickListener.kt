/*
 * Validates and saves the address form, but only while its layout is visible; otherwise the click
 * does nothing. Fields are checked in a fixed order, and the first empty or malformed one gets an
 * error and focus, which stops the save. On success every value goes into preferences under fixed
 * keys. Without a saved address the screen then moves to NavigationActivity, running
 * UpdateAddressTask first after sign-up. With a saved address UpdateAddressTask runs and the
 * screen stays.
 */
package app.address

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import app.view.ids.ViewIds
import com.evritia.consumerapp.ui.activities.NavigationActivity

internal class SaveAddressClickListener(private val owner: AddressFragment) : View.OnClickListener {

    override fun onClick(view: View) {

        val addressLayout = owner.requireView().findViewById<View>(ViewIds.address_layout) as LinearLayout
        if (addressLayout.visibility == LinearLayout.VISIBLE) {
            // Without a saved address the phone field is not required; the saved-address branch
            // below checks it first.
            if (!owner.hasSavedAddress) {

                if (owner.addressLine1Field!!.text.toString().length == 0) {
                    owner.addressLine1Field!!.error = "This Field is Required"
                    owner.addressLine1Field!!.requestFocus()
                } else if (owner.localityField!!.text.toString().length == 0) {
                    owner.localityField!!.error = "This Field is Required"
                    owner.localityField!!.requestFocus()
                } else if (owner.pincodeField?.text.toString().length == 0) {
                    owner.pincodeField?.error = "This Field is Required"
                    owner.pincodeField?.requestFocus()
                } else if (owner.cityField?.text.toString().length == 0) {
                    owner.cityField?.error = "This Field is Required"
                    owner.cityField?.requestFocus()
                } else if (!owner.cityField?.text.toString().contains(",")) {
                    owner.cityField?.error = "Enter City,State seperated by ,"
                    owner.cityField?.requestFocus()
                } else {

                    owner.preferenceHelper.putBoolean(owner.activity, "mySavedAddress", true)
                    owner.preferenceHelper.putString(owner.activity, "myAddress1", owner.addressLine1Field?.text.toString())
                    owner.preferenceHelper.putString(owner.activity, "myLocality", owner.localityField?.text.toString())
                    owner.preferenceHelper.putString(owner.activity, "myLandmark", owner.landmarkField?.text.toString())
                    owner.preferenceHelper.putString(owner.activity, "myPincode", owner.pincodeField?.text.toString())
                    // Splits at the first comma: "Pune, Maharashtra" gives myCity "Pune" and
                    // myState "Maharashtra". Only the state is trimmed, so "Pune ,MH" stores "Pune
                    // ". A failure is printed and the keys after it are still saved.
                    try {
                        owner.preferenceHelper.putString(owner.activity, "myCity", owner.cityField?.text.toString().substring(0, owner.cityField?.text.toString().indexOf(",")))
                        owner.preferenceHelper.putString(owner.activity, "myState", owner.cityField?.text.toString().substring(owner.cityField?.text.toString().indexOf(",") + 1).trim())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    owner.preferenceHelper.putString(owner.activity, "myLatitude", owner.latitude.toString())
                    owner.preferenceHelper.putString(owner.activity, "myLongitude", owner.longitude.toString())
                    owner.preferenceHelper.putString(owner.activity, "myPhone", owner.phoneField?.text.toString())

                    // After sign-up the contact id is read from prefs into the shared
                    // AddressFragment.contactId before UpdateAddressTask runs. Otherwise the
                    // current shared id is written to prefs. ShowAddressClickListener sets that id
                    // to empty when the form is opened.
                    if (owner.preferenceHelper.getBoolean(owner.activity, "loginviaSignUp", false)) {
                        AddressFragment.contactId = owner.preferenceHelper.getString(owner.activity, "myContactId")
                        owner.UpdateAddressTask().execute()
                    } else {
                        owner.preferenceHelper.putString(owner.activity, "myContactId", AddressFragment.contactId)
                    }

                    val intent = Intent(owner.activity, NavigationActivity::class.java)
                    // If NavigationActivity is already in the task, CLEAR_TOP closes the
                    // activities above it instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    owner.startActivity(intent)
                    owner.activity!!.finish()
                }
            } else {

                // With a saved address the phone is checked first, then the same fields as above
                // in the same order.
                if (owner.phoneField?.text.toString().length == 0) {
                    owner.phoneField?.error = "This Field is Required"
                    owner.phoneField?.requestFocus()
                } else if (owner.addressLine1Field?.text.toString().length == 0) {
                    owner.addressLine1Field?.error = "This Field is Required"
                    owner.addressLine1Field?.requestFocus()
                } else if (owner.localityField?.text.toString().length == 0) {
                    owner.localityField?.error = "This Field is Required"
                    owner.localityField?.requestFocus()
                } else if (owner.pincodeField?.text.toString().length == 0) {
                    owner.pincodeField?.error = "This Field is Required"
                    owner.pincodeField?.requestFocus()
                } else if (owner.cityField?.text.toString().length == 0) {
                    owner.cityField?.error = "This Field is Required"
                    owner.cityField?.requestFocus()
                } else if (!owner.cityField?.text.toString().contains(",")) {
                    owner.cityField?.error = "Enter City,State seperated by ,"
                    owner.cityField?.requestFocus()
                } else {

                    // Writes the same keys and values as the save in the branch above.
                    owner.preferenceHelper.putBoolean(owner.activity, "mySavedAddress", true)
                    owner.preferenceHelper.putString(owner.activity, "myAddress1", owner.addressLine1Field?.text.toString())
                    owner.preferenceHelper.putString(owner.activity, "myLocality", owner.localityField?.text.toString())
                    owner.preferenceHelper.putString(owner.activity, "myLandmark", owner.landmarkField?.text.toString())
                    owner.preferenceHelper.putString(owner.activity, "myPincode", owner.pincodeField?.text.toString())

                    try {
                        owner.preferenceHelper.putString(owner.activity, "myCity", owner.cityField?.text.toString().substring(0, owner.cityField?.text.toString().indexOf(",")))
                        owner.preferenceHelper.putString(owner.activity, "myState", owner.cityField?.text.toString().substring(owner.cityField?.text.toString().indexOf(",") + 1).trim())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    owner.preferenceHelper.putString(owner.activity, "myLatitude", owner.latitude.toString())
                    owner.preferenceHelper.putString(owner.activity, "myLongitude", owner.longitude.toString())
                    owner.preferenceHelper.putString(owner.activity, "myPhone", owner.phoneField?.text.toString())
                    // Here the shared contact id is always persisted, while the branch above makes
                    // this depend on loginviaSignUp.
                    owner.preferenceHelper.putString(owner.activity, "myContactId", AddressFragment.contactId)

                    // This branch sends the update but neither navigates nor finishes the
                    // activity.
                    owner.UpdateAddressTask().execute()
                }
            }
        }


    }
}
