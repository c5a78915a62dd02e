// Stand-in for Prebid Mobile's org.prebid.mobile.TargetingParams (prebid-mobile-sdk, not served here): keeps the
// targeting the ad SDK com.fenlelia.got sets.
package org.prebid.mobile;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;

public final class TargetingParams {
    public enum GENDER { FEMALE, MALE, UNKNOWN }

    static String bundleName;
    static String storeUrl;
    static String gdprConsentString;
    static Boolean subjectToGdpr;
    static Boolean subjectToCoppa;
    static String purposeConsents;
    static String omidPartnerName;
    static String omidPartnerVersion;
    static String domain;
    static GENDER gender = GENDER.UNKNOWN;
    static int yearOfBirth;
    static final Set<String> userKeywords = new LinkedHashSet<>();

    private TargetingParams() {
    }

    public static void setBundleName(String value) { bundleName = value; }

    public static void setStoreUrl(String value) { storeUrl = value; }

    /**
     * Consent values stay in these fields only while the process runs; Prebid's SDK writes them to
     * the app's shared preferences.
     */
    public static void setGDPRConsentString(String value) { gdprConsentString = value; }

    public static void setSubjectToGDPR(Boolean value) { subjectToGdpr = value; }

    public static void setSubjectToCOPPA(Boolean value) { subjectToCoppa = value; }

    public static void setPurposeConsents(String value) { purposeConsents = value; }

    public static void setOmidPartnerName(String value) { omidPartnerName = value; }

    public static void setOmidPartnerVersion(String value) { omidPartnerVersion = value; }

    public static void setDomain(String value) { domain = value; }

    public static void setGender(GENDER value) { gender = value; }

    public static void setYearOfBirth(int year) throws Exception {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        if (year < thisYear - 120 || year > thisYear) throw new Exception("Year of birth must be between " + (thisYear - 120) + " and " + thisYear);
        yearOfBirth = year;
    }

    public static void addUserKeywords(Set<String> keywords) { userKeywords.addAll(keywords); }
}
