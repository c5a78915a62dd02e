/*
 * Carries one allowed value of an attribute and its label. The Simple XML framework fills it from
 * the element's text and its localized-label attribute, and the object is passed between
 * components as Parcelable or Serializable. The no-argument constructor lets the XML parser create
 * it before setting the public fields.
 */
package com.ebay.app.common.models.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.Namespaces;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * One value an attribute may take, with its label (a supported-value entry in CAPI metadata).
 */
@Root(strict = false)
@Namespace(reference = Namespaces.ATTRIBUTE)
public class SupportedValue implements Serializable, Parcelable {
    @Text(required = false)
    public String value;

    @Attribute(name = "localized-label", required = false)
    public String localizedLabel;

    public SupportedValue() {
    }

    public SupportedValue(String value, String localizedLabel) {
        this.value = value;
        this.localizedLabel = localizedLabel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(localizedLabel);
    }

    public static final Creator<SupportedValue> CREATOR = new Creator<SupportedValue>() {
        @Override
        public SupportedValue createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first string read becomes value and
            // the second localizedLabel, matching the order writeToParcel uses.
            return new SupportedValue(in.readString(), in.readString());
        }

        @Override
        public SupportedValue[] newArray(int size) {
            return new SupportedValue[size];
        }
    };
}
