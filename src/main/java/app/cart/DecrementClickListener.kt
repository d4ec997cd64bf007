package app.cart

import android.view.View

class DecrementClickListener(val holder: CartAdapter.CartViewHolder): View.OnClickListener {

    override fun onClick(p0: View?) {
        // Clamped at zero; an empty field makes parseInt throw instead.
        var quantity = Integer.parseInt(holder.quantityView.text.toString()) - 1
        if(quantity < 0) {
            quantity = 0
        }
        holder.quantityView.setText("" + quantity)
    }
}
