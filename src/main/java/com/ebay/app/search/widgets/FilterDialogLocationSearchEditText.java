/*
 * Location search field that differs from QuickFilterEditText only in the layout it inflates.
 */
package com.ebay.app.search.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.elnelix.ca.R;

public class FilterDialogLocationSearchEditText extends QuickFilterEditText{
    public FilterDialogLocationSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FilterDialogLocationSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterDialogLocationSearchEditText(Context context) {
        super(context);
    }

    /**
     * Called by the parent's initViews while the parent constructor is still running, so it must
     * not read fields of this subclass.
     */
    @Override
    protected int getViewId() {
        return R.layout.filter_dialog_location_search_edit_text;
    }
}
