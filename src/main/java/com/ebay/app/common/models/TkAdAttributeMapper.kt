/*
 * Turns raw attribute records into AttributeData for posting and search. mapFromRaw passes a
 * non-null list to mapList. mapList drops names that the app config excludes, converts each record
 * with mapSingle, and then keeps one entry for each name. mapSingle copies the plain fields and
 * derives the flags, the selected value, the display labels, the raw values and the range bounds.
 */
package com.ebay.app.common.models

import android.text.TextUtils
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.data.EntityMapper
import com.ebay.app.common.models.ad.SupportedValue
import com.ebay.app.common.models.ad.raw.TkAdAttribute
import com.ebay.app.common.models.ad.raw.TkAdSupportedValue

class TkAdAttributeMapper @JvmOverloads constructor(
        private val appConfig: DefaultAppConfig = DefaultAppConfig.getInstance()
) : EntityMapper<List<AttributeData>, List<TkAdAttribute>> {

    private fun getValue(tkAdAttribute: TkAdAttribute): String? {
        // One value element gives its value, or "" when that value is null. Two elements give them
        // joined by a comma, for example "10" and "20" give "10,20". No elements, three or more,
        // or a null list give null.
        return when (tkAdAttribute.valueElements?.size) {
            1 -> tkAdAttribute.valueElements?.get(0)?.value ?: ""
            2 -> tkAdAttribute.valueElements?.get(0)?.value + "," + tkAdAttribute.valueElements?.get(1)?.value
            else -> null
        }
    }

    private fun isFiltered(attribute: TkAdAttribute): Boolean {
        // A null exclusion list filters nothing.
        return appConfig.getExcludedAttributeNames()?.contains(attribute.name) ?: false
    }

    private fun mapList(attributes: List<TkAdAttribute>): List<AttributeData> {
        return attributes
                .filterNot(::isFiltered)
                .map(::mapSingle)
                .groupBy(AttributeData::getName)
                .mapValues { entry ->
                    if (entry.value.size > 1) {
                        entry.value.firstOrNull { it ->
                            !it.selectedOption.isNullOrEmpty()
                        } ?: entry.value.first()
                    } else {
                        entry.value.first()
                    }
                }
                .values
                .toList()
    }

    private fun mapSingle(tkAdAttribute: TkAdAttribute): AttributeData {

        val attributeData = AttributeData().apply {
            name = tkAdAttribute.name.orEmpty()
            type = tkAdAttribute.type
            subType = tkAdAttribute.subType
            displayString = tkAdAttribute.localizedLabel
            searchStyle = tkAdAttribute.searchStyle
            // Matching ignores case. Any write value other than "unsupported", including null,
            // counts as supported.
            setRequiredToPost(REQUIRED.equals(tkAdAttribute.write, true))
            setSupportedInPost(!UNSUPPORTED.equals(tkAdAttribute.write, true))
            setSupportedInSearch(!UNSUPPORTED.equals(tkAdAttribute.searchParam, true))
            selectedOption = getValue(tkAdAttribute)
            tkAdAttribute.parentName?.let { dependentParent = it }
            optionsList = tkAdAttribute.supportedValues?.map<TkAdSupportedValue, SupportedValue> { supportedValue ->
                SupportedValue(supportedValue.value, supportedValue.localizedLabel)
            }
        }

        // Forces the ENUM type only when the config flag is on and the record has a non-empty
        // supportedValues list.
        attributeData.takeIf { tkAdAttribute.supportedValues != null && appConfig.treatAttributesWithSupportedValuesAsEnum() && tkAdAttribute.supportedValues?.isNotEmpty() == true }?.type = AttributeData.AttributeType.ENUM

        val displayedValues = mutableListOf<String>()
        val rawValues = mutableListOf<String>()
        tkAdAttribute.valueElements?.forEach {
            // The display label prefers the localized label over the raw value. An element with
            // neither adds no label but can still add a non-null value to rawValues, so the two
            // lists may differ in length.
            if (!TextUtils.isEmpty(it.localizedLabel)) {
                displayedValues.add(it.localizedLabel!!)
            } else if (!TextUtils.isEmpty(it.value)) {
                displayedValues.add(it.value!!)
            }

            it.value?.let { value ->
                rawValues.add(value)
            }
        }

        attributeData.attributeValueLabels = displayedValues
        attributeData.attributeValues = rawValues

        // For RANGE, raw values ["1990","2000"] give start "1990" and end "2000". A single value
        // sets only the start, and any values after the second are ignored.
        if ("RANGE" == tkAdAttribute.subType && rawValues.size > 0) {
            attributeData.rangeStart = rawValues[0]
            if (rawValues.size > 1) {
                attributeData.rangeEnd = rawValues[1]
            }
        }

        return attributeData
    }

    override fun mapFromRaw(rawValue: List<TkAdAttribute>?): List<AttributeData> {
        return rawValue?.let { mapList(it) } ?: emptyList()
    }

    companion object {
        const val REQUIRED = "required"
        const val UNSUPPORTED = "unsupported"
    }
}
