/*
 * Static entry points that connect Cocos JavaScript calls to a CrossFacade built around a
 * Cocos2RemotePlatform. bind() must be called first. The first call creates the single adapter and
 * registers converters for throwables and maps, and later calls keep the original facade. invoke()
 * and deference() forward to the facade's local platform. Both bind() and destroy() clear all
 * state held by the remote platform.
 */
package com.dc.angry.cross.cocos2;

import com.alibaba.fastjson.JSON;
import com.dc.angry.base.arch.tuple.Tuple2;
import com.dc.angry.base.ex.DcEx;
import com.dc.angry.cross.CrossFacade;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class Cocos2CrossAdapter {

    private CrossFacade mCrossFacade;
    private Cocos2RemotePlatform mRemotePlatform;

    private static Cocos2CrossAdapter sCocosAdapter;

    private static Cocos2CrossAdapter getInstance(){
        if (sCocosAdapter == null) {
            synchronized (Cocos2RemotePlatform.class) {
                sCocosAdapter = new Cocos2CrossAdapter();
            }
        }else if (sCocosAdapter.mCrossFacade == null){
            throw new RuntimeException("please bind router entry before you do any thing!!!");
        }
        return sCocosAdapter;
    }

    private Cocos2CrossAdapter(){
    }

    public static void bind(Type routerInterface, Object routerEntry){
        final Cocos2CrossAdapter cocosAdapter;
        // Only the first bind sets up the facade; a later bind with a different router entry just
        // clears the remote platform.
        if (sCocosAdapter == null){
            cocosAdapter = getInstance();
            cocosAdapter.mRemotePlatform = new Cocos2RemotePlatform();
            cocosAdapter.mCrossFacade = new CrossFacade(cocosAdapter.mRemotePlatform, routerInterface, routerEntry);
            // Throwables cross as their DcEx.dump text.
            cocosAdapter.mCrossFacade.getAddCustomToStringConverter().call(
                    new Tuple2<>(type -> type instanceof Class && Throwable.class.isAssignableFrom((Class<?>) type), obj -> DcEx.dump((Throwable) obj))
            );
            // Maps are wrapped so the JSON carries the "_Map" marker next to the data.
            cocosAdapter.mCrossFacade.getAddCustomToStringConverter().call(
                    new Tuple2<>(type -> type instanceof Class && Map.class.isAssignableFrom((Class<?>) type), obj -> JSON.toJSONString(new Cocos2MapWrapper(obj)))
            );
            // The reverse step parses the text as a Cocos2MapWrapper typed with the target's
            // original type and returns only its data field.
            cocosAdapter.mCrossFacade.getAddCustomToObjectConverters().call(
                    new Tuple2<>(Map.class::isAssignableFrom, (t, o) -> ((Cocos2MapWrapper) JSON.parseObject(o,
                            new ParameterizedType() {
                                @Override
                                public Type[] getActualTypeArguments() {
                                    return new Type[]{t.getOriType()};
                                }

                                @Override
                                public Type getRawType() {
                                    return Cocos2MapWrapper.class;
                                }

                                @Override
                                public Type getOwnerType() {
                                    return null;
                                }
                            })).data)
            );
        }
        cleanEnvironment();
    }

    public static String invoke(int ref, String func, String args){
        String result;
        try{
            // args is a JSON array of strings; for example ["1","x"] becomes a two-element String
            // array.
            String[] arr = JSON.parseArray(args, String.class).toArray(new String[0]);
            String remoteRes = getInstance().mCrossFacade.getLocalPlatform().invoke(ref, func, arr);
            // The result is a two-element JSON array, [value, null] on success and [null, dump] on
            // a failure, so errors are returned as text instead of thrown.
            result = JSON.toJSONString(new String[]{remoteRes, null});
        }catch (Throwable e){
            result = JSON.toJSONString(new String[]{null, DcEx.dump(e)});
        }
        return result;
    }

    public static void deference(int ref){
        getInstance().mCrossFacade.getLocalPlatform().unref(ref);
    }

    public static void destroy(){
        cleanEnvironment();
    }

    private static void cleanEnvironment(){
        sCocosAdapter.mRemotePlatform.clearAll();
    }
}
