/*
 * Request body that Simple XML writes for activating a user account. The root element is
 * "user-activation", with a version attribute and token and signature child elements in the user
 * namespace. The two-argument constructor fills version from the client id held by
 * ClassifiedsApiConstants; the empty one lets the serializer create instances.
 */
package com.ebay.app.userAccount.register.models;

import com.ebay.app.common.networking.api.ClassifiedsApiConstants;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "user-activation")
@Namespace(reference = "http://www.vendor.example/schema/user/v1", prefix = "user")
@NamespaceList({
        @Namespace(reference = "http://www.vendor.example/schema/types/v1")
})
public class RawUserActivationRequestBody {

    @Attribute(name = "version", required = true)
    public String version;

    @Element(name = "token", required = true)
    @Namespace(reference = "http://www.vendor.example/schema/user/v1", prefix = "user")
    public String token;

    @Element(name = "signature", required = true)
    @Namespace(reference = "http://www.vendor.example/schema/user/v1", prefix = "user")
    public String signature;

    public RawUserActivationRequestBody() {
    }

    public RawUserActivationRequestBody(String token, String signature) {
        // The version attribute is filled with the client id rather than passed in by the caller.
        version = ClassifiedsApiConstants.getInstance().getClientId();
        this.token = token;
        this.signature = signature;
    }
}
