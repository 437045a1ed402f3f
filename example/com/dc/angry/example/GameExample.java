/*
 * Runs the SDK end to end under Robolectric the way a game would. writeConfig builds the JSON
 * config and an SdkBackend whose URL becomes the gateway URL. GameApplication passes that config
 * to Launcher.init, and play drives services found through ServiceFinderProxy, printing each
 * answer with the [game] prefix. play keeps a fixed order: lifecycle events, role cache, device
 * and package data, cloud storage, the script bridge, login and logout, and last a crash. The
 * static sConfig and sBackend carry state from class setup to the Application and to teardown.
 */
package com.dc.angry.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.alibaba.fastjson.JSONObject;
import com.dc.angry.Tasks;
import com.dc.angry.abstraction.abs.exception.CrashLogAdditive;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.ICloudStorageService;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.IUpdateService;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IAuthenticateInnerService;
import com.dc.angry.api.service.internal.IGameInfoCacheService;
import com.dc.angry.api.service.internal.IUserService;
import com.dc.angry.base.ex.DcEx;
import com.dc.angry.cross.cocos2.Cocos2CrossAdapter;
import com.dc.angry.base.task.ITask;
import com.dc.angry.inner.Launcher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import sdkbackend.SdkBackend;

/**
 * Plays the game's part: its Application starts the SDK, then the game runs each job and prints
 * what came back. Run it with: mvn -q -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameExample.GameApplication.class)
public class GameExample {
    /**
     * Filled by writeConfig, which runs before Robolectric builds GameApplication for play;
     * onCreate then hands it to Launcher.init.
     */
    static String sConfig;
    static SdkBackend sBackend;

    /**
     * The game's Application: it starts the SDK with the game's config.
     */
    public static class GameApplication extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            Launcher.init(this, sConfig);
        }
    }

    @BeforeClass
    public static void writeConfig() throws IOException {
        // Made first so that its URL can go into the gateway section of the config; stopBackend
        // stops it once all tests are done.
        sBackend = new SdkBackend();
        // With true, fastjson keeps insertion order, so the printed config lists modules, app_key,
        // gateway and plugin_l_tap in that order.
        JSONObject config = new JSONObject(true);
        config.put("modules", new String[]{"api", "inner", "gateway", "plugin_store_oss", "plugin_l_tap"});
        config.put("app_key", "example-app-key");
        config.put("gateway", Collections.singletonMap("url", sBackend.getUrl()));
        config.put("plugin_l_tap", JSON.parseObject("{\"clintId\":\"example-client\",\"clintToken\":\"example-token\","
                + "\"serverUrl\":\"\",\"regionType\":true}"));
        sConfig = config.toJSONString();
        print("config", sConfig);
        // crash() calls whatever default handler is installed at that point, so this prints the
        // crash message unless another handler has replaced it by then.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> print("crash reported", e.getMessage()));
    }

    @Test
    public void play() throws Exception {
        Bundle savedState = new Bundle();
        // Subscribed before the Activity is built, because Event calls only the subscribers
        // present when it publishes; the print checks that the very Bundle given to setup arrives.
        ServiceFinderProxy.findService(IAndroidService.class).getLifeCycle().getOnCreate()
                .subscribe(state -> print("onCreate with saved state", state == savedState));
        // setup takes the Activity through creation to resumed and visible, passing savedState to
        // onCreate.
        Activity activity = Robolectric.buildActivity(Activity.class).setup(savedState).get();
        print("current activity is the game's", ServiceFinderProxy.findService(IAndroidService.class).getActivity() == activity);
        // The same rule applies here: the subscriber must exist before agreeProtocol publishes.
        ServiceFinderProxy.findService(IAndroidService.class).getLifeCycle().getOnAgreeProtocol()
                .subscribe(v -> print("protocol", "agreed"));
        Launcher.agreeProtocol();

        IGameInfoCacheService.RoleInfo role = new IGameInfoCacheService.RoleInfo();
        role.roleId = "role-1001";
        ServiceFinderProxy.findService(IGameInfoCacheService.class).cacheRoleInfo(role);
        print("cached role", ServiceFinderProxy.findService(IGameInfoCacheService.class).getCachedRoleInfo().roleId);

        print("device id", ServiceFinderProxy.findService(IDeviceService.class).getDcDeviceId());
        IPackageService packageService = ServiceFinderProxy.findService(IPackageService.class);
        print("app key", packageService.getAppKey());
        print("login providers", packageService.getServiceProviders("LoginService"));

        ICloudStorageService storage = ServiceFinderProxy.findService(ICloudStorageService.class);
        // The calls run in this order: two saves, two reads, a delete, a read of the deleted key
        // and a save with an empty key; outcome prints an error result as text.
        print("save slot-1", outcome(storage.saveData("slot-1", "{\"level\":12}")));
        print("save slot-2", outcome(storage.saveData("slot-2", "{\"level\":3}")));
        print("get slot-1", outcome(storage.getData("slot-1")));
        print("get slot-2", outcome(storage.getData("slot-2")));
        print("delete slot-1", outcome(storage.deleteData("slot-1")));
        print("get slot-1", outcome(storage.getData("slot-1")));
        print("save with an empty key", outcome(storage.saveData("", "{}")));

        // Comes after the storage calls, so slot-2 has been saved and not deleted when the script
        // reads it.
        playScript();

        ILoginService login = ServiceFinderProxy.findService(ILoginService.class, "taptap");
        print("login", JSON.toJSONString(Tasks.result(login.login())));
        print("login again", JSON.toJSONString(Tasks.result(login.login())));
        print("user id", ServiceFinderProxy.findService(IUserService.class).getUserId());
        print("real-name info", JSON.toJSONString(Tasks.result(ServiceFinderProxy
                .findService(IAuthenticateInnerService.class, "taptap").queryThirdAuthInfo())));
        ServiceFinderProxy.findService(IUpdateService.class).jumpToUpdateGame();
        // Takes the first ShadowLog message with that prefix; if none was logged, get() throws and
        // play fails.
        print("update", ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith("TapUpdate")).findFirst().get().msg);
        login.logout();
        print("user id after logout", ServiceFinderProxy.findService(IUserService.class).getUserId());

        crash();
    }

    /**
     * What the game's script may reach: it binds this router as object 0.
     */
    public interface ScriptRouter {
        ICloudStorageService cloudStorage();

        Map<String, String> sdkInfo(Map<String, String> request);
    }

    /**
     * Plays the Cocos script's side of the bridge: each call as the script makes it.
     */
    private static void playScript() throws InterruptedException {
        Cocos2CrossAdapter.bind(ScriptRouter.class, new ScriptRouter() {
            @Override
            public ICloudStorageService cloudStorage() {
                return ServiceFinderProxy.findService(ICloudStorageService.class);
            }

            @Override
            public Map<String, String> sdkInfo(Map<String, String> request) {
                Map<String, String> info = new HashMap<>(request);
                info.put("appKey", ServiceFinderProxy.findService(IPackageService.class).getAppKey());
                return info;
            }
        });
        // Object 0 is the bound router; the result is the storage service's reference number,
        // which later calls use as their target.
        String storage = script(0, "cloudStorage");
        String task = script(Long.parseLong(storage), "getData", "slot-2");
        script(Long.parseLong(task), "await", "1001");
        // Polls at most 250 times at 20 ms, 5 s in all, and stops once
        // CocosJavascriptJavaBridge.sScripts is non-empty; it carries on without failing if that
        // never happens.
        for (int i = 0; i < 250 && CocosJavascriptJavaBridge.sScripts.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The argument is a map in the bridge's tagged JSON form; sdkInfo copies whatever map
        // arrives and adds appKey.
        script(0, "sdkInfo", "{\"__cross_identity\":\"_Map\",\"data\":{\"scene\":\"lobby\"}}");
        // ICloudStorageService has no method by that name, so this prints the answer for an
        // unknown function.
        script(Long.parseLong(storage), "noSuchMethod");
        // Both references are released before the last getData, so that call targets a released
        // reference.
        Cocos2CrossAdapter.deference(Integer.parseInt(task));
        Cocos2CrossAdapter.deference(Integer.parseInt(storage));
        script(Long.parseLong(storage), "getData", "slot-2");
        print("scripts handed to the engine", CocosJavascriptJavaBridge.sScripts);
    }

    /**
     * One call from script; prints the [result, error] answer and gives the result.
     */
    private static String script(long ref, String func, String... args) {
        // Arguments travel as a JSON array of strings, so getData with slot-2 sends ["slot-2"];
        // ref is narrowed to int.
        String answer = Cocos2CrossAdapter.invoke((int) ref, func, JSON.toJSONString(args));
        // Answers over 160 characters print as their first 160 plus an ellipsis; the full answer
        // is still parsed below.
        print("script " + ref + "." + func + JSON.toJSONString(args), answer.length() > 160 ? answer.substring(0, 160) + "…" : answer);
        // Element 0 of the [result, error] array is the result; null comes back when that slot is
        // null.
        return JSON.parseArray(answer, String.class).get(0);
    }

    @AfterClass
    public static void stopBackend() {
        sBackend.stop();
    }

    /**
     * The task's value, or its error's code and message.
     */
    static Object outcome(ITask<?> task) throws InterruptedException {
        Object result = Tasks.result(task);
        // Errors are told apart by type: a DcEx gives its code and message, another Throwable
        // gives its toString, and any other value passes through.
        if (result instanceof DcEx) {
            return "error " + ((DcEx) result).getCode() + " " + ((DcEx) result).getMessage();
        }
        return result instanceof Throwable ? "error " + result : result;
    }

    private static void crash() throws InterruptedException {
        // The crash goes out only after this returns and the main looper has run whatever falls
        // due in 200 ms of shadow time.
        Tasks.awaitCrashExtras(CrashLogAdditive.KEY_DEVICE_ID);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Calling the handler directly reports the exception without throwing it out of play.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("example crash"));
    }

    static void print(String what, Object value) {
        System.out.println("[game] " + what + ": " + value);
    }
}
