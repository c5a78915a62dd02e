/*
 * Converts a raw registration response into the app's UserRegistration model, building it from
 * only the response's email and id; any other data in the response is not carried over.
 */
package com.ebay.app.userAccount.models.mapping;

import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.userAccount.register.models.UserRegistration;
import com.ebay.app.userAccount.models.raw.RawPapiUserRegistrationResponse;

public class PapiUserRegistrationMapper implements EntityMapper<UserRegistration, RawPapiUserRegistrationResponse> {
    @Override
    public UserRegistration mapFromRaw(RawPapiUserRegistrationResponse raw) {
        return UserRegistration.getBuilder(raw.getEmail(), raw.getId()).build();
    }

}
