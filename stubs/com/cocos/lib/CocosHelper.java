/*
 * Stand-in for the Cocos engine's helper (the engine cannot be had here): runs work on one game
 * thread.
 */
package com.cocos.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tasks run one at a time, in order, on a single daemon executor thread rather than on the
 * engine's own game thread.
 */
public class CocosHelper {
    private static final ExecutorService GAME_THREAD = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GameThread");
        thread.setDaemon(true);
        return thread;
    });

    public static void runOnGameThread(Runnable runnable) {
        GAME_THREAD.execute(runnable);
    }
}
