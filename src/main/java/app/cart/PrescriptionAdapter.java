/*
 * Shows an order's prescription images as RecyclerView thumbnails. Binding starts a Glide load
 * into each row's image when the item has a URL, with a listener that hides the row's progress bar
 * on success, and attaches a click listener that calls back into openImageFragment to show the
 * full preview. The list given to the constructor is also published through the static
 * currentItems field.
 */
package app.cart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.address.ImagePreviewFragment;
import app.address.OrderDetailsFragment;
import app.model.Settings;
import app.prefs.PrefsHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.evritia.consumerapp.R;
import com.evritia.consumerapp.utility.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.PrescriptionHolder> {

    /**
     * Static, so it holds the list of whichever adapter was constructed last and is shared by all
     * instances.
     */
    public static List<Settings> currentItems = new ArrayList<>();
    Context context;
    public boolean flag = false;
    Settings currentItem = new Settings();
    List<Settings> items;
    PrefsHelper helper;
    FragmentManager fragmentManager;
    OrderDetailsFragment orderDetailsFragment;

    public PrescriptionAdapter(Context context, List<Settings> list, OrderDetailsFragment orderDetailsFragment, FragmentManager fragmentManager) {
        this.items = list;
        helper = new PrefsHelper();
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.orderDetailsFragment = orderDetailsFragment;
        // The same list object is assigned, so changes to items show through currentItems.
        currentItems = list;
    }

    @Override
    public void onBindViewHolder(PrescriptionHolder holder, final int position) {
        currentItem = items.get(position);
        final String url = currentItem.getPrescriptionUrl();
        // An empty URL skips the load and leaves the image view as laid out; the URL must be
        // non-null, because equals is called on it.
        if (!url.equals("")) {
            try {

                holder.imageUrl = url;
                // The options and the listener are set before into(), which starts the load.
                RequestBuilder<Drawable> request = Glide
                        .with(context)
                        .load(url);
                request.apply(new RequestOptions().centerCrop());
                request.listener(new ImageLoadListener(this, holder));
                request.into(holder.image);

            } catch (Exception e) {
                // A failure to start the load is printed, and the row still gets its click
                // listener.
                System.out.println(e);
            }
        }
        // Set whether or not a URL is present, so every row opens the preview on click.
        holder.image.setOnClickListener(new ItemClickListener(this, url, position));

    }

    @Override
    public PrescriptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_order_item_pres, parent, false);
        return new PrescriptionHolder(v);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Each position is its own view type, so a holder is only reused for its own row.
        return position;
    }

    public class PrescriptionHolder extends RecyclerView.ViewHolder {

        String imageUrl;
        ImageView image;
        ProgressBar progressBar;

        public PrescriptionHolder(View v) {
            super(v);
            this.progressBar = v.findViewById(R.id.progress);
            this.image = v.findViewById(R.id.pres_image);

        }
    }

    /**
     * Same as in ShortageAdapter but passes 2 to setPreviewSource; the back-stack entry lets back
     * return here.
     */
    public void openImageFragment(String url, int position) {
        ImagePreviewFragment.open(fragmentManager, url, position, 2);
    }


}
