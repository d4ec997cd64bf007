/*
 * Shows a list of orders as RecyclerView rows. Binding fills each row's text fields from the Order
 * at that position and attaches two click listeners: the contact number starts the dialer, and the
 * whole row opens the order details. Those listeners read this adapter's context and orders list,
 * so both must stay set while rows are on screen.
 */
package app.cart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.Order;
import app.prefs.PrefsHelper;

import com.evritia.consumerapp.R;

import java.util.List;

public class OrderManagementAdapter extends RecyclerView.Adapter<OrderManagementAdapter.OrderManagementHolder> {

    List<Order> orders;
    /**
     * Reassigned on each bind; it only holds the last order drawn.
     */
    Order currentOrder = new Order();
    Context context;
    PrefsHelper helper = new PrefsHelper();

    public OrderManagementAdapter(Context context, List<Order> orders) {
        this.orders = orders;
        this.context = context;
        // orders must be non-null, since size() is called on it here.
        Log.e("asdfghjk",""+orders.size());
    }


    @Override
    public void onBindViewHolder(OrderManagementHolder holder, int position) {
        // Any exception while binding is printed and swallowed, leaving that row partly filled
        // instead of crashing the list.
        try {
            currentOrder = orders.get(position);

            holder.orderNo.setText(currentOrder.getId());
            holder.chemistName.setText(currentOrder.getChemistName());
            holder.contactNo.setText(currentOrder.getChemistMobile());
            holder.status.setText(currentOrder.getStatus());
            // The created-at text is parsed as HTML, unlike the other fields.
            holder.timestamp.setText(Html.fromHtml(currentOrder.getCreatedAt()));
            holder.amount.setText(currentOrder.getTotalAmount());
            holder.placedBy.setText(currentOrder.getPlacedBy());
            holder.type.setText(currentOrder.getType());

            String phone = currentOrder.getChemistMobile();
            holder.contactNo.setOnClickListener(new DialClickListener(this, phone));

            // The listener keeps the position, not the Order, and looks the order up again on
            // click.
            holder.itemView.setOnClickListener(new OpenOrderDetailsClickListener(this, position));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public OrderManagementHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_order_managemant, parent, false);
        return new OrderManagementHolder(v);
    }


    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Returning the position gives every row its own view type, so holders are never shared
        // across rows.
        return position;
    }

    public class OrderManagementHolder extends RecyclerView.ViewHolder {
        public TextView chemistName, timestamp, orderNo, status;
        public TextView contactNo, placedBy, type, amount;

        public OrderManagementHolder(View v) {
            super(v);
            this.chemistName = v.findViewById(R.id.chemistname);
            this.orderNo = v.findViewById(R.id.order_no);
            this.timestamp = v.findViewById(R.id.timestmp);
            this.contactNo = v.findViewById(R.id.contact_no);
            this.placedBy = v.findViewById(R.id.placedby);
            this.type = v.findViewById(R.id.type);
            this.amount = v.findViewById(R.id.amount);
            this.status = v.findViewById(R.id.status);

        }
    }

}
