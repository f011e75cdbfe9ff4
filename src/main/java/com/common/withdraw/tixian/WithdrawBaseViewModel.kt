/*
 * Drives a withdraw through LiveData events that the page observes. submitWithdraw keeps the
 * request and raises one start event by txType. startWithdraw or startPhoneWithdraw records
 * withdrawType and raises showAdEvent, and the page then calls requestWithdraw or
 * requestPhoneWithdraw, which asks ApiService and posts the result or asks for a pay bind. A bind
 * goes through WechatLoginHelper with a "pay_bind:" position; onBindWXEvent binds the account and,
 * if a withdraw was refused for it, calls onPayBound. bindActivity must come first, because both
 * the bind request and the EventBus subscription need it.
 */
package com.common.withdraw.tixian

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiException
import com.garrilix.common.network.ApiService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.WechatLoginHelper

/**
 * 提现流程：提交 → (大额验证) → 广告 → 提现请求；未绑定收款账号时先绑定再提现。
 */
abstract class WithdrawBaseViewModel : ViewModel() {
    /**
     * Set by bindActivity and dropped by clear; without it requestPayBind does nothing.
     */
    private var activity: Activity? = null
    private val payBindEvent = MutableLiveData<Int>()
    private val startWithdrawEvent = MutableLiveData<Boolean>()
    private val startPhoneWithdrawEvent = MutableLiveData<Boolean>()
    private val statusEvent = MutableLiveData<String>()
    private val showAdEvent = MutableLiveData<Boolean>()
    private val withdrawSuccessEvent = MutableLiveData<Boolean>()
    /**
     * The request last given to submitWithdraw, which the page reads back with getWithdrawInfo
     * after the ad.
     */
    private var withdrawInfo: WithdrawInfoBean? = null
    /**
     * 0 after startWithdraw, 1 after startPhoneWithdraw, so the page knows which request to make
     * once the ad ends.
     */
    private var withdrawType = 0
    private var verifyDialogShown = false
    /**
     * True only after the server refused for an unbound account, so a bind resumes a withdraw only
     * in that case.
     */
    private var waitingForBind = false

    val withdrawResultLiveData = MutableLiveData<WithdrawResult>()
    val withdrawInfoLiveData = MutableLiveData<WithdrawInfoBean>()

    fun bindActivity(activity: Activity) {
        this.activity = activity
        // EventBus throws if the same subscriber registers twice, so repeated bindActivity calls
        // are guarded.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    fun getPayBindEvent(): LiveData<Int> = payBindEvent
    fun getStartWithdrawEvent(): LiveData<Boolean> = startWithdrawEvent
    fun getStartPhoneWithdrawEvent(): LiveData<Boolean> = startPhoneWithdrawEvent
    fun getStatusEvent(): LiveData<String> = statusEvent
    fun getShowAdEvent(): LiveData<Boolean> = showAdEvent
    fun getWithdrawSuccessEvent(): LiveData<Boolean> = withdrawSuccessEvent
    fun getSuccessDialogType(): Int = 0
    fun getWithdrawInfo(): WithdrawInfoBean? = withdrawInfo
    fun getWithdrawType(): Int = withdrawType
    fun isVerifyDialogShown(): Boolean = verifyDialogShown
    fun setVerifyDialogShown(shown: Boolean) {
        verifyDialogShown = shown
    }

    /**
     * Keeps the request and asks the page to start it; coins (txType 2) go to the phone's account.
     */
    protected fun submitWithdraw(info: WithdrawInfoBean) {
        withdrawInfo = info
        // txType 2 raises startPhoneWithdrawEvent; 1 or any other value raises startWithdrawEvent.
        if (info.txType == 2) startPhoneWithdrawEvent.value = true else startWithdrawEvent.value = true
    }

    /** Type 0: the plain withdraw follows the ad. */
    fun startWithdraw() {
        withdrawType = 0
        showAdEvent.value = true
    }

    /** Type 1: the phone withdraw follows the ad. */
    fun startPhoneWithdraw() {
        withdrawType = 1
        showAdEvent.value = true
    }

    fun requestWithdraw(info: WithdrawInfoBean?) = withdraw(info, false)

    fun requestPhoneWithdraw(info: WithdrawInfoBean?) = withdraw(info, true)

    private fun withdraw(info: WithdrawInfoBean?, toPhone: Boolean) {
        // A null request does nothing.
        info ?: return
        try {
            // LiveData values are set below, which must happen on the main thread, so this
            // blocking call runs there too. A null or unparsable money string, such as "abc", is
            // sent as 0.0.
            val result = ApiService.instance.withdraw(info.money?.toDoubleOrNull() ?: 0.0, info.txType, info.isBig, toPhone)
            // Result and info are set before the success event, so its observers can read both.
            withdrawResultLiveData.value = result
            withdrawInfoLiveData.value = info
            withdrawSuccessEvent.value = true
        } catch (e: ApiException) {
            // For this code the exception's data is cast to Int, the pay type to bind; it is sent
            // to payBindEvent.
            if (e.code == ApiService.CODE_PAY_UNBOUND) {
                waitingForBind = true
                payBindEvent.value = e.data as Int
            } else {
                // Any other ApiException gives its message both as status and as a toast; other
                // exceptions are not caught here.
                statusEvent.value = e.message
                ToastHelper.showToast(e.message)
            }
        }
    }

    /** WeChat's account. */
    fun startDefaultPayBind() = requestPayBind(1)

    /** Alipay's account. */
    fun startSecondPayBind() = requestPayBind(2)

    protected fun requestPayBind(payType: Int) {
        // startDefaultPayBind asks with the position "pay_bind:1"; with no bound activity nothing
        // happens.
        activity?.let { WechatLoginHelper(it).requestLogin(BIND_POSITION + payType) }
    }

    /** The sign-in's code for a pay bind: binds the account, then the waiting withdraw goes on. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWXEvent(event: BindWXEvent) {
        // Every BindWXEvent on the bus comes here, so events without a position or with another
        // prefix are left alone.
        val position = event.position ?: return
        if (!position.startsWith(BIND_POSITION)) return
        try {
            // "pay_bind:2" binds pay type 2; a null code is sent as an empty string.
            ApiService.instance.bindPayAccount(position.removePrefix(BIND_POSITION).toInt(), event.code ?: "")
        } catch (e: ApiException) {
            ToastHelper.showToast(e.message)
            // A failed bind keeps waitingForBind, so a later successful bind still resumes the
            // withdraw.
            return
        }
        if (waitingForBind) {
            // Cleared before onPayBound, so a second bind event does not resume the same withdraw
            // again.
            waitingForBind = false
            onPayBound()
        }
    }

    /** Asks again for the withdraw that waited for the bind. */
    protected abstract fun onPayBound()

    fun clear() {
        EventBus.getDefault().unregister(this)
        activity = null
    }

    /**
     * Ending the ViewModel unregisters it from EventBus and drops the activity.
     */
    override fun onCleared() = clear()

    companion object {
        private const val BIND_POSITION = "pay_bind:"
    }
}
