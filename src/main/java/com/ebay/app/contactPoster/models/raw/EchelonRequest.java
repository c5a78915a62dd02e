/*
 * Simple XML request body in the echelon namespace, written from private fields: the service
 * attribute is fixed at construction and three optional children are filled through setters. The
 * serializer reads the fields directly, so the class offers no getters.
 */
package com.ebay.app.contactPoster.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI rate-limit (echelon) request sent before a poster's number is revealed: the ad and who asks.
 */
@Root(name = "echelon-request")
@Namespace(prefix = Namespaces.Prefix.ECHELON, reference = Namespaces.ECHELON)
public class EchelonRequest {
    @Element(name = "ad-id", required = false)
    @Namespace(reference = Namespaces.ECHELON)
    private String adId;

    @Element(name = "ip", required = false)
    @Namespace(reference = Namespaces.ECHELON)
    private String ip;

    @Element(name = "machine-id", required = false)
    @Namespace(reference = Namespaces.ECHELON)
    private String machineId;

    /**
     * Set only by the constructor; a null service leaves the attribute out of the output.
     */
    @Attribute(name = "service", required = false)
    private String service;

    public EchelonRequest(String service) {
        this.service = service;
    }

    /**
     * Any setter that is never called keeps its element null, and an optional null element is left
     * out of the output.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }
}
