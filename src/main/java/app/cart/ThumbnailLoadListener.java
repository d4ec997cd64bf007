package app.cart;

import android.graphics.drawable.Drawable;
import android.view.View;

import b.a.a.c.a_2;
import b.a.a.c.b.z;
import b.a.a.g.d_2;
import b.a.a.g.a.h_2;

/**
 * The first overload hides the row's progress bar; the overload taking z leaves it showing. Both
 * return false.
 */
class ThumbnailLoadListener implements d_2<Drawable> {
    final UploadAdapter.ViewHolder holder;
    final UploadAdapter adapter;

    ThumbnailLoadListener(UploadAdapter adapter, UploadAdapter.ViewHolder holder) {
        this.adapter=adapter;
        this.holder=holder;
    }

    @Override
    public boolean a(Drawable drawable, Object obj, h_2<Drawable> target, a_2 dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean a(z glideException, Object obj, h_2<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
