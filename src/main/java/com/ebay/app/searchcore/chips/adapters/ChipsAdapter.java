/*
 * Rebuilds the chips in setSearchParameters as two parallel lists, holding one RefineSourceId and
 * one label per chip. The order is fixed: category, location, distance, price, ad type, images,
 * then attributes. Each bound chip's key is its position, and the click callbacks parse that key
 * back to look up the RefineSourceId they hand to the ChipsListener. A new setSearchMetaData only
 * changes attribute labels at the next setSearchParameters, while setShowMarkers toggles the cross
 * on every chip and redraws at once.
 */
package com.ebay.app.searchcore.chips.adapters;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.search.chips.models.RefineSourceId;
import com.ebay.app.search.chips.views.ChipView;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.elnelix.ca.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The refine chips of a search: one for each part the search narrows (category, location, distance, price, ad
 * type, pictures only, each attribute). A chip's cross clears its part, a tap on the chip asks to refine it.
 */
public class ChipsAdapter extends RecyclerView.Adapter<ChipsAdapter.ChipHolder> {

    public interface ChipsListener {
        void onRefineSourceSelected(RefineSourceId refinementSource);

        void onRefinementsCleared(List<RefineSourceId> refinementSources);

        void onRefinementCleared(RefineSourceId refinementSource);

        void scrollToFirstChip();
    }

    /**
     * sources and labels are index-aligned: add appends to both and setSearchParameters clears
     * both, so position i in one matches position i in the other.
     */
    private final List<RefineSourceId> sources = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private ChipsListener chipsListener;
    private SearchMetaData searchMetaData;
    /**
     * Whether bound chips show their cross; chips show it until this is changed.
     */
    private boolean showMarkers = true;

    public void setChipsListener(ChipsListener listener) {
        chipsListener = listener;
    }

    public void setSearchMetaData(SearchMetaData metaData) {
        searchMetaData = metaData;
    }

    public void setShowMarkers(boolean showMarkers) {
        this.showMarkers = showMarkers;
        notifyDataSetChanged();
    }

    public void setSearchParameters(SearchParameters parameters) {
        // Both lists are cleared even when parameters is null, which leaves no chips.
        sources.clear();
        labels.clear();
        if (parameters != null) {
            Category category = CategoryRepository.getInstance().getCategoryById(parameters.getCategoryId());
            // The root category gets no chip, so a search over all categories shows no category
            // chip.
            if (category != null && !category.getId().equals(CategoryRepository.getRootCategoryId())) {
                add(RefineSourceId.Type.CATEGORY, null, category.getName());
            }
            List<String> locationIds = parameters.getLocationIdsOrEmpty();
            // No chip when no locations are set, or when the list equals the root location ids
            // (List.equals also compares order). Several ids make a single chip, with their names
            // joined by a comma and a space.
            if (!locationIds.isEmpty() && !locationIds.equals(LocationManager.getInstance().getRootLocationIds())) {
                add(RefineSourceId.Type.LOCATION, null, TextUtils.join(", ", LocationManager.getInstance().getLocationNames(locationIds)));
            }
            // An empty distance or "0" gives no chip; "25" gives the label "25 km".
            if (!TextUtils.isEmpty(parameters.getMaxDistance()) && !"0".equals(parameters.getMaxDistance())) {
                add(RefineSourceId.Type.MAX_DISTANCE, null, parameters.getMaxDistance() + " km");
            }
            // A price type of "ALL" counts as no price filter and gets no chip.
            if (parameters.getPriceType() != null && !"ALL".equals(parameters.getPriceType())) {
                add(RefineSourceId.Type.PRICE, null, priceLabel(parameters));
            }
            if (parameters.getAdType() != null && !"ALL".equals(parameters.getAdType())) {
                add(RefineSourceId.Type.AD_TYPE, null, parameters.getAdType());
            }
            if (parameters.isRequireImages()) {
                // The null label marks this chip; onBindViewHolder replaces it with the
                // chip_require_images string.
                add(RefineSourceId.Type.REQUIRE_IMAGES, null, null);
            }
            // One chip per attribute entry, in the map's iteration order. The attribute name
            // becomes the RefineSourceId value, and the label reads as the attribute's label, a
            // colon, then the value.
            for (Map.Entry<String, String> attribute : parameters.getAttributes().entrySet()) {
                add(RefineSourceId.Type.ATTRIBUTE, attribute.getKey(), attributeLabel(attribute.getKey()) + ": " + attribute.getValue());
            }
        }
        notifyDataSetChanged();
        // The listener is asked to scroll to the first chip after every rebuild, including when
        // there are no chips.
        if (chipsListener != null) {
            chipsListener.scrollToFirstChip();
        }
    }

    private void add(RefineSourceId.Type type, String value, String label) {
        sources.add(new RefineSourceId(type, value));
        labels.add(label);
    }

    /**
     * Each bound counts as set when it is above -1, so 0 is a real bound. Example: min 100 and max
     * 500 give "$100 - $500", min 100 alone gives "$100+", and max 500 alone gives "< $500". With
     * neither set, the label falls back to the raw price type.
     */
    private static String priceLabel(SearchParameters parameters) {
        if (parameters.getMinPrice() > -1 && parameters.getMaxPrice() > -1) {
            return "$" + parameters.getMinPrice() + " - $" + parameters.getMaxPrice();
        } else if (parameters.getMinPrice() > -1) {
            return "$" + parameters.getMinPrice() + "+";
        } else if (parameters.getMaxPrice() > -1) {
            return "< $" + parameters.getMaxPrice();
        }
        return parameters.getPriceType();
    }

    /** The attribute's label from the category's search metadata, else its name. */
    private String attributeLabel(String name) {
        // The first attribute with this name and a non-empty localized label wins; a match whose
        // label is empty is skipped and the search goes on.
        if (searchMetaData != null && searchMetaData.attributesList != null) {
            for (RawCapiAttribute attribute : searchMetaData.attributesList) {
                if (name.equals(attribute.name) && !TextUtils.isEmpty(attribute.localizedLabel)) {
                    return attribute.localizedLabel;
                }
            }
        }
        return name;
    }

    @Override
    public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChipHolder(new ChipView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ChipHolder holder, int position) {
        ChipView chip = holder.chip;
        String label = labels.get(position);
        chip.setLabel(label != null ? label : chip.getContext().getString(R.string.chip_require_images));
        // The key is the position as a string, set again on each bind because a recycled holder
        // may now sit at a different position.
        chip.setKey(String.valueOf(position));
        // The plus is hidden on every chip, so these chips can only be cleared or refined.
        chip.hidePlus();
        if (showMarkers) {
            chip.showCross();
        } else {
            chip.hideCross();
        }
        // Each bind replaces the chip's previous listener. The new one reads sources when the chip
        // is clicked, so it sees the list as it stands at that moment.
        chip.setOnChipInteractionListener(new ChipView.OnChipInteractionListener() {
            @Override
            public void onChipRemoved(String key) {
                if (chipsListener != null) {
                    chipsListener.onRefinementCleared(sources.get(Integer.parseInt(key)));
                }
            }

            @Override
            public void onChipRefined(String key) {
                if (chipsListener != null) {
                    chipsListener.onRefineSourceSelected(sources.get(Integer.parseInt(key)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    static class ChipHolder extends RecyclerView.ViewHolder {
        final ChipView chip;

        ChipHolder(ChipView chip) {
            super(chip);
            this.chip = chip;
        }
    }
}
