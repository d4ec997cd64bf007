/*
 * Handles a tap on an upload thumbnail using state it shares with UploadAdapter and
 * SelectLongClickListener. A tap right after a long press is swallowed. A tap in selection mode
 * toggles the item's uploaded flag as its selection mark, with at most five items marked. Any
 * other tap opens the preview.
 */
package app.cart;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;

import app.address.PrescriptionListFragment;

class SelectClickListener implements View.OnClickListener {
    final  UploadAdapter adapter;
    final UploadAdapter.ViewHolder holder;
    final int position;

    SelectClickListener(UploadAdapter adapter, UploadAdapter.ViewHolder holder, int position) {
        this.adapter=adapter;
        this.holder=holder;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        // The framework also delivers a click when the long-click handler returns false, so the
        // flag set there is consumed here and that click is ignored.
        if (adapter.skipNextClick) {
            adapter.skipNextClick = false;
        } else if (adapter.selectedFlag) {

            if (adapter.items.get(position).getUploaded()) {
                adapter.items.get(position).setUploaded(false);
                holder.selectedCheck.setVisibility(View.GONE);
                holder.parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                // When the count falls back to zero, the select button is hidden.
                adapter.selectedCount--;
                if (adapter.selectedCount == 0) {
                    PrescriptionListFragment.Companion.getSelectButton().setVisibility(View.GONE);
                }
            } else {
                // With five already marked, a sixth tap shows a Snackbar and changes nothing.
                if (adapter.selectedCount < 5) {
                    adapter.items.get(position).setUploaded(true);
                    holder.selectedCheck.setVisibility(View.VISIBLE);
                    holder.parentLayout.setBackgroundColor(Color.parseColor("#BBBBBB"));

                    adapter.selectedCount++;
                    if (adapter.selectedCount > 0) {
                        PrescriptionListFragment.Companion.getSelectButton().setVisibility(View.VISIBLE);
                    }
                } else {
                    Snackbar.make(adapter.container, "You can upload only five", Snackbar.LENGTH_SHORT).show();
                }
            }
            // Selection mode ends only when a scan finds no item still marked; a single marked
            // item keeps it on.
            Boolean flag = true;
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.items.get(i).getUploaded()) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                adapter.selectedFlag = false;
            }

        } else {
            // Outside selection mode the tap opens the row's image, using the address saved on the
            // holder at bind time.
            adapter.openPreview(holder.imageUrl, position);
        }

    }
}
