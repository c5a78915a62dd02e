/*
 * Maps an XML reply carrying a phone number into objects through Simple XML. Both the phone
 * element and its local and international strings are optional.
 */
package com.ebay.app.common.models.raw

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

/**
 * With strict set to false, elements that have no matching field are skipped instead of failing
 * the parse.
 */
@Root(strict = false)
@Namespace(prefix = "ad", reference = "http://www.classifieds.example/schema/ad/v1")
class RawRevealPhoneNumber {

    /**
     * Stays null when the reply has no phone element, so callers must handle a missing number.
     */
    @field:Element(name = "phone", required = false)
    @Namespace(reference = "http://www.classifieds.example/schema/ad/v1")
    var phone: Phone? = null

    @Namespace(prefix = "ad", reference = "http://www.classifieds.example/schema/ad/v1")
    class Phone {

        @field:Element(name = "local", required = false)
        @Namespace(reference = "http://www.classifieds.example/schema/ad/v1")
        var local: String? = null

        @field:Element(name = "international", required = false)
        @Namespace(reference = "http://www.classifieds.example/schema/ad/v1")
        var international: String? = null
    }
}
