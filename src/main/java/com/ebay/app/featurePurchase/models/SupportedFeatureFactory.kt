/*
 * Builds a SupportedFeature for a feature API name, choosing the string and drawable resources for
 * that name and passing through the caller's always-enabled flag, duration and duration unit. The
 * single method matches the name against exact string cases; each branch starts a new
 * SupportedFeatureBuilder, sets its fields and calls build, so every call returns a separate
 * object. A name with no branch throws instead of returning a value.
 */
package com.ebay.app.featurePurchase.models

import com.ebay.app.featurePurchase.FeatureConstants
import com.ebay.elnelix.ca.R

/**
 * Holds no state, so one instance can serve any number of calls, and the result depends only on
 * the arguments.
 */
class SupportedFeatureFactory {


  @JvmOverloads
  fun createFeature(
    featureApiName: String,
    alwaysEnabled: Boolean = false,
    duration: String? = null,
    durationUnit: String? = null
  ): SupportedFeature = when (featureApiName) {
      "AD_BUMP_UP" -> SupportedFeatureBuilder()
          .setApiName("AD_BUMP_UP")
          .setShortFeatureNameId(R.string.PromoteBumpUp)
          .setFeatureLongDescriptionId(R.string.PromoteBumpUpLongDescription)
          .setFeatureGraphicHelpInfo(R.drawable.feature_bumpup)
          .setAlwaysEnabled(alwaysEnabled)
          .setFeatureDuration(duration)
          .setFeatureDurationUnit(durationUnit)
          .build()

      "AD_GP_TOP_AD" -> SupportedFeatureBuilder()
          .setApiName("AD_GP_TOP_AD")
          .setShortFeatureNameId(R.string.PromoteTopAd)
          .setFeatureLongDescriptionId(R.string.PromoteTopAdLongDescription)
          .setFeatureGraphicHelpInfo(R.drawable.feature_topad)
          .setAlwaysEnabled(alwaysEnabled)
          .setFeatureDuration(duration)
          .setFeatureDurationUnit(durationUnit)
          .build()

      "AD_URGENT" -> SupportedFeatureBuilder()
          .setApiName("AD_URGENT")
          .setShortFeatureNameId(R.string.PromoteUrgent)
          .setFeatureLongDescriptionId(R.string.PromoteUrgentLongDescription)
          .setFeatureGraphicHelpInfo(R.drawable.feature_urgent)
          .setAlwaysEnabled(alwaysEnabled)
          .setFeatureDuration(duration)
          .setFeatureDurationUnit(durationUnit)
          .build()

      "AD_HIGHLIGHT" -> SupportedFeatureBuilder()
          .setApiName("AD_HIGHLIGHT")
          .setShortFeatureNameId(R.string.PromoteHighlight)
          .setFeatureLongDescriptionId(R.string.PromoteHighlightLongDescription)
           .setFeatureGraphicHelpInfo(R.drawable.feature_highlight)
          .setAlwaysEnabled(alwaysEnabled)
          .setFeatureDuration(duration)
          .setFeatureDurationUnit(durationUnit)
          .build()

      "AD_REDUCED" -> SupportedFeatureBuilder()
          .setApiName("AD_REDUCED")
          .setShortFeatureNameId(R.string.PromoteReduced)
          .setFeatureLongDescriptionId(R.string.PromoteReducedLongDescription)
          .setFeatureGraphicHelpInfo(R.drawable.feature_reduced)
          .setAlwaysEnabled(alwaysEnabled)
          .setFeatureDuration(duration)
          .setFeatureDurationUnit(durationUnit)
          .build()

      //for the listing fee
      FeatureConstants.defaultFeatureSetting -> SupportedFeatureBuilder()
          .setApiName(FeatureConstants.defaultFeatureSetting)
          .setShortFeatureNameId(R.string.PromoteListingFee)
        .setAlwaysEnabled(alwaysEnabled)
        .setFeatureDuration(duration)
        .setFeatureDurationUnit(durationUnit)
          .build()

      //for homepage gallery
      "AD_GP_HP_GALLERY" -> SupportedFeatureBuilder()
        .setApiName("AD_GP_HP_GALLERY")
        .setShortFeatureNameId(R.string.PromoteHomePageGallery)
        .setFeatureDescriptionId(-1)
        .setFeatureLongDescriptionId(R.string.PromoteHomePageGalleryLongDescription)
        .setFeatureGraphicHelpInfo(R.drawable.feature_homepage)
        .setAlwaysEnabled(alwaysEnabled)
        .setFeatureDuration(duration)
        .setFeatureDurationUnit(durationUnit)
        .build()

      //for car report
      "AD_CARPROOF" -> SupportedFeatureBuilder()
          .setApiName("AD_CARPROOF")
          .setShortFeatureNameId(R.string.PromoteCarReport)
          .setFeatureLongDescriptionId(R.string.PromoteCarReportLongDescription)
          .setFeatureDescriptionId(R.string.PromoteCarReportDescription)
          .setFeatureGraphicHelpInfo(R.drawable.feature_car_report)
          .setFeatureType(SupportedFeature.FeatureType.HYBRID)
          .setAlwaysEnabled(alwaysEnabled)
        .setFeatureDuration(duration)
        .setFeatureDurationUnit(durationUnit)
          .build()

      //for the car report add-on
      "AD_ADD_ON_1" -> SupportedFeatureBuilder()
        .setApiName("AD_ADD_ON_1")
        .setShortFeatureNameId(R.string.PromoteCarReport)
        .setFeatureLongDescriptionId(R.string.PromoteCarReportLongDescription)
        .setFeatureDescriptionId(R.string.PromoteCarReportDescription)
        .setFeatureGraphicHelpInfo(R.drawable.feature_car_report)
        .setFeatureType(SupportedFeature.FeatureType.HYBRID)
        .setAlwaysEnabled(alwaysEnabled)
        .setFeatureDuration(duration)
        .setFeatureDurationUnit(durationUnit)
        .build()

     "AD_FEATURED" -> SupportedFeatureBuilder()
        .setApiName("AD_FEATURED")
        .setShortFeatureNameId(R.string.FeatureFeaturedLabel)
        .setFeatureLongDescriptionId(R.string.FeatureFeaturedLongDescription)
        .setFeatureDescriptionId(R.string.FeatureFeaturedDescription)
        .setFeatureGraphicHelpInfo(R.drawable.feature_srp_view)
        .setAlwaysEnabled(alwaysEnabled)
        .setFeatureDuration(duration)
        .setFeatureDurationUnit(durationUnit)
        .build()

      "AD_PRICE_DROP" -> SupportedFeatureBuilder()
       .setApiName("AD_PRICE_DROP")
       .setShortFeatureNameId(R.string.PriceReduced)
       .setFeatureGraphicHelpInfo(R.drawable.feature_reduced)
       .setFeatureType(SupportedFeature.FeatureType.CONTEXTUAL)
       .setAlwaysEnabled(alwaysEnabled)
       .setFeatureDuration(duration)
       .setFeatureDurationUnit(durationUnit)
       .build()

      else -> {
          // Any name outside the branches above ends here, including a listed name in a different
          // letter case. NotImplementedError extends Error rather than Exception, so a caller
          // catching only Exception will not stop it.
          throw NotImplementedError("No feature for api name: $featureApiName")
      }

  }
}
