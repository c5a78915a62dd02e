/*
 * An EditText that catches the back key before the input method handles it. If the field has
 * focus, it drops focus and tells an optional listener that the soft keyboard is being hidden. The
 * listener is held only weakly, so this view does not keep it alive.
 */
package com.ebay.app.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class SearchEditText extends EditText {
    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The down event clears focus, so the following up event normally finds hasFocus() false
        // and does not notify a second time. Super is always called, so the default back handling
        // still runs.
        if (hasFocus() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            clearFocus();
            notifySoftKeyboardHidden();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface SoftKeyboardHiddenListener {
        void onSoftKeyboardHidden();
    }

    /**
     * Null until setSoftKeyboardHiddenListener is called; the referent may also be collected
     * later.
     */
    private WeakReference<SoftKeyboardHiddenListener> softKeyboardHiddenListener;

    /**
     * Checks both cases: the listener was never set, or it has been garbage collected.
     */
    private void notifySoftKeyboardHidden() {
        if (softKeyboardHiddenListener != null) {
            SoftKeyboardHiddenListener listener = softKeyboardHiddenListener.get();
            if (listener != null) {
                listener.onSoftKeyboardHidden();
            }
        }
    }

    public void setSoftKeyboardHiddenListener(SoftKeyboardHiddenListener listener) {
        softKeyboardHiddenListener = new WeakReference<>(listener);
    }
}
