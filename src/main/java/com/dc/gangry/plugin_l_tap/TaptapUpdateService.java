/*
 * Opens the game-update flow by handing the current Activity from the injected IAndroidService to
 * TapUpdate.updateGame, and only logs when the user cancels.
 */
package com.dc.gangry.plugin_l_tap;

import android.app.Activity;

import com.dc.angry.api.service.external.IUpdateService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.utils.log.Agl;
import com.taptap.services.update.TapUpdate;

@ServiceProvider(IUpdateService.class)
public class TaptapUpdateService implements IUpdateService {
    IAndroidService mAndroidService;

    @Override
    public void jumpToUpdateGame() {
        // mAndroidService is set by the provider's binder, and this line throws
        // NullPointerException if that binder has not run yet.
        Activity activity = mAndroidService.getActivity();
        TapUpdate.updateGame(activity, () -> Agl.d("TapUpdate.updateGame onCancel"));
    }
}
