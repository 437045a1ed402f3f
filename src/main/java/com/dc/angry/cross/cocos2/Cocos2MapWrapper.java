package com.dc.angry.cross.cocos2;

/**
 * Wraps a map so its JSON carries the "_Map" marker.
 */
public class Cocos2MapWrapper<T> {

    public T data;
    // to specify different data type in conversion
    public String __cross_identity = "_Map";

    /**
     * Used when JSON parsing creates the wrapper.
     */
    public Cocos2MapWrapper(){
    }

    public Cocos2MapWrapper(T d){
        data = d;
    }
}
