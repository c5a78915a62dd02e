/*
 * Shows a tooltip dialog whose whole content is a layout passed in by resource id. The dialog is
 * placed at given screen coordinates, and a tap anywhere on the layout dismisses it. Both values
 * travel in the fragment arguments, so a recreated dialog keeps its layout and position.
 */
package com.ebay.app.featurePurchase.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;

/** A feature's tooltip (its layout), shown at a position on the screen; a tap closes it. */
public class FeatureTooltipDialog extends BaseDialogFragment {

    /**
     * The position must hold at least two entries, x and then y, which onStart applies as window
     * offsets.
     */
    public static FeatureTooltipDialog newInstance(int tooltipLayout, int[] position) {
        Bundle args = new Bundle();
        args.putInt("layout", tooltipLayout);
        args.putIntArray("position", position);
        FeatureTooltipDialog dialog = new FeatureTooltipDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void showDialog(androidx.fragment.app.FragmentActivity activity, androidx.fragment.app.FragmentManager fragmentManager, String tag) {
        show(activity, fragmentManager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(requireArguments().getInt("layout"), container, false);
        view.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        int[] position = requireArguments().getIntArray("position");
        // The window exists only once the dialog has been created, so placement happens in
        // onStart. If the dialog, its window or the position is missing, placement is skipped and
        // the default position stays.
        if (getDialog() != null && getDialog().getWindow() != null && position != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // With TOP | START the offsets count from the top-left corner in a left-to-right
            // layout. For example, a position of {100, 250} puts the window 100 pixels from the
            // left and 250 pixels from the top.
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = position[0];
            params.y = position[1];
            getDialog().getWindow().setAttributes(params);
        }
    }
}
