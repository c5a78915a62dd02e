/*
 * Holds app-wide constants: paging defaults, a maximum image dimension, the names of the
 * shared-preference files for config-value and A/B-test overrides, and the AppLocale enum, which
 * maps each supported market to a country code.
 */
package com.ebay.app.common.config;

public final class Constants
{
  public static String NEWLINE = "\n";
  public static final Integer DEFAULT_PAGE_SIZE = Integer.valueOf(30);
  /**
   * Points to the same Integer as the page size, so both defaults are 30.
   */
  public static final Integer DEFAULT_PAGE_LIMIT = DEFAULT_PAGE_SIZE;
  public static int MAX_IMAGE_DIMENSION = 800;
  public static final String FIREBASE_CONFIG_VALUE_OVERRIDE_SHARED_PREF = "FirebaseConfigValueOverrides";
  public static final String AB_TESTS_SHARED_PREF = "AbTestOverrides";

  public enum AppLocale
  {
    /**
     * The unknown locale's country code is the empty string.
     */
    LocaleUnknown(""),
    LocaleAR("AR"),
    LocaleAU("AU"),
    LocaleBR("BR"),
    LocaleCA("CA"),
    LocaleCL("CL"),
    LocaleCO("CO"),
    LocaleCR("CR"),
    LocaleDE("DE"),
    LocaleEC("EC"),
    LocaleES("ES"),
    LocaleIE("IE"),
    LocaleIT("IT"),
    LocalePE("PE"),
    LocalePL("PL"),
    LocaleSG("SG"),
    LocaleTW("TW"),
    /**
     * The UK entry uses the ISO code "GB", not "UK".
     */
    LocaleUK("GB"),
    LocaleUS("US"),
    LocaleUY("UY"),
    LocaleZA("ZA"),
    LocaleMX("MX");

    private String mCountryCode;

    AppLocale(String countryCode)
    {
      this.mCountryCode = countryCode;
    }

    public String getCountryCode()
    {
      return this.mCountryCode;
    }
  }
}
