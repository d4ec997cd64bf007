/*
 * Feeds a ViewPager with full-size photos and their remarks. Each page inflates the previewpager
 * layout, loads the photo's URL with Glide into a zoomable PhotoView, and attaches a tap listener
 * that toggles the overlay held here, which all pages share.
 */
package app.cart;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.Credentials;
import app.prefs.PrefsHelper;

import com.bumptech.glide.Glide;
import com.evritia.consumerapp.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PreviewPagerAdapter extends PagerAdapter {

    LayoutInflater inflater;
    Context context;
    List<Credentials> photos;
    Credentials currentPhoto;
    /**
     * Shared by the tap listener of every page; starts false, with the overlay shown.
     */
    boolean controlsHidden = false;
    PrefsHelper helper;
    RelativeLayout overlayLayout;
    int startPosition;

    public PreviewPagerAdapter(Context context, List<Credentials> photos, RelativeLayout overlayLayout, int position) {
        this.context = context;
        this.photos = photos;
        this.helper = new PrefsHelper();
        this.overlayLayout = overlayLayout;
        this.startPosition = position;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        // The page object is the inflated root view itself, which must be a RelativeLayout or this
        // cast throws.
        return view == (RelativeLayout) page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = this.inflater.inflate(R.layout.previewpager, container, false);
        try {
            PhotoView img = itemView.findViewById(R.id.img);
            TextView remarks = itemView.findViewById(R.id.remarks);
            // Reassigned on each page creation; it holds the last page built, not the visible one.
            currentPhoto = photos.get(position);


            remarks.setText(currentPhoto.getRemarks());

            Glide.with(context).load(currentPhoto.getImageUrl()).into(img);
            img.setOnPhotoTapListener(new PhotoTapListener(this));

            // If anything above throws, the view is not added to the container but is still
            // returned as the page.
            container.addView(itemView);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object returned by instantiateItem is the view itself, so it can be removed
        // directly.
        container.removeView((View) object);
    }


}
