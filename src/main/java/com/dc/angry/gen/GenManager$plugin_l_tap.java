/*
 * Contributes five provider objects from the plugin_l_tap packages and no service definitions.
 * getServiceDefines returns a new empty HashMap, and getServiceProviders returns a new array of
 * newly constructed providers on each call. The two methods share no state.
 */
package com.dc.angry.gen;

import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.gangry.plugin_l_tap.Provider$com$dc$gangry$plugin_l_tap$TaptapUpdateService;
import com.dc.gangry.plugin_l_tap.auth.Provider$com$dc$gangry$plugin_l_tap$auth$TapTapAuthService;
import com.dc.gangry.plugin_l_tap.core.Provider$com$dc$gangry$plugin_l_tap$core$TapTapThirdSdkService;
import com.dc.gangry.plugin_l_tap.login.Provider$com$dc$gangry$plugin_l_tap$login$TapTapLoginService;
import com.dc.gangry.plugin_l_tap.login.Provider$com$dc$gangry$plugin_l_tap$login$TapTapSocialLoginService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GenManager$plugin_l_tap implements IGenManager {

    public GenManager$plugin_l_tap() {
    }

    @Override
    public Map<Type, String> getServiceDefines() {
        Map<Type, String> holder = new HashMap<>();
        return holder;
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        // Each call creates new provider instances in the order listed, so repeated calls never
        // share provider objects.
        return new IGenProvider[]{
                new Provider$com$dc$gangry$plugin_l_tap$TaptapUpdateService(),
                new Provider$com$dc$gangry$plugin_l_tap$auth$TapTapAuthService(),
                new Provider$com$dc$gangry$plugin_l_tap$login$TapTapLoginService(),
                new Provider$com$dc$gangry$plugin_l_tap$core$TapTapThirdSdkService(),
                new Provider$com$dc$gangry$plugin_l_tap$login$TapTapSocialLoginService(),
        };
    }
}
