/*
 * Turns an ad's type string into a label resource and a visibility, pushed into a view it reaches
 * only through a small interface.
 */
package com.ebay.app.common.adDetails.views.presenters;

import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/** The ad's type on its details page: offered or wanted; an ad of another type shows none. */
public class AdTypePresenter {
    public interface AdTypeView {
        void setText(int resId);

        void setVisibility(int visibility);
    }

    private final AdTypeView view;

    public AdTypePresenter(AdTypeView view) {
        this.view = view;
    }

    public void setAd(Ad ad) {
        String type = ad != null ? ad.getAdType() : null;
        // The match ignores case, so "offered" also shows the label; a null type, from no ad or an
        // ad without one, fails both tests and hides the view.
        if ("OFFERED".equalsIgnoreCase(type)) {
            view.setText(R.string.AdTypeOffered);
            view.setVisibility(View.VISIBLE);
        } else if ("WANTED".equalsIgnoreCase(type)) {
            view.setText(R.string.AdTypeWanted);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
