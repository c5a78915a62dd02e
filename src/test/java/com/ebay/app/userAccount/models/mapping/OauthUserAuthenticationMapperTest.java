/*
 * Checks OauthUserAuthenticationMapper under Robolectric, with the app context registered in
 * AppContextHolder before each test. login builds a token of three dot-separated parts whose
 * middle part is the Base64url-encoded JSON of its claims. One test reads the email, user id and
 * session state from those claims. It also checks that the "oauthResponse" entry in the
 * "LoginData" preferences appears only once the OpenIdTokenProvider component is disabled. The
 * other test maps an unreadable token, and also null, to the empty login.
 */
package com.ebay.app.userAccount.models.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.userAccount.models.OauthAuthentication;
import com.ebay.app.userAccount.models.UserAuthentication;

import ecg.move.contentprovider.provider.OpenIdTokenProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An OAuth login: the user read from the access token, and where its tokens are kept. */
@RunWith(RobolectricTestRunner.class)
public class OauthUserAuthenticationMapperTest {

    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        AppContextHolder.init(context);
    }

    private static OauthAuthentication login(String claims) {
        // URL_SAFE, NO_WRAP and NO_PADDING give the unpadded Base64url of a JWT payload; "header"
        // and "signature" are plain words, so the mapping needs only the middle part to be
        // readable.
        String payload = Base64.encodeToString(claims.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new OauthAuthentication("id", "header." + payload + ".signature", "refresh", 300L);
    }

    @Test
    public void readsTheUserFromTheAccessTokenAndKeepsTokensLocallyOnlyWithoutTheSharedProvider() {
        OauthAuthentication oauth = login("{\"email\":\"ann@example.com\",\"sub\":\"42\",\"session_state\":\"s1\"}");

        UserAuthentication shared = new OauthUserAuthenticationMapper().mapFromRaw(oauth);
        assertEquals("ann@example.com", shared.getEmail());
        assertEquals("42", shared.getUserId());
        assertEquals("s1", shared.getSessionState());
        // 300L is the last argument to the OauthAuthentication constructor, and it comes back as
        // the expiry in seconds.
        assertEquals(300L, shared.getExpirationTimeInSeconds());
        // While the shared provider is enabled, nothing is written to the local preferences.
        assertFalse(context.getSharedPreferences("LoginData", Context.MODE_PRIVATE).contains("oauthResponse"));

        // Disabling the provider component makes the next mapping keep the tokens in "LoginData";
        // DONT_KILL_APP leaves the test process running.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, OpenIdTokenProvider.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        new OauthUserAuthenticationMapper().mapFromRaw(oauth);
        assertTrue(context.getSharedPreferences("LoginData", Context.MODE_PRIVATE).contains("oauthResponse"));
    }

    @Test
    public void anUnreadableTokenIsNoLogin() {
        // "not-a-jwt" has no dot-separated parts, so no claims can be read, and the result equals
        // the empty login rather than an exception.
        assertEquals(UserAuthentication.emptyUserAuth(), new OauthUserAuthenticationMapper().mapFromRaw(
                new OauthAuthentication("id", "not-a-jwt", "refresh", 300L)));
        assertEquals(UserAuthentication.emptyUserAuth(), new OauthUserAuthenticationMapper().mapFromRaw(null));
    }
}
