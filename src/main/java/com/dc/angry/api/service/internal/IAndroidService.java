/*
 * Gives the Application, a Context and the current Activity, plus one LifeCycle that holds three
 * events. Each Event is a final field created once, so every caller subscribes to the same
 * instance. Event keeps no past values, so a late subscriber misses earlier publishes, which is
 * why GameExample subscribes before building the Activity and before agreeing the protocol.
 */
package com.dc.angry.api.service.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dc.angry.base.arch.AngryVoid;
import com.dc.angry.base.arch.Event;

public interface IAndroidService {
    Application getApplication();

    Context getContext();

    /**
     * The Activity created or resumed last, null when none is alive.
     */
    Activity getActivity();

    LifeCycle getLifeCycle();

    class LifeCycle {
        private final Event<Application> onApplicationCreate = new Event<>();
        private final Event<Bundle> onCreate = new Event<>();
        private final Event<AngryVoid> onAgreeProtocol = new Event<>();

        public Event<Application> getOnApplicationCreate() {
            return onApplicationCreate;
        }

        /**
         * Published with each Activity's saved state when it is created.
         */
        public Event<Bundle> getOnCreate() {
            return onCreate;
        }

        public Event<AngryVoid> getOnAgreeProtocol() {
            return onAgreeProtocol;
        }
    }
}
