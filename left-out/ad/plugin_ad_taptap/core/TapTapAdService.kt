/*
 * Provides a TapTap-backed ad manager service. It builds reward or interstitial ad helpers and
 * starts the TapTap ad SDK. The config must be loaded through onServiceLoad before startup.
 * onServiceStart then subscribes to two lifecycle events: application creation runs the basic
 * manager init, and protocol agreement starts the SDK with the media credentials, a login
 * provider, the IMEI and an OAID. The OAID comes from an optional MDID service, and an empty
 * string is used when that service is missing or the chain errors.
 */
package com.dc.angry.ad.plugin_ad_taptap.core

import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField
import com.dc.angry.abstraction.ad.BaseAdService
import com.dc.angry.abstraction.ad.IDCAdHelp
import com.dc.angry.ad.plugin_ad_taptap.help.TapTapInterstitialAdHelp
import com.dc.angry.ad.plugin_ad_taptap.help.TapTapRewardAdHelp
import com.dc.angry.ad.plugin_ad_taptap.TapTapAdManager
import com.dc.angry.api.service.IServiceLifecycle
import com.dc.angry.api.service.ServiceFinderProxy
import com.dc.angry.api.service.external.IAdManagerService
import com.dc.angry.api.service.external.IMsaMdidService
import com.dc.angry.base.apt.ano.ServiceProvider
import com.dc.angry.base.task.Tasker

@ServiceProvider(value = IAdManagerService::class, extra = "taptap")
class TapTapAdService : BaseAdService(), IServiceLifecycle<TapTapAdService.TapTapConfig> {

    /**
     * This is lateinit, so onServiceLoad must assign it before the protocol-agreement callback
     * reads it. Otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var tapTapConfig: TapTapConfig
    private var mMdidService: IMsaMdidService? = null

    /**
     * Without an explicit type, the ad defaults to REWARD.
     */
    override fun create(placementId: String?): String {
        return this.createWithType(placementId, IAdManagerService.AdType.REWARD.name)
    }

    override fun crateAdHelp(placementId: String, adType: String): IDCAdHelp {
        // The comparison ignores case. Any other value, including an unknown or misspelled type,
        // falls through to a reward helper.
        if (IAdManagerService.AdType.INTERSTITIAL.name.equals(adType, true)) {
            return TapTapInterstitialAdHelp(mAndroidService.getActivity(), placementId)
        }
        return TapTapRewardAdHelp(mAndroidService.getActivity(), placementId)
    }

    override fun setRegulationsStatus(statusCOPPA: Boolean, statusCCPA: Boolean, statusGDPR: Boolean) {
    }

    override fun isSingerAdHelp(): Boolean {
        return false
    }

    override fun setEvent(name: String?, data: Map<String, Any>?) {
    }

    override fun onServiceLoad(config: TapTapConfig) {
        tapTapConfig = config
    }

    override fun onServiceStart() {
        mAndroidService.lifeCycle.onApplicationCreate.subscribe {
            TapTapAdManager.init(mAndroidService.application)
        }
        mAndroidService.lifeCycle.onAgreeProtocol.subscribe {
            Tasker.empty()
                .taskMap {
                    // The lookup runs on every protocol agreement. A null result means no MDID
                    // provider is registered, so the chain continues with an empty OAID.
                    mMdidService = ServiceFinderProxy.findService(IMsaMdidService::class.java)
                    if (mMdidService == null) {
                        Tasker.success("")
                    } else {
                        mMdidService!!.mdidOaid
                    }
                }.map {
                    // Use the single registered login provider, otherwise fall back to "taptap"
                    val serviceProviders = mPackageService.getServiceProviders("LoginService")
                    // For example, providers ["google"] give "google", while zero or two providers
                    // give "taptap".
                    val loginProvider = if (serviceProviders.size == 1) serviceProviders[0] else "taptap"
                    TapTapAdManager.getInstance().initSdk(
                            tapTapConfig.mediaId, tapTapConfig.mediaName, tapTapConfig.mediaKey, tapTapConfig.clientId,
                            loginProvider,
                            mDeviceService.getIMEI(),
                            it)
                }
                .doOnError {
                    // Here the SDK is initialised again with an empty OAID, so an error earlier in
                    // the chain still ends in an SDK init.
                    val serviceProviders = mPackageService.getServiceProviders("LoginService")
                    val loginProvider = if (serviceProviders.size == 1) serviceProviders[0] else "taptap"
                    TapTapAdManager.getInstance().initSdk(
                            tapTapConfig.mediaId,
                            tapTapConfig.mediaName,
                            tapTapConfig.mediaKey,
                            tapTapConfig.clientId,
                            loginProvider,
                            mDeviceService.getIMEI(),
                            ""
                    )
                    Tasker.success(null)
                }
                .await()
        }
    }

    override fun onServiceUnload() {
    }

    /**
     * fastjson builds this through the annotated constructor. Only clientId is typed as nullable.
     */
    data class TapTapConfig @JSONCreator constructor(
            @JSONField(name = "mediaId") val mediaId: Long,
            @JSONField(name = "mediaName") val mediaName: String,
            @JSONField(name = "mediaKey") val mediaKey: String,
            @JSONField(name = "clientId") val clientId: String?
    )
}
