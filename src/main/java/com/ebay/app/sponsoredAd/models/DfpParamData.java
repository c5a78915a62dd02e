package com.ebay.app.sponsoredAd.models;

import java.util.HashMap;
import java.util.Map;

/** The targeting a result list passes to its sponsored (DFP) ads. */
public class DfpParamData {
    private final Map<String, String> mParams = new HashMap<>();

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    public Map<String, String> getParams() {
        return new HashMap<>(mParams);
    }
}
