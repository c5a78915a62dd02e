/*
 * Sets up three buttons, and each one ends the dialog with a single listener call. Lookup and edit
 * dismiss it and then report; cancel goes through the dialog's cancel path.
 */
package com.ebay.app.postAd.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.ebay.elnelix.ca.R;

/**
 * Offers to fill in the car's details from its VIN: look it up, enter the details by hand, or
 * cancel.
 */
public class VinLookupDialog extends Dialog {

    public interface VinLookupListener {
        void onVinCancelled();

        void onEditVehicle();

        void onLookupStarted();
    }

    private final VinLookupListener listener;

    public VinLookupDialog(Activity activity, VinLookupListener listener, int themeResId) {
        super(activity, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vin_lookup_dialog);
        // Back and the cancel button both call cancel(), which ends here. dismiss() does not
        // trigger this listener, so lookup and edit report only their own call.
        setOnCancelListener(dialog -> listener.onVinCancelled());
        findViewById(R.id.vin_lookup_button).setOnClickListener(v -> {
            dismiss();
            listener.onLookupStarted();
        });
        findViewById(R.id.vin_edit_vehicle_button).setOnClickListener(v -> {
            dismiss();
            listener.onEditVehicle();
        });
        // Cancelling closes the dialog and runs the cancel listener set above, so cancel is
        // reported only once.
        findViewById(R.id.vin_cancel_button).setOnClickListener(v -> cancel());
    }
}
