/*
 * Holds Prebid settings: the config ID, fixed at construction, plus a bidder list, the ad server
 * choice and an enabled flag that starts false. setHost turns the local Host enum into the Prebid
 * library's Host, which getHost returns.
 */
package com.belrevex.commercialsdk.dfp_prebid.prebid;

import java.util.List;

public class PrebidConfig {

	public enum AdServer {
		DFP,
		MOPUB
	}

	public enum Host {
		APPNEXUS,
		RUBICON
	}

	private boolean enabled = false;
	private String configId;
	private List<Bidder> bidders;
	private AdServer adServer;
	private org.prebid.mobile.Host host;

	/**
	 * @param configId Prebid config ID.
	 */
	public PrebidConfig(String configId) {
		this.configId = configId;
	}

	public void setBidders(List<Bidder> bidders) {
		this.bidders = bidders;
	}

	public String getConfigId() {
		return configId;
	}

	public List<Bidder> getBidders() {
		return bidders;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setAdServer(AdServer _adServer) {
		adServer = _adServer;
	}

	/**
	 * Returns null until setHost has been called.
	 */
	public org.prebid.mobile.Host getHost() {
		return host;
	}

	public void setHost(Host _host) {
		// RUBICON maps to the library's RUBICON and every other value falls to APPNEXUS; a null
		// argument throws NullPointerException at the switch.
		switch (_host){
			case RUBICON:
				host = org.prebid.mobile.Host.RUBICON;
			break;
			default:
				host = org.prebid.mobile.Host.APPNEXUS;
			break;
		}

	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
