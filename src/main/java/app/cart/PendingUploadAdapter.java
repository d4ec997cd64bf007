package app.cart;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.address.ImagePreviewFragment;
import app.address.UploadFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evritia.consumerapp.R;
import com.evritia.consumerapp.db.ImageUri;
import com.evritia.consumerapp.db.ImagesUriDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the images stored for upload (ImagesUriDao rows, loaded once here). Each row takes a title,
 * kept in remarks by row position, which is the index UploadFragment.uploadAll reads it by. A tap
 * on the image opens the preview; the remove button drops the image from the list and the DAO.
 */
public class PendingUploadAdapter extends RecyclerView.Adapter<PendingUploadAdapter.UploadHolder> {

    /**
     * Static, the same list object as items of the adapter built last; the preview (source 3)
     * reads it.
     */
    public static List<ImageUri> currentItems = new ArrayList<>();
    public Map<Integer, String> remarks = new HashMap<>();
    public List<ImageUri> items = new ArrayList<>();
    Context context;
    ImagesUriDao dao;
    UploadFragment fragment;
    FragmentManager fragmentManager;

    public PendingUploadAdapter(Context context, ImagesUriDao dao, UploadFragment fragment, FragmentManager fragmentManager) {
        this.context = context;
        this.dao = dao;
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
        this.items.addAll(dao.loadAll());
        currentItems = this.items;
    }

    @Override
    public UploadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_pres_item, parent, false);
        return new UploadHolder(v);
    }

    @Override
    public void onBindViewHolder(UploadHolder holder, final int position) {
        ImageUri item = items.get(position);
        holder.position = position;
        // retryCount is 1 from the start of an upload until its answer is handled.
        holder.progressBar.setVisibility(Integer.valueOf(1).equals(item.getRetryCount()) ? View.VISIBLE : View.GONE);
        holder.title.setText(remarks.containsKey(position) ? remarks.get(position) : "");
        // Copied old prescriptions have no imagePath; their image is the localUrl.
        final String url = item.getImagePath() != null ? item.getImagePath() : item.getLocalUrl();
        Glide.with(context).load(url).apply(new RequestOptions().centerCrop()).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageFragment(url, position);
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Deletes the row from the DAO and the fragment's list; later titles move up one position so
     * they stay with their images. With no image left the fragment returns to its empty state, as
     * in its onResume.
     */
    void removeItem(int position) {
        ImageUri item = items.remove(position);
        dao.delete(item);
        fragment.getPrescriptions().remove(item);
        Map<Integer, String> moved = new HashMap<>();
        for (Map.Entry<Integer, String> entry : remarks.entrySet()) {
            if (entry.getKey() < position) {
                moved.put(entry.getKey(), entry.getValue());
            } else if (entry.getKey() > position) {
                moved.put(entry.getKey() - 1, entry.getValue());
            }
        }
        remarks = moved;
        notifyDataSetChanged();
        fragment.getTotalButton().setText("Total Prescriptions : " + items.size());
        if (items.isEmpty()) {
            fragment.setExpanded(true);
            fragment.getUploadButton().setVisibility(View.GONE);
            fragment.getTotalButton().setVisibility(View.GONE);
            fragment.getRetryButton().setVisibility(View.GONE);
            fragment.getPrescriptionLayout().setVisibility(View.VISIBLE);
            fragment.getLiftUpButton().setVisibility(View.VISIBLE);
            fragment.getDropdownButton().setVisibility(View.GONE);
        }
    }

    /**
     * Same as in ShortageAdapter, with preview source 3 (this adapter's currentItems).
     */
    public void openImageFragment(String url, int position) {
        ImagePreviewFragment.open(fragmentManager, url, position, 3);
    }

    public class UploadHolder extends RecyclerView.ViewHolder {
        ImageView image;
        EditText title;
        ImageButton remove;
        ProgressBar progressBar;
        int position;

        public UploadHolder(View v) {
            super(v);
            this.image = v.findViewById(R.id.prescription_img);
            this.title = v.findViewById(R.id.remarks);
            this.remove = v.findViewById(R.id.remove);
            this.progressBar = v.findViewById(R.id.progress);
            // One watcher per holder; it files the text under the position last bound here.
            this.title.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    remarks.put(position, s.toString());
                }
            });
        }
    }
}
