package com.garrilix.feed.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.app.AppHolder
import com.garrilix.common.bean.RedBean
import com.garrilix.common.bean.WithdrawItemBean
import com.garrilix.common.bean.WithdrawPageBean
import com.garrilix.common.event.RewardAdType
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiException
import com.garrilix.common.network.ApiService
import unnamed.AdLoadHelper
import unnamed.InterFullAdListener
import unnamed.LogUtils

/**
 * 提现弹窗：页面数据、选中金额、看广告领红包与看视频任务。
 */
class FeedWithdrawViewModel : WithdrawBaseViewModel() {
    val pageLiveData = MutableLiveData<WithdrawPageBean>()

    /** The amount whose video was just counted. */
    val taskVideoLiveData = MutableLiveData<String>()
    val bigVerifyLiveData = MutableLiveData<Boolean>()
    val loginLiveData = MutableLiveData<Boolean>()
    val redLiveData = MutableLiveData<RedBean>()

    var selectedItem: WithdrawItemBean? = null
        private set

    /** Logs in first when logged out. */
    fun loadPage() {
        // The login result is left for refreshLogin to pick up. The page is loaded either way.
        if (!AppHolder.isLogin) loginLiveData.value = ApiService.instance.login()
        pageLiveData.value = ApiService.instance.withdrawPage()
    }

    fun refreshLogin() {
        // Once true, the flag stays true. A false or missing login result never clears it.
        AppHolder.isLogin = AppHolder.isLogin || loginLiveData.value == true
    }

    fun selectItem(item: WithdrawItemBean) {
        selectedItem = item
    }

    fun submit(info: WithdrawInfoBean) = submitWithdraw(info)

    /**
     * Shows a reward ad; when it closes, COIN credits a red packet and VIDEO counts one video for
     * the selected amount.
     */
    fun requestAd(activity: Activity, type: RewardAdType) {
        val adRequest = AdLoadHelper(activity, 5000)
        // The type is 1001 plus the ordinal: 1001 for the first RewardAdType, 1002 for the second.
        adRequest.setAdConfig(REWARD_AD_TYPE + type.ordinal, "", "")
        // Runs from InterFullAdListener.onAdClose, after its ContinueEvent is posted.
        adRequest.setResultCallback { onRewardAdClosed(type) }
        BestInterFullRewardAdPresenter.getInstance(activity)
            .showAd(activity, adRequest.getRequestParam(), InterFullAdListener(adRequest))
    }

    private fun onRewardAdClosed(type: RewardAdType) {
        try {
            if (type == RewardAdType.COIN) {
                redLiveData.value = ApiService.instance.rewardRed()
            } else {
                // With no amount selected, a closed VIDEO ad does nothing.
                val money = selectedItem?.money ?: return
                ApiService.instance.watchVideo(money)
                // The page is reloaded before taskVideoLiveData is set, so observers see the new
                // counts. If the reload is refused, the catch below shows why and
                // taskVideoLiveData is not set.
                loadPage()
                taskVideoLiveData.value = money.toString()
            }
        } catch (e: ApiException) {
            ToastHelper.showToast(e.message)
        }
    }

    fun reportWaiter() = ApiService.instance.reportWaiter()

    /** Binds the WeChat pay account after a withdraw; [from] is where it was asked. */
    fun bindAccount(activity: Activity, from: Int) {
        LogUtils.d("FeedWithdrawViewModel", "bindAccount from:$from")
        bindActivity(activity)
        requestPayBind(1)
    }

    /**
     * Raised once the base reports the pay account bound.
     */
    override fun onPayBound() {
        bigVerifyLiveData.value = true
    }

    companion object {
        /** Ad types of the reward ads; 999, the withdraw's ad, is the base's. */
        private const val REWARD_AD_TYPE = 1001
    }
}
