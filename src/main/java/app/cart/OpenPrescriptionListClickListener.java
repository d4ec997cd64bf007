/*
 * Opens the prescription list for the prescription at a row's position, replacing the content of
 * R.id.frame through the adapter's fragment manager and adding a back-stack entry.
 */
package app.cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import app.address.PrescriptionListFragment;

import com.evritia.consumerapp.R;

class OpenPrescriptionListClickListener implements View.OnClickListener {
    final OldPrescriptionAdapter adapter;
    final int position;
    OpenPrescriptionListClickListener(final OldPrescriptionAdapter theAdapter, final int thePosition) {
        this.adapter = theAdapter;
        this.position = thePosition;
    }

    @Override
    public void onClick(final View v) {
        Fragment fragment;
        Bundle args = new Bundle();

        // The key is order_id, but the value is the prescription id, read at click time.
        args.putString("order_id", adapter.prescriptions.get(position).getPresId());
        fragment = new PrescriptionListFragment();

        fragment.setArguments(args);
        FragmentTransaction ft = adapter.fragmentManager.beginTransaction();
        ft.addToBackStack(null);
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(R.id.frame, fragment);
        // Plain commit throws IllegalStateException if it is called after the host's state has
        // been saved.
        ft.commit();
    }
}
