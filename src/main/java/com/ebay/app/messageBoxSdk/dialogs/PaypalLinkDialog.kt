/*
 * Shows the link-PayPal prompt as an AlertDialog held by a DialogFragment. The positive button
 * opens the PayPal tutorial, and the negative button only dismisses the dialog.
 */
package com.ebay.app.messageBoxSdk.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity
import com.ebay.elnelix.ca.R

/** Asks a buyer who has not linked PayPal to link it before paying; "Link" opens the PayPal tutorial. */
class PaypalLinkDialog : DialogFragment() {
    /**
     * The click handler calls requireContext() when the button is tapped, which works while the
     * dialog is showing and the fragment is attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.MessageBoxPayPalStatementBuyerNotLinked)
            .setPositiveButton(R.string.MessageBoxPayPalButtonNotLinked) { _, _ -> PayPalMarketingTutorialActivity.launch(requireContext()) }
            .setNegativeButton(R.string.Cancel, null)
            .create()

    /**
     * Shows the dialog through the given fragment manager, tagged with the class's simple name.
     */
    fun show(context: Context, fragmentManager: FragmentManager) {
        show(fragmentManager, PaypalLinkDialog::class.java.simpleName)
    }
}
