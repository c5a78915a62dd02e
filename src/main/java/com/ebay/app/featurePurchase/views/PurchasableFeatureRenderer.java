/*
 * Builds the list of purchasable feature rows for one ad inside a PurchasableFeatureListView.
 * Features are grouped by name into PurchasableFeatureSet groups. Each allowed group gets a pooled
 * PurchasableFeatureView bound with its name, price, info icon and discount, and dividers separate
 * rows of the same kind. After the rows exist, applyFeatureStates walks them again to set checked
 * and enabled states from the ad, the caller's selected list and the order. Each public render
 * entry point clears the list view before drawing; renderFeesAndFeatures then draws a fees pass, a
 * label and a standard pass into the same list.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.FeatureTextFormatter;
import com.ebay.app.featurePurchase.FeatureTooltipStateProvider;
import com.ebay.app.featurePurchase.PurchasableFeatureRules;
import com.ebay.app.featurePurchase.fragments.FeatureTooltipDialog;
import com.ebay.app.featurePurchase.fragments.PurchaseDialogs.FeatureInfoDialog;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableFeatureSet;
import com.ebay.app.featurePurchase.models.PurchasableItem;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.app.myAds.adapters.MyAdsOrderAdapter;
import com.ebay.elnelix.ca.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Renders FeatureViews for a given ad.
 */
public class PurchasableFeatureRenderer {
    /**
     * Supplies the PurchasableFeatureView instances that createFeatureView binds.
     */
    private PurchasableFeatureViewPool viewPool;
    private PurchasableFeatureRules featureRules;
    /**
     * Package-private; its activity and fragment manager host the info dialog opened by
     * showFeatureInfoDialog.
     */
    Fragment fragment;
    private Context context;
    private FeatureTextFormatter textFormatter;

    /**
     * Main constructor that every other constructor delegates to; the other two build the view
     * pool from the given context.
     */
    protected PurchasableFeatureRenderer(Fragment fragment, Context context, PurchasableFeatureViewPool viewPool,
                                      PurchasableFeatureRules featureRules, FeatureTextFormatter textFormatter) {
        this.fragment = fragment;
        this.context = context;
        this.viewPool = viewPool;
        this.featureRules = featureRules;
        this.textFormatter = textFormatter;
    }

    /**
     * Uses the fragment's activity as context, so the fragment must be attached when this runs, or
     * the pool and formatter receive a null context.
     */
    public PurchasableFeatureRenderer(Fragment fragment) {
        this(fragment, fragment.getActivity(), new PurchasableFeatureRules(), new FeatureTextFormatter(fragment.getActivity()));

    }

    protected PurchasableFeatureRenderer(Fragment fragment, Context context, PurchasableFeatureRules featureRules, FeatureTextFormatter textFormatter) {

        this(fragment, context, new PurchasableFeatureViewPool(context), featureRules, textFormatter);
    }

    /**
     * Static helper that opens the tooltip dialog for the given tooltip value at the given
     * position, using the fragment's activity and fragment manager.
     */
    public static void showFeatureTooltip(int tooltip, Fragment fragment, int[] position) {
        FeatureTooltipDialog.newInstance(tooltip, position).showDialog(fragment.getActivity(), fragment.getFragmentManager(), "feature_tooltip_dialog");
    }

    /**
     * Second pass after the rows are added. updateGroupView resolves each row's group and collects
     * the selected features it confirms. Those features are then pushed back into the list view
     * with enabled state true, and the list is told the order changed. Does nothing for a null
     * list view.
     */
    protected void applyFeatureStates(Ad ad, PurchasableFeatureListView featureListView, List<PurchasableFeature> selectedFeatures, PurchasableItemOrder order) {
        if (featureListView == null) {
            return;
        }

        // Filled by updateGroupView only in the branch where a selected, available, not-active
        // feature is found, and that branch breaks, so it gains at most one feature per row.
        Set<PurchasableFeature> selectedPurchasableFeatures = new HashSet<>();
        for (int i = 0; i < featureListView.getFeatureGroupCount(); i++) {
            PurchasableFeatureView featureView = featureListView.getFeatureView(i);
            updateGroupView(ad, selectedFeatures, selectedPurchasableFeatures, order, featureView);
        }

        for (PurchasableFeature feature : selectedPurchasableFeatures) {
            featureListView.updateEnabledStates(feature, true);
        }

        featureListView.notifyOrderChanged();
    }

    /**
     * Walks the group's features in order. Active-on-ad, unavailable, selected and included
     * features each set the row's state and break. Always-enabled, contextual, hybrid and plain
     * features set state and keep looping, so a later feature can overwrite them. Active and
     * unavailable features are removed from the caller's selectedFeatures list, which the caller
     * sees after this returns.
     */
    protected void updateGroupView(Ad ad, List<PurchasableFeature> selectedFeatures, Set<PurchasableFeature> selectedPurchasableFeatures, PurchasableItemOrder order, PurchasableFeatureView featureView) {
        PurchasableFeatureSet group = featureView.getFeatureGroup();
        for (PurchasableFeature feature : group.list()) {
            SupportedFeature supportedFeature = featureRules.getSupportedFeature(feature);

            // Always-enabled features mirror membership in selectedFeatures but never stop the
            // loop.
            if (supportedFeature.alwaysEnabled) {
                if (selectedFeatures != null && selectedFeatures.contains(feature)) {
                    featureView.setChecked(true);
                } else {
                    featureView.setChecked(false);
                }
                featureView.setEnabledAdFeatureView(true);
            } else if (featureRules.isActiveOnAd(feature, ad)) {
                featureView.setChecked(true);
                featureView.setEnabledAdFeatureView(false);
                if (selectedFeatures != null) {
                    selectedFeatures.remove(feature);
                }
                break;
            } else if (!feature.isAvailable()) {
                featureView.setChecked(false);
                featureView.setEnabledAdFeatureView(false);
                if (selectedFeatures != null) {
                    selectedFeatures.remove(feature);
                }
                break;
            } else if (selectedFeatures != null && selectedFeatures.contains(feature)) {
                if (featureRules.isIncluded(feature)) {
                    featureView.setEnabledAdFeatureView(false);
                } else {
                    featureView.setEnabledAdFeatureView(true);
                }
                selectedPurchasableFeatures.add(feature);
                if (group.size() > 1) {
                    featureView.showFeatureOption(feature);
                } else {
                    featureView.setChecked(true);
                }
                break;
            }  else if (featureRules.isIncluded(feature)) {
                featureView.setChecked(true);
                featureView.setEnabledAdFeatureView(false);
                break;
            } else if (supportedFeature.featureType.equals(SupportedFeature.FeatureType.CONTEXTUAL)) {
                featureView.setEnabledAdFeatureView(true);
                if (order != null && order.containsContextualFeature(feature)) {
                    if (order.getContextualFeature(feature).isChecked()) {
                        featureView.setChecked(true);
                    } else {
                        featureView.setChecked(false);
                    }
                } else {
                    featureView.setVisibility(View.GONE);
                    featureView.setChecked(false);
                }
            } else if (supportedFeature.featureType.equals(SupportedFeature.FeatureType.HYBRID)) {
                featureView.setEnabledAdFeatureView(true);
                if (order != null && order.containsContextualFeature(feature)) {
                    if (group.size() > 1) {
                        featureView.showFeatureOption(feature);
                    } else {
                        featureView.setChecked(true);
                    }
                } else {
                    if (order != null && order.containsOtherContextualFeatureFromSameGroup(feature)) {
                        continue;
                    }
                    featureView.setChecked(false);
                }
            } else {
                featureView.setChecked(false);
                featureView.setEnabledAdFeatureView(true);
            }
        }
    }

    /**
     * Shared rendering pass: groups the features, renders each allowed group whose first feature
     * matches renderType, then attaches the tooltip listener and applies states.
     * applyFeatureStates reads the rows added here, so it must run after the loop.
     */
    protected void renderFeatures(PurchasableFeatureListView featureListView, Ad ad, List<PurchasableFeature> availableFeatures, List<PurchasableFeature> selectedFeatures,
                        List<PurchasableFeature> contextualFeatures, boolean adIsNew, boolean shouldLoadFeatureTooltips, FeatureRenderType renderType, OnAdOrderChangedListener orderChangedListener,
                        FeatureTooltipStateProvider tooltipStateProvider, PurchasableItemOrder order) {
        featureListView.setAd(ad);
        featureListView.setFeatureTooltipStateProvider(tooltipStateProvider);
        featureListView.setOnAdOrderChangedListener(orderChangedListener);

        List<PurchasableFeatureSet> groups = buildFeatureSets(availableFeatures, contextualFeatures);

        for (int i = 0; i < groups.size(); i++) {

            PurchasableFeatureSet group = groups.get(i);
            PurchasableFeature feature = group.get(0);
            // Checked state is derived from the group's first feature only; other options in a
            // multi-feature group do not affect it.
            boolean isChecked = featureRules.isSelected(feature, availableFeatures);
            // renderType is tested before renderFeatureSet, so a group that does not match this
            // pass is never rendered. A divider follows a rendered row only when a later group of
            // the same kind exists. Example with groups [fee, fee, standard] and FEES: row 0 gets
            // a divider, row 1 does not, and the standard group is skipped.
            if (renderType == FeatureRenderType.FEES && feature.isListingFee() && renderFeatureSet(featureListView, ad, group, isChecked, adIsNew, shouldLoadFeatureTooltips)) {
                if (hasLaterListingFee(groups, i)) {
                    featureListView.addDivider(context);
                }
            } else if (renderType == FeatureRenderType.STANDARD && !feature.isListingFee() && renderFeatureSet(featureListView, ad, group, isChecked, adIsNew, shouldLoadFeatureTooltips)) {
                if (hasLaterStandardFeature(groups, i)) {
                    featureListView.addDivider(context);
                }
            } else if (renderType == FeatureRenderType.ALL && renderFeatureSet(featureListView, ad, group, isChecked, adIsNew, shouldLoadFeatureTooltips)) {
                // In the ALL pass any later group of either kind earns a divider, so only a row
                // from the last group gets none.
                if (hasLaterListingFee(groups, i) || hasLaterStandardFeature(groups, i)) {
                    featureListView.addDivider(context);
                }
            }
        }

        // Rows report clicks on features with tooltips only when a tooltip provider was given.
        if (tooltipStateProvider != null) {
            featureListView.setOnFeatureWithTooltipClickedListener(new FeatureTooltipClickListener(this, featureListView));
        }

        applyFeatureStates(ad, featureListView, selectedFeatures, order);

        featureListView.notifyOrderChanged();
    }

    /**
     * Looks only at groups after index and only at each group's first feature, regardless of
     * whether those groups will pass isAllowed.
     */
    private boolean hasLaterStandardFeature(List<PurchasableFeatureSet> groups, int index) {
        for (int i = index + 1; i < groups.size(); i++) {
            PurchasableFeatureSet laterFeatureSet = groups.get(i);
            PurchasableFeature feature = laterFeatureSet.get(0);
            if (!feature.isListingFee()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasLaterListingFee(List<PurchasableFeatureSet> groups, int index) {
        for (int i = index + 1; i < groups.size(); i++) {
            PurchasableFeatureSet laterFeatureSet = groups.get(i);
            PurchasableFeature feature = laterFeatureSet.get(0);
            if (feature.isListingFee()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a one-item set for a new name and skips a feature the set already contains, so
     * repeated features in the input do not duplicate options.
     */
    private void addFeatureToMap(LinkedHashMap<String, PurchasableFeatureSet> map, PurchasableFeature feature, String name) {
        if (map.containsKey(name)) {
            PurchasableFeatureSet list = map.get(name);
            if (!list.contains(feature)) {
                list.add(feature);
            }
        } else {
            map.put(name, new PurchasableFeatureSet(feature));
        }
    }

    /**
     * Returns name-keyed sets in insertion order. Names found among the contextual features are
     * inserted first, then the remaining names in availableFeatures order; the second loop skips
     * features already placed. Example: available [A1, B1, A2] with contextual name B gives B:[B1]
     * then A:[A1, A2]. Contextual features whose names are absent from availableFeatures add
     * nothing.
     */
    private LinkedHashMap<String, PurchasableFeatureSet> groupFeaturesByName(List<PurchasableFeature> availableFeatures, List<PurchasableFeature> contextualFeatures) {
        LinkedHashMap<String, PurchasableFeatureSet> featureMap = new LinkedHashMap<>();

        LinkedHashSet<String> contextualFeatureNames = new LinkedHashSet<String>();
        for (PurchasableFeature contextualFeature : contextualFeatures) {
            contextualFeatureNames.add(contextualFeature.getName());
        }

        //loop through contextual features first so they are added to the map first
        for (PurchasableFeature contextualFeature : availableFeatures) {
            String name = contextualFeature.getName();
            if (contextualFeatureNames.contains(name)) {
                addFeatureToMap(featureMap, contextualFeature, name);
            }
        }

        for (PurchasableFeature feature : availableFeatures) {
            addFeatureToMap(featureMap, feature, feature.getName());
        }

        return featureMap;
    }

    /**
     * Adds a row only when the rules allow the set for this ad state, and returns whether it did,
     * which renderFeatures uses to decide on a divider. Without tooltip loading, no click
     * listeners are bound here and the checkbox is hidden.
     */
    private boolean renderFeatureSet(PurchasableFeatureListView parent, Ad ad, PurchasableFeatureSet featureSet, boolean isChecked, boolean adIsNew, boolean shouldLoadFeatureTooltips) {
        if (featureRules.isAllowed(featureSet, adIsNew)) {
            PurchasableFeatureView featureView = createFeatureView(ad, featureSet, isChecked, shouldLoadFeatureTooltips);
            parent.addFeatureView(featureView);
            if (shouldLoadFeatureTooltips) {
                bindClickListeners(featureView, featureSet, ad, parent);
            } else {
                featureView.hideCheckBox();
            }
            return true;
        }
        return false;
    }

    /**
     * Turns the name map into the ordered row list. With feature grouping enabled, each name
     * becomes one sorted set, except the two bump-up names. With grouping off, every feature
     * becomes its own one-item set. Example: a name with three durations gives one row with three
     * options when grouping is on, and three rows when it is off.
     */
    private List<PurchasableFeatureSet> buildFeatureSets(List<PurchasableFeature> availableFeatures, List<PurchasableFeature> contextualFeatures) {
        Map<String, PurchasableFeatureSet> groupedFeatures = groupFeaturesByName(availableFeatures, contextualFeatures);
        List<PurchasableFeatureSet> featureGroups = new LinkedList<>();
        boolean shouldSort = AppConfig.getInstance().isFeatureGroupingEnabled();
        for (String key : groupedFeatures.keySet()) {
            if (shouldSort
                    && !"AD_BUMP_UP".equals(key)
                    && !"AD_BUMP_UP_MULTI".equals(key)) {
                PurchasableFeatureSet group = groupedFeatures.get(key);
                group.sort();
                featureGroups.add(group);
            } else {
                // Bump up should always be single feature sets
                for (PurchasableFeature feature : groupedFeatures.get(key).list()) {
                    featureGroups.add(new PurchasableFeatureSet(feature));
                }
            }
        }
        return featureGroups;
    }

    /**
     * Takes a view from the pool and binds it; the returned view is not yet added to the list.
     */
    private PurchasableFeatureView createFeatureView(Ad ad, PurchasableFeatureSet featureSet, boolean isChecked, boolean adIsNew) {
        PurchasableFeatureView featureView = viewPool.obtainView();
        bindFeatureView(ad, featureSet, isChecked, featureView, adIsNew);
        return featureView;
    }

    private void bindFeatureView(Ad ad, PurchasableFeatureSet featureSet, boolean isChecked, PurchasableFeatureView featureView, boolean adIsNew) {

        // Cleared before binding so a listener left on this view cannot receive changes for the
        // new set; bindClickListeners may set one again afterwards.
        featureView.clearCheckedListener();

        // Name, description, info and discount all come from the group's first feature; only the
        // price looks at the whole set.
        PurchasableFeature feature = featureSet.get(0);
        SupportedFeature supportedFeature = featureRules.getSupportedFeature(feature);

        // When shortFeatureNameId is -1 no name is set here, leaving whatever text the view
        // already holds.
        if (supportedFeature.shortFeatureNameId != -1) {
            boolean shouldDisplayGrouped = shouldUseGroupedName(featureSet, isChecked, feature);
            boolean isValuePackageEnabled = hasCheckedOptionDescription(featureSet);
            String title = textFormatter.getFeatureName(shouldDisplayGrouped, isValuePackageEnabled, feature, supportedFeature);
            // Features whose name is in the ad's purchased list get the formatted purchased
            // variant of the title.
            featureView.setName(ad.getPurchasedFeatures().contains(feature.getName()) ? textFormatter.formatPurchasedName(title) : title);
        }

        featureView.setDescription(textFormatter.getFeatureDescription(feature, supportedFeature));
        // One-item sets show the feature's own price; larger sets show the group price from the
        // formatter.
        featureView.setPrice(featureSet.size() == 1 ? textFormatter.getPrice(feature) : textFormatter.getGroupPrice(featureSet));

        if (getFeatureLongDescription(feature) != null) {

            // only standalone features are checkable
            boolean isCheckable = (featureSet.size() == 1 && adIsNew);

            featureView.setOnInfoClickListener(new FeatureInfoClickListener(this, supportedFeature, ad, feature, isCheckable));
            featureView.showInfoIcon();
        } else {
            featureView.hideInfoIcon();
        }

        // The discount line uses the promo format with the percentage and short name when a
        // percentage exists, else the generic discount string. The promo text is lowercased after
        // formatting in full; the generic one lowercases only the short name.
        if (feature.getDiscount() != null) {
            featureView.showDiscount();
            featureView.setDiscountPrice(textFormatter.getDiscountedPrice(feature));

            if (feature.getDiscountPercentage() != null) {
                String discountLongFormat = context.getString(R.string.PromoCodeDiscount);
                String percentage = textFormatter.getDiscountPercentage((PurchasableItem) feature);
                String discountPercentage = String.format(discountLongFormat, percentage, textFormatter.getShortName(supportedFeature));
                discountPercentage = discountPercentage.toLowerCase();
                featureView.setDiscountPercentage(discountPercentage);
            } else {
                featureView.setDiscountPercentage(context.getString(R.string.discount, textFormatter.getShortName(supportedFeature).toLowerCase()));
            }
        } else {
            featureView.hideDiscount();
        }

        // Assigned last because setFeatureGroup builds the option or checkbox listeners for the
        // set, and setEnabledAdFeatureView later reads the group.
        featureView.setFeatureGroup(featureSet);
    }

    /**
     * True only for one-item sets, either when value packages are on and the row is unchecked, or
     * when the feature is marked grouped. Any set of two or more returns false.
     */
    private boolean shouldUseGroupedName(PurchasableFeatureSet featureSet, boolean isChecked, PurchasableFeature feature) {
        boolean isStandalone = featureSet.size() == 1;

        boolean isStandaloneAndValuePackageEnabled = isStandalone
                && AppConfig.getInstance().isValuePackageEnabled()
                && !isChecked;

        boolean isStandaloneAndFeatureIsGrouped = isStandalone && feature.isFeatureGrouped();

        return isStandaloneAndValuePackageEnabled || isStandaloneAndFeatureIsGrouped;
    }

    /**
     * True when the set has a checked feature with a non-empty option description; the result is
     * passed as the isValuePackageEnabled argument of getFeatureName.
     */
    private boolean hasCheckedOptionDescription(PurchasableFeatureSet featureSet) {
        PurchasableItem checkedFeature = featureSet.getCheckedFeature();
        return checkedFeature != null && !TextUtils.isEmpty(checkedFeature.getOptionDescription());
    }

    /**
     * A resource id other than -1 wins over the plain long description. Null is returned when the
     * rules know no such feature or neither source exists, and bindFeatureView uses that null to
     * hide the info icon.
     */
    public String getFeatureLongDescription(PurchasableFeature feature) {
        SupportedFeature supportedFeature = featureRules.getSupportedFeature(feature);
        if (supportedFeature == null
                || supportedFeature.featureLongDescriptionId == -1 && supportedFeature.getLongDescription() == null) {
            return null;
        }
        return supportedFeature.featureLongDescriptionId != -1
                ? textFormatter.getLongDescription(supportedFeature)
                : supportedFeature.getLongDescription();
    }

    private String getFeatureDescription(SupportedFeature supportedFeature) {
        return textFormatter.getInfoDialogText(supportedFeature);
    }

    /**
     * The dialog text comes from the formatter's info dialog text, not from
     * getFeatureLongDescription, and the dialog is hosted by the renderer's fragment.
     */
    public void showFeatureInfoDialog(SupportedFeature feature, Ad ad, PurchasableFeature selectedFeature, boolean isCheckable) {
        FeatureInfoDialog dialog = FeatureInfoDialog.newInstance(getFeatureDescription(feature), feature.featureGraphicHelpInfo, ad.getId(), selectedFeature, isCheckable);
        dialog.show(fragment.getActivity(), fragment.getFragmentManager(), "feature_info_dialog");
    }

    /**
     * Attaches click and checked-change handling only when no feature in the set is active on the
     * ad or included; other rows get no listeners here. The last parameter receives the list view
     * itself from renderFeatureSet.
     */
    private void bindClickListeners(PurchasableFeatureView featureView, PurchasableFeatureSet featureSet, Ad ad, OnFeatureCheckedChangeListener onFeatureWithTooltipClickedListener) {
        boolean reviewFeature = true;
        for (PurchasableFeature feat: featureSet.list()) {
            if (featureRules.isActiveOnAd(feat, ad) || featureRules.isIncluded(feat)) {
                reviewFeature = false;
                break;
            }
        }
        if (reviewFeature) {
            featureView.setOnClickListener(new FeatureClickListener(this, featureView));
            featureView.setOnFeatureCheckedChangedListener(onFeatureWithTooltipClickedListener);
        }
    }

    /**
     * The adapter supplies the available and ordered features for this ad and also serves as the
     * tooltip state provider.
     */
    public void renderForMyAd(PurchasableFeatureListView featureListView, Ad ad, MyAdsOrderAdapter myAdOrders, boolean adIsNew, boolean shouldLoadTooltips, OnAdOrderChangedListener orderChangedListener) {
        renderAllFeatures(featureListView, ad, myAdOrders.getAvailableFeatures(ad.getId()), myAdOrders.getOrderedFeatures(ad.getId()), adIsNew, shouldLoadTooltips, orderChangedListener, myAdOrders);
    }

    /**
     * No contextual features and no order are passed, so updateGroupView hides contextual features
     * and leaves hybrid ones unchecked.
     */
    public void renderAllFeatures(PurchasableFeatureListView featureListView, Ad ad, List<PurchasableFeature> availableFeatures, List<PurchasableFeature> selectedFeatures, boolean adIsNew, boolean shouldLoadTooltips, OnAdOrderChangedListener orderChangedListener, FeatureTooltipStateProvider tooltipStateProvider) {
        if (featureListView == null) {
            return;
        }
        featureListView.clearFeatureViews();
        renderFeatures(featureListView, ad, availableFeatures, selectedFeatures, new ArrayList<>(), adIsNew, shouldLoadTooltips, FeatureRenderType.ALL, orderChangedListener, tooltipStateProvider, null);
    }

    /**
     * Draws into one cleared list in three steps: fee rows, then the sell-faster label, then the
     * standard rows. Only the standard pass receives the contextual features.
     */
    public void renderFeesAndFeatures(PurchasableFeatureListView featureListView, Ad ad, List<PurchasableFeature> availableFeatures, List<PurchasableFeature> selectedFeatures, List<PurchasableFeature> contextualFeatures, boolean adIsNew, boolean shouldLoadTooltips, OnAdOrderChangedListener orderChangedListener, FeatureTooltipStateProvider tooltipStateProvider,
                        PurchasableItemOrder order) {
        featureListView.clearFeatureViews();
        renderFeatures(featureListView, ad, availableFeatures, selectedFeatures, new ArrayList<>(), adIsNew, shouldLoadTooltips, FeatureRenderType.FEES, orderChangedListener, tooltipStateProvider, order);
        addSellFasterLabel(featureListView, order);
        renderFeatures(featureListView, ad, availableFeatures, selectedFeatures, contextualFeatures, adIsNew, shouldLoadTooltips, FeatureRenderType.STANDARD, orderChangedListener, tooltipStateProvider, order);
    }

    /**
     * order must be non-null: it supplies the contextual list, the ordered features for this ad
     * and the new-ad flag. Only available features whose names appear in the contextual list are
     * rendered.
     */
    public void renderContextualFeatures(PurchasableFeatureListView listView, Ad ad, List<PurchasableFeature> availableFeatures, boolean shouldLoadFeatureTooltips, OnAdOrderChangedListener orderChangedListener, FeatureTooltipStateProvider tooltipStateProvider, PurchasableItemOrder order) {
        listView.clearFeatureViews();
        renderFeatures(listView, ad, filterByNames(availableFeatures, order.getContextualFeatures()), order.getOrderedFeaturesForAd(ad.getId()), order.getContextualFeatures(), order.isNewAd(), shouldLoadFeatureTooltips, FeatureRenderType.ALL, orderChangedListener, tooltipStateProvider, order);
    }

    //return list with only availableFeatures
    // whose names also exist in contextualFeatures
    private List<PurchasableFeature> filterByNames(List<PurchasableFeature> availableFeatures, List<PurchasableFeature> contextualFeatures) {
        List<PurchasableFeature> filteredFeatures = new LinkedList<PurchasableFeature>();
        Set<String> contextualFeatureNames = new HashSet<String>();
        for (PurchasableFeature contextualFeature : contextualFeatures) {
            contextualFeatureNames.add(contextualFeature.getName());
        }
        for (PurchasableFeature feature : availableFeatures) {
            if (contextualFeatureNames.contains(feature.getName())) {
                filteredFeatures.add(feature);
            }
        }
        return filteredFeatures;
    }

    /**
     * Chooses which groups a renderFeatures pass draws: listing fees, non-fee features, or both.
     */
    public enum FeatureRenderType {
        ALL, STANDARD, FEES
    }

    /**
     * Inflating with attachToRoot true adds the label layout to the list and returns the list view
     * itself, so the lookup searches the whole list. The label is always added, but its text and
     * visibility are set only for an ad that is neither new nor edited, and it is shown only when
     * the order has contextual features.
     */
    private void addSellFasterLabel(PurchasableFeatureListView listView, PurchasableItemOrder order) {
        View labelContainer = LayoutInflater.from(context).inflate(R.layout.sell_faster_label, listView, true);
        if (null != labelContainer && !isNewOrEditedAd(order)) {
            TextView sellFasterView = labelContainer.findViewById(R.id.sellFasterLabel);
            if (sellFasterView != null) {
                sellFasterView.setText(R.string.ConsiderTheseFeatures);
                sellFasterView.setVisibility(order.getContextualFeatures().size() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * True for a new ad or an edited one; order must be non-null.
     */
    private boolean isNewOrEditedAd(PurchasableItemOrder order) {
        return (order.isNewAd() || order.isEditedAd());
    }

}
