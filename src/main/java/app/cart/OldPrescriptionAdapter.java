/*
 * Shows a list of OldPres records as cards in a RecyclerView, each with a thumbnail, a count line
 * and a relative upload time. The constructor sets up the date parser and PrettyTime once.
 * onBindViewHolder then reads one record per row and fills the holder's views, loading the
 * thumbnail with Glide. A tap on a card goes to OpenPrescriptionListClickListener together with
 * this adapter and the row's position.
 */
package app.cart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.address.OldPrescriptionFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.evritia.consumerapp.R;
import com.evritia.consumerapp.db.OldPres;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class OldPrescriptionAdapter extends RecyclerView.Adapter<OldPrescriptionAdapter.ViewHolder> {
    SimpleDateFormat dateFormat;
    public boolean hasSelection = false;
    int selectedCount;
    OldPrescriptionFragment fragment;
    public List<OldPres> prescriptions;
    Context context;
    OldPres currentPrescription;
    FragmentManager fragmentManager;
    org.ocpsoft.prettytime.PrettyTime prettyTime;
    RelativeLayout container;

    public Boolean selectedFlag = false, skipNextClick = false;


    public OldPrescriptionAdapter(Context context, List<OldPres> prescriptions, OldPrescriptionFragment fragment, RelativeLayout container, FragmentManager manager) {
        selectedCount = 0;
        this.context = context;
        currentPrescription = new OldPres();
        this.prescriptions = prescriptions;
        this.fragment = fragment;
        fragmentManager = manager;
        this.container = container;
        // PrettyTime renders dates as wording relative to now, in the device's default locale.
        prettyTime = new org.ocpsoft.prettytime.PrettyTime(Locale.getDefault());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stored times are read at a fixed +5:30 offset from GMT, whatever the device's time zone,
        // so a stored 10:00:00 is taken as 04:30:00 GMT.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));

        // The list must be non-null, since its size is read here.
        Log.e("URIssSIZE", "size" + prescriptions.size());


    }

    @Override
    public OldPrescriptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.old_pres_list_recy, parent, false);
        OldPrescriptionAdapter.ViewHolder holder = new OldPrescriptionAdapter.ViewHolder(v);
        return holder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // currentPrescription is overwritten on every bind, so it only reflects the row bound
            // most recently.
            currentPrescription = prescriptions.get(position);
            // The value from getPatientName is used as the thumbnail address below.
            String image = currentPrescription.getPatientName();
            holder.count.setText("Prescriptions: " + currentPrescription.getDoctorName());

            // getImagePath supplies the upload time text, and an empty value hides the date view
            // instead of parsing. A value that fails to parse throws to the outer catch, so that
            // row gets no thumbnail and no click listener.
            String dateText = currentPrescription.getImagePath();
            if (!dateText.isEmpty()) {
                long time = dateFormat.parse(dateText).getTime();
                String timeStamp = prettyTime.format(new Date(time));
                holder.date.setText(timeStamp);
            } else {
                holder.date.setVisibility(View.GONE);
            }

            // Glide is asked to load only when an address is present. A failure while building the
            // request is printed and the bind goes on.
            if (!image.equals("")) {
                try {
                    holder.imageUrl = image;
                    RequestBuilder<Drawable> request = Glide.with(context).load(image);
                    request.apply(new RequestOptions().centerCrop());
                    request.into(holder.image);
                } catch (Exception e) {
                    System.out.println(e);
                }

            }


            // The listener captures the position at bind time.
            holder.card.setOnClickListener(new OpenPrescriptionListClickListener(this, position));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position and never shows one row's leftover state in another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        return prescriptions.size();
    }

    /**
     * Holds the card's views, looked up once per inflated layout, plus the address last loaded
     * into it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        String imageUrl;
        TextView count;
        TextView date;
        CardView card;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            count = view.findViewById(R.id.count);
            card = view.findViewById(R.id.card);
            date = view.findViewById(R.id.date);
        }
    }


}
