/*
 * Three callbacks with no results; only onServiceLoad receives the config.
 */
package com.dc.angry.api.service;

/**
 * A service with a config of type C: loaded, then started, then unloaded.
 */
public interface IServiceLifecycle<C> {
    void onServiceLoad(C config);

    void onServiceStart();

    void onServiceUnload();
}
