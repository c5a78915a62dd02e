package com.belrevex.commercialsdk.utils;

import com.belrevex.commercialsdk.model.base.AdConfiguration;

/** Joins the remote configuration of a slot with the app's configuration of the same network. */
public class AdMerger {
    public static AdConfiguration merge(AdConfiguration remote, AdConfiguration local) {
        local.setActive(remote.isActive());
        if (remote.getPosition() != null) {
            local.setPosition(remote.getPosition());
        }
        return local;
    }
}
