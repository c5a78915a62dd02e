/*
 * Full-screen location search field with a larger search icon, 22 dp icon padding and its own
 * layout. It puts back a caller-supplied default text whenever it loses focus, without firing the
 * text change listeners.
 */
package com.ebay.app.search.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.utils.ViewUtils;
import com.ebay.elnelix.ca.R;

public class FullScreenLocationSearchEditText extends QuickFilterEditText {
    public FullScreenLocationSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullScreenLocationSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenLocationSearchEditText(Context context) {
        super(context);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus) {
        //When this edittext loses focus the default text is restored
        if (!gainFocus) {
            // Uses the non-triggering setter so that putting back the default text is not handled
            // as user input.
            setTextWithoutTriggeringChangeListeners(defaultText);
        }
        super.onFocusChanged(gainFocus);
    }

    /**
     * Until setDefaultText is called, losing focus replaces the text with an empty string.
     */
    private String defaultText = "";

    @Override
    protected int getSearchIconResId() {
        return R.drawable.ic_edittext_search_large;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Runs after super.initViews, so 22 dp replaces the 5 dp padding set there.
        searchEditText.setCompoundDrawablePadding(ViewUtils.dpToPx(getContext(), 22));
    }

    /**
     * Sets the text which should appear when the edittext doesn't have focus.
     */
    public void setDefaultText(String text) {
        defaultText = text;
    }

    @Override
    protected int getViewId() {
        return R.layout.full_screen_location_search_edit_text;
    }
}
