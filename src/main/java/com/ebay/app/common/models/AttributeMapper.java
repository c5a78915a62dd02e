/*
 * Converts raw attribute records from category metadata, search metadata or a raw attribute list
 * into AttributeData models. Every entry point feeds the private list mapper. That mapper skips
 * names that AppConfig excludes, builds each record with the per-attribute mapper, and folds
 * records that share a name into the first one seen. The per-attribute mapper copies the raw
 * fields and derives the post and search flags, the selected value, labels, values and range
 * bounds. It then attaches dependent data whose dependent name matches. Only the two metadata
 * entry points pass dependent attributes; the list entry points pass none.
 */
package com.ebay.app.common.models;

import android.text.TextUtils;

import com.ebay.app.common.categories.models.RawDependentAttribute;
import com.ebay.app.common.categories.models.RawMetaData;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.raw.RawAttributeList;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.search.models.SearchMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttributeMapper implements EntityMapper<List<AttributeData> , RawAttributeList>{

    /**
     * Compared ignoring case against the raw write and search fields.
     */
    static final String UNSUPPORTED = "unsupported";
    static final String REQUIRED = "required";
    private AppConfig mAppConfig;
    private DependentAttributeMapper mDependentAttributeMapper;

    /**
     * Uses the shared AppConfig instance; the two-argument constructor lets a caller supply its
     * own config and dependent mapper instead.
     */
    public AttributeMapper(){
        this(AppConfig.getInstance(), new DependentAttributeMapper());
    }

    public AttributeMapper(AppConfig appConfig, DependentAttributeMapper dependentAttributeMapper){this.mAppConfig = appConfig; this.mDependentAttributeMapper = dependentAttributeMapper;}

    /**
     * Passes the metadata's dependent attributes, so matching attributes get dependent data
     * attached.
     */
    public List<AttributeData> map(RawMetaData data) {
        return map(data.attributesList, data.dependentAttributes);
    }

    public List<AttributeData> map(SearchMetaData data) {
        return map(data.attributesList, data.dependentAttributes);
    }

    @Override
    public List<AttributeData> mapFromRaw(RawAttributeList from) {
        // A null list, or a list whose attributes are null, gives a new empty modifiable list
        // rather than null.
        if (from == null || from.mAttributes == null) {
            return new ArrayList<>();
        } else {
            return map(from.mAttributes);
        }
    }

    private void AddDSVIfNeeded(AttributeData data, List<RawDependentAttribute> DSVs) {
        if (DSVs == null) return;
        // Every dependent attribute whose dependent name matches the attribute name, ignoring
        // case, is mapped and set, so when several match, the last one wins.
        for (RawDependentAttribute attr : DSVs) {
            if (attr.dependentName.equalsIgnoreCase(data.getName())) {
                data.setDependentAttributeData(mDependentAttributeMapper.map(attr));
            }
        }
    }

    private List<String> getConditionalValuesList(String conditionalValuesWithCommas) {
        List<String> conditionalValues;
        if (TextUtils.isEmpty(conditionalValuesWithCommas)) {
            conditionalValues = Collections.emptyList();
        } else {
            // Splits on commas and drops the whitespace around each one, so "red , blue,green"
            // gives red, blue and green; the result is fixed-size.
            conditionalValues = Arrays.asList(conditionalValuesWithCommas.split("\\s*,\\s*"));
        }
        return conditionalValues;
    }

    private String getValue(RawCapiAttribute attr) {
        String attributeValue = null;

        if (attr.mValueElements != null && attr.mValueElements.size() != 0) {
            // A RANGE with at least two elements joins the first two raw values, so 100 and 500
            // give "100,500". Otherwise the first value is used, and no elements gives null.
            if (attr.mValueElements.size() > 1 && "RANGE".equals(attr.subType)) {
                attributeValue = attr.mValueElements.get(0).mValue + "," + attr.mValueElements.get(1).mValue;
            } else {
                attributeValue = attr.mValueElements.get(0).mValue;
            }
        }

        return attributeValue;
    }


    /**
     * Supplies no dependent attributes, so none are attached.
     */
    public List<AttributeData> map(List<RawCapiAttribute> attrs) {
        return map(attrs, null);
    }

    private List<AttributeData> map(List<RawCapiAttribute> attrs, List<RawDependentAttribute> DSVs) {
        List<AttributeData> attributes = new ArrayList<>();

        if (attrs != null) {
            // Keyed by name to find an earlier attribute with the same name; the output list keeps
            // first-seen order and holds each name once.
            Map<String, AttributeData> attributeDataMap = new HashMap<>();

            for (RawCapiAttribute attr : attrs) {
                if(isFiltered(attr)) continue;

                AttributeData attributeData = map(attr, DSVs);

                if (attributeDataMap.containsKey(attributeData.getName())) {
                    AttributeData savedAttribute = attributeDataMap.get(attributeData.getName());
                    mergeAttributes(savedAttribute, attributeData);
                } else {
                    attributeDataMap.put(attributeData.getName(), attributeData);

                    attributes.add(attributeData);
                }
            }
        }

        return attributes;
    }

    private boolean isFiltered(RawCapiAttribute attr) {
        List<String> names = mAppConfig.getExcludedAttributeNames();

        // A null or empty exclusion list filters nothing; the list is fetched from config for each
        // attribute.
        return names != null && !names.isEmpty() && names.contains(attr.name);
    }

    private void mergeAttributes(AttributeData savedAttribute, AttributeData attributeData) {
        // Only fills a blank selection. The earlier attribute takes a later one's selected option,
        // labels and values only when its own selection is empty and the later one's is not. In
        // every other case the later attribute is dropped.
        if(TextUtils.isEmpty(savedAttribute.getSelectedOption()) && !TextUtils.isEmpty(attributeData.getSelectedOption())) {
            savedAttribute.setSelectedOption(attributeData.getSelectedOption());
            savedAttribute.setAttributeValueLabels(attributeData.getAttributeValueLabels());
            savedAttribute.setAttributeValues(attributeData.getAttributeValues());
        }
    }

    AttributeData map(RawCapiAttribute attr, List<RawDependentAttribute> DSVs) {
        AttributeData data = new AttributeData();
        data.setName(attr.name);
        data.setType(attr.type);
        data.setSubType(attr.subType);
        data.setDisplayString(attr.localizedLabel);
        data.setSearchStyle(attr.searchStyle);
        // Only a write value of required makes the attribute mandatory. Any write or search value
        // other than unsupported, null included, counts as supported.
        data.setRequiredToPost(REQUIRED.equalsIgnoreCase(attr.write));
        data.setSupportedInPost(!UNSUPPORTED.equalsIgnoreCase(attr.write));
        data.setSupportedInSearch(!UNSUPPORTED.equalsIgnoreCase(attr.search));
        data.setSelectedOption(getValue(attr));
        if(attr.parentName !=null){
            data.setDependentParent(attr.parentName);
        }
        data.setOptionsList(attr.supportedValues);

        // With this config flag on, a non-empty supported-values list forces the ENUM type over
        // the raw type set above.
        if(mAppConfig.treatAttributesWithSupportedValuesAsEnum() && attr.supportedValues != null && attr.supportedValues.size() > 0) {
            data.setType(AttributeData.AttributeType.ENUM);
        }

        List<String> attributeValueLabels = new ArrayList<>();
        List<String> attributeValues = new ArrayList<>();

        if (attr.mValueElements != null) {
            for (RawCapiAttribute.ValueElement element : attr.mValueElements) {
                // Labels prefer the localized label and fall back to the raw value. Values keep
                // only non-empty raw values, so an element with a label but no value adds only a
                // label, and the two lists can differ in length.
                if (!TextUtils.isEmpty(element.localizedLabel)) {
                    attributeValueLabels.add(element.localizedLabel);
                } else if (!TextUtils.isEmpty(element.mValue)) {
                    attributeValueLabels.add(element.mValue);
                }

                if (!TextUtils.isEmpty(element.mValue)) {
                    attributeValues.add(element.mValue);
                }
            }
        }

        data.setAttributeValueLabels(attributeValueLabels);
        data.setAttributeValues(attributeValues);

        data.setConditionalAttribute(attr.conditionalAttribute);
        data.setConditionalValues(getConditionalValuesList(attr.conditionalValues));

        // Bounds come from the filtered values, so an empty first raw value moves the next one
        // into rangeStart. A single value sets only the start.
        if ("RANGE".equals(attr.subType) && attributeValues.size() > 0) {
            data.setRangeStart(attributeValues.get(0));
            if(attributeValues.size() > 1){
                data.setRangeEnd(attributeValues.get(1));
            }
        }
        // DSVs is null when reached through the list entry points, and then nothing is attached.
        AddDSVIfNeeded(data, DSVs);
        return data;
    }
}
