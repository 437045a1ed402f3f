/*
 * Represents the script side of the bridge. Subclasses deliver calls on script objects and notify
 * the script when those objects are released. The nested ReferenceManager lets CrossFacade find
 * the Java proxy already made for a script reference, holding each proxy only weakly.
 */
package com.dc.angry.cross.platform;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The script's side: calls on its objects, by reference, and their release.
 */
public abstract class AbsRemotePlatform {
    private final ReferenceManager mReferenceManager = new ReferenceManager();

    /**
     * Args are the strings that CrossFacade produced, in parameter order, and null stands for a
     * null value.
     */
    public abstract void invoke(long reference, String function, String[] args);

    /**
     * Tells the script that Java no longer holds its object.
     */
    public abstract void unref(long reference);

    public ReferenceManager getReferenceManager() {
        return mReferenceManager;
    }

    public boolean checkObjectExist(long reference) {
        return mReferenceManager.checkObjectExist(reference);
    }

    public void clearAll() {
        mReferenceManager.clearAll();
    }

    /**
     * The script objects Java holds, each by the proxy that stands for it while that lives.
     */
    public static class ReferenceManager {
        /**
         * Weak references, so this map does not keep a proxy alive; the facade's Cleaner can then
         * notice when the proxy is collected.
         */
        private final Map<Long, WeakReference<Object>> mObjects = new ConcurrentHashMap<>();

        public void keep(long reference, Object object) {
            mObjects.put(reference, new WeakReference<>(object));
        }

        /**
         * The live object kept for reference, or null.
         */
        public Object get(long reference) {
            WeakReference<Object> object = mObjects.get(reference);
            // Returns null both for an unknown reference and for one whose proxy has been
            // collected.
            return object == null ? null : object.get();
        }

        /**
         * Entries leave only through unRef or clearAll, never through collection.
         */
        public void unRef(long reference) {
            mObjects.remove(reference);
        }

        public boolean checkObjectExist(long reference) {
            // Stays true after the proxy is collected, because the entry remains until unRef or
            // clearAll removes it.
            return mObjects.containsKey(reference);
        }

        public void clearAll() {
            mObjects.clear();
        }
    }
}
