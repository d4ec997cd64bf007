/*
 * Forwards a click on a prescription thumbnail to the adapter, which opens the image preview for
 * the URL and position captured when the row was bound.
 */
package app.cart;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
final PrescriptionAdapter adapter;
    final String uri;
    final int position;
    ItemClickListener(final PrescriptionAdapter theAdapter, final String theUri, final int thePosition) {
        this.adapter = theAdapter;
        this.uri = theUri;
        this.position = thePosition;
    }

    @Override
    public void onClick(final View v) {
        adapter.openImageFragment(uri, position);
    }
}
