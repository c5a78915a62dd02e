package com.ebay.app.userAccount.models.mapping;

import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.userAccount.models.UserAuthentication;
import com.ebay.app.userAccount.models.raw.RawPapiUserAuthentication;

/**
 * Maps a PAPI login answer to the logged-in user's authentication; PAPI gives one token and no expiry.
 */
public class PapiUserAuthenticationMapper implements EntityMapper<UserAuthentication, RawPapiUserAuthentication> {

    @Override
    public UserAuthentication mapFromRaw(RawPapiUserAuthentication raw) {
        return new UserAuthentication(raw.email, raw.userId, raw.token, null, null, 0L, null);
    }
}
