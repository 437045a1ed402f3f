/*
 * Gives a module's type-to-path defines, the kind ServiceFinderProxy.reset takes, and the module's
 * providers.
 */
package com.dc.angry.base.apt.api;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Generated per module as com.dc.angry.gen.GenManager$&lt;module&gt;.
 */
public interface IGenManager {
    Map<Type, String> getServiceDefines();

    IGenProvider[] getServiceProviders();
}
