package app.address

import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * Opens the dialer for the order's chemist number when the confirmation screen's call button is tapped.
 */
internal class DialClickListener(private val owner: ConfirmationFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Numbers of four characters or fewer are ignored, so no dialer opens for them.
        if (owner.placedOrder.chemistMobile.length > 4) {
            // ACTION_DIAL only pre-fills the dialer, so no call-phone permission is needed.
            val dial = Intent("android.intent.action.DIAL", Uri.fromParts("tel", owner.placedOrder.chemistMobile, null))
            owner.context?.startActivity(dial)
        }
    }
}
