/*
 * Holds the XML body of an account activation request: a token and a signature as user-namespace
 * elements, plus a required version attribute, all serialized by Simple XML under a
 * user-activation root.
 */
package com.ebay.app.userAccount.models.raw;

import com.ebay.app.common.utils.AdItem;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "user-activation")
@Namespace(prefix = "user", reference = "http://www.belrevex.com/schema/user/v1")
@NamespaceList({
        @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
})
public class RawCapiAccountActivationRequest {

    @Attribute(name = "version", required = true)
    public String version;

    @Element(name = "token", required = true)
    @Namespace(prefix = "user", reference = "http://www.belrevex.com/schema/user/v1")
    public String token;

    @Element(name = "signature", required = true)
    @Namespace(prefix = "user", reference = "http://www.belrevex.com/schema/user/v1")
    public String signature;

    // Empty constructor for the XML framework; every field stays null until it is filled.
    public RawCapiAccountActivationRequest() {
    }

    public RawCapiAccountActivationRequest(String token, String signature) {
        // The version is read from the shared app config's API settings when the request is built,
        // so it reflects whatever the config holds at that moment.
        this.version = AdItem.getInstance().getConfig().getApiSettings().getVersion();
        this.token = token;
        this.signature = signature;
    }

}
