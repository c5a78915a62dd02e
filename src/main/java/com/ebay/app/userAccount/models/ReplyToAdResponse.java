package com.ebay.app.userAccount.models;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI answer to a reply sent by e-mail; no field of it is read.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.REPLY)
public class ReplyToAdResponse {
}
