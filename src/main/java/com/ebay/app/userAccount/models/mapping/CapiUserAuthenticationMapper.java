package com.ebay.app.userAccount.models.mapping;

import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.userAccount.models.UserAuthentication;
import com.ebay.app.userAccount.models.raw.RawCapiUserAuthentication;

/**
 * Maps a CAPI login answer to the logged-in user's authentication; CAPI gives one token and no expiry.
 */
public class CapiUserAuthenticationMapper implements EntityMapper<UserAuthentication, RawCapiUserAuthentication> {

    @Override
    public UserAuthentication mapFromRaw(RawCapiUserAuthentication raw) {
        return new UserAuthentication(raw.email, raw.userId, raw.token, null, null, 0L, null);
    }
}
