/*
 * Glide listener that UploadAdapter attaches to each thumbnail request, tying the load result to
 * one row's progress bar.
 */
package app.cart;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The first overload hides the row's progress bar; the overload taking GlideException leaves it
 * showing. Both return false.
 */
class ThumbnailLoadListener implements RequestListener<Drawable> {
    /**
     * The row whose progress bar is hidden once the image arrives.
     */
    final UploadAdapter.ViewHolder holder;
    final UploadAdapter adapter;

    ThumbnailLoadListener(UploadAdapter adapter, UploadAdapter.ViewHolder holder) {
        this.adapter=adapter;
        this.holder=holder;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        // Returning false leaves Glide to place the image into the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide apply its usual failure handling to the target.
        return false;
    }
}
