/*
 * Opens the phone dialer prefilled with a chemist's number when the contact field of a bound order
 * row is clicked.
 */
package app.cart;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialClickListener implements View.OnClickListener {
    final String phoneNumber;
    final OrderManagementAdapter adapter;
    DialClickListener(final OrderManagementAdapter theAdapter, final String thePhoneNumber) {
        this.adapter = theAdapter;
        this.phoneNumber = thePhoneNumber;
    }


    @Override
    public void onClick(final View v) {
        // ACTION_DIAL only shows the number in the dialer, and the user still places the call, so
        // no call permission is involved.
        final Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",
                phoneNumber, null));
        adapter.context.startActivity(dialIntent);
    }
}
