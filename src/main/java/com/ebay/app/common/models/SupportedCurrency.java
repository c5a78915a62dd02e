/*
 * Turns currency codes and the app's configured locale into display symbols, and builds the list
 * of currency choices offered for a locale. Each static lookup reads the locale from the AppConfig
 * singleton on every call, so results follow the current configuration.
 * convertCurrencyCodeToSymbol uses getDefaultCurrencyCode when the code is null and
 * getDollarSymbol when the code is USD. An instance holds one symbol and code pair and is passed
 * between Android components as a Parcelable, written and read in the same field order.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.Constants;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.elnelix.ca.R;

import java.util.Locale;
import java.util.Map;

public class SupportedCurrency implements Parcelable{

    /**
     * Display symbols that the lookups below return. Several currencies share US_DOLLAR_SYMBOL.
     */
    public static final String US_DOLLAR_SYMBOL = "$";
    public static final String US_DOLLAR_ALT_SYMBOL = "U$S";
    public static final String EURO_SYMBOL = "\u20AC";
    public static final String BRAZIL_REAL_SYMBOL = "R$";
    public static final String SOUTH_AFRICA_RAND_SYMBOL = "R";
    public static final String POLAND_ZLOTY_SYMBOL = "Z\u0142";
    public static final String TAIWAN_DOLLAR_SYMBOL = "NT$";
    public static final String PERU_NUEVO_SOL_SYMBOL = "s/.";
    public static final String BRITISH_POUND_SYMBOL = "\u00A3";
    public static final String COSTA_RICA_COLON_SYMBOL = "\u20A1";

    /**
     * Codes matched exactly, and case-sensitively, by the switch statements below.
     */
    public static final String US_DOLLAR_CODE = "USD";
    public static final String CANADA_DOLLAR_CODE = "CAD";
    public static final String SOUTH_AFRICA_CODE = "ZAR";
    public static final String MEXICO_PESO_CODE = "MXN";
    public static final String TAIWAN_DOLLAR_CODE = "TWD";
    public static final String URUGUAY_PESO_CODE = "UYU";
    public static final String EURO_CODE = "EUR";
    public static final String POLAND_ZLOTY_CODE = "PLN";
    public static final String PERU_NUEVO_SOL_CODE = "PEN";
    public static final String BRAZIL_REAL_CODE = "BRL";
    public static final String ARGENTINA_PESO_CODE = "ARS";
    public static final String CHILE_PESO_CODE = "CLP";
    public static final String AUSTRALIA_DOLLAR_CODE = "AUD";
    public static final String BRITISH_POUND_CODE = "GBP";
    public static final String COSTA_RICA_COLON_CODE = "CRC";
    public static final String COLUMBIA_PESO_CODE = "COP";

    /**
     * Both fields are set either by the two-argument constructor or by the Parcel constructor. The
     * no-argument constructor leaves them null.
     */
    public String localizedSymbol;
    public String currencyCode;

    public  SupportedCurrency(String localizedSymbol, String currencyCode){
        this.localizedSymbol = localizedSymbol;
        this.currencyCode = currencyCode;
    }

    /**
     * Returns the symbol for a code, taking the app locale into account only for USD. For example,
     * "CAD" gives "$", "GBP" gives the pound sign, and "USD" gives "U$S" under LocaleBR but "$"
     * under LocaleUS.
     */
    public static String convertCurrencyCodeToSymbol(String countryCode){
        String symbol = "";
        // A null code is replaced by the locale's default code, so a null input still returns a
        // symbol when the locale is one of those listed there.
        if (countryCode == null) {
            countryCode = getDefaultCurrencyCode();
        }
        // String switch matching uses equals(), so any code that no case lists, including
        // lowercase "usd", leaves the result as the empty string set above.
        switch (countryCode) {
            case US_DOLLAR_CODE:
                symbol = getDollarSymbol();
                break;
            // Each of these codes maps to the plain "$", whatever the app locale is.
            case CANADA_DOLLAR_CODE:
            case MEXICO_PESO_CODE:
            case ARGENTINA_PESO_CODE:
            case AUSTRALIA_DOLLAR_CODE:
            case URUGUAY_PESO_CODE:
            case CHILE_PESO_CODE:
            case COLUMBIA_PESO_CODE:
                symbol = US_DOLLAR_SYMBOL;
                break;
            case EURO_CODE:
                symbol = EURO_SYMBOL;
                break;
            case POLAND_ZLOTY_CODE:
                symbol = POLAND_ZLOTY_SYMBOL;
                break;
            case COSTA_RICA_COLON_CODE:
                symbol = COSTA_RICA_COLON_SYMBOL;
                break;
            case BRAZIL_REAL_CODE:
                symbol = BRAZIL_REAL_SYMBOL;
                break;
            case PERU_NUEVO_SOL_CODE:
                symbol = PERU_NUEVO_SOL_SYMBOL;
                break;
            case SOUTH_AFRICA_CODE:
                symbol = SOUTH_AFRICA_RAND_SYMBOL;
                break;
            case TAIWAN_DOLLAR_CODE:
                symbol = TAIWAN_DOLLAR_SYMBOL;
                break;
            case BRITISH_POUND_CODE:
                symbol = BRITISH_POUND_SYMBOL;
                break;
        }

        return symbol;
    }

    public SupportedCurrency(){}

    /**
     * Instance form of the static lookup, with the same null fallback and the same result for
     * unknown codes.
     */
    public String currencyCodeToSymbol(String countryCode){
        return convertCurrencyCodeToSymbol(countryCode);
    }

    /**
     * Derives the currency code from the configured app locale alone. A locale that no case lists
     * returns the empty string.
     */
    public static String getDefaultCurrencyCode(){
        String currencyCode = "";
        Constants.AppLocale appLocale = AppConfig.getInstance().getAppLocale();
        // For example, LocaleIE falls through to the EURO_CODE branch, and LocaleSG shares the USD
        // branch with LocaleUS.
        switch(appLocale){
                case LocaleUS:
			case LocaleUY:
	    		case LocalePE:
			case LocaleCR:
			case LocaleCO:
			case LocaleCL:
			case LocaleEC:
			case LocaleSG:
                currencyCode = SupportedCurrency.US_DOLLAR_CODE;
                break;
            case LocaleCA:
                currencyCode = SupportedCurrency.CANADA_DOLLAR_CODE;
                break;
            case LocaleAR:
                currencyCode = SupportedCurrency.ARGENTINA_PESO_CODE;
                break;
            case LocaleAU:
                currencyCode = SupportedCurrency.AUSTRALIA_DOLLAR_CODE;
                break;
            case LocaleBR:
                currencyCode = SupportedCurrency.BRAZIL_REAL_CODE;
                break;
            case LocaleMX:
                currencyCode = SupportedCurrency.MEXICO_PESO_CODE;
                break;
            case LocalePL:
                currencyCode = SupportedCurrency.POLAND_ZLOTY_CODE;
                break;
            case LocaleZA:
                currencyCode = SupportedCurrency.SOUTH_AFRICA_CODE;
                break;
            case LocaleTW:
                currencyCode = SupportedCurrency.TAIWAN_DOLLAR_CODE;
                break;
            case LocaleIE:
            case LocaleIT:
            case LocaleDE:
            case LocaleES:
                currencyCode = SupportedCurrency.EURO_CODE;
                break;
            case LocaleUK:
                currencyCode = SupportedCurrency.BRITISH_POUND_CODE;
                break;
        }
        return currencyCode;
    }

	/**
	 * Picks a symbol straight from the locale, without going through a currency code. For example,
	 * LocaleCA gives "$" and LocaleUY gives "U$S". Any locale that no case lists gets the empty
	 * string.
	 */
	public static String getDefaultCurrencySymbol(){
        String currencySymbol = "";
        Constants.AppLocale appLocale = AppConfig.getInstance().getAppLocale();
        switch(appLocale){
            case LocaleUS:
            case LocaleCA:
            case LocaleMX:
            case LocaleSG:
		case LocaleAU:
		case LocaleAR:
                currencySymbol = SupportedCurrency.US_DOLLAR_SYMBOL;
                break;
		case LocaleUY:
		case LocaleEC:
		case LocalePE:
		case LocaleCL:
		case LocaleCO:
		case LocaleCR:
                currencySymbol = SupportedCurrency.US_DOLLAR_ALT_SYMBOL;
                break;
            case LocaleBR:
                currencySymbol = SupportedCurrency.BRAZIL_REAL_SYMBOL;
                break;
            case LocalePL:
                currencySymbol = SupportedCurrency.POLAND_ZLOTY_SYMBOL;
                break;
            case LocaleZA:
                currencySymbol = SupportedCurrency.SOUTH_AFRICA_RAND_SYMBOL;
                break;
            case LocaleTW:
                currencySymbol = SupportedCurrency.TAIWAN_DOLLAR_SYMBOL;
                break;
            case LocaleDE:
            case LocaleIE:
            case LocaleIT:
            case LocaleES:
                currencySymbol = SupportedCurrency.EURO_SYMBOL;
                break;
            case LocaleUK:
                currencySymbol = SupportedCurrency.BRITISH_POUND_SYMBOL;
                break;
        }
        return currencySymbol;
    }
    /**
     * Starts from "$" and switches to "U$S" only for the locales listed. For example, LocaleES
     * gives "U$S", while LocaleUS, which has no case, keeps "$".
     */
    private static String getDollarSymbol(){
        String dollar = US_DOLLAR_SYMBOL;
        Constants.AppLocale appLocale = AppConfig.getInstance().getAppLocale();
        switch (appLocale){
		case LocaleAR:
		case LocaleBR:
		case LocaleCL:
		case LocaleCO:
		case LocaleCR:
		case LocaleEC:
		case LocaleES:
		case LocaleUY:
                dollar = US_DOLLAR_ALT_SYMBOL;
                break;
            case LocaleMX:
                dollar = US_DOLLAR_SYMBOL;
                break;
            case LocalePE:
                dollar = US_DOLLAR_ALT_SYMBOL;
                break;
        }
        return dollar;
    }

    /**
     * Builds one SupportedValue per configured currency. The value is the map key, and the label
     * is a localized string built from that currency's name and its map value.
     */
    public SupportedValue[] getSupportedCurrenciesForLocale(AppConfig appConfig, AppContextHolder appContextHolder){
        Map<String, String> currencies = appConfig.getSupportedCurrencies();
        Map<String, Integer> currencyNameResourceIds = appConfig.getCurrencyNameResourceIds();

        // If either map is null or empty, an empty array is returned instead of null, so callers
        // can iterate over the result without a null check.
        if(currencies == null || currencies.size() == 0 || currencyNameResourceIds == null || currencyNameResourceIds.size() == 0){
            return new SupportedValue[0];
        }

        // The array is sized from the currencies map, and entries follow that map's keySet
        // iteration order. Each key is also used to look up the name resource id in the second
        // map.
        SupportedValue[] supportedCurrencies = new SupportedValue[currencies.size()];
        int i = 0;
        for (String key: currencies.keySet()){
            supportedCurrencies[i] = new SupportedValue();
            supportedCurrencies[i].value = key;
            // The CurrencyChoice format string is filled with the localized currency name, taken
            // from the resource id stored under the same key, and with the currencies map's value
            // for that key.
            supportedCurrencies[i].localizedLabel = appContextHolder.getString(R.string.CurrencyChoice, appContextHolder.getString(currencyNameResourceIds.get(key)), currencies.get(key));
            i++;
        }
        return supportedCurrencies;

    }

    /**
     * Compares the JVM default Locale for equality. It returns false only for Canadian French, a
     * bare "pl" locale and "pl_PL", and true for every other locale, fr_FR included.
     */
    public boolean showCurrencySymbolOnTheLeft(){
        Locale locale = Locale.getDefault();
        boolean showRight;
        if(locale.equals(Locale.CANADA_FRENCH) || locale.equals(new Locale("pl")) || locale.equals(new Locale("pl", "PL"))){
            showRight = false;
        }else{
            showRight = true;
        }
        return showRight;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localizedSymbol);
        dest.writeString(currencyCode);
    }

    public SupportedCurrency(Parcel parcel) {
        localizedSymbol = parcel.readString();
        currencyCode = parcel.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays
     * when unparceling lists.
     */
    public static final Parcelable.Creator<SupportedCurrency> CREATOR = new Parcelable.Creator<SupportedCurrency>() {
        public SupportedCurrency createFromParcel(Parcel in) {
            return new SupportedCurrency(in);
        }

        public SupportedCurrency[] newArray(int size) {
            return new SupportedCurrency[size];
        }
    };
}
