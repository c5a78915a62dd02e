/*
 * Shows the user's ads as cards and appends to each card a list of paid features that can be
 * chosen for that ad. The features come from the shared PurchasableRepository: a card whose ad has
 * none loaded is cleared and starts a load, and when onResult reports the result, the matching
 * rows are rebound and rendered. Choices made in a card go to MyAdsListingsFragment, which keeps
 * the selection. The adapter listens to the repository only while it is attached to a
 * RecyclerView.
 */
package com.ebay.app.myAds.adapters;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.viewholders.AdViewHolder;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.events.repositories.ProfileObservable;
import com.ebay.app.featurePurchase.FeatureTooltipStateProvider;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.repositories.PurchasableRepository;
import com.ebay.app.featurePurchase.views.OnAdOrderChangedListener;
import com.ebay.app.featurePurchase.views.PurchasableFeatureListView;
import com.ebay.app.featurePurchase.views.PurchasableFeatureRenderer;
import com.ebay.app.myAds.fragments.MyAdsListingsFragment;
import com.ebay.elnelix.ca.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's ads, each card with the features on offer for it (loaded per ad) and the ones the
 * user has chosen, which it hands to the listings fragment.
 */
public class MyAdsOrderAdapter extends AdListRecyclerViewAdapter implements FeatureTooltipStateProvider,
        ProfileObservable<PurchasableItemPackage> {
    private final MyAdsListingsFragment fragment;
    private final PurchasableFeatureRenderer renderer;
    private final PurchasableRepository repository = PurchasableRepository.getInstance();
    /**
     * Tooltip features per ad id, stored for the renderer through FeatureTooltipStateProvider for
     * as long as the adapter lives.
     */
    private final Map<String, List<PurchasableFeature>> tooltipFeatures = new HashMap<>();

    public MyAdsOrderAdapter(MyAdsListingsFragment fragment) {
        // Starts with an empty list of cards; the ads are filled in later through the base class.
        super(fragment, new ArrayList<>(), DisplayType.AD_LIST_CARD, ActivationMode.NONE);
        this.fragment = fragment;
        this.renderer = new PurchasableFeatureRenderer(fragment);
    }

    /**
     * Never returns null: an ad whose features are not loaded gets a new empty list.
     */
    public List<PurchasableFeature> getAvailableFeatures(String adId) {
        List<PurchasableFeature> features = repository.getFeatures(adId);
        return features != null ? features : new ArrayList<>();
    }

    /**
     * Returns a copy of the fragment's list, so a caller changing it does not touch the stored
     * selection; empty when nothing is chosen.
     */
    public List<PurchasableFeature> getOrderedFeatures(String adId) {
        List<PurchasableFeature> ordered = fragment.getSelectedFeatures().get(adId);
        return ordered != null ? new ArrayList<>(ordered) : new ArrayList<>();
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Only card rows built on a LinearLayout get the feature list, added below the card's own
        // content; other view types stay as the base class built them.
        if (viewType == DisplayType.AD_LIST_CARD.ordinal() && holder.itemView instanceof LinearLayout) {
            PurchasableFeatureListView featureList = new PurchasableFeatureListView(parent.getContext());
            // The id lets onBindViewHolder find the list again, also in a recycled row.
            featureList.setId(R.id.purchasable_feature_list);
            ((LinearLayout) holder.itemView).addView(featureList);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PurchasableFeatureListView featureList = holder.itemView.findViewById(R.id.purchasable_feature_list);
        AdInterface item = getItemAtPosition(position);
        // Rows without a feature list, or holding something other than an Ad, stay as the base
        // class bound them.
        if (featureList == null || !(item instanceof Ad)) {
            return;
        }
        Ad ad = (Ad) item;
        // Loaded features are drawn right away; otherwise the views left from a recycled row are
        // cleared and a load starts, whose result comes back through onResult and rebinds this
        // row.
        if (repository.hasFeatures(ad.getId())) {
            renderer.renderForMyAd(featureList, ad, this, false, true, new OrderChangedListener());
        } else {
            featureList.clearFeatureViews();
            repository.loadFeatures(ad);
        }
    }

    @Override
    public void onAttachedToRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registered only while attached, so results arrive only when there are rows to update;
        // removed in onDetachedFromRecyclerView.
        repository.addListener(this);
    }

    @Override
    public void onDetachedFromRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
        repository.removeListener(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onResult(String adId, PurchasableItemPackage result) {
        // The loop does not stop at the first match, so every row with this ad id is rebound; if
        // rows 2 and 5 hold it, both get notifyItemChanged.
        for (int i = 0; i < getItemCount(); i++) {
            AdInterface item = getItemAtPosition(i);
            if (item instanceof Ad && adId.equals(((Ad) item).getId())) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * A failed load changes nothing, so a row waiting for features keeps its cleared list.
     */
    @Override
    public void onError(String adId, ApiError error) {
    }

    @Override
    public void onLoading(String adId) {
    }

    @Override
    public List<PurchasableFeature> getTooltipFeatures(String adId) {
        // Null for an ad with no saved tooltip features.
        return tooltipFeatures.get(adId);
    }

    @Override
    public void saveTooltipFeatures(String adId, List<PurchasableFeature> features) {
        tooltipFeatures.put(adId, features);
    }

    /**
     * Sends each card's new choice of features to the fragment, which checks whether the selection
     * really changed.
     */
    private class OrderChangedListener implements OnAdOrderChangedListener {
        @Override
        public void onAdOrderChanged(String adId, List<PurchasableFeature> features) {
            fragment.onAdOrderChanged(adId, features);
        }
    }
}
