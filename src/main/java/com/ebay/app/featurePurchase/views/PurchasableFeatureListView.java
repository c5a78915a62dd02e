/*
 * Vertical list of PurchasableFeatureView rows, one per feature group. The rows are tracked in
 * featureViews in the order they were added, and the checked features, the features still to buy
 * and their total are all computed from them. When a row's check changes, rows in other groups
 * that offer a same-named feature are enabled or disabled, the new purchase list goes to an
 * OnAdOrderChangedListener, and a tooltip may be shown once per feature per ad through a
 * FeatureTooltipStateProvider. While attached to a window it listens on the default EventBus for
 * AdFeatureEvent. setAd must be called before any method that reads the ad's id.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.featurePurchase.FeatureTooltipStateProvider;
import com.ebay.app.featurePurchase.PurchasableFeatureRules;
import com.ebay.app.featurePurchase.events.AdFeatureEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableFeatureSet;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.elnelix.ca.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchasableFeatureListView extends LinearLayout implements
        OnFeatureCheckedChangeListener {

    private FeatureTooltipStateProvider tooltipStateProvider;
    private TooltipClickListener tooltipListener;
    private Ad ad;

    /**
     * Holds feature rows only, not dividers. Its indices match getFeatureView but stop matching
     * getChildAt once addDivider has been used.
     */
    private List<PurchasableFeatureView> featureViews = new ArrayList<>();
    private OnAdOrderChangedListener orderChangedListener;

    public PurchasableFeatureListView(final Context context) {
        this(context, null);
    }


    /**
     * Constructor used if being instantiated from an XML layout file.
     */
    public PurchasableFeatureListView(final Context context,
                                      final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableFeatureListView(final Context context,
                                      final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.setOrientation(VERTICAL);
    }

    /**
     * Inflates the divider straight into this layout as a child without adding it to featureViews,
     * so it is never counted as a group.
     */
    public void addDivider(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.basic_divider, this, true);
    }

    /**
     * The order of calls sets each row's index, which every loop below relies on.
     */
    public void addFeatureView(PurchasableFeatureView view) {
        this.addView(view);
        this.featureViews.add(view);
    }

    /**
     * Detaches each row's info and checked listeners, then empties the tracked list and removes
     * every child, including dividers.
     */
    public void clearFeatureViews() {
        // Clear out listeners
        for (PurchasableFeatureView featureView : featureViews) {
            featureView.setOnInfoClickListener(null);
            featureView.setOnFeatureCheckedChangedListener(null);
        }

        // Clear out data
        featureViews.clear();
        removeAllViews();
    }

    public void notifyOrderChanged() {
        if (orderChangedListener != null) {
            // Requires ad to be set. The listener receives only features that are checked and not
            // already on the ad.
            orderChangedListener.onAdOrderChanged(ad.getId(), getPurchasedFeatures());
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing follows attachment: register on attach and unregister on detach, both
        // guarded by isRegistered.
        registerEventBus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterEventBus();
    }

    /**
     * Counts rows, which equals the number of groups because each row holds one group.
     */
    public int getFeatureGroupCount() {
        return this.featureViews.size();
    }

    public List<PurchasableFeatureSet> getFeatureGroups() {
        ArrayList<PurchasableFeatureSet> list = new ArrayList<PurchasableFeatureSet>();

        for (PurchasableFeatureView featureView : featureViews) {
            list.add(featureView.getFeatureGroup());

        }

        return list;
    }

    public List<PurchasableFeature> getOrderedFeatures() {
        ArrayList<PurchasableFeature> list = new ArrayList<PurchasableFeature>();
        PurchasableFeature feature;
        PurchasableFeatureView featureView;

        // Unlike getPurchasedFeatures, this keeps checked features the ad already has. Unchecked
        // rows and rows with no checked feature are skipped.
        for (int i = 0; i < getFeatureGroupCount(); i++) {

            featureView = getFeatureView(i);
            if (featureView.isChecked()) {
                feature = featureView.getCheckedFeature();
                if (feature != null) {
                    list.add(feature);
                }
            }
        }

        return list;
    }

    public List<PurchasableFeature> getPurchasedFeatures() {
        ArrayList<PurchasableFeature> list = new ArrayList<>();
        PurchasableFeature feature;
        PurchasableFeatureView featureView;
        // Filters out features already on the ad. For example, with row A checked and not yet
        // bought, row B checked but already bought and row C unchecked, only A's feature is
        // returned.
        PurchasableFeatureRules rules = new PurchasableFeatureRules();

        for (int i = 0; i < getFeatureGroupCount(); i++) {

            featureView = getFeatureView(i);
            feature = featureView.getCheckedFeature();
            if (null != feature &&
                    featureView.isChecked() &&
                    !rules.isAlreadyPurchased(feature, ad)) {
                list.add(feature);
            }
        }

        return list;
    }

    public PurchasableFeatureView getFeatureView(int index) {
        return featureViews.get(index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdFeatureEvent event) {
        // Events for other ads, or events arriving before setAd, are ignored.
        if (ad != null && ad.getId().equals(event.getAdId())) {
            clearFeatureSelection(event.getFeature());
        }
    }

    private void clearFeatureSelection(PurchasableFeature feature) {
        PurchasableFeatureView purchasableFeatureView;
        for (int i = 0; i < getFeatureGroupCount(); i++) {
            purchasableFeatureView = getFeatureView(i);
            PurchasableFeatureSet featureGroup = purchasableFeatureView
                    .getFeatureGroup();
            // Stops at the first group containing the feature, so only that row is updated even if
            // a later group also contains it.
            if (featureGroup.contains(feature)) {
                purchasableFeatureView.checkIfEnabled();
                break;
            }
        }
    }

    public BigDecimal getTotal() {
        // Starts from ActivityUtils' zero amount and adds amounts with BigDecimal, using the same
        // filter as getPurchasedFeatures. For example, checked features at 2.99 and 4.99, where
        // the second is already purchased, give 2.99.
        BigDecimal total = ActivityUtils.getZeroAmount();
        PurchasableFeature feature;
        PurchasableFeatureView featureView;

        for (int i = 0; i < getFeatureGroupCount(); i++) {

            featureView = getFeatureView(i);

            feature = featureView.getCheckedFeature();

            PurchasableFeatureRules rules = new PurchasableFeatureRules();
            if (null != feature &&
                    featureView.isChecked() &&
                    !rules.isAlreadyPurchased(feature, ad)) {
                total = total.add(feature.getAmount());
            }
        }

        return total;
    }

    public void setAd (Ad ad) {
        this.ad = ad;
    }

    public void setFeatureTooltipStateProvider(
            final FeatureTooltipStateProvider tooltipStateProvider) {
        this.tooltipStateProvider = tooltipStateProvider;
    }

    public void setOnAdOrderChangedListener(OnAdOrderChangedListener listener) {
        this.orderChangedListener = listener;
    }

    public void setOnFeatureWithTooltipClickedListener(TooltipClickListener listener) {
        this.tooltipListener = listener;
    }

    /**
     * For each row whose group does not contain selectedFeature, looks for a different feature
     * object with the same name and sets the whole row enabled to !isChecked. Checking X in one
     * group disables every other group listing its own X, and unchecking re-enables them. The loop
     * bound list.size() equals the row count.
     */
    public void updateEnabledStates(PurchasableFeature selectedFeature, boolean isChecked) {
        List<PurchasableFeatureSet> list = getFeatureGroups();
        List<PurchasableFeature> features;
        PurchasableFeatureView purchasableFeatureView;

        for (int i = 0; i < list.size(); i++) {
            purchasableFeatureView = getFeatureView(i);
            PurchasableFeatureSet featureGroup = purchasableFeatureView.getFeatureGroup();
            features = featureGroup.list();

            if (!featureGroup.contains(selectedFeature)) {
                for (PurchasableFeature feature : features) {
                    if (feature != null &&
                            feature.getName().equals(selectedFeature.getName()) &&
                            feature != selectedFeature) {
                        purchasableFeatureView.setEnabledAdFeatureView(!isChecked);
                        break;
                    }
                }
            }
        }
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFeatureCheckedChanged(PurchasableFeature selectedFeature, boolean isChecked) {
        updateEnabledStates(selectedFeature, isChecked);
        // Enabled states are updated before the order listener runs, and the tooltip step comes
        // last.
        notifyOrderChanged();

        if (isChecked) {
            SupportedFeature currentSupportedFeature = new PurchasableFeatureRules()
                    .getSupportedFeature(selectedFeature);

            // A tooltip is shown only when a provider is set, the feature is purchasable for this
            // ad and it is not yet in the saved list. It is then appended and saved, so it appears
            // once per ad. tooltipListener must be set whenever a provider is set.
            if (tooltipStateProvider != null) {
                List<PurchasableFeature> tooltipFeatures = tooltipStateProvider.getTooltipFeatures(ad.getId());
                // The provider may return null for an ad with no saved list; that case is treated
                // as an empty list.
                if (tooltipFeatures == null) {
                    tooltipFeatures = new ArrayList<>();
                }

                if (new PurchasableFeatureRules().isPurchasable(selectedFeature, ad)) {
                    if (!tooltipFeatures.contains(selectedFeature)) {
                        tooltipListener.onTooltipFeatureClicked(currentSupportedFeature);

                        tooltipFeatures.add(selectedFeature);

                        tooltipStateProvider.saveTooltipFeatures(ad.getId(), tooltipFeatures);
                    }
                }
            }

        }
    }

    /**
     * Computes where to scroll to show the tooltip of the given supported feature.
     * @return The position on screen to scroll to
     */
    public int[] computeTooltipPosition(SupportedFeature supportedFeature) {
        // Stays at {0, 0} when no row has a matching feature with a tooltip layout.
        int[] location = new int[2];
        List<PurchasableFeature> list;
        PurchasableFeatureView purchasableFeatureView;

        for (int i = 0; i < getFeatureGroupCount(); i++) {
            purchasableFeatureView = getFeatureView(i);
            list = purchasableFeatureView.getFeatureGroup().list();


            for (PurchasableFeature feature : list) {
                if (feature != null && supportedFeature.apiName.equals(feature.getName())) {
                    // A toolTipLayout of -1 means the feature has no tooltip, so its row is not
                    // used.
                    if (new PurchasableFeatureRules().getSupportedFeature(feature).toolTipLayout != -1) {
                        DisplayMetrics displayMetrics =
                                AppContextHolder.getAppContext().getResources().getDisplayMetrics();

                        // break exits only the inner loop, so later matching rows overwrite
                        // location and the last match wins.
                        purchasableFeatureView.getLocationOnScreen(location);
                        int halfScreenHeight = displayMetrics.heightPixels / 2;
                        int quarterViewHeight = purchasableFeatureView.getHeight() / 4;
                        // Example: a screen 1920 pixels high gives a half of 960, and a row 200
                        // pixels high gives a quarter of 50. A row top at y=1500 yields 1500 -
                        // 1010 = 490, and scrolling by that puts the row top 1010 pixels down the
                        // screen.
                        location[1] -= halfScreenHeight + quarterViewHeight;
                        break;
                    }
                }
            }
        }

        return location;
    }

}
