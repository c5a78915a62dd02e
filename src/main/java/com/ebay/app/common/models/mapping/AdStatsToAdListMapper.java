/*
 * Copies per-ad statistics from a raw stats list onto the matching ads in an AdList. Each stat
 * finds its ad by id, its type string is looked up in typeMap to pick a stat kind, and the value
 * goes to the setter for that kind. Sites spell the same kind differently, so the map folds their
 * spellings together.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawAdStat;
import com.ebay.app.common.models.ad.raw.RawAdStatList;

import java.util.HashMap;

public class AdStatsToAdListMapper {
    private static final int VIEWS = 0;
    private static final int PAGE = 1;
    private static final int REPLIES = 2;
    private static final int FAVORITES = 3;


    /**
     * Some sites share a spelling, such as VISITS and REPLIES; putting the same key twice maps it
     * to the same kind, so the map ends up with eight keys.
     */
    static final String VIEW_MX = "VISITS";
    static final String VIEW_AU = "VIEW";
    static final String VIEW_IT = "VISITS";
    static final String VIEW_CA = "VIP";
    static final String PAGE_AU = "PAGE";
    static final String REPLY_AU = "REPLIES";
    static final String PAGE_IT = "PAGE_NUMBER";
    static final String REPLY_IT = "REPLIES";
    static final String REPLY_CA = "CONTACT";
    static final String FAVORITES_IT = "FAVORITES";




    // Maps the stat type strings of the different sites to a stat kind.
    private static final HashMap<String, Integer> typeMap = new HashMap<>(10);

    static {
        typeMap.put (VIEW_AU, VIEWS);
        typeMap.put (VIEW_MX, VIEWS);
        typeMap.put (VIEW_IT, VIEWS);
        typeMap.put (VIEW_CA, VIEWS);
        typeMap.put (PAGE_AU, PAGE);
        typeMap.put (PAGE_IT, PAGE);
        typeMap.put (REPLY_AU, REPLIES);
        typeMap.put (REPLY_CA, REPLIES);
        typeMap.put (REPLY_IT, REPLIES);
        typeMap.put (FAVORITES_IT, FAVORITES);
    }


    public void map(RawAdStatList rawAdStats, AdList ads){

        int pos;
        // A null list or null stats leaves every ad unchanged. Stats with an unknown ad id or type
        // are skipped, and a later stat of the same kind overwrites an earlier one.
        if (rawAdStats != null && rawAdStats.stats != null){
            for (RawAdStat adStat : rawAdStats.stats){
                pos = indexOfAdWithId(ads, adStat.adId);
                if (pos > -1){
                    Ad ad = ads.getAdList().get(pos);
                    // Checked before the switch because unboxing a null Integer there would throw.
                    // For example, CONTACT maps to REPLIES and sets the reply count.
                    if (typeMap.get(adStat.type) != null){
                        switch(typeMap.get(adStat.type)){
                            case VIEWS:
                                ad.setAdViewCount(adStat.value);
                                break;
                            case PAGE:
                                ad.setAdPageNumber(adStat.value);
                                break;
                            case REPLIES:
                                ad.setAdReplyCount(adStat.value);
                                break;
                            case FAVORITES:
                                ad.setFavoritesCount(adStat.value);
                                break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Linear scan that returns the index of the first ad whose id equals adId, or -1 if none does,
     * so map costs stats times ads comparisons.
     */
    private int indexOfAdWithId(AdList ads, String adId){
        for (int i = 0; i < ads.getAdList().size(); i++){
            if (ads.getAdList().get(i).getId().equals(adId)) return i;
        }
        return -1;
    }

}
