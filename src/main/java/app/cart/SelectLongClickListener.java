/*
 * Handles a long press on an upload thumbnail. It turns selection mode on and toggles the item's
 * uploaded flag, updating the check mark, shading, shared count and select button the same way a
 * tap does in selection mode. Unlike a tap, a long press never turns selection mode off.
 */
package app.cart;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;

import app.address.PrescriptionListFragment;

class SelectLongClickListener implements View.OnLongClickListener {
    final int position;
    final UploadAdapter.ViewHolder holder;
    final UploadAdapter adapter;

    SelectLongClickListener(UploadAdapter adapter, int position, UploadAdapter.ViewHolder holder) {
        this.adapter=adapter;
        this.position=position;
        this.holder=holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // Set first so that SelectClickListener ignores the click that follows this long press.
        adapter.skipNextClick = true;
        adapter.selectedFlag = true;
        if (adapter.items.get(position).getUploaded()) {
            adapter.items.get(position).setUploaded(false);
            holder.selectedCheck.setVisibility(View.GONE);
            holder.parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            // The count is kept in step with the marked items, and reaching zero hides the select
            // button.
            adapter.selectedCount--;
            if (adapter.selectedCount == 0) {
                PrescriptionListFragment.Companion.getSelectButton().setVisibility(View.GONE);
            }
        } else {
            // At most five items may be selected at once. A sixth attempt shows a Snackbar
            // instead.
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
        // Returning false lets the framework deliver the trailing click, which skipNextClick then
        // absorbs.
        return false;
    }
}
