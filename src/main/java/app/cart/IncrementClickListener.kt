package app.cart

import android.view.View

class IncrementClickListener(val holder: CartAdapter.CartViewHolder): View.OnClickListener {

    override fun onClick(p0: View?) {
        // An empty or non-numeric field counts as zero.
        val quantity = (holder.quantityView.text.toString().toIntOrNull() ?: 0) + 1
        holder.quantityView.setText("" + quantity)

    }
}
