/*
 * Groups the dialogs of the feature purchase screens. Each dialog rebuilds its content from its
 * fragment arguments when created. A Select button posts an AdFeatureEvent through EventBus to
 * choose the feature.
 */
package com.ebay.app.featurePurchase.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.featurePurchase.events.AdFeatureEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;

/** The dialogs of the feature purchase screens. */
public class PurchaseDialogs {

    /**
     * What a feature does, with its graphic. When the feature can be chosen from here, its button
     * chooses it for the ad (an AdFeatureEvent, which the ad's feature list hears).
     */
    public static class FeatureInfoDialog extends BaseDialogFragment {

        /**
         * Every value goes into the arguments, so a dialog recreated after a configuration change
         * shows the same content.
         */
        public static FeatureInfoDialog newInstance(String text, int graphic, String adId, PurchasableFeature feature, boolean isCheckable) {
            Bundle args = new Bundle();
            args.putString("text", text);
            args.putInt("graphic", graphic);
            args.putString("adId", adId);
            args.putParcelable("feature", feature);
            args.putBoolean("checkable", isCheckable);
            FeatureInfoDialog dialog = new FeatureInfoDialog();
            dialog.setArguments(args);
            return dialog;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = requireArguments();
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()).setMessage(args.getString("text"));
            // newInstance always stores a graphic, so the -1 default is never used for a missing
            // key. The icon is skipped only when the stored graphic is -1 itself.
            if (args.getInt("graphic", -1) != -1) {
                builder.setIcon(args.getInt("graphic"));
            }
            // A checkable feature gets Select and Cancel, where Cancel just closes the dialog; any
            // other feature gets a single OK that only closes it.
            if (args.getBoolean("checkable")) {
                // The ad id and feature are read from the arguments when Select is tapped and
                // posted together in the event.
                builder.setPositiveButton(R.string.Select, (dialog, which) -> EventBus.getDefault().post(
                        new AdFeatureEvent(args.getString("adId"), args.getParcelable("feature"))));
                builder.setNegativeButton(R.string.Cancel, null);
            } else {
                builder.setPositiveButton(R.string.OK, null);
            }
            return builder.create();
        }
    }

    /** What the reduced-price feature does; its button chooses it for the ad (an AdFeatureEvent). */
    public static class ReducedPriceDialog extends BaseDialogFragment {

        public static ReducedPriceDialog newInstance(PurchasableFeature feature) {
            Bundle args = new Bundle();
            args.putParcelable("feature", feature);
            ReducedPriceDialog dialog = new ReducedPriceDialog();
            dialog.setArguments(args);
            return dialog;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The event carries a null ad id, unlike FeatureInfoDialog, which passes its ad id.
            PurchasableFeature feature = requireArguments().getParcelable("feature");
            return new AlertDialog.Builder(requireActivity()).setMessage(feature.getLongDescription())
                    .setPositiveButton(R.string.Select, (dialog, which) -> EventBus.getDefault().post(new AdFeatureEvent(null, feature)))
                    .setNegativeButton(R.string.Cancel, null)
                    .create();
        }
    }
}
