/*
 * Opens the phone dialer prefilled with the number stored under "myChemistNumber" in the owner's
 * prefs; the user still places the call.
 */
package app.address

import android.content.Intent
import android.net.Uri
import android.view.View

internal class CallChemistClickListener(private val owner: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dial = Intent("android.intent.action.DIAL", Uri.fromParts("tel", owner.prefs!!.getString(owner.activity, "myChemistNumber"), null))
        owner.activity!!.startActivity(dial)
    }
}
