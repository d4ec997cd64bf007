/*
 * Shows or hides the preview overlay when a photo is tapped; the hidden flag and the overlay live
 * on the pager adapter, so the listener on every page toggles the same overlay.
 */
package app.cart;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
final PreviewPagerAdapter adapter;
    PhotoTapListener(final PreviewPagerAdapter theAdapter) {
        this.adapter = theAdapter;
    }

    // Toggles the overlay each time the photo is tapped
    @Override
    public void onPhotoTap(final View view, final float x, final float y){
                    // controlsHidden starts false, so the first tap hides the overlay and the next
                    // tap shows it again.
                    if (!adapter.controlsHidden)
                            {
                                    adapter.overlayLayout.setVisibility(View.GONE);
                                    adapter.controlsHidden = true;
                                }
            else
                {
                                    adapter.overlayLayout.setVisibility(View.VISIBLE);
                                    adapter.controlsHidden = false;
                                }
                        }
}
