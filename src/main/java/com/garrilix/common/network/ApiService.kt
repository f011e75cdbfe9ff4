package com.garrilix.common.network

import com.garrilix.common.bean.DDHLMainModel
import com.garrilix.common.bean.RedBean
import com.garrilix.common.bean.WithdrawPageBean
import com.garrilix.common.bean.chat_group.ChatGroupFeedMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupGetNextRedBean
import com.garrilix.common.bean.chat_group.ChatGroupMessageBackBean
import com.garrilix.common.bean.chat_group.ChatGroupNewerRedExpireBean
import com.garrilix.common.bean.chat_group.ChatGroupPageBean
import com.garrilix.common.bean.chat_group.ChatGroupPageRefreshBean
import com.garrilix.common.bean.chat_group.ChatGroupRandomMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupResultBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.WithdrawResult

/**
 * The app's server, as the view models call it. Each call answers for the current user, or
 * throws [ApiException] when the server refuses. The Application sets [instance].
 */
interface ApiService {
    /** Logs this device in; true when it is logged in. */
    fun login(): Boolean

    /**
     * [code] is what a WeChat sign-in handed back. The answer holds that WeChat profile.
     */
    fun wechatLogin(code: String): WechatBean

    fun home(): DDHLMainModel.Result

    /**
     * The balance, amounts and rules link of the withdraw page.
     */
    fun withdrawPage(): WithdrawPageBean

    /** [txType] 1: cash, 2: coins; [toPhone]: paid to the phone's account, not to a pay account. */
    fun withdraw(money: Double, txType: Int, isBig: Boolean, toPhone: Boolean): WithdrawResult

    /** [payType] 1: WeChat, 2: Alipay; [code] is what their sign-in handed back. */
    fun bindPayAccount(payType: Int, code: String)

    /** Credits the red packet of a watched ad. */
    fun rewardRed(): RedBean

    /** Counts one watched video for the withdraw amount [money]. */
    fun watchVideo(money: Double)

    fun reportWaiter()

    /** [page] 1: the newest messages, 2: the older ones before those already sent. */
    fun chatPage(page: Int, groupType: Int): ChatGroupPageBean

    fun sendMessage(groupType: Int, content: String): ChatGroupMessageBackBean

    /** [redBusy]: a red envelope is being claimed, so no new one may come. */
    fun randomMessage(groupType: Int, redBusy: Boolean): ChatGroupRandomMessageBean

    fun feedMessage(groupType: Int): ChatGroupFeedMessageBean

    fun nextRed(groupType: Int): ChatGroupGetNextRedBean

    /**
     * [id] is the hongbao_id of a red envelope message.
     */
    fun takeRed(id: String, groupType: Int): ChatGroupResultBean

    /**
     * Whether the newcomers' envelope has expired.
     */
    fun newerRedExpire(): ChatGroupNewerRedExpireBean

    fun takeNewerRed(): ChatGroupResultBean

    /**
     * The balance and both withdraw tasks, as ChatGroupPageRefreshBean.
     */
    fun redStatus(): ChatGroupPageRefreshBean

    /** Draws the nine-grid lottery of the cash task; answers the money paid out. */
    fun lotteryDraw(): String

    companion object {
        const val CODE_BALANCE_SHORT = 1001

        /** [ApiException.data] is the pay type to bind. */
        const val CODE_PAY_UNBOUND = 1002

        const val CODE_REFUSED = 1003

        /**
         * Any call made before the Application sets it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: ApiService
    }
}
