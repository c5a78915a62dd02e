/*
 * Turns a price field's supported currencies into a single-choice dialog. The code values are
 * copied into the arguments, so the dialog can be made again from its bundle. Picking a row writes
 * that code onto the posting ad of a PostAdHost activity.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.postAd.activities.PostAdHost;

/** The currency picker of a price field: the supported currencies, the current one checked. */
public class CurrencyPickerFactory {
    public static BaseDialogFragment create(String title, SupportedValue[] currencies, int position, String tag) {
        // Codes keep the array's order, so row i is currencies[i]. For example, with values a and
        // b and position 1, b is checked, and tapping row 0 sets a.
        String[] codes = new String[currencies.length];
        for (int i = 0; i < currencies.length; i++) {
            codes[i] = currencies[i].value;
        }
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("codes", codes);
        // A position of -1 leaves no row checked.
        args.putInt("position", position);
        args.putString(BaseDialogFragment.ARG_TAG, tag);
        CurrencyPickerDialog dialog = new CurrencyPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /** A picked currency becomes the posting ad's. */
    public static class CurrencyPickerDialog extends BaseDialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = requireArguments();
            String[] codes = args.getStringArray("codes");
            return new AlertDialog.Builder(requireActivity()).setTitle(args.getString("title"))
                    .setSingleChoiceItems(codes, args.getInt("position"), (dialog, which) -> {
                        // Outside a PostAdHost, a pick closes the dialog without changing
                        // anything.
                        if (getActivity() instanceof PostAdHost) {
                            ((PostAdHost) getActivity()).getPostingAd().setCurrencyCode(codes[which]);
                        }
                        dismiss();
                    }).create();
        }
    }
}
