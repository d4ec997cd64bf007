/*
 * Glide callback for one prescription thumbnail that hides the holder's progress bar once the
 * image has loaded; the adapter attaches a fresh instance to each load request.
 */
package app.cart;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<Drawable> {
final PrescriptionAdapter adapter;
    final PrescriptionAdapter.PrescriptionHolder holder;
    ImageLoadListener(final PrescriptionAdapter theAdapter, final PrescriptionAdapter.PrescriptionHolder theHolder) {
        this.adapter = theAdapter;
        this.holder = theHolder;
    }

    @Override
    public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
        // Returning false lets Glide handle the failure itself; the progress bar stays visible in
        // that case.
        return false;
    }

    @Override
    public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide still set the drawable into the target view.
        return false;
    }
}
