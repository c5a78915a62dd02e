package com.ebay.app.userAccount.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A user's external reference in a CAPI profile; no field of it is read.
 */
@Root(name = "user-external-reference", strict = false)
@Namespace(reference = Namespaces.USER)
public class RawUserExternalReference {
}
