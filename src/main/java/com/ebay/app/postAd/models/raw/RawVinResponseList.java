/*
 * Maps a vrn-responses root, whose vrn-response children sit directly inline with no wrapper
 * element, into a list of RawVinResponse; the list stays null when none are present.
 */
package com.ebay.app.postAd.models.raw;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "vrn", reference = "http://www.marketplace.example/schema/vrn/v1")
@Root(strict = false, name = "vrn-responses")
public class RawVinResponseList {
    @ElementList(inline = true, required = false, entry = "vrn-response")
    @Namespace(prefix = "vrn", reference = "http://www.marketplace.example/schema/vrn/v1")
    public List<RawVinResponse> vinResponses;
}
