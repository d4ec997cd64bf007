package app.cart

import android.view.View

class IncrementClickListener(val holder: CartAdapter.CartViewHolder): View.OnClickListener {

    override fun onClick(p0: View?) {
        // Throws NumberFormatException when the field is empty or not an integer.
        val quantity = Integer.parseInt(holder.quantityView.text.toString()) + 1
        holder.quantityView.setText("" + quantity)

    }
}
