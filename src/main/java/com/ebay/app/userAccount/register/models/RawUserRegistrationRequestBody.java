/*
 * Request body that Simple XML writes for registering a user. The root is "user-registration" in
 * the user namespace and holds email, password and an optional user-profile element. The
 * two-argument constructor leaves userProfile null; because that element is not required, the
 * serializer leaves it out instead of failing.
 */
package com.ebay.app.userAccount.register.models;

import com.ebay.app.userAccount.models.raw.RawCapiUserProfile;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "user-registration")
@Namespace(reference = "http://www.vendor.example/schema/user/v1", prefix = "user")
public class RawUserRegistrationRequestBody {

    @Element(name = "email", required = true)
    @Namespace(reference = "http://www.vendor.example/schema/user/v1")
    public String email;

    @Element(name = "password", required = true)
    @Namespace(reference = "http://www.vendor.example/schema/user/v1")
    public String password;

    @Element(name = "user-profile", required = false)
    @Namespace(reference = "http://www.vendor.example/schema/user/v1")
    public RawCapiUserProfile userProfile;


    public RawUserRegistrationRequestBody(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public RawUserRegistrationRequestBody(String email, String password, RawCapiUserProfile userProfile) {
        this.email = email;
        this.password = password;
        this.userProfile = userProfile;
    }
}
