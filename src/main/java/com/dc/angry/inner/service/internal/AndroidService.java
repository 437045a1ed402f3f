/*
 * Tracks the Application and the Activity most recently created or resumed, so other services can
 * reach a Context or Activity. attach must run first: it stores the Application and registers this
 * object for activity callbacks. detach undoes the registration and is called from the provider's
 * unload hook. Activity callbacks keep mActivity current and publish creation events through the
 * shared LifeCycle.
 */
package com.dc.angry.inner.service.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.ano.ServiceProvider;

/**
 * Knows the Application and follows its Activities; publishes their creation on the life cycle.
 */
@ServiceProvider(IAndroidService.class)
public class AndroidService implements IAndroidService, Application.ActivityLifecycleCallbacks {
    /**
     * Created with the service and never replaced, so subscribers obtained through getLifeCycle
     * stay valid across activities.
     */
    private final LifeCycle mLifeCycle = new LifeCycle();
    private Application mApplication;
    private Activity mActivity;

    /**
     * Until this runs, getApplication, getContext and getActivity all return null. Calling it
     * twice registers the callbacks twice.
     */
    public void attach(Application application) {
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Leaves mApplication and mActivity in place; it only stops further callbacks. If attach never
     * ran, it does nothing.
     */
    public void detach() {
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public Application getApplication() {
        return mApplication;
    }

    @Override
    public Context getContext() {
        // The Application doubles as the Context, so the returned Context lives as long as the
        // app, not any single Activity.
        return mApplication;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public LifeCycle getLifeCycle() {
        return mLifeCycle;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The activity is stored before publishing, so subscribers that call getActivity during
        // onCreate already see the new one.
        mActivity = activity;
        mLifeCycle.getOnCreate().publish(savedInstanceState);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming also updates mActivity, so after returning to an earlier screen getActivity
        // gives that screen and not the last one created.
        mActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the current one. If A is destroyed after B
        // has resumed, mActivity stays B.
        if (mActivity == activity) {
            mActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
