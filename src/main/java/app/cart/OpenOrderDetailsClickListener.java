/*
 * Opens the order details screen for the order at a row's position. On click it switches the
 * action bar to a back arrow, copies that order's fields into a Bundle of string arguments, and
 * swaps the details fragment into R.id.frame with a back-stack entry, so back returns to the list.
 */
package app.cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import app.address.OrderDetailsFragment;

import com.evritia.consumerapp.R;
import com.evritia.consumerapp.ui.activities.NavigationActivity;

class OpenOrderDetailsClickListener implements View.OnClickListener {
    final OrderManagementAdapter adapter;
    final int position;
    OpenOrderDetailsClickListener(final OrderManagementAdapter theAdapter, final int thePosition) {
        this.adapter = theAdapter;
        this.position = thePosition;
    }

    @Override
    public void onClick(final View v) {
// The activity behind adapter.context must be a NavigationActivity, or this cast throws.
com.evritia.consumerapp.utility.AppUtils.setTopLevel(false);
        ((NavigationActivity) adapter.context).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);

                Bundle args = new Bundle();
                // The order is looked up by index at click time, so the list must still hold it at
                // the position captured on bind.
                args.putString("oid", adapter.orders.get(position).getId());
                args.putString("chemist", adapter.orders.get(position).getChemistName());
                args.putString("status", adapter.orders.get(position).getStatus());
                args.putString("placedby", adapter.orders.get(position).getPlacedBy());
                args.putString("timestamp", adapter.orders.get(position).getCreatedAt());
                args.putString("consumer", adapter.orders.get(position).getConsumerName());
                args.putString("amount", adapter.orders.get(position).getTotalAmount());
                Log.e("Quantity", "  " + adapter.orders.get(position).getTotalQty());

                args.putString("total_qty", adapter.orders.get(position).getTotalQty());
                Fragment fragment = new OrderDetailsFragment();

                fragment.setArguments(args);
                // The clicked view's context must be a FragmentActivity for this cast.
                FragmentTransaction ft = ((FragmentActivity) v.getContext()).getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ft.replace(R.id.frame, fragment, "generatebatch");
                // commitAllowingStateLoss does not throw when the activity state is already saved,
                // but the change can then be lost on restore.
                ft.commitAllowingStateLoss();
                }
}
