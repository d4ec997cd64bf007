/*
 * Shows OldPresList thumbnails in a RecyclerView, where the user can preview each one or mark it
 * for upload. Each bind loads the image with Glide, shades the row by its uploaded flag, and
 * attaches SelectClickListener and SelectLongClickListener. Those listeners read and change
 * selectedCount, selectedFlag and skipNextClick on this adapter and call openPreview. The static
 * uploads field points at the list of the adapter built most recently.
 */
package app.cart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.address.ImagePreviewFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.evritia.consumerapp.R;
import com.evritia.consumerapp.db.OldPresList;
import com.evritia.consumerapp.utility.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadAdapter extends RecyclerView.Adapter<UploadAdapter.ViewHolder> {
    /**
     * Static, so other code can reach the current items without this instance. The constructor
     * points it at the same list object as items, so a change made through either one is seen by
     * both.
     */
    public static List<OldPresList> uploads;
    /**
     * Number of marked items, kept between zero and five by the click listeners.
     */
    int selectedCount;
    public List<OldPresList> items;
    Context context;
    OldPresList currentItem;
    FragmentManager fragmentManager;
    RelativeLayout container;

    /**
     * selectedFlag turns taps into selection toggles, and skipNextClick swallows the tap that
     * follows a long press.
     */
    public Boolean selectedFlag = false, skipNextClick = false;
    public boolean selectionEnabled = false;


    static {
        // Starts as an empty list, so reads of uploads before any adapter exists see size zero
        // rather than null.
        uploads = new ArrayList<>();
    }

    public UploadAdapter(Context context, List<OldPresList> items, FragmentManager manager, RelativeLayout container) {
        selectedCount = 0;
        this.context = context;
        currentItem = new OldPresList();
        this.items = items;
        uploads = items;
        fragmentManager = manager;
        this.container = container;

        // The list must be non-null, since its size is read here.
        Log.e("URIssSIZE", "size" + uploads.size());


    }

    @Override
    public UploadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.old_pres_recy, parent, false);
        UploadAdapter.ViewHolder holder = new UploadAdapter.ViewHolder(v);
        return holder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            currentItem = items.get(position);
            String image = currentItem.getPatientName();
            // Shading is set from the item's flag on every bind, so a rebound row shows its
            // current selection state.
            if (items.get(position).getUploaded()) {
                holder.parentLayout.setBackgroundColor(Color.parseColor("#bbbbbb"));
            } else {
                holder.parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            // getPatientName supplies the image address. An empty value skips loading and leaves
            // the progress bar showing.
            if (!image.equals("")) {
                try {
                    holder.imageUrl = image;
                    RequestBuilder<Drawable> request = Glide.with(context).load(image);
                    request.apply(new RequestOptions().centerCrop());
                    // The listener hides this row's progress bar when the image is ready.
                    request.listener(new ThumbnailLoadListener(this, holder));
                    request.into(holder.image);
                } catch (Exception e) {
                    System.out.println(e);
                }

            }

            // Both listeners capture the position at bind time and share this holder.
            holder.image.setOnLongClickListener(new SelectLongClickListener(this, position, holder));

            holder.image.setOnClickListener(new SelectClickListener(this, holder, position));




        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is reused only for
        // the same position.
        return position;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one row's views and the image address loaded into it, which a tap passes to the
     * preview.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView selectedCheck;
        ProgressBar progressBar;
        RelativeLayout parentLayout;
        String imageUrl;
        public ViewHolder(View view) {
            super(view);
            progressBar=view.findViewById(R.id.progress);
            image = view.findViewById(R.id.old_pres);
            selectedCheck = view.findViewById(R.id.check);
            parentLayout = view.findViewById(R.id.parent);
        }
    }


    /**
     * Opens the preview through the adapter's fragment manager, passing the image address and its
     * position.
     */
    void openPreview(String uri, int pos) {
        ImagePreviewFragment.open(fragmentManager, uri, pos, 4);
    }

}
