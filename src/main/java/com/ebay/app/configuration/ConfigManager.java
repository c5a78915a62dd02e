package com.ebay.app.configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's remote configuration: named switches and values (which recommendations show where, which user actions
 * count as interest). This build ships the values below; a config is available once it holds them.
 */
public class ConfigManager {
    private static final ConfigManager sInstance = new ConfigManager();

    private final Config mConfig;

    public static ConfigManager getInstance() {
        return sInstance;
    }

    private ConfigManager() {
        Map<String, String> values = new HashMap<>();
        values.put("ShowRecommendationsOnVip", "TrainRec");
        values.put("TrackUsersInterests", "true");
        values.put("VipIndicatesInterested", "true");
        mConfig = new Config(values);
    }

    public boolean isAvailable() {
        return mConfig != null;
    }

    public Config getConfig() {
        return mConfig;
    }

    /** One configuration: a value by its name; a name it lacks reads as null (getString) or false (getBoolean). */
    public static class Config {
        private final Map<String, String> mValues;

        Config(Map<String, String> values) {
            mValues = values;
        }

        public String getString(String name) {
            return mValues.get(name);
        }

        public boolean getBoolean(String name) {
            return Boolean.parseBoolean(mValues.get(name));
        }
    }
}
