/*
 * Lists the items of one order in a RecyclerView: each bound row shows brand, scheme, price and
 * quantity from a Settings entry and stores its total view in a per-position array. It also acts
 * as a list scroll listener that keeps a static flag saying whether scrolling is under way, shared
 * by every instance. The size of the list passed in fixes the array sizes, so the list must not
 * grow after construction.
 */
package app.cart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import app.address.OrderDetailsFragment;
import app.model.Settings;
import app.prefs.PrefsHelper;

import com.evritia.consumerapp.R;

import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.OrderItemHolder> implements AbsListView.OnScrollListener {
    OrderDetailsFragment orderDetailsFragment;
    Context context;
    /**
     * Static, so one value is shared by all adapters; it is updated here in onScrollStateChanged.
     */
    public static Boolean isScrolling = false;
    String placeholder = "";
    String filter = "";
    public boolean flagged = false;
    TextView headerView;
    EditText quantityFields[];
    TextView rateViews[];
    TextView totalViews[];

    PrefsHelper helper;
    /**
     * Reassigned on every bind; it holds the last row drawn, not a selection.
     */
    Settings currentItem = new Settings();

    List<Settings> items;

    public OrderItemAdapter(Context context, List<Settings> items, TextView headerView, String filter, OrderDetailsFragment orderDetailsFragment) {
        this.items = items;
        this.filter = filter;
        // One slot per item of the list.
        this.quantityFields = new EditText[items.size()];
        this.rateViews = new TextView[items.size()];
        this.totalViews = new TextView[items.size()];
        helper = new PrefsHelper();

        this.context = context;
        this.orderDetailsFragment = orderDetailsFragment;
        this.headerView = headerView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state, such as a drag or a fling, counts as scrolling.
        if (scrollState != SCROLL_STATE_IDLE) {
            isScrolling = true;
        } else {
            isScrolling = false;
        }


    }

    @Override
    public OrderItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_order_item, parent, false);
        return new OrderItemHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderItemHolder holder, int position) {
        // The hint carries the bound position, replacing the -1 set when the holder was created.
        holder.medicineName.setHint("" + position);

        // Indexed by adapter position, so a position at or beyond the list size given to the
        // constructor throws ArrayIndexOutOfBoundsException.
        totalViews[position] = holder.totalView;
        currentItem = items.get(position);

        holder.medicineName.setText(Html.fromHtml("<placeall>" + currentItem.getBrand() + "</placeall>"));
        // discount must not be null; an empty scheme hides the row.
        if (currentItem.discount.length() > 0) {
            holder.scheme.setText(Html.fromHtml("<placeall>Scheme: </placeall>" + currentItem.discount));
        }else{
            // Because getItemViewType returns the position, a holder is only reused for the same
            // row, so a hidden scheme never carries over to another item.
            holder.scheme.setVisibility(View.GONE);
        }
        holder.priceView.setText(Html.fromHtml("<placeall>\u20b9</placeall> " + currentItem.getMrp()));
        holder.quantityText.setText(Html.fromHtml("<placeall>Quantity:</placeall>"+currentItem.getQty()));


        holder.totalView.setText(Html.fromHtml("<placeall>\u20b9 " + items.get(position).getQuantity() + "</placeall>"));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, which turns off recycling between rows: every row
        // gets and keeps its own holder.
        return position;
    }

    public class OrderItemHolder extends RecyclerView.ViewHolder {
        public TextView medicineName, scheme, quantityText, priceView, totalView;

        public OrderItemHolder(View v) {
            super(v);
            this.medicineName = v.findViewById(R.id.medicinename);
            // -1 marks a holder that has not been bound yet.
            this.medicineName.setHint("-1");
            this.scheme = v.findViewById(R.id.scheme);
            this.quantityText = v.findViewById(R.id.qtyText);
            this.priceView = v.findViewById(R.id.ptr);
            this.totalView = v.findViewById(R.id.itemtotal);


        }
    }
}
