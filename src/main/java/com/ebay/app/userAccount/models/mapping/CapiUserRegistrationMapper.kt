/*
 * Converts a raw registration response into a UserRegistration, filling absent fields with
 * defaults.
 */
package com.ebay.app.userAccount.models.mapping

import com.ebay.app.common.data.EntityMapper
import com.ebay.app.userAccount.register.models.UserRegistration
import com.ebay.app.userAccount.models.raw.RawCapiUserRegistrationResponse

class CapiUserRegistrationMapper : EntityMapper<UserRegistration, RawCapiUserRegistrationResponse> {

    override fun mapFromRaw(rawValue: RawCapiUserRegistrationResponse?): UserRegistration {
        val userId: String = rawValue?.userId ?: "";
        val username: String = rawValue?.username ?: "";
        // A null response or missing httpCode yields error code 400; a null rawValue gives an
        // empty username and an empty id.
        return UserRegistration.getBuilder(username, userId).setErrorCode(rawValue?.httpCode ?: 400).build();
    }
}
