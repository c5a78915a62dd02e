/*
 * Opens the screen where a payment request is reviewed and sent, with InvoiceFragment as its
 * content. Callers use launchForResult to pass the invoice and an address under fixed extra keys,
 * and the title comes from the ReviewAndRequest string.
 */
package com.ebay.app.p2pPayments.activities;

import android.app.Activity;
import android.content.Intent;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.p2p.fragments.InvoiceFragment;
import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.ebay.elnelix.ca.R;

public class P2pInvoiceActivity extends BaseActivity {

    /**
     * Starts the screen for a result, so the caller's onActivityResult receives requestCode when
     * this screen closes.
     */
    public static void launchForResult(Activity activity, int requestCode, P2pInvoice payment, String sellerEmailAddress) {
        Intent intent = new Intent(activity, P2pInvoiceActivity.class);
        intent.putExtra("invoice", payment);
        // The seller email address is stored under the "conversation_id" key, so anything reading
        // it must use that key and not an email-named one.
        intent.putExtra("conversation_id", sellerEmailAddress);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BaseFragment getInitialFragment() {
        // A new fragment is returned on each call, and it reads the "invoice" and
        // "conversation_id" extras on its own side.
        return new InvoiceFragment();
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.ReviewAndRequest);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }
}
