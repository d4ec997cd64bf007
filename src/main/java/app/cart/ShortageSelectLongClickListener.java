/*
 * Starts selection mode on a long press of a shortage row and toggles that row's approved flag,
 * the selection mark. It works through state on the adapter that ShortageSelectClickListener also
 * reads: skipNextClick, selectedFlag and items. Because of skipNextClick, the click that follows
 * this long press is swallowed there instead of toggling the same row straight back.
 */
package app.cart;

import android.graphics.Color;
import android.view.View;

class ShortageSelectLongClickListener implements View.OnLongClickListener {
    final int position;
    final  ShortageAdapter.ShortageHolder holder;
    final  ShortageAdapter adapter;

    ShortageSelectLongClickListener(ShortageAdapter adapter, int position, ShortageAdapter.ShortageHolder holder) {
        this.adapter=adapter;
        this.position=position;
        this.holder=holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // skipNextClick makes the click that follows this long press a no-op. Returning false lets
        // that click fire.
        adapter.skipNextClick = true;
        // Selection mode stays on until ShortageSelectClickListener finds no approved item left
        // and turns it off.
        adapter.selectedFlag = true;
        adapter.orderSummaryFragment.getDeleteView().setVisibility(View.VISIBLE);
        // Unlike UploadAdapter, no selection limit applies here.
        if (adapter.items.get(position).getApproved()) {
            adapter.items.get(position).setApproved(false);
            holder.selectStatus.setVisibility(View.GONE);
            holder.parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            adapter.items.get(position).setApproved(true);
            holder.selectStatus.setVisibility(View.VISIBLE);
            holder.parentLayout.setBackgroundColor(Color.parseColor("#BBBBBB"));
        }

        return false;
    }
}
