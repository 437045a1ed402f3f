/*
 * Drives Cocos2CrossAdapter as a script would. A call names a reference, a method and string
 * arguments, and comes back as a JSON array of result and error. Router is bound before each test,
 * and its methods cover each kind of value that crosses: text, a map, a task, a returned
 * exception, a thrown exception and a list. Calls from Java back into script are read from the
 * bridge's recorded scripts.
 */
package com.dc.angry.cross.cocos2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CrossTest {
    public interface Router {
        String echo(String text);

        Map<String, Integer> twice(Map<String, Integer> counts);

        ITask<String> task(String value);

        IllegalStateException lastError();

        int fail(String why);

        List<String> names(List<Integer> values);
    }

    /**
     * Reached through reference 0 in every test once bind has run.
     */
    static final Router ROUTER = new Router() {
        @Override
        public String echo(String text) {
            return text;
        }

        @Override
        public Map<String, Integer> twice(Map<String, Integer> counts) {
            Map<String, Integer> twice = new HashMap<>();
            counts.forEach((key, count) -> twice.put(key, count * 2));
            return twice;
        }

        @Override
        public ITask<String> task(String value) {
            return Tasker.success(value);
        }

        @Override
        public IllegalStateException lastError() {
            return new IllegalStateException("last");
        }

        @Override
        public int fail(String why) {
            throw new IllegalArgumentException(why);
        }

        @Override
        public List<String> names(List<Integer> values) {
            return Arrays.asList("orc-" + values.get(0), "orc-" + values.get(1));
        }
    };

    @Before
    public void bind() {
        Cocos2CrossAdapter.bind(Router.class, ROUTER);
        // The bridge's record is static, so it is emptied for each test.
        CocosJavascriptJavaBridge.sScripts.clear();
    }

    /** [result, error] of a call from script. */
    static List<String> invoke(long ref, String func, String... args) {
        // Arguments are sent as a JSON array of strings. The reply is parsed back into its two
        // slots, with an absent value read as null.
        return JSON.parseArray(Cocos2CrossAdapter.invoke((int) ref, func, JSON.toJSONString(args)), String.class);
    }

    static List<String> scripts() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Blocks up to five seconds for the game thread to reach this countdown. It then returns
        // the recorded list itself, which callers may clear.
        CocosHelper.runOnGameThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return CocosJavascriptJavaBridge.sScripts;
    }

    /** Collects garbage until the script has been told to release reference. */
    static boolean deferenced(long reference) throws InterruptedException {
        // Runs about a second in all: 50 rounds of System.gc and a 20 ms pause, checking each time
        // for the exact deference call.
        for (int i = 0; i < 50; i++) {
            System.gc();
            Thread.sleep(20);
            if (scripts().contains("mtp_android.deference(" + reference + ")")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void scriptCallsJavaAndIsCalledBack() throws Exception {
        assertEquals(Arrays.asList("{\"plain\": text", null), invoke(0, "echo", "{\"plain\": text"));
        List<String> task = invoke(0, "task", "done");
        assertNull(task.get(1));
        // The task's reference comes back as a string result. Awaiting it with 42 makes Java call
        // script reference 42 with the value as a JSON array.
        assertEquals(Arrays.asList(null, null), invoke(Long.parseLong(task.get(0)), "await", "42"));
        assertEquals("mtp_android.invoke(42, \"onSuccess\", \"[\\\"done\\\"]\")", scripts().get(0));
        // Once that callback is collected, the script is told to release 42.
        assertTrue(deferenced(42));

        // After an explicit deference the task's reference no longer resolves.
        Cocos2CrossAdapter.deference(Integer.parseInt(task.get(0)));
        assertTrue(invoke(Long.parseLong(task.get(0)), "await", "43").get(1).contains("No object under reference"));
    }

    @Test
    public void mapsAndErrorsCrossAsText() {
        // A map crosses wrapped with __cross_identity "_Map" and its entries under data. Here a=1,
        // b=2 come back doubled as a=2, b=4.
        JSONObject fromScript = JSON.parseObject("{\"__cross_identity\":\"_Map\",\"data\":{\"a\":1,\"b\":2}}");
        JSONObject toScript = JSON.parseObject(invoke(0, "twice", fromScript.toJSONString()).get(0));
        assertEquals("_Map", toScript.getString("__cross_identity"));
        assertEquals(JSON.parseObject("{\"a\":2,\"b\":4}"), toScript.getJSONObject("data"));

        // A list argument crosses as JSON text, and the list result returns as JSON text too.
        assertEquals(Arrays.asList("[\"orc-4\",\"orc-5\"]", null), invoke(0, "names", "[4,5]"));

        // A returned exception fills the result slot with its dump. A thrown one leaves the result
        // null and puts its dump in the error slot.
        assertTrue(invoke(0, "lastError").get(0).startsWith("class: java.lang.IllegalStateException\nmessage: last\n"));
        List<String> failed = invoke(0, "fail", "bad input");
        assertNull(failed.get(0));
        assertTrue(failed.get(1), failed.get(1).startsWith("class: java.lang.IllegalArgumentException\nmessage: bad input\n"));
        // A wrong argument count and an unknown method name both fail as NoSuchMethodException. An
        // unbound reference fails with a message naming its number.
        assertTrue(invoke(0, "echo").get(1).contains("NoSuchMethodException"));
        assertTrue(invoke(0, "nothing", "a").get(1).contains("NoSuchMethodException"));
        assertTrue(invoke(99, "echo", "a").get(1).contains("No object under reference 99"));
    }

    @Test
    public void destroyForgetsScriptReferences() throws Exception {
        long task = Long.parseLong(invoke(0, "task", "x").get(0));
        invoke(task, "await", "78");
        // Callback 78 was passed before destroy and 79 after it. The script is only told to
        // release 79, so destroy drops what was held before it.
        Cocos2CrossAdapter.destroy();
        scripts().clear();
        invoke(task, "await", "79");
        assertTrue(deferenced(79));
        assertFalse(deferenced(78));
    }
}
