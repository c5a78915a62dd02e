package com.ebay.app.myAds.blacklist;

import com.ebay.app.common.models.ad.Ad;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The ads the user has asked not to see again (by id); recommendations leave them out. */
public class AdBlacklist {
    private static final AdBlacklist sInstance = new AdBlacklist();

    private final Set<String> mAdIds = new CopyOnWriteArraySet<>();

    public static AdBlacklist getInstance() {
        return sInstance;
    }

    public boolean contains(Ad ad) {
        return ad != null && mAdIds.contains(ad.getId());
    }
}
