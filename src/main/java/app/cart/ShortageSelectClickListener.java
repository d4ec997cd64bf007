package app.cart;

import android.graphics.Color;
import android.view.View;

/**
 * A tap calls openImageFragment unless selection mode is on. In selection mode it toggles the
 * approved flag (the selection mark) of this item.
 */
class ShortageSelectClickListener implements View.OnClickListener {
    final  ShortageAdapter.ShortageHolder holder;
    final  ShortageAdapter adapter;
    final int position;

    ShortageSelectClickListener(ShortageAdapter adapter, ShortageAdapter.ShortageHolder holder, int position) {
        this.adapter=adapter;
        this.holder=holder;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        // Consumes the one click that follows a long press.
        if (adapter.skipNextClick) {
            adapter.skipNextClick = false;
        } else if (adapter.selectedFlag) {
            if (adapter.items.get(position).getApproved()) {
                adapter.items.get(position).setApproved(false);
                holder.selectStatus.setVisibility(View.GONE);
                holder.parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                adapter.items.get(position).setApproved(true);
                holder.selectStatus.setVisibility(View.VISIBLE);
                holder.parentLayout.setBackgroundColor(Color.parseColor("#BBBBBB"));
            }
            Boolean flag = true;
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.items.get(i).getApproved()) {
                    flag = false;
                    break;
                }
            }
            // With nothing selected, selection mode ends. The delete view becomes INVISIBLE, so it
            // keeps its space in the layout.
            if (flag) {
                adapter.selectedFlag = false;
                adapter.orderSummaryFragment.getDeleteView().setVisibility(View.INVISIBLE);
            }
        } else {

            adapter.openImageFragment(holder.imageUrl, position);

        }
    }
}
