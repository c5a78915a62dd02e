package com.ebay.app.abTesting.firebase.model;

/** A group's configuration of an older Firebase A/B test (JSON in Remote Config): its status, label and AdSense channel. */
public class FirebaseTestConfig {
    public enum TestStatus { OFF, ON, ON_TESTING }

    public TestStatus status = TestStatus.OFF;
    public String abLabel = "";
    public String channelId = "";
}
