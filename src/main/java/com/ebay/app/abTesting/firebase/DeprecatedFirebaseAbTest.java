/*
 * Loads a configuration for each requested A/B test group when the object is built, then answers
 * status queries from that map. A config comes from a SharedPreferences override or, outside test
 * runs, from Firebase Remote Config, and is parsed from JSON into FirebaseTestConfig. Empty or
 * unparsable input falls back to the default config. A group whose status is ON_TESTING becomes
 * the active group, and its config supplies the label and the channel id. Everything is fixed at
 * construction; later config changes are not picked up.
 */
package com.ebay.app.abTesting.firebase;

import android.content.SharedPreferences;

import com.ebay.app.common.utils.Logger;

import com.ebay.app.abTesting.DfpTrackingAbTest;
import com.ebay.app.abTesting.TrackableAbTest;
import com.ebay.app.abTesting.firebase.model.DefaultFirebaseTestConfig;
import com.ebay.app.abTesting.firebase.model.FirebaseTestConfig;
import com.ebay.app.common.utils.AdItem;
import com.ebay.app.common.utils.AppContextHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public abstract class DeprecatedFirebaseAbTest implements TrackableAbTest, DfpTrackingAbTest {

    private static final String TAG = Logger.getTag(DeprecatedFirebaseAbTest.class);

    public enum TestGroup { A, B, C, D };

    private final String mBaseKey;

    private Map<TestGroup, FirebaseTestConfig> mTestConfigMap;

    private TestGroup mActiveTestGroup;
    /**
     * This holds the default config until some group is ON_TESTING, so abLabel and
     * getAdSenseChannelId return default values when no group is under test.
     */
    private FirebaseTestConfig mActiveTestingConfig = new DefaultFirebaseTestConfig();

    /**
     * Only the groups passed here are loaded. Any other group is absent from the map and reads as
     * OFF.
     */
    protected DeprecatedFirebaseAbTest(String baseKey, TestGroup... testGroups) {
        mTestConfigMap = new HashMap<>();
        mBaseKey = baseKey;

        initializeTestConfig(testGroups);
    }

    /**
     * A local override has precedence. The remote value is read only when the override is empty
     * and tests are not running.
     */
    private FirebaseTestConfig getAbTestConfig(TestGroup testGroup) {
        String override = getTestOverride(getTestGroupKey(testGroup));
        if (override.isEmpty() && !AdItem.getInstance().isRunningTests()) {
            override = FirebaseRemoteConfigManager.getConfig().getAbConfig(getTestGroupKey(testGroup));
        }

        if (override.isEmpty()) {
            return new DefaultFirebaseTestConfig();
        } else {
            try {
                return new Gson().fromJson(override, FirebaseTestConfig.class);
            } catch (JsonSyntaxException | AssertionError e) {
                Logger.log(TAG, e.getMessage());
                return new DefaultFirebaseTestConfig();
            }
        }
    }

    private String getTestOverride(String abTestName) {
        // Mode 0 is a private preferences file. A missing key yields an empty string, which means
        // there is no override.
        SharedPreferences storage = AppContextHolder.getContext().getSharedPreferences(AdItem.AB_TEST_OVERRIDES_PREFS, 0);
        return storage.getString(abTestName, "");
    }

    private FirebaseTestConfig.TestStatus getTestStatus(TestGroup testGroup) {
        FirebaseTestConfig config = mTestConfigMap.get(testGroup);
        if (null != config) {
            return config.status;
        }
        return FirebaseTestConfig.TestStatus.OFF;
    }

    private void initializeTestConfig(TestGroup... testGroups) {
        for (TestGroup testGroup : testGroups) {
            final FirebaseTestConfig testConfig = getAbTestConfig(testGroup);
            mTestConfigMap.put(testGroup, testConfig);
            // If several groups are ON_TESTING, the last one in the order passed stays active.
            if (FirebaseTestConfig.TestStatus.ON_TESTING == testConfig.status) {
                mActiveTestingConfig = getAbTestConfig(testGroup);
                mActiveTestGroup = testGroup;
            }
        }
    }

    /**
     * isOn already counts ON_TESTING, so this gives the same result as isOn.
     */
    private boolean isGroup(TestGroup testGroup) {
        return isOn(testGroup) || isOnTesting(testGroup);
    }

    @Override
    public String abLabel() {
        return mActiveTestingConfig.abLabel;
    }

    public TestGroup getActiveTestGroup() {
        return mActiveTestGroup;
    }

    public String getAdSenseChannelId() {
        return mActiveTestingConfig.channelId;
    }

    public String getBaseKey() {
        return mBaseKey;
    }

    @Override
    public String getPtg() {
        return abLabel();
    }

    Map<TestGroup, FirebaseTestConfig> getTestConfigMap() {
        return mTestConfigMap;
    }

    /**
     * For example, base key "search" and group B give "search_b".
     */
    protected String getTestGroupKey(TestGroup testGroup) {
        return mBaseKey + "_" + testGroup.toString().toLowerCase();
    }

    protected boolean isGroupA() {
        return isGroup(TestGroup.A);
    }

    protected boolean isGroupB() {
        return isGroup(TestGroup.B);
    }

    protected boolean isGroupC() {
        return isGroup(TestGroup.C);
    }

    protected boolean isGroupD() {
        return isGroup(TestGroup.D);
    }

    @Override
    public boolean isInAnyTestGroup() {
        // This is true only when some group was ON_TESTING at construction. A group that is merely
        // ON does not count.
        return mActiveTestGroup != null;
    }

    protected boolean isOff(TestGroup testGroup) {
        return FirebaseTestConfig.TestStatus.OFF == getTestStatus(testGroup) ;
    }

    protected boolean isOn(TestGroup testGroup) {
        // ON_TESTING also counts as on, so a group under test reports both isOn and isOnTesting.
        return FirebaseTestConfig.TestStatus.ON == getTestStatus(testGroup) || isOnTesting(testGroup);
    }

    protected boolean isOnTesting(TestGroup testGroup) {
        return FirebaseTestConfig.TestStatus.ON_TESTING == getTestStatus(testGroup);
    }
}
