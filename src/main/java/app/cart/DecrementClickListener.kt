package app.cart

import android.view.View

class DecrementClickListener(val holder: CartAdapter.CartViewHolder): View.OnClickListener {

    override fun onClick(p0: View?) {
        // Clamped at zero; an empty or non-numeric field counts as zero.
        var quantity = (holder.quantityView.text.toString().toIntOrNull() ?: 0) - 1
        if(quantity < 0) {
            quantity = 0
        }
        holder.quantityView.setText("" + quantity)
    }
}
