/*
 * Stand-in for the Cocos engine's script bridge (the engine cannot be had here): it runs no script,
 * it prints each one and keeps it, in order, for the example and the tests to read.
 */
package com.cocos.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Real Cocos passes each string to its JavaScript engine to run.
 */
public class CocosJavascriptJavaBridge {
    public static final List<String> sScripts = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        System.out.println("[cocos] " + Thread.currentThread().getName() + " eval: " + script);
        sScripts.add(script);
    }
}
