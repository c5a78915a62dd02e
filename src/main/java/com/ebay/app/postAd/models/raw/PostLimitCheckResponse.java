/*
 * Holds the server's answer on whether the user may post, read from XML by the Simple XML library.
 * The root is non-strict, so unknown elements are skipped. Every element is optional, so a missing
 * one leaves its field null. Only canPost, the two messages and postingLimit have getters; href,
 * canRepost and restrictionCode are filled but never read here.
 */
package com.ebay.app.postAd.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "user-posting-restriction")
@Namespace(prefix = "user", reference = "http://www.marketplace.example/schema/user/v1")
public class PostLimitCheckResponse {

    @Element(name = "href", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/user/v1")
    private String href;

    @Element(name = "can-repost", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/user/v1")
    private Boolean canRepost;

    @Element(name = "restriction-code", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/user/v1")
    private String restrictionCode;

    @Element(name = "can-post", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/user/v1")
    private Boolean canPost;

    /**
     * Read from the element named message but exposed as the blocking-screen text; messageDetails
     * below feeds the confirmation-screen text instead.
     */
    @Element(name = "message", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/user/v1")
    private String blockingScreenMessage;

    @Element(name = "messageDetails", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/user/v1")
    private String confirmationScreenLimitMessage;

    /**
     * Boxed so that an absent element stays null instead of defaulting to 0.
     */
    @Element(name = "posting-limit", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/user/v1")
    private Integer postingLimit;

    public Boolean getCanPost() {
        return canPost;
    }

    public String getBlockingScreenMessage() {
        return blockingScreenMessage;
    }

    public String getConfirmationScreenLimitMessage() {
        return confirmationScreenLimitMessage;
    }

    public Integer getPostingLimit() {
        return postingLimit;
    }
}
