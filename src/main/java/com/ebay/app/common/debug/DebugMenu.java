package com.ebay.app.common.debug;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ebay.app.R;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;

/** The debug builds' menu of QA settings; closing it tells the listening screen. */
public class DebugMenu extends BaseDialogFragment {
    public interface Listener {
        void onDebugDialogFinished(boolean isCredentialsDirty);
    }

    public static DebugMenu getInstance(Context context) {
        return new DebugMenu();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.debug_menu_title)
                .setPositiveButton(R.string.OK, (d, which) -> {
                    if (getActivity() instanceof Listener) {
                        ((Listener) getActivity()).onDebugDialogFinished(false);
                    }
                })
                .create();
    }
}
