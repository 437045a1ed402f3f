/*
 * Registers short lookup names for the shared service interfaces when the class loads, and
 * describes a few interface types to the framework. When the class is initialized, the static
 * block hands ExternalApiMapper forty-seven pairs, each a name and an interface type. After that,
 * instances answer getServiceDefines with a new map from five interface types to string keys. They
 * answer getServiceProviders with an empty array, so this manager declares types but contributes
 * no implementations. There are no fields, so the two methods share no state and can be called in
 * any order.
 */
package com.dc.angry.gen;

import com.dc.angry.api.interfaces.ICompressHandler;
import com.dc.angry.api.service.external.IAccountService;
import com.dc.angry.api.service.external.IAdManagerService;
import com.dc.angry.api.service.external.IAdService;
import com.dc.angry.api.service.external.IAdjustMonitor;
import com.dc.angry.api.service.external.IAppsFlyer;
import com.dc.angry.api.service.external.IAuthenticateService;
import com.dc.angry.api.service.external.IBigDataMonitorService;
import com.dc.angry.api.service.external.IChannelService;
import com.dc.angry.api.service.external.ICloudStorageService;
import com.dc.angry.api.service.external.ICrashService;
import com.dc.angry.api.service.external.ICustomerService;
import com.dc.angry.api.service.external.IDCShareService;
import com.dc.angry.api.service.external.IDcMonitor;
import com.dc.angry.api.service.external.IDeepLinkService;
import com.dc.angry.api.service.external.IDevicePushService;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.IEngineLogService;
import com.dc.angry.api.service.external.IEventService;
import com.dc.angry.api.service.external.IFirebase;
import com.dc.angry.api.service.external.IGameGatewayService;
import com.dc.angry.api.service.external.IGatewayService;
import com.dc.angry.api.service.external.IInPut;
import com.dc.angry.api.service.external.ILocalPushService;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.IMsaMdidService;
import com.dc.angry.api.service.external.INetService;
import com.dc.angry.api.service.external.INetworkDiagnosisService;
import com.dc.angry.api.service.external.INotifyService;
import com.dc.angry.api.service.external.IOppoExtraService;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.api.service.external.IPermissionManageService;
import com.dc.angry.api.service.external.IProtocolService;
import com.dc.angry.api.service.external.IPushService;
import com.dc.angry.api.service.external.IRangersMonitor;
import com.dc.angry.api.service.external.IShareService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.external.ISplashService;
import com.dc.angry.api.service.external.ITrackingIO;
import com.dc.angry.api.service.external.ITranslateService;
import com.dc.angry.api.service.external.IUpdateService;
import com.dc.angry.api.service.external.IUtilityService;
import com.dc.angry.api.service.external.IWebViewService;
import com.dc.angry.api.service.external.IYouMe;
import com.dc.angry.api.service.helper.IInvokerInterceptHelper;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.api.service.helper.IPayHelper;
import com.dc.angry.api.service.internal.IDeleteAccountService;
import com.dc.angry.api.service.internal.ILogService;
import com.dc.angry.api.service.internal.IPluginService;
import com.dc.angry.api.service.internal.ISocialPayService;
import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.global.ExternalApiMapper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements IGenManager only to publish names and definitions. Code that gathers providers from
 * several IGenManager objects gets nothing from this one.
 */
public class GenManager$api implements IGenManager {

    static {
        ExternalApiMapper.map("UpdateService", IUpdateService.class);
        ExternalApiMapper.map("DevicePushService", IDevicePushService.class);
        ExternalApiMapper.map("DeleteAccountService", IDeleteAccountService.class);
        ExternalApiMapper.map("DcMonitor", IDcMonitor.class);
        ExternalApiMapper.map("TranslateService", ITranslateService.class);
        ExternalApiMapper.map("InPut", IInPut.class);
        ExternalApiMapper.map("PermissionManageService", IPermissionManageService.class);
        ExternalApiMapper.map("CloudStorageService", ICloudStorageService.class);
        ExternalApiMapper.map("AuthenticateService", IAuthenticateService.class);
        ExternalApiMapper.map("ChannelService", IChannelService.class);
        ExternalApiMapper.map("LocalPushService", ILocalPushService.class);
        ExternalApiMapper.map("ProtocolService", IProtocolService.class);
        ExternalApiMapper.map("BigDataMonitorService", IBigDataMonitorService.class);
        ExternalApiMapper.map("EngineLogService", IEngineLogService.class);
        ExternalApiMapper.map("OppoExtraService", IOppoExtraService.class);
        ExternalApiMapper.map("RangersMonitor", IRangersMonitor.class);
        ExternalApiMapper.map("UtilityService", IUtilityService.class);
        ExternalApiMapper.map("AdService", IAdService.class);
        ExternalApiMapper.map("Firebase", IFirebase.class);
        ExternalApiMapper.map("NetworkDiagnosisService", INetworkDiagnosisService.class);
        ExternalApiMapper.map("AccountService", IAccountService.class);
        ExternalApiMapper.map("DeviceService", IDeviceService.class);
        ExternalApiMapper.map("AdManagerService", IAdManagerService.class);
        ExternalApiMapper.map("DeepLinkService", IDeepLinkService.class);
        ExternalApiMapper.map("AdjustMonitor", IAdjustMonitor.class);
        ExternalApiMapper.map("SocialLoginService", ISocialLoginService.class);
        ExternalApiMapper.map("CrashService", ICrashService.class);
        ExternalApiMapper.map("GameGatewayService", IGameGatewayService.class);
        ExternalApiMapper.map("CustomerService", ICustomerService.class);
        ExternalApiMapper.map("PackageService", IPackageService.class);
        ExternalApiMapper.map("NetService", INetService.class);
        ExternalApiMapper.map("SocialPayService", ISocialPayService.class);
        ExternalApiMapper.map("DCShareService", IDCShareService.class);
        ExternalApiMapper.map("LogService", ILogService.class);
        ExternalApiMapper.map("ShareService", IShareService.class);
        ExternalApiMapper.map("MsaMdidService", IMsaMdidService.class);
        ExternalApiMapper.map("PushService", IPushService.class);
        ExternalApiMapper.map("WebViewService", IWebViewService.class);
        ExternalApiMapper.map("GatewayService", IGatewayService.class);
        ExternalApiMapper.map("LoginService", ILoginService.class);
        ExternalApiMapper.map("TrackingIO", ITrackingIO.class);
        ExternalApiMapper.map("PayService", IPayService.class);
        ExternalApiMapper.map("AppsFlyer", IAppsFlyer.class);
        ExternalApiMapper.map("SplashService", ISplashService.class);
        ExternalApiMapper.map("YouMe", IYouMe.class);
        ExternalApiMapper.map("NotifyService", INotifyService.class);
        ExternalApiMapper.map("EventService", IEventService.class);
    }

    /**
     * The constructor does no work of its own. The static registrations have already completed by
     * the time its body is reached.
     */
    public GenManager$api() {
    }

    @Override
    public Map<Type, String> getServiceDefines() {
        // A new HashMap is built on every call, so a caller can change the result without
        // affecting what the next call returns. HashMap keeps no ordering, so iteration order need
        // not follow the order of the puts below.
        Map<Type, String> holder = new HashMap<>();
        // Keys are interface types and values are plain strings. Three helper interfaces take
        // slash-separated values under "helper/", and ICompressHandler takes "net". All five keys
        // are distinct, so the map always holds exactly five entries. A second put with the same
        // type would silently replace the earlier string.
        holder.put(IPayHelper.class, "helper/pay");
        // This entry's key comes from the internal package, unlike the helper keys. Its value is
        // stored exactly as written and is not read anywhere in this class.
        holder.put(IPluginService.class, "_");
        holder.put(ILoginHelper.class, "helper/login");
        holder.put(ICompressHandler.class, "net");
        holder.put(IInvokerInterceptHelper.class, "helper/invoker");
        return holder;
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        // A new, empty array is returned rather than null. A caller looping over this manager's
        // providers therefore runs zero iterations instead of failing.
        return new IGenProvider[]{
        };
    }
}
