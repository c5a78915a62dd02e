/*
 * Vertical list of label and value rows for an ad's attributes, hidden when it is built. A sticky
 * AdLoadedEvent is not handled at once but posted to the view's message queue as a
 * ShowAttributesRunnable. The presenter is created in initPresenter with the attribute provider
 * from the app component. addAttributeRow, addDivider and addBasicDivider each append children at
 * the end, so rows appear in call order.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.views.presenters.AdDetailsAttributesPresenter;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A view for displaying an Ad's attributes
 */
public class AdDetailsAttributes extends LinearLayout {

    /**
     * Subclasses can replace the presenter by overriding initPresenter. Because it runs from the
     * constructor, an override cannot rely on the subclass's own field initialisers.
     */
    protected AdDetailsAttributesPresenter presenter;

    public AdDetailsAttributes(Context context) {
        this(context, null);
    }

    public AdDetailsAttributes(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsAttributes(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPresenter();
        setVisibility(View.GONE);
    }

    protected void initPresenter() {
        presenter = new AdDetailsAttributesPresenter(this, AppContextHolder.getInstance().getAppComponent().getAttributeProvider());
    }

    /**
     * Adds a row to the attributes list
     * @param label the label for the attribute
     * @param value the value of the attribute
     * @param type the type of the attribute
     */
    public void addAttributeRow(String label, String value, AttributeData.AttributeType type) {
        // Inflated unattached so the row gets this layout's params, then added explicitly as the
        // last child.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.ad_details_attribute_row, this, false);
        TextView labelView = v.findViewById(R.id.label);
        TextView valueView = v.findViewById(R.id.value);
        ViewUtils.setLabelAndValue(labelView, valueView, label, value);
        // Only STRING attributes turn web addresses and email addresses into links; values of
        // other types stay plain text.
        if (AttributeData.AttributeType.STRING.equals(type)) {
            valueView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        }
        this.addView(v);
    }

    private void removeTrailingDivider() {
        // On an empty list nothing happens; otherwise only a last child tagged "Divider" is
        // removed.
        if (getChildCount() > 0) {
            View view = getChildAt(getChildCount()-1);

            if ("Divider".equals(view.getTag())) {
                removeView(view);
            }
        }
    }

    /**
     * Adds a divider to the attributes list
     */
    public void addDivider() {
        // Inflating with attachToRoot true appends the divider straight to this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_attr_divider, this, true);
    }

    /**
     * Replaces a trailing divider with a basic divider at the end of the attributes list
     */
    public void addBasicDivider() {
        // Example: children row, row, Divider become row, row, basic divider; if the last child is
        // a row, the basic divider is simply appended.
        removeTrailingDivider();
        LayoutInflater.from(getContext()).inflate(R.layout.basic_divider, this, true);
    }

    /* EventBus */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent adLoadedEvent) {
        // Posting defers building the rows until the view's handler runs the runnable, instead of
        // building them inside the event callback.
        post(new ShowAttributesRunnable(this, adLoadedEvent));
    }
    
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            // EventBus throws if an object registers twice, so registration is checked first; any
            // state other than visible unregisters.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }
}
