/*
 * Builds DependentAttributeData from a raw dependent attribute. Each dependent value's parentValue
 * is keyed to an ArrayList copy of its supported values, or to an empty list when it has none. raw
 * must not be null.
 */
package com.ebay.app.common.models;

import com.ebay.app.common.categories.models.RawDependentAttribute;
import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps a CAPI dependent attribute to the options per parent value.
 */
public class DependentAttributeMapper {
    public DependentAttributeData map(RawDependentAttribute raw) {
        Map<String, List<SupportedValue>> options = new HashMap<>();
        if (raw.dependentValues != null) {
            for (RawDependentAttribute.DependentValue value : raw.dependentValues) {
                // If a parentValue appears twice, the later entry replaces the earlier one.
                options.put(value.parentValue, value.supportedValues != null
                        ? new ArrayList<>(value.supportedValues) : new ArrayList<SupportedValue>());
            }
        }
        return new DependentAttributeData(options);
    }
}
