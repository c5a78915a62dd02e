/*
 * Builds the single counter entry of an ad-count increment request body. getAdCounter turns an
 * AdCounterType into a wire name, treating replies as phone clicks when the config asks for it,
 * and leaves the name null when no mapping exists. isValid then tells callers whether the entry
 * may go into the request. The nested Name enum holds each wire string and supports lookup both by
 * that string and by AdCounterType.
 */
package com.ebay.app.common.models.raw;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.raw.AdCounterType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents the Papi Ad Counter API Request Object
 */
public class RawPapiAdCounter {

    public static enum Name {

    @SerializedName("MapCount")
    MAP_COUNT("MapCount"),
    @SerializedName("PhoneClickCount")
    PHONE_CLICK_COUNT("PhoneClickCount"),
    @SerializedName("ReplyCount")
    REPLY_COUNT("ReplyCount"),
    @SerializedName("ViewCount")
    VIEW_COUNT("ViewCount"),
    @SerializedName("ViewClickCount")
    VIEW_CLICK_COUNT("ViewClickCount");

    private final String value;
    /**
     * Filled once by the static block from values() and keyed by each constant's string, so
     * fromValue is a single map lookup. An unknown string, or null, finds nothing and raises
     * IllegalArgumentException.
     */
    private final static Map<String, Name> CONSTANTS = new HashMap<String, Name>();

    static {
      for (Name c: values()) {
        CONSTANTS.put(c.value, c);
      }
    }

    Name(String value) {
      this.value = value;
    }

    public String value() {
      return this.value;
    }

    public static Name fromValue(String value) {
      Name constant = CONSTANTS.get(value);
      if (constant == null) {
        throw new IllegalArgumentException(value);
      } else {
        return constant;
      }
    }

    /**
     * A null type or an unmapped constant returns null instead of throwing, which leaves mName
     * unset and makes isValid false.
     */
    public static Name fromAdCountType(AdCounterType type) {
      if (type == null) {
        return null;
      }
      switch(type) {
        case map:
          return MAP_COUNT;
        case phone:
          return PHONE_CLICK_COUNT;
        case vip:
          return VIEW_COUNT;
        case reply:
          return REPLY_COUNT;
        case vip_click:
          return VIEW_CLICK_COUNT;
        default:
          return null;
      }
    }

    @Override
    public String toString() {
      return value;
    }
  }

    @SerializedName("name")
    @Expose
    public Name mName;

    public static RawPapiAdCounter getAdCounter(AppConfig appConfig, AdCounterType adCounterType) {
        RawPapiAdCounter papiAdCounter = new RawPapiAdCounter();

        // Depending on the config, replies are counted as phone clicks
        if(adCounterType == AdCounterType.reply && appConfig.countReplyAsPhoneClick()) {
            // appConfig is read only when the type is reply, because && short-circuits. For
            // example, reply with countReplyAsPhoneClick true becomes phone, so the name is
            // PHONE_CLICK_COUNT rather than REPLY_COUNT.
            adCounterType = AdCounterType.phone;
        }

        papiAdCounter.mName = Name.fromAdCountType(adCounterType);

        return papiAdCounter;
    }

    /**
     * A PapiAdCounter is valid, and should be included in the Request Body, if the mName attribute has a value.
     *
     * @return true, if mName has a value assigned, otherwise false
     */
    public boolean isValid() {
        return mName != null;
    }
}
