/*
 * Fills the profile views from stored rows on the UI thread after the profile request fails. Rows
 * from profileDao are appended to parent.profiles, and each row is written over the same four
 * views, so the last row in the list is the one left on screen. Any exception, including a null
 * view or DAO, is printed and swallowed.
 */
package app.address

import android.util.Log

class ProfileListRefresher(private val owner: ProfileResponseCallback) : Runnable {
    override fun run() {
        try {
            owner.parent.profiles.addAll(owner.parent.profileDao!!.loadAll())
            Log.e("profilelist", "" + owner.parent.profiles.size)
            for (index in 0 until owner.parent.profiles.size) {
                val profileEntry  = owner.parent.profiles[index]
                Log.e("profilelist", profileEntry.email + profileEntry.mobile+profileEntry.landmark)
                owner.parent.nameView!!.text = profileEntry.name
                owner.parent.emailView!!.text = profileEntry.email
                owner.parent.mobileView!!.text = "+91- " + profileEntry.mobile
                val address =  profileEntry.address1 + " " + profileEntry.address2 + " " + profileEntry.landmark + " " + profileEntry.city + " " + profileEntry.pincode
                owner.parent.addressView!!.text = address
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
