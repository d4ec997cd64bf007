package app.cart

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.address.AddressFragment
import app.model.OrderItemFields
import com.evritia.consumerapp.R

class AddressSearchAdapter(private val context: Context, private val items: List<OrderItemFields>, val listener: AddressFragment?=null)
        : RecyclerView.Adapter<AddressSearchAdapter.AddressViewHolder>() {

    /**
     * Each position reports its own view type, so a holder is only reused for the row it was
     * created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.primaryText.text = items[position].fullText
        holder.secondaryText.text = items[position].primaryText
        // The place id is kept in the hint so the click handler can read it back from the row's
        // own view.
        holder.primaryText.hint = items[position].placeId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.address_item_search, parent, false)
        return AddressViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val primaryText: TextView = itemView.findViewById(R.id.primary)
        val secondaryText: TextView = itemView.findViewById(R.id.secondary)

        init {
            // Passes the hint (place id) and the text (full text) of this row. With no listener, a
            // tap does nothing.
            itemView.setOnClickListener {
                listener?.fetchPlaceDetails(primaryText.hint.toString(), primaryText.text.toString())
            }
        }
    }
}
