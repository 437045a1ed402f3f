/*
 * Starts the SDK with Launcher.init under Robolectric and checks what a start sets up. That covers
 * the Android service following the app and activity, lookups by path, type and extra, and the
 * probe module's binding order. It also covers stable device and package data, and a crash handler
 * that adds extras and passes the crash on. Calling start again restarts with the new config,
 * which unloads modules no longer listed and installs a new crash handler.
 */
package com.dc.angry.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.dc.angry.Tasks;
import com.dc.angry.abstraction.abs.exception.CrashLogAdditive;
import com.dc.angry.api.interfaces.ICompressHandler;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.external.IYouMe;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IGameInfoCacheService;
import com.dc.angry.gen.GenManager$probe;
import com.dc.angry.inner.service.helper.LoginHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    static final String CONFIG = "{\"modules\":[\"api\",\"inner\"],\"app_key\":\"key-1\"}";
    /**
     * Read when the test object is built and put back after each test, since each start installs
     * its own default handler.
     */
    private final Thread.UncaughtExceptionHandler mOriginalHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(mOriginalHandler);
    }

    private static Application start(String config) {
        Application app = RuntimeEnvironment.getApplication();
        Launcher.init(app, config);
        return app;
    }

    @Test
    public void startRegistersServicesAndFollowsTheActivity() {
        Application app = start(CONFIG);
        IAndroidService android = ServiceFinderProxy.findService(IAndroidService.class);
        List<Object> events = new ArrayList<>();
        android.getLifeCycle().getOnCreate().subscribe(events::add);
        // Both subscriptions are made before the activity is built, so the onCreate event is
        // caught with its saved bundle.
        android.getLifeCycle().getOnAgreeProtocol().subscribe(v -> events.add("agreed"));
        Bundle saved = new Bundle();
        Activity activity = Robolectric.buildActivity(Activity.class).create(saved).get();
        Launcher.agreeProtocol();

        assertSame(app, android.getApplication());
        assertSame(activity, android.getActivity());
        assertEquals(List.of(saved, "agreed"), events);
        // revertService unwraps a found proxy to the LoginHelper behind it, and an object that
        // isn't a proxy comes back as it is.
        assertTrue(ServiceFinderProxy.revertService(ServiceFinderProxy.findService(ILoginHelper.class)) instanceof LoginHelper);
        assertNotNull(ServiceFinderProxy.findService("helper/login", ILoginHelper.class, ""));
        assertNotNull(ServiceFinderProxy.findService("net", ICompressHandler.class, "zstd"));
        Object notAProxy = new Object();
        assertSame(notAProxy, ServiceFinderProxy.revertService(notAProxy));
    }

    @Test
    public void lookupsFindingsAndConfig() {
        GenManager$probe.SEEN.clear();
        start("{\"modules\":[\"api\",\"inner\",\"probe\"],\"probe\":\"on\"}");
        // ICompressHandler's define path is "net", so a lookup by type alone uses it.
        assertNotNull(ServiceFinderProxy.findService(ICompressHandler.class, "gzip"));
        // Without the extra nothing matches, and an explicit empty path doesn't fall back to the
        // define path.
        assertNull(ServiceFinderProxy.findService(ICompressHandler.class));
        assertNull(ServiceFinderProxy.findService("", ICompressHandler.class, "gzip"));
        assertNull(ServiceFinderProxy.findService(IDeviceService.class, "other"));
        IYouMe probe = ServiceFinderProxy.findService(IYouMe.class);
        // Found services are bound, a finding that finds nothing (IPayService) is skipped, then
        // the config is loaded (a missing key reads null) and the service started.
        assertEquals(List.of(ServiceFinderProxy.findService(IDeviceService.class), "on,null",
                ServiceFinderProxy.revertService(probe)), GenManager$probe.SEEN);
        // Restarting without the probe module unloads it: "unloaded" follows the three entries
        // above, and IYouMe is no longer found.
        start(CONFIG);
        assertEquals("unloaded", GenManager$probe.SEEN.get(3));
        assertNull(ServiceFinderProxy.findService(IYouMe.class));
    }

    @Test
    public void deviceAndPackage() {
        start(CONFIG);
        String deviceId = ServiceFinderProxy.findService(IDeviceService.class).getDcDeviceId();
        // The device id is stable across lookups and, further down, across a restart.
        assertEquals(deviceId, ServiceFinderProxy.findService(IDeviceService.class).getDcDeviceId());
        IPackageService packageService = ServiceFinderProxy.findService(IPackageService.class);
        assertEquals("key-1", packageService.getAppKey());
        // No login plugin is loaded here, so LoginService has no providers, the same as an unknown
        // name.
        assertEquals(Collections.emptyList(), packageService.getServiceProviders("LoginService"));
        assertEquals(Collections.emptyList(), packageService.getServiceProviders("NoSuchService"));

        start(CONFIG);
        assertEquals(deviceId, ServiceFinderProxy.findService(IDeviceService.class).getDcDeviceId());
    }

    @Test
    public void crashCarriesExtrasAndReachesThePreviousHandler() throws Exception {
        start(CONFIG);
        IGameInfoCacheService.RoleInfo role = new IGameInfoCacheService.RoleInfo();
        role.roleId = "role-7";
        // The role is cached before the second start, so the crash extras gathered after it can
        // include the role id.
        ServiceFinderProxy.findService(IGameInfoCacheService.class).cacheRoleInfo(role);
        List<Throwable> previous = new ArrayList<>();
        // Installed before the restart, so the new crash handler passes crashes on to this one.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));

        start(CONFIG);
        Tasks.awaitCrashExtras(CrashLogAdditive.KEY_ROLE_ID);
        // Lets main-thread work posted by the restart run before the crash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // The previous handler receives the same exception object, with its message now extended.
        assertEquals(List.of(crash), previous);
        String message = crash.getMessage();
        // The message keeps the original text on its first line, followed by labelled extras. Some
        // labels are checked without their values.
        assertTrue(message, message.startsWith("boom\n"));
        String deviceId = ServiceFinderProxy.findService(IDeviceService.class).getDcDeviceId();
        for (String line : new String[]{"App key\t: key-1", "Device id\t: " + deviceId, "Role id\t: role-7",
                "Device model\t: ", "Device brand\t: ", "Os version\t: 35", "Sdk version\t: ", "Running time\t: ", "Crash time\t: "}) {
            assertTrue(message, message.contains(line));
        }
    }
}
