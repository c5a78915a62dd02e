/*
 * Loads the remote ad configuration on a background thread and answers page, category and slot
 * lookups from it. apply parses the fetched JSON into two maps keyed by page: the raw slot
 * objects, and the attribution settings taken from them. Each query reads the current slot list
 * once and matches slots by ad unit, row position and category; a slot with no categories matches
 * every category. Both maps are volatile and are replaced whole, never edited, so a refetch swaps
 * a full configuration in while readers keep using the old one.
 */
package com.belrevex.commercialsdk.ads_configuration;

import android.content.Context;

import com.belrevex.commercialsdk.Liberty;
import com.belrevex.commercialsdk.SponsoredAdType;
import com.belrevex.commercialsdk.ads_configuration.fetch.ConfigFetcher;
import com.belrevex.commercialsdk.model.base.AdConfiguration;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The remote ad configuration: for each page, its slots (ad unit, network type, categories, list
 * position, replacement network, attribution). Slots without categories hold for every category.
 */
public class AdConfigurationManager {
    private final ConfigFetcher fetcher;
    private final Liberty.LibertyCallback listener;
    /**
     * Call timeout in milliseconds handed to the fetcher; null leaves the HTTP client's default.
     */
    private final Integer timeout;
    /**
     * Null until the first successful apply; isConfigurationLoaded and fetchConfiguration read it
     * as the loaded flag.
     */
    private volatile Map<SponsoredAdAttributionPageType, List<JsonObject>> pages;
    private volatile Map<SponsoredAdAttributionPageType, AttributionConfig> attributionConfigs;

    public AdConfigurationManager(Context context, ConfigFetcher fetcher, Liberty.LibertyCallback listener, Integer timeout) {
        this.fetcher = fetcher;
        this.listener = listener;
        this.timeout = timeout;
    }

    /**
     * Runs on the calling thread. Only a RuntimeException is caught, so a bad fetch or malformed
     * JSON reports onStatus(false) and keeps any earlier configuration.
     */
    public void fetchConfigurationNow() {
        try {
            apply(fetcher.fetch(timeout));
            // Reported only after apply has swapped the new maps in, so a listener reacting to
            // true sees them.
            listener.onStatus(true);
        } catch (RuntimeException e) {
            listener.onMessage("Ad configuration not loaded: " + e.getMessage());
            listener.onStatus(false);
        }
    }

    /** Fetches on a thread of its own; a loaded configuration is kept unless force is set. */
    public void fetchConfiguration(boolean force) {
        // Without force, a fetch starts only while nothing is loaded; two calls made before the
        // first fetch ends each start a thread.
        if (force || pages == null) {
            new Thread(this::fetchConfigurationNow, "liberty-config").start();
        }
    }

    public boolean isConfigurationLoaded() {
        return pages != null;
    }

    /**
     * Fills fresh maps and publishes them at the end, so a parse failure part way through leaves
     * the old configuration in place.
     */
    private void apply(JsonObject json) {
        Map<SponsoredAdAttributionPageType, List<JsonObject>> newPages = new EnumMap<>(SponsoredAdAttributionPageType.class);
        Map<SponsoredAdAttributionPageType, AttributionConfig> attributions = new EnumMap<>(SponsoredAdAttributionPageType.class);
        JsonObject pagesJson = json.getAsJsonObject("pages");
        for (Map.Entry<String, JsonElement> page : pagesJson.entrySet()) {
            SponsoredAdAttributionPageType pageType = SponsoredAdAttributionPageType.fromString(page.getKey());
            List<JsonObject> slots = new ArrayList<>();
            AttributionConfig attribution = new AttributionConfig();
            for (JsonElement element : page.getValue().getAsJsonArray()) {
                JsonObject slot = element.getAsJsonObject();
                slots.add(slot);
                if (slot.has("attribution")) {
                    Map<Integer, AttributionConfig.Attribution> byCategory = new TreeMap<>();
                    // A slot with no categories gets an empty map here. Example: categories [3, 7]
                    // with attribution "x" gives {3: x, 7: x}.
                    for (Integer category : categories(slot)) {
                        byCategory.put(category, new AttributionConfig.Attribution(slot.get("attribution").getAsString()));
                    }
                    // A later slot on the same page with the same ad unit replaces the earlier
                    // slot's map.
                    attribution.getAttributions().put(slot.get("adUnitId").getAsString(), byCategory);
                }
            }
            newPages.put(pageType, slots);
            attributions.put(pageType, attribution);
        }
        // Written before pages, so any thread that sees the new pages, the loaded flag, also sees
        // these attributions.
        attributionConfigs = attributions;
        pages = newPages;
    }

    private static List<Integer> categories(JsonObject slot) {
        List<Integer> categories = new ArrayList<>();
        // A missing "categories" array gives an empty list, which the lookups read as any
        // category.
        JsonArray array = slot.has("categories") ? slot.getAsJsonArray("categories") : null;
        if (array != null) {
            for (JsonElement category : array) {
                categories.add(category.getAsInt());
            }
        }
        return categories;
    }

    /**
     * The first slot in the page's JSON order that matches wins.
     */
    private JsonObject findSlot(SponsoredAdAttributionPageType pageType, int categoryId, String adUnitId) {
        for (JsonObject slot : slots(pageType)) {
            List<Integer> categories = categories(slot);
            if (slot.get("adUnitId").getAsString().equals(adUnitId)
                    && (categories.isEmpty() || categories.contains(categoryId))) {
                return slot;
            }
        }
        return null;
    }

    private List<JsonObject> slots(SponsoredAdAttributionPageType pageType) {
        // Reads the volatile field once, so a concurrent refetch cannot change the map during this
        // call.
        Map<SponsoredAdAttributionPageType, List<JsonObject>> current = pages;
        List<JsonObject> slots = current != null ? current.get(pageType) : null;
        // With nothing loaded or an unknown page, an empty list makes every lookup find nothing.
        return slots != null ? slots : new ArrayList<>();
    }

    /**
     * Null when there is no slot or the slot lacks the key. Enum.valueOf throws on a type name
     * that is not a SponsoredAdType constant.
     */
    private static AdConfiguration configuration(JsonObject slot, String typeKey) {
        if (slot == null || !slot.has(typeKey)) {
            return null;
        }
        RemoteAdConfiguration configuration = new RemoteAdConfiguration(SponsoredAdType.valueOf(slot.get(typeKey).getAsString()));
        // A slot without "active" counts as active.
        configuration.setActive(!slot.has("active") || slot.get("active").getAsBoolean());
        if (slot.has("position")) {
            configuration.setPosition(slot.get("position").getAsInt());
        }
        return configuration;
    }

    public AdConfiguration getAdConfiguration(SponsoredAdAttributionPageType pageType, int categoryId, String adUnitId) {
        // Reads the slot's "type" key, where getReplacementAdConfiguration reads "replacement"
        // from the same slot.
        return configuration(findSlot(pageType, categoryId, adUnitId), "type");
    }

    public AdConfiguration getReplacementAdConfiguration(SponsoredAdAttributionPageType pageType, int categoryId, String adUnitId) {
        return configuration(findSlot(pageType, categoryId, adUnitId), "replacement");
    }

    /** The page's list slots by the row they go to. */
    public Map<Integer, AdConfiguration> getAdConfigurations(SponsoredAdAttributionPageType pageType, int categoryId) {
        // Sorted by row. Example: slots at row 5 with categories [3] and at row 2 with none give
        // {2, 5} for category 3 and {2} for category 4; a later slot on the same row overwrites an
        // earlier one.
        Map<Integer, AdConfiguration> byPosition = new TreeMap<>();
        for (JsonObject slot : slots(pageType)) {
            List<Integer> categories = categories(slot);
            if (slot.has("position") && (categories.isEmpty() || categories.contains(categoryId))) {
                // A slot with a position but no "type" key is stored with a null value.
                byPosition.put(slot.get("position").getAsInt(), configuration(slot, "type"));
            }
        }
        return byPosition;
    }

    /** The ad unit of the list slot at a row, or null. */
    public String getAdUnitId(SponsoredAdAttributionPageType pageType, int categoryId, int position) {
        // Returns the first match in JSON order; ad units of slots without a position are never
        // returned.
        for (JsonObject slot : slots(pageType)) {
            List<Integer> categories = categories(slot);
            if (slot.has("position") && slot.get("position").getAsInt() == position
                    && (categories.isEmpty() || categories.contains(categoryId))) {
                return slot.get("adUnitId").getAsString();
            }
        }
        return null;
    }

    public Map<SponsoredAdAttributionPageType, AttributionConfig> getAttributionConfigs() {
        return attributionConfigs;
    }

    /**
     * Carries only the type, the active flag and the position read from a slot; the network's
     * request settings come from the app's own configuration.
     */
    private static class RemoteAdConfiguration extends AdConfiguration {
        private final SponsoredAdType type;

        RemoteAdConfiguration(SponsoredAdType type) {
            this.type = type;
        }

        @Override
        public SponsoredAdType getAdType() {
            return type;
        }
    }
}
