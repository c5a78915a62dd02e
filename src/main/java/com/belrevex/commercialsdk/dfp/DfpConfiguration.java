/*
 * Holds the settings for one DFP ad request and reports its ad type as DFP through getAdType.
 * Callers fill the fields through setters and read them back through getters; each setter stores
 * the reference it is given as is. The one derived value is the ad size list: getSizes picks
 * between the phone and tablet lists based on deviceType.
 */
package com.belrevex.commercialsdk.dfp;

import android.os.Bundle;

import androidx.core.util.Pair;

import com.belrevex.commercialsdk.SponsoredAdType;
import com.belrevex.commercialsdk.model.base.AdConfiguration;
import com.google.android.gms.ads.AdSize;

import java.util.Map;

@SuppressWarnings("WeakerAccess, unused")
public class DfpConfiguration extends AdConfiguration {

	/**
	 * Selects which size list getSizes returns: only TABLET can switch to tabletSizes, so PHONE
	 * and a null deviceType both give sizes.
	 */
	public enum DeviceType {
		PHONE,
		TABLET,
	}

	private String adUnitId;
	private String customId;
	private String category;
	private String referrer;
	private String keywords;
	private String pageType;
	private String contentId;

	private String mediaId;
	private String adUnitPath;

	private Bundle extras;

	private String[] extraKeywords;
	/**
	 * Each Pair holds one key and one value, so each setter replaces the previous pair rather than
	 * adding to it.
	 */
	private Pair<String, String> extraTargeting;
	private Pair<String, String> customTargeting;

	/**
	 * Default size list, and the fallback for tablets when no tablet list has been set.
	 */
	private AdSize[] sizes;
	private AdSize[] tabletSizes;

	private Map<String, Integer> channelWeights;

	/**
	 * These are boxed Integers, so getters can return null, and unboxing that null into an int
	 * throws NullPointerException.
	 */
	private Integer adCount;
	private Integer loadTimeout;
		
	private DeviceType deviceType;

	public void setCustomTargeting(Pair<String, String> _customTargeing) {
		customTargeting = _customTargeing;
	}

	public void setExtraTargeting(Pair<String, String> _targetings) {
		extraTargeting = _targetings;
	}

	public void setLoadTimeout(Integer loadTimeout) {
		this.loadTimeout = loadTimeout;
	}

	public void setCustomId(String customId) {
		this.customId = customId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setCategory(String category){
		this.category = category;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	/**
	 * Varargs store the caller's array itself when one is passed; calling setSizes() with no
	 * arguments stores an empty array, not null.
	 */
	public void setSizes(AdSize... sizes){
		this.sizes = sizes;
	}

	@SuppressWarnings("unused")
	public AdSize[] getSizes(){
		// Trace: with TABLET and setTabletSizes(a) called, the result is a; with TABLET and no
		// tablet list, the result is sizes; with PHONE, the result is sizes even if a tablet list
		// exists. An empty tablet array is non-null, so it still wins over sizes.
		if(deviceType == DeviceType.TABLET && tabletSizes != null) return tabletSizes;
		return sizes;
	}
	public void setAdUnitPath(String adUnitPath){
		this.adUnitPath = adUnitPath;
	}

	public void setKeywords(String keywords){
		this.keywords = keywords;
	}

	@SuppressWarnings("unused")
	public String getAdUnitPath(){
		return adUnitPath;
	}

	@Override
	public SponsoredAdType getAdType() {
		return SponsoredAdType.DFP;
	}

	@SuppressWarnings("unused")
	public Pair<String, String> getCustomTargeting() {return customTargeting;}

	@SuppressWarnings("unused")
	public Pair<String, String> getExtraTargeting() { return extraTargeting; }

	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	@SuppressWarnings("unused")
	public Bundle getExtras() {
		return extras;
	}

	@SuppressWarnings("unused")
	public String getKeywords() {
		return keywords;
	}

	@SuppressWarnings("unused")
	public String getPageType() {
		return pageType;
	}

	@SuppressWarnings("unused")
	public Integer getAdCount() {
		return adCount;
	}

	@SuppressWarnings("unused")
	public Map<String, Integer> getChannelWeights() {
		return channelWeights;
	}

	@SuppressWarnings("unused")
	public String getCustomId() {
		return customId;
	}

	@SuppressWarnings("unused")
	public String getCategory() {
		return category;
	}

	@SuppressWarnings("unused")
	public void setTabletSizes(AdSize... sizes){
		this.tabletSizes = sizes;
	}

	@SuppressWarnings("unused")
	public String getAdUnitId() {
		return adUnitId;
	}

	@SuppressWarnings("unused")
	public Integer getLoadTimeout() {
		return loadTimeout;
	}

	@SuppressWarnings("unused")
	public String getReferrer() {
		return referrer;
	}

	@SuppressWarnings("unused")
	public String[] getExtraKeywords() {
		return extraKeywords;
	}

	@SuppressWarnings("unused")
	public String getMediaId() {
		return mediaId;
	}

}
