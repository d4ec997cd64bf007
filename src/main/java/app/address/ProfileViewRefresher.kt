/*
 * Fills the profile views from stored rows on the UI thread after a profile reply has been
 * handled. Every DAO row is appended to parent.profiles and written over the same views, so the
 * last row in the list stays on screen. Exceptions are printed and swallowed.
 */
package app.address

import android.util.Log

class ProfileViewRefresher (private val owner: ProfileResponseCallback) : Runnable {

    override fun run() {
        try {
            owner.parent.profiles.addAll(owner.parent.profileDao!!.loadAll())
            Log.e("profilelist", "" + owner.parent.profiles.size)
            for (i in 0 until owner.parent.profiles.size) {
                val entry = owner.parent.profiles[i]
                Log.e("profilelist", entry.email + entry.mobile+entry.landmark)

                owner.parent.nameView!!.text = entry.name
                owner.parent.emailView!!.text = entry.email
                owner.parent.mobileView!!.text = "+91- ${entry.mobile}"
                    val address = entry.address1 + " " + entry.address2 + " " + entry.landmark + " " + entry.city + " " + entry.pincode
                owner.parent.addressView!!.text = address
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
