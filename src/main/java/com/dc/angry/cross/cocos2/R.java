package com.dc.angry.cross.cocos2;

public final class R {
    private R() {
    }
}
