package app.cart;

import android.graphics.drawable.Drawable;
import android.view.View;

import b.a.a.c.a_2;
import b.a.a.c.b.z;
import b.a.a.g.d_2;
import b.a.a.g.a.h_2;

/**
 * Counterpart of ThumbnailLoadListener for ShortageAdapter. Only the first overload hides
 * deleteProgress, and both overloads return false.
 */
class ThumbnailLoadListener2 implements d_2<Drawable> {
    final  ShortageAdapter.ShortageHolder holder;
    final  ShortageAdapter adapter;

    ThumbnailLoadListener2(ShortageAdapter adapter, ShortageAdapter.ShortageHolder holder) {
        this.adapter=adapter;
        this.holder=holder;
    }

    @Override
    public boolean a(Drawable drawable, Object obj, h_2<Drawable> target, a_2 dataSource, boolean isFirstResource) {
        holder.deleteProgress.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean a(z glideException, Object obj, h_2<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
