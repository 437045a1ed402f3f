/*
 * Runs the TapTap plugin against the TapTap login, anti-addiction and update classes, whose static
 * fields the tests read and set, plus a local SdkBackend. Each test starts logged out with a fresh
 * Launcher start carrying the plugin's config. It then calls the stored callbacks by hand to play
 * out login, cancel, error and anti-addiction events. Results are read through the plugin's
 * ISocialLoginService, ILoginService and IAuthenticateInnerService, all qualified by "taptap".
 */
package com.dc.gangry.plugin_l_tap;

import static com.dc.angry.Tasks.result;
import static com.dc.angry.Tasks.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IAuthenticateService;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.external.IUpdateService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.api.service.internal.IAuthenticateInnerService;
import com.dc.angry.api.service.internal.IUserService;
import com.dc.angry.base.arch.action.Action0;
import com.dc.angry.base.ex.DcEx;
import com.dc.angry.inner.Launcher;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.RegionType;
import com.taptap.sdk.TapLoginHelper;
import com.taptap.services.update.TapUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import sdkbackend.SdkBackend;

@RunWith(RobolectricTestRunner.class)
public class TapTapTest {
    private SdkBackend mBackend;
    private Activity mActivity;

    @Before
    public void startSdk() throws Exception {
        // Their state is static, so it is reset before each test.
        TapLoginHelper.logout();
        AntiAddictionUIKit.logout();
        mBackend = new SdkBackend();
        Launcher.init(RuntimeEnvironment.getApplication(), "{\"modules\":[\"api\",\"inner\",\"gateway\",\"plugin_l_tap\"],"
                + "\"gateway\":{\"url\":\"" + mBackend.getUrl() + "\"},"
                + "\"plugin_l_tap\":{\"clintId\":\"client-1\",\"clintToken\":\"t\",\"serverUrl\":\"s\",\"regionType\":true}}");
        // setup drives the activity through its creation, which is when the plugin starts the
        // TapTap SDKs, as the first test checks.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopBackend() {
        mBackend.stop();
    }

    private static ISocialLoginService social() {
        return ServiceFinderProxy.findService(ISocialLoginService.class, "taptap");
    }

    private static ILoginService login() {
        return ServiceFinderProxy.findService(ILoginService.class, "taptap");
    }

    @Test
    public void sdkStartsOnCreateAndFollowsAntiAddiction() throws Exception {
        assertEquals("client-1", TapLoginHelper.sClientId);
        // A regionType of true in the config becomes RegionType.CN.
        assertEquals(RegionType.CN, TapLoginHelper.sConfig.regionType);
        assertEquals("client-1", AntiAddictionUIKit.sClientId);
        // Code 500 marks the player as in game.
        AntiAddictionUIKit.sCallback.onCallback(500, null);
        assertTrue(AntiAddictionUIKit.sInGame);

        // 9002: the player closed the real-name window.
        result(login().login());
        List<Integer> logouts = new ArrayList<>();
        // While the listener is registered, 9002 reports user state 2, clears the token and resets
        // the age limit to -1. After unregister the listener hears nothing more.
        Action0 unregister = social().registerUserStateListener(logouts::add);
        AntiAddictionUIKit.sCallback.onCallback(9002, null);
        assertEquals(List.of(2), logouts);
        assertNull(TapLoginHelper.getCurrentAccessToken());
        assertEquals(-1, AntiAddictionUIKit.currentUserAgeLimit());
        unregister.call();
        AntiAddictionUIKit.sCallback.onCallback(9002, null);
        assertEquals(List.of(2), logouts);
    }

    @Test
    public void socialLogin() throws Exception {
        ISocialLoginService.UidAndToken first = (ISocialLoginService.UidAndToken) result(social().login(mActivity));
        AccessToken token = TapLoginHelper.getCurrentAccessToken();
        // The login result maps the TapTap profile and token. The uid is the openid, the token is
        // the access token, and extra is a JSON object holding kid and mac_key.
        assertEquals("540", first.channelId);
        assertEquals(TapLoginHelper.getCurrentProfile().getOpenid(), first.uid);
        assertEquals(token.access_token, first.token);
        assertEquals(token.kid, JSON.parseObject(first.extra).getString("kid"));
        assertEquals(token.mac_key, JSON.parseObject(first.extra).getString("mac_key"));
        // A stored token: the profile is fetched, no form is shown, so the account stays.
        assertEquals(first.uid, ((ISocialLoginService.UidAndToken) result(social().login(mActivity))).uid);

        social().logout(mActivity);
        assertNull(TapLoginHelper.getCurrentAccessToken());
        // After logout there is no stored token, so login waits for the callback, and start
        // returns the still-empty list.
        List<Object> cancelled = start(social().login(mActivity));
        TapLoginHelper.sCallback.onLoginCancel();
        assertEquals("SOCIAL_CANCEL", ((DcEx) cancelled.get(0)).getName());
        // Running the looper afterwards adds nothing, so the task completes only once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cancelled.size());

        social().logout(mActivity);
        List<Object> failed = start(social().login(mActivity));
        AccountGlobalError error = new AccountGlobalError("denied");
        TapLoginHelper.sCallback.onLoginError(error);
        assertEquals("SOCIAL_ERROR", ((DcEx) failed.get(0)).getName());
        assertSame(error, ((DcEx) failed.get(0)).getCause());

        social().logout(mActivity);
        // A second login while one is still waiting cancels the first with code 808003, and the
        // second completes.
        List<Object> pending = start(social().login(mActivity));
        Object second = result(social().login(mActivity));
        assertEquals(Integer.valueOf(808003), ((DcEx) pending.get(0)).getCode());
        assertEquals("SOCIAL_CANCEL", ((DcEx) pending.get(0)).getName());
        assertTrue(second instanceof ISocialLoginService.UidAndToken);
    }

    @Test
    public void channelLogin() throws Exception {
        IUserService users = ServiceFinderProxy.findService(IUserService.class);
        // A channel login also stores its uid as the current user id and sets an adult age limit
        // of 18.
        ILoginHelper.LoginResultInfo first = (ILoginHelper.LoginResultInfo) result(login().login());
        assertEquals(first.getUid(), users.getUserId());
        assertEquals(18, AntiAddictionUIKit.currentUserAgeLimit());
        assertTrue(AntiAddictionUIKit.sInGame);
        ILoginHelper.LoginResultInfo again = (ILoginHelper.LoginResultInfo) result(login().login());
        assertEquals(first.getUid(), again.getUid());
        // Logging in again keeps the uid but issues a new token.
        assertNotEquals(first.getToken(), again.getToken());
        // With the plugin loaded, "taptap" is listed as a login provider.
        assertEquals(List.of("taptap"), ServiceFinderProxy.findService(IPackageService.class).getServiceProviders("LoginService"));

        // Logout clears both the user id and the token, and the next login gets a different uid.
        login().logout();
        assertNull(users.getUserId());
        assertNull(TapLoginHelper.getCurrentAccessToken());
        assertNotEquals(first.getUid(), ((ILoginHelper.LoginResultInfo) result(login().login())).getUid());
    }

    @Test
    public void antiAddictionErrorsDuringLogin() throws Exception {
        ILoginHelper.LoginResultInfo first = (ILoginHelper.LoginResultInfo) result(login().login());
        // From here the anti-addiction callback throws an AuthEx, which the next login tolerates.
        AntiAddictionUIKit.sCallback = (code, extras) -> {
            throw new IAuthenticateService.AuthEx(1, "auth service down");
        };
        login().logout();
        // An auth error is tolerated: this login's result stands, not an earlier user's.
        ILoginHelper.LoginResultInfo second = (ILoginHelper.LoginResultInfo) result(login().login());
        assertNotEquals(first.getUid(), second.getUid());
        assertEquals(second.getUid(), ServiceFinderProxy.findService(IUserService.class).getUserId());
        RuntimeException other = new IllegalStateException("anti-addiction broke");
        // Any other exception fails the login, with that same object as its error.
        AntiAddictionUIKit.sCallback = (code, extras) -> {
            throw other;
        };
        assertSame(other, result(login().login()));
    }

    @Test
    public void realNameInfo() throws Exception {
        IAuthenticateInnerService auth = ServiceFinderProxy.findService(IAuthenticateInnerService.class, "taptap");
        // Before login the info is unverified with type 0. After login an age limit of 18 gives
        // type 2, and an age limit of 8 gives type 1 with age 8.
        IAuthenticateService.RealNameInfo before = (IAuthenticateService.RealNameInfo) result(auth.queryThirdAuthInfo());
        assertFalse(before.isVerify);
        assertEquals(0, before.realNameType);
        result(login().login());
        IAuthenticateService.RealNameInfo adult = (IAuthenticateService.RealNameInfo) result(auth.queryThirdAuthInfo());
        assertTrue(adult.isVerify);
        assertEquals(2, adult.realNameType);
        assertEquals(18, adult.age);
        AntiAddictionUIKit.sAgeLimit = 8;
        IAuthenticateService.RealNameInfo minor = (IAuthenticateService.RealNameInfo) result(auth.queryThirdAuthInfo());
        assertTrue(minor.isVerify);
        assertEquals(1, minor.realNameType);
        assertEquals(8, minor.age);
    }

    @Test
    public void updateHandsTheActivityOver() {
        // The update service passes the current activity to TapUpdate, and the log shows the
        // onCancel callback was reached.
        ServiceFinderProxy.findService(IUpdateService.class).jumpToUpdateGame();
        assertSame(mActivity, TapUpdate.sActivity);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("TapUpdate.updateGame onCancel")));
    }
}
