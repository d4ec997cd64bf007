/*
 * A Glide request listener, one per shortage row, that hides the row's deleteProgress spinner once
 * its image has loaded.
 */
package app.cart;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Counterpart of ThumbnailLoadListener for ShortageAdapter. Only the first overload hides
 * deleteProgress, and both overloads return false.
 */
class ShortageThumbnailLoadListener implements RequestListener<Drawable> {
    final  ShortageAdapter.ShortageHolder holder;
    final  ShortageAdapter adapter;

    ShortageThumbnailLoadListener(ShortageAdapter adapter, ShortageAdapter.ShortageHolder holder) {
        this.adapter=adapter;
        this.holder=holder;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.deleteProgress.setVisibility(View.GONE);
        // Returning false lets Glide go on to set the drawable into the target itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean isFirstResource) {
        // On failure the spinner is left as it was, and false lets Glide still run the target's
        // own failure handling, such as an error placeholder.
        return false;
    }
}
