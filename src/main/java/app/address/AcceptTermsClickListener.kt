/*
 * Continues from a terms dialog when its accept control is clicked. With the checkbox ticked, it
 * dismisses the dialog, runs the owner's dynamic-link handling, then starts an OTP send task with
 * the phone field's text; otherwise it only shows a toast.
 */
package app.address

import android.support.design.widget.TextInputEditText
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import app.view.ids.ViewIds

class AcceptTermsClickListener(private val owner: IntroFragment, private val termsCheckBox: CheckBox, private val dialog: AlertDialog) : View.OnClickListener {


    override fun onClick(view: View?) {
        if (termsCheckBox.isChecked) {
            dialog.dismiss()
            // This runs before the OTP task starts, and the dialog is already dismissed.
            this.owner.handleDynamicLink()
            val mobile = owner.view!!.findViewById<TextInputEditText>(ViewIds.phone)
            owner.SendOtpTask((mobile!!.text.toString() + "")).execute()

        } else {

            Toast.makeText(owner.activity!!,
                    "Please accept term & conditions", Toast.LENGTH_SHORT).show()
        }

    }
}
