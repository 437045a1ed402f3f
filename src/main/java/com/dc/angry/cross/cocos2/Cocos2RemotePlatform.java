/*
 * Sends reference releases and function calls to the Cocos JavaScript side as script strings
 * evaluated on the game thread.
 */
package com.dc.angry.cross.cocos2;

import com.alibaba.fastjson.JSON;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.dc.angry.cross.platform.AbsRemotePlatform;

import java.util.Locale;

public class Cocos2RemotePlatform extends AbsRemotePlatform {

    @Override
    public void unref(long reference) {
        // Unknown references are ignored; known ones are released locally before the script side
        // is told.
        if (!checkObjectExist(reference)){
            return;
        }
        getReferenceManager().unRef(reference);
        call(String.format(Locale.ENGLISH, "mtp_android.deference(%d)", reference));
    }

    @Override
    public void invoke(long reference, String function, String[] args) {
        // Arguments are JSON-encoded twice, so the script receives the array as one quoted string
        // literal.
        call(String.format(Locale.ENGLISH, "mtp_android.invoke(%d, %s, %s)", reference, JSON.toJSONString(function), JSON.toJSONString(JSON.toJSONString(args))));
    }

    private void call(final String script) {
        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(script));
    }
}
