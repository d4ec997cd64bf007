package app.cart;

import android.graphics.Color;
import android.view.View;

/**
 * A tap calls openImageFragment unless selection mode is on. In selection mode it toggles
 * isSelected for this item.
 */
class SelectClickListener2 implements View.OnClickListener {
    final  ShortageAdapter.ShortageHolder holder;
    final  ShortageAdapter adapter;
    final int position;

    SelectClickListener2(ShortageAdapter adapter, ShortageAdapter.ShortageHolder holder, int position) {
        this.adapter=adapter;
        this.holder=holder;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        // Consumes the one click that follows a long press.
        if (adapter.allSelected) {
            adapter.allSelected = false;
        } else if (adapter.selectedFlag) {
            if (adapter.items.get(position).isSelected()) {
                adapter.items.get(position).setSelected(false);
                holder.selectStatus.setVisibility(View.GONE);
                holder.parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                adapter.items.get(position).setSelected(true);
                holder.selectStatus.setVisibility(View.VISIBLE);
                holder.parentLayout.setBackgroundColor(Color.parseColor("#BBBBBB"));
            }
            Boolean flag = true;
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.items.get(i).isSelected()) {
                    flag = false;
                    break;
                }
            }
            // With nothing selected, selection mode ends. The list layout becomes INVISIBLE, so it
            // keeps its space in the layout.
            if (flag) {
                adapter.selectedFlag = false;
                adapter.callback.getListLayout().setVisibility(View.INVISIBLE);
            }
        } else {

            adapter.openImageFragment(holder.imageUrl, position);

        }
    }
}
