/*
 * Checks Tasker chains. Nothing runs until the task is awaited, and each await reruns the whole
 * chain. An error skips later steps until doOnError, and an exception thrown in any step becomes
 * the task's error. It also checks the CloudStorageExFactory constructors and the text DcEx.dump
 * builds.
 */
package com.dc.angry.base.task;

import static com.dc.angry.Tasks.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dc.angry.api.service.external.ICloudStorageService.CloudStorageExFactory;
import com.dc.angry.base.ex.DcEx;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TaskerTest {

    @Test
    public void chainRunsWhenAwaited() throws Exception {
        List<String> steps = new ArrayList<>();
        // Traced: 2 maps to 20, taskMap gives 21, and hookMap delivers 42.
        ITask<Integer> task = Tasker.just(2)
                .map(v -> { steps.add("map"); return v * 10; })
                .taskMap(v -> Tasker.success(v + 1))
                .<Integer>hookMap((v, await) -> await.onSuccess(v * 2))
                .toTask();
        assertTrue(steps.isEmpty());
        assertEquals(42, result(task));
        assertEquals(42, result(task));
        // Two awaits ran map twice, so results are not cached between awaits.
        assertEquals(List.of("map", "map"), steps);
    }

    @Test
    public void errorsSkipStepsUntilDoOnError() throws Exception {
        IllegalStateException boom = new IllegalStateException("boom");
        List<String> steps = new ArrayList<>();
        // The thrown exception skips the next map and reaches doOnError, whose task's value
        // replaces the error.
        ITask<String> recovered = Tasker.just("a")
                .<String>map(v -> { throw boom; })
                .map(v -> { steps.add("skipped"); return v; })
                .doOnError(e -> Tasker.success("recovered from " + e.getMessage()))
                .toTask();
        assertEquals("recovered from boom", result(recovered));
        assertTrue(steps.isEmpty());

        // Returning an error task from doOnError, or throwing inside hookMap, taskMap or
        // doOnError, all surface as that same Throwable.
        assertEquals(boom, result(Tasker.from(Tasker.<String>error(boom)).doOnError(Tasker::error).toTask()));
        assertEquals(boom, result(Tasker.empty().hookMap((v, await) -> { throw boom; }).toTask()));
        assertEquals(boom, result(Tasker.empty().taskMap(v -> { throw boom; }).toTask()));
        assertEquals(boom, result(Tasker.from(Tasker.error(new RuntimeException())).doOnError(e -> { throw boom; }).toTask()));
        assertNull(result(Tasker.empty().toTask()));
    }

    @Test
    public void errorFactoriesAndDump() {
        // With no arguments the name doubles as the message and the code is null.
        DcEx plain = CloudStorageExFactory.CLOUD_STORAGE_DATA_ERROR.create();
        assertEquals("CLOUD_STORAGE_DATA_ERROR", plain.getMessage());
        assertNull(plain.getCode());
        assertEquals(Integer.valueOf(7), CloudStorageExFactory.CLOUD_STORAGE_CODE_ERROR.create(7).getCode());
        RuntimeException cause = new RuntimeException("cause");
        // The three-argument form sets cause, code and message, and create(cause) alone keeps the
        // very same cause object.
        DcEx full = CloudStorageExFactory.CLOUD_STORAGE_PARAMS_ERROR.create(cause, 899005, "bad key");
        assertEquals("bad key", full.getMessage());
        assertEquals("CLOUD_STORAGE_PARAMS_ERROR", full.getName());
        assertSame(cause, CloudStorageExFactory.CLOUD_STORAGE_PARAMS_ERROR.create(cause).getCause());

        // The dump starts with a class line and a message line. A code line follows only for a
        // DcEx, then the stack trace with its Caused by chain. A plain exception goes straight
        // from message to trace.
        String dump = DcEx.dump(full);
        assertTrue(dump, dump.startsWith("class: com.dc.angry.base.ex.DcEx\nmessage: bad key\ncode: 899005\n"));
        assertTrue(dump, dump.contains("at com.dc.angry.base.task.TaskerTest.errorFactoriesAndDump"));
        assertTrue(dump, dump.contains("Caused by: java.lang.RuntimeException: cause"));
        String plainDump = DcEx.dump(cause);
        assertTrue(plainDump, plainDump.startsWith("class: java.lang.RuntimeException\nmessage: cause\njava.lang.RuntimeException: cause\n"));
    }
}
