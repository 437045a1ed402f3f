/*
 * Adapts a TradPlus ad wrapper to the app's ad manager service, so that ads can be created,
 * loaded, shown and destroyed by string refs. SDK initialization is deferred. onServiceStart sets
 * the flags in status once the user agrees to the protocol and the OAID step is done, either at
 * once or via a lookup with a three-second fallback. createWithType then calls lazyInit, which
 * initializes only when every flag is set. setEvent stores a scene id and client data that show
 * and the logging listener read. show clears them when the ad finishes.
 */
package com.dc.angry.plugin_ad_tradplus

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField
import com.dc.angry.abstraction.impl.log.operator.AdEventDelegate
import com.dc.angry.api.service.IServiceLifecycle
import com.dc.angry.api.service.external.IAdManagerService
import com.dc.angry.api.service.external.IDeviceService
import com.dc.angry.api.service.external.IMsaMdidService
import com.dc.angry.api.service.internal.IAndroidService
import com.dc.angry.base.apt.ano.ServiceProvider
import com.dc.angry.base.arch.AngryVoid
import com.dc.angry.base.task.ITask
import com.dc.angry.base.task.Tasker
import com.dc.angry.libs_ad_tradplus.ShowCancelWatch
import com.dc.angry.libs_ad_tradplus.ShowCloseWithReward
import com.dc.angry.libs_ad_tradplus.ShowCloseWithoutReward
import com.dc.angry.libs_ad_tradplus.TradPlusAdType
import com.dc.angry.libs_ad_tradplus.TradPlusListener
import com.dc.angry.libs_ad_tradplus.TradPlusManager
import com.dc.angry.libs_ad_tradplus.TradPlusResultShow
import com.dc.angry.utils.log.Agl
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

@ServiceProvider(value = IAdManagerService::class, extra = "tradplus")
class TradPlusService : IServiceLifecycle<TradPlusService.Config>, IAdManagerService {

    companion object {

        /**
         * Used as the placement when clientData has no "ad_placement" entry, for example before
         * any PROCEED_TO_WATCH event or after show has reset clientData.
         */
        private const val DEFAULT_AD_PLACEMENT = "default"
    }

    /**
     * Must be injected before onServiceStart, createWithType or show run, because reading an unset
     * lateinit property throws.
     */
    lateinit var androidService: IAndroidService

    lateinit var deviceService: IDeviceService

    /**
     * When null on the taptap channel, only the three-second timer in onServiceStart releases the
     * OAID flag.
     */
    @JvmField
    var oaidService: IMsaMdidService? = null

    /**
     * Set by a PROCEED_TO_WATCH event and cleared to null in the show callback.
     */
    private var clientData: Map<String, Any>? = null

    /**
     * Read at callback time, so the listener logs whatever clientData holds at that moment; an Int
     * 12 stored under "ad_placement" is logged as "12" through toString.
     */
    private val adPlacement: Any
        get() = clientData?.get("ad_placement") ?: DEFAULT_AD_PLACEMENT

    /**
     * Flags are changed only by copying and storing a new instance in the atomic reference, never
     * by mutating the stored instance.
     */
    private data class InitStatus(
            /**TradPlus 是否已完成初始化*/
            var tradplusInit: Boolean = false,
            /**TapTap 的 OAID 是否已经注入 TradPlus*/
            var tradplusOaid: Boolean = false,
            /**用户是否同意隐私协议*/
            var protocolAgree: Boolean = false
    ) {
        override fun toString() =
                "Status(tradplusInit=$tradplusInit, tradplusOaid=$tradplusOaid, protocolAgree=$protocolAgree)"
    }

    /**
     * Assigned in onServiceLoad and read in lazyInit and the protocol subscription, so loading
     * must happen before either runs.
     */
    private lateinit var config: Config

    /**
     * Called on every createWithType and returns true once the SDK is initialized. The checks run
     * in order: already initialized, OAID step pending, protocol not agreed. Only when all three
     * pass does it initialize, register the listener and set tradplusInit.
     */
    private fun lazyInit(): Boolean {

        // Takes one snapshot of the flags; it shadows the field of the same name, so the field is
        // reached through this.status below.
        val status = status.get()

        if (status.tradplusInit) return true

        // 没有 init 就一定要等 OAID 注入
        if (!status.tradplusOaid) return false

        if (!status.protocolAgree) {

            Agl.e("TradPlus initialization failed, user did not agree to agreement: $status")

            return false
        }

        // protocolAgree is always true here because the check above returned early otherwise.
        TradPlusManager.init(
                androidService.application,
                config.appId,
                deviceService.isChineseMainland(),
                status.protocolAgree)

        // Maps SDK callbacks onto ad event logging keyed by ref. Open failure and user cancel both
        // log a cancel; earned reward and close without reward both log a finish.
        TradPlusManager.registerListener(object : TradPlusListener {

            private val sourceName = "TradPlus"

            private fun toAdTypeName(type: TradPlusAdType) = when (type) {

                TradPlusAdType.REWARD -> "reward"

                TradPlusAdType.INTERSTITIAL -> "interstitial"
            }

            override fun adLoadSuccess(ref: String, adType: TradPlusAdType, adUnitId: String, adInfo: TPAdInfo) {
                AdEventDelegate.logAdLoadSuccess(
                        sourceName,
                        ref,
                        adInfo.adSourceName,
                        adUnitId,
                        adPlacement.toString(),
                        adInfo.requestId,
                        null,
                        toAdTypeName(adType)
                )
            }

            // A successful open logs the price data first and then the play start, for the same
            // ref.
            override fun adOpenSuccess(ref: String, adType: TradPlusAdType, adUnitId: String, adInfo: TPAdInfo) {
                AdEventDelegate.logAdGetPrice(
                        sourceName,
                        ref,
                        adInfo.adSourceName,
                        adUnitId,
                        adPlacement.toString(),
                        adInfo.requestId,
                        null,
                        null,
                        null,
                        adInfo.ecpmPrecision,
                        toAdTypeName(adType),
                        adInfo.ecpm,
                        adInfo.ecpmcny,
                        adInfo.ecpmLevel
                )

                AdEventDelegate.logAdPlayStart(ref)
            }

            override fun adOpenFailure(ref: String, adType: TradPlusAdType, adUnitId: String, adInfo: TPAdInfo, adError: TPAdError) {
                AdEventDelegate.logAdPlayCancel(ref)
            }

            override fun adCancelWatch(ref: String, adType: TradPlusAdType, adUnitId: String, adInfo: TPAdInfo) {
                AdEventDelegate.logAdPlayCancel(ref)
            }

            override fun adRewardEarn(ref: String, adType: TradPlusAdType, adUnitId: String, adInfo: TPAdInfo) {
                AdEventDelegate.logAdPlayFinish(ref)
            }

            override fun adCloseWithoutReward(ref: String, adType: TradPlusAdType, adUnitId: String, adInfo: TPAdInfo) {
                AdEventDelegate.logAdPlayFinish(ref)
            }
        })
        // Copies the snapshot with tradplusInit set; the other two flags are already true at this
        // point, so the copy keeps them.
        this.status.set(status.copy(tradplusInit = true))

        return true
    }

    /**
     * Only stores the config; no SDK work happens until the protocol is agreed and an ad is
     * created.
     */
    override fun onServiceLoad(config: Config) {
        this.config = config
    }

    /**
     * Shared between the protocol subscription, the OAID callback, the delayed timer and lazyInit.
     */
    private val status = AtomicReference(InitStatus())

    /**
     * Subscribes to the protocol agreement; all flag setting that allows initialization starts
     * from this callback.
     */
    override fun onServiceStart() {

        // 等待用户同意隐私协议
        androidService.lifeCycle.onAgreeProtocol.subscribe {

            status.set(status.get().copy(protocolAgree = true))

            // 如果是 taptap 渠道，需要先等待 oaid
            if (config.ads["taptap"] == true) {

                // If oaidService or its OAID task is absent, nothing is awaited and the timer
                // below is the only thing that releases the flag.
                oaidService?.mdidOaid?.await(object : Tasker.StubAwait<String>() {

                    override fun onSuccess(oaid: String) {

                        // The OAID is passed to the manager before the flag is set, so a later
                        // lazyInit initializes with it already present.
                        TradPlusManager.setOaid(oaid)

                        status.set(status.get().copy(tradplusOaid = true))
                    }
                })

                // 不管成功与否，3秒后都需要放开 TradPlusOaid 位标志位，不然广告永远不能初始化
                Handler(Looper.getMainLooper()).postDelayed({

                    // Fires 3000 ms later on the main looper even if the OAID already arrived;
                    // setting the flag again changes nothing.
                    status.set(status.get().copy(tradplusOaid = true))
                }, 3000)
            }
            // 如果是其他渠道，直接初始化
            else {

                // Channels other than taptap do not wait, so the first createWithType after
                // agreement can initialize.
                status.set(status.get().copy(tradplusOaid = true))
            }
        }
    }

    override fun setRegulationsStatus(statusCOPPA: Boolean, statusCCPA: Boolean, statusGDPR: Boolean) {
        TradPlusManager.setRegulationsStatus(androidService.application, statusCOPPA, statusCCPA, statusGDPR)
    }

    /**
     * Defaults to a rewarded ad.
     */
    override fun create(placementId: String) = createWithType(placementId, IAdManagerService.AdType.REWARD.name)

    /**
     * Inside with, this is the Boolean from lazyInit. Type matching ignores case, so
     * "interstitial" selects INTERSTITIAL. An empty ref is returned when initialization is not
     * possible yet or the type is unknown.
     */
    override fun createWithType(placementId: String, type: String) = with(lazyInit()) {

        if (this) {

            when {

                IAdManagerService.AdType.REWARD.name.equals(type, true) -> {

                    TradPlusManager.create(androidService.activity, placementId, TradPlusAdType.REWARD)
                }

                IAdManagerService.AdType.INTERSTITIAL.name.equals(type, true) -> {

                    TradPlusManager.create(androidService.activity, placementId, TradPlusAdType.INTERSTITIAL)
                }

                else -> ""
            }

        } else ""
    }

    /**
     * Turns the callback-based load into a task. The task always succeeds, and load failure is
     * carried by complete, code and msg in the result.
     */
    override fun load(ref: String, timeout: Int): ITask<IAdManagerService.AdLoadResult> {

        return Tasker.empty<Unit>().hookMap<IAdManagerService.AdLoadResult> { _, await ->

            TradPlusManager.load(ref, timeout) { complete: Boolean, code: Int, msg: String? ->

                await.onSuccess(IAdManagerService.AdLoadResult(complete, code, msg))
            }

        }.toTask()
    }

    override fun destroy(ref: String) {
        TradPlusManager.destroy(ref)
    }

    override fun getStatus(ref: String) = TradPlusManager.isReady(ref)

    /**
     * Set by updateAdSceneId, passed to every show and reset to empty after the show callback.
     */
    private var adSceneId = ""

    /**
     * On close, with or without reward, the task succeeds. User cancel fails with
     * AD_USER_CANCEL_WATCH, and any other result fails with AD_NOT_PERMIT_REWARD.
     */
    override fun show(ref: String): ITask<AngryVoid> {

        return Tasker.empty<Unit>().hookMap<AngryVoid> { _, await ->

            TradPlusManager.show(androidService.activity, adSceneId, ref) { status: TradPlusResultShow ->

                // 广告关闭后重置场景与客户端数据，未通知的广告归入默认场景和广告位
                adSceneId = ""
                // The reset runs before the task completes, so events for the next ad start from
                // the default scene and placement.
                clientData = null

                when (status) {

                    is ShowCloseWithReward, is ShowCloseWithoutReward -> await.onSuccess(null)

                    is ShowCancelWatch -> await.onError(IAdManagerService.AdExFactory.AD_USER_CANCEL_WATCH.create(null, null, "ref: $ref"))

                    else -> await.onError(IAdManagerService.AdExFactory.AD_NOT_PERMIT_REWARD.create(null, null, "ref: $ref"))
                }
            }

        }.toTask()
    }

    /**
     * Only a String "ad_scene_id" is used; a missing or non-String value keeps the previous scene
     * id and does not enter a scenario.
     */
    private fun updateAdSceneId(data: Map<String, Any>?) {

        val adSceneId = data?.get("ad_scene_id")

        if (adSceneId is String) {

            this.adSceneId = adSceneId

            TradPlusManager.entryAdScenario(adSceneId)
        }
    }

    /**
     * The name is upper-cased with the root locale, so "proceed_to_watch" matches. A null name
     * becomes "NULL", and unmatched names are ignored.
     */
    override fun setEvent(name: String?, data: Map<String, Any>?) {

        when (name.toString().toUpperCase(Locale.ROOT)) {

            IAdManagerService.AdEvent.ENTER_SCREEN.name -> {
            }

            IAdManagerService.AdEvent.ENTER_SCENE.name -> updateAdSceneId(data)

            IAdManagerService.AdEvent.PROCEED_TO_WATCH.name -> {

                updateAdSceneId(data)

                clientData = data
            }

            IAdManagerService.AdEvent.CANCEL_WATCH.name -> {
            }

            IAdManagerService.AdEvent.SET_CUSTOM_INFO.name -> {

                // Returns from setEvent as a whole, so null data sets no custom info.
                if (data == null) return

                // The ad_unit_id entry itself stays in the map that is forwarded, and every value
                // is converted with toString.
                val adUnitId = data["ad_unit_id"]

                if (adUnitId is String) {

                    // 带有 ad_unit_id 时关联到对应广告位
                    TradPlusManager.initPlacementCustomMap(adUnitId, data.mapValues { it.value.toString() })
                } else {

                    // 否则作为全局自定义广告信息
                    TradPlusManager.initCustomMap(data.mapValues { it.value.toString() })
                }
            }
        }
    }

    override fun onServiceUnload() {
    }

    /**
     * Parsed by fastjson from "appId" and "tradplus_ads". Because ads["taptap"] is compared with
     * == true, only a Boolean true selects the OAID wait; a string "true" does not.
     */
    data class Config @JSONCreator constructor(
            @JSONField(name = "appId") val appId: String,
            @JSONField(name = "tradplus_ads") val ads: Map<String, Any>
    )
}
