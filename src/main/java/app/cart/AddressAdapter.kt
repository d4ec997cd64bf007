package app.cart

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.address.AddressFragment
import app.model.Profile
import com.evritia.consumerapp.R

/**
 * Lists the user's saved addresses (filled by AddressListCallback into the fragment's
 * addressSuggestions, the same list object). Tapping a row fills the address form from it.
 * progressBar is the fragment's location spinner, which fillFromSavedAddress hides.
 */
class AddressAdapter(context: Context, private val items: MutableList<Profile>, progressBar: ProgressBar, val listener: AddressFragment)
        : RecyclerView.Adapter<AddressAdapter.SavedAddressViewHolder>() {

    override fun onBindViewHolder(holder: SavedAddressViewHolder, position: Int) {
        holder.primaryText.text = items[position].address1 + ", " + items[position].address2
        holder.secondaryText.text = items[position].city + ", " + items[position].state + " " + items[position].pincode
        holder.itemView.setOnClickListener { listener.fillFromSavedAddress(items[position]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedAddressViewHolder {
        // Same two-line row as the place suggestions, which share the searchaddress list.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.address_item_search, parent, false)
        return SavedAddressViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class SavedAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val primaryText: TextView = itemView.findViewById(R.id.primary)
        val secondaryText: TextView = itemView.findViewById(R.id.secondary)
    }
}
