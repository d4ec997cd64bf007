package app.cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import app.address.PrescriptionListFragment;

import com.evritia.consumerapp.R;

/**
 * Opens the prescription list for one order when a row of OldPrescriptionAdapter is tapped.
 */
class OrderDetailClickListener implements View.OnClickListener {
    final OldPrescriptionAdapter listFragment;
    final int position;
    OrderDetailClickListener(final OldPrescriptionAdapter theListFragment, final int thePosition) {
        this.listFragment = theListFragment;
        this.position = thePosition;
    }

    @Override
    public void onClick(final View v) {
        Fragment frag1;
        Bundle args1 = new Bundle();

        // The order id is read at click time from prescriptions by the bound position; the key
        // must match what PrescriptionListFragment reads.
        args1.putString("order_id", listFragment.prescriptions.get(position).getPresId());
        frag1 = new PrescriptionListFragment();

        frag1.setArguments(args1);
        FragmentTransaction ft = listFragment.fragmentManager.beginTransaction();
        // Back-stacked so back returns to the list.
        ft.addToBackStack(null);
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(R.id.frame, frag1);
        ft.commit();
    }
}
