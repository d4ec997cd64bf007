/*
 * Shows stored shortage prescription records as RecyclerView thumbnails. The constructor loads
 * every record from the DAO once into items and publishes that list through the static
 * currentItems field. Binding greys out approved records, loads with Glide the image whose URL is
 * kept in the record's remarks, and attaches click and long-click listeners built from this
 * adapter, the holder and the position. openImageFragment opens a full preview through the
 * fragment manager.
 */
package app.cart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import app.address.OrderSummaryFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.evritia.consumerapp.R;
import com.evritia.consumerapp.db.DaoSession;
import com.evritia.consumerapp.db.GetShortagePresDao;
import com.evritia.consumerapp.db.ShortagePresRecord;
import com.evritia.consumerapp.utility.AppController;
import com.evritia.consumerapp.utility.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortageAdapter extends RecyclerView.Adapter<ShortageAdapter.ShortageHolder> {


    DaoSession database;
    /**
     * Static, so it points at the items list of the adapter constructed last.
     */
    public static List<ShortagePresRecord> currentItems = new ArrayList<>();
    /**
     * Filled once from the DAO in the constructor; later database changes are not reflected unless
     * this list is changed directly.
     */
    public List<ShortagePresRecord> items = new ArrayList<>();
    ShortagePresRecord currentItem;
    Context context;
    FragmentManager fragmentManager;
    public Boolean skipNextClick = false;
    public Boolean selectedFlag = false;
    boolean busy = false;
    GetShortagePresDao dao;
    OrderSummaryFragment orderSummaryFragment;

    public ShortageAdapter(Context context, GetShortagePresDao shortagePresDao, OrderSummaryFragment orderSummaryFragment, FragmentManager fragmentManager) {
        this.context = context;
        this.orderSummaryFragment = orderSummaryFragment;
        dao = shortagePresDao;
        currentItem = new ShortagePresRecord();
        this.fragmentManager = fragmentManager;
        // The application object must be an AppController for this cast.
        database = ((AppController) context.getApplicationContext()).getDaoSession();
        this.items.addAll(shortagePresDao.loadAll());
        // The same list object is assigned, so edits to items are seen through currentItems.
        currentItems = this.items;
        Log.e("sizzee", "" + items.size());
    }


    @Override
    public void onBindViewHolder(ShortageHolder holder, final int position) {

        // Positions past the list size are ignored and leave the holder as it was.
        if (position < items.size()) {
            currentItem = items.get(position);
            // The holder keeps the position it was last bound to.
            holder.position = position;
            // Approved entries are greyed out and marked with the status icon
            if (items.get(position).getApproved()) {
                holder.selectStatus.setVisibility(View.VISIBLE);
                holder.parentLayout.setBackgroundColor(Color.parseColor("#bbbbbb"));

            } else {
                // Both branches set the background and the status icon, so a rebind after the
                // approval changes replaces the old look.
                holder.parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.selectStatus.setVisibility(View.GONE);
            }

            // The image URL is read from the remarks field of the record.
            final String url = currentItem.getRemarks();

            if (!url.equals("")) {
                try {
                    RequestBuilder<Drawable> request = Glide
                            .with(context)
                            .load(url);
                    request.apply(new RequestOptions().centerCrop());
                    request.listener(new ShortageThumbnailLoadListener(this, holder));
                    request.into(holder.image);
                    // imageUrl is set only after into() has started the load, and only for a
                    // non-empty URL.
                    holder.imageUrl = url;
                    Log.e("ImageLink", "post Glider");

                } catch (Exception e) {
                    // A failure to start the load is printed; the listeners below are still
                    // attached.
                    System.out.println(e);
                }


            }


            // Both listeners get this adapter, the holder and the bound position.
            holder.image.setOnLongClickListener(new ShortageSelectLongClickListener(this, position, holder));
            holder.image.setOnClickListener(new ShortageSelectClickListener(this, holder, position));


        }


    }

    @Override
    public ShortageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_summary_recy_items, parent, false);
        return new ShortageHolder(v);
    }


    @Override
    public int getItemViewType(final int position) {
        // Each position is its own view type, so holders are not reused across rows.
        return position;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ShortageHolder extends RecyclerView.ViewHolder {

        RelativeLayout parentLayout;
        RelativeLayout parentLayout2;
        ImageView image;
        ImageView selectStatus;
        ProgressBar deleteProgress;
        String imageUrl;
        int position;

        public ShortageHolder(View v) {
            super(v);
            this.parentLayout = v.findViewById(R.id.parent_relative);
            this.image = v.findViewById(R.id.pres_image);
            this.selectStatus = v.findViewById(R.id.selec_status);
            this.deleteProgress = v.findViewById(R.id.deleteProgress);
            this.parentLayout2 = v.findViewById(R.id.parent_relative2);
        }
    }

    /**
     * Opens the image preview with back-stack entry, so back returns here. setPreviewSource gets 1 here
     * and 2 in PrescriptionAdapter.
     */
    public void openImageFragment(String url, int position) {
        ImagePreviewFragment.open(fragmentManager, url, position, 1);
    }

}
