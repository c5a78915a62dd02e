/*
 * Shows an AlertDialog rebuilt from the fragment's arguments, which newInstance fills with a
 * title, a message, up to three button string-resource ids and a tag. onCreateDialog adds a button
 * only for each key that is present. All buttons share one click handler, which passes the
 * platform's button constant to the listener set through setOnButtonClickListener. The listener is
 * kept only in this instance's field, and a click with no listener set does nothing.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A notice with a title, a message and up to three buttons (texts given as strings or string
 * resources); the button pressed goes to its listener.
 */
public class NoticeDialogFragment extends BaseDialogFragment {
    public interface OnButtonClickListener {
        void onButtonClick(int which);
    }

    private OnButtonClickListener mListener;

    public static NoticeDialogFragment newInstance(String title, String message, Integer negativeRes, Integer neutralRes, Integer positiveRes, String tag) {
        NoticeDialogFragment fragment = new NoticeDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        // A null id leaves its key out entirely, and onCreateDialog reads a missing key as "no
        // such button".
        if (negativeRes != null) args.putInt("negative", negativeRes);
        if (neutralRes != null) args.putInt("neutral", neutralRes);
        if (positiveRes != null) args.putInt("positive", positiveRes);
        // The tag is stored under the base class's key, ARG_TAG.
        args.putString(ARG_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()).setTitle(args.getString("title")).setMessage(args.getString("message"));
        // `which` is DialogInterface.BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE, so a
        // single listener can tell the three buttons apart.
        DialogInterface.OnClickListener click = (d, which) -> {
            if (mListener != null) mListener.onButtonClick(which);
        };
        if (args.containsKey("positive")) builder.setPositiveButton(args.getInt("positive"), click);
        if (args.containsKey("neutral")) builder.setNeutralButton(args.getInt("neutral"), click);
        if (args.containsKey("negative")) builder.setNegativeButton(args.getInt("negative"), click);
        return builder.create();
    }
}
