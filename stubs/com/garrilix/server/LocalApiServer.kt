// Stand-in for the app's server, which can't be had: one user's state kept in this process, and
// every answer computed from that state and the request. The Application hands it to the view
// models as ApiService.instance.
package com.garrilix.server

import com.garrilix.common.bean.DDHLMainModel
import com.garrilix.common.bean.RedBean
import com.garrilix.common.bean.WithdrawItemBean
import com.garrilix.common.bean.WithdrawPageBean
import com.garrilix.common.bean.chat_group.ChatGroupFeedMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupGetNextRedBean
import com.garrilix.common.bean.chat_group.ChatGroupMessageBackBean
import com.garrilix.common.bean.chat_group.ChatGroupMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupNewerRedExpireBean
import com.garrilix.common.bean.chat_group.ChatGroupPageBean
import com.garrilix.common.bean.chat_group.ChatGroupPageRefreshBean
import com.garrilix.common.bean.chat_group.ChatGroupRandomMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupResultBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.network.ApiException
import com.garrilix.common.network.ApiService
import kotlin.random.Random

class LocalApiServer : ApiService {

    /** One withdraw amount and the videos watched for it today. */
    class Amount(val cents: Int, val needVideo: Int, val isBig: Boolean, var dayVideo: Int = 0)

    /**
     * A red envelope: its kind (hb_type), its money range in cents, and the seconds it lasts once
     * shown (0: no limit), after which [expireAt] has passed.
     */
    class Envelope(
        val id: String,
        var hbType: Int,
        val minCents: Int,
        val maxCents: Int,
        var lifeSeconds: Int = 0,
        var adStatus: Int = 0
    ) {
        var expireAt = Long.MAX_VALUE
        var claimed = false
    }

    /** A chat group: its messages (newest last), the older ones for pulling, and its pool. */
    class Group(
        val type: Int,
        val name: String,
        val peopleNum: Int,
        val messages: MutableList<ChatGroupMessageBean>,
        val older: MutableList<ChatGroupMessageBean>,
        val pool: List<Pair<String, String>>
    ) {
        var randomCount = 0
        var redsLeft = 5
    }

    var loggedIn = false
    var nickname = "游客"
    var avatar = "https://img.example.com/avatar/guest.png"
    var balanceCents = 30
    var redNeeded = 3
    var redReceived = 0
    var adRewardsLeft = 3
    var payoutsLeft = 2
    var groupVideos = 0
    var groupVideosNeeded = 3
    var cashTaskDone = 0
    var interstitialSwitch = 1
    val boundPayTypes = mutableSetOf<Int>()
    private val usedCodes = mutableSetOf<String>()
    val withdrawals = mutableListOf<Int>()
    val amounts = mutableListOf(
        Amount(30, 0, false),
        Amount(100, 2, false),
        Amount(500, 5, false),
        Amount(5000, 0, true)
    )
    val envelopes = mutableMapOf<String, Envelope>()
    var newerRedId = ""
    val groups = mutableMapOf<Int, Group>()
    private var lastId = 0

    init {
        val pool = listOf(
            "小美" to "今天又领到红包啦", "阿强" to "手速太快了", "老王" to "刚提现到账0.3元",
            "晴天" to "大家好呀", "小七" to "红包来了快抢", "木木" to "谢谢群主"
        )
        groups[1] = Group(1, "新人福利群", 368, mutableListOf(text("群主", "欢迎新朋友，新人红包已到")), mutableListOf(text("晴天", "我也是新来的")), pool)
        groups[2] = Group(2, "红包福利群", 1024, mutableListOf(text("群主", "每天都有红包哦")), mutableListOf(text("阿强", "昨天的红包好大"), text("小美", "早上好")), pool)
        groups[3] = Group(3, "拼手速群", 512, mutableListOf(text("群主", "拼手速，过时不候")), mutableListOf(text("老王", "又没抢到")), pool)
        newerRedId = addEnvelope(groups[1]!!, Envelope(nextId(), 4, 200, 300, 24 * 3600)).hongbao_id!!
        addEnvelope(groups[2]!!, Envelope(nextId(), 2, 10, 50))
        addEnvelope(groups[2]!!, Envelope(nextId(), 1, 50, 150))
        addEnvelope(groups[3]!!, Envelope(nextId(), 2, 10, 80, 30))
    }

    override fun login(): Boolean {
        loggedIn = true
        return true
    }

    /** A code counts once, as the sign-in's codes do. */
    override fun wechatLogin(code: String): WechatBean {
        useCode(code)
        loggedIn = true
        nickname = "微信用户" + code.takeLast(4)
        avatar = "https://img.example.com/avatar/$code.png"
        return WechatBean(nickname, avatar)
    }

    override fun home() = DDHLMainModel.Result(
        userName = nickname,
        userPic = avatar,
        userMoney = balanceCents / 100.0,
        kefuUrl = "https://kefu.example.com/chat",
        cpadSwitchMrscjrsy = interstitialSwitch,
        hbTxTask = DDHLMainModel.Result.HbTxTask(redReceived, redNeeded),
        list = groups.values.map { DDHLMainModel.Result.MyList(it.type, it.name) }
    )

    override fun withdrawPage() = WithdrawPageBean(
        money = balanceCents / 100.0,
        withdrawList = amounts.map {
            WithdrawItemBean(it.cents / 100.0, it.needVideo, it.dayVideo, mapOf("money" to money(it.cents)), it.isBig)
        },
        txguizeUrl = "https://www.example.com/withdraw/rule",
        txmx_url = "https://www.example.com/withdraw/detail",
        kszq_remain_num = adRewardsLeft,
        yzsm = "大额提现需验证身份，<br>验证后即可提现"
    )

    override fun withdraw(money: Double, txType: Int, isBig: Boolean, toPhone: Boolean): WithdrawResult {
        val cents = Math.round(money * 100).toInt()
        val amount = amounts.firstOrNull { it.cents == cents } ?: throw ApiException(ApiService.CODE_REFUSED, "提现金额不存在")
        if (cents > balanceCents) throw ApiException(ApiService.CODE_BALANCE_SHORT, "账户红包余额不足")
        if (amount.dayVideo < amount.needVideo) throw ApiException(ApiService.CODE_REFUSED, "请先完成视频任务")
        // Cash goes to WeChat, coins to Alipay; a phone withdraw needs neither.
        val payType = if (txType == 2) 2 else 1
        if (!toPhone && payType !in boundPayTypes) {
            throw ApiException(ApiService.CODE_PAY_UNBOUND, "请先绑定收款账号", payType)
        }
        balanceCents -= cents
        withdrawals += cents
        return WithdrawResult(isBig, "预计24小时内到账", "联系客服", "https://kefu.example.com/withdraw")
    }

    override fun bindPayAccount(payType: Int, code: String) {
        useCode(code)
        boundPayTypes += payType
    }

    override fun rewardRed(): RedBean {
        if (adRewardsLeft <= 0) throw ApiException(ApiService.CODE_REFUSED, "今日红包已发放完")
        adRewardsLeft -= 1
        val cents = Random.nextInt(30, 81)
        balanceCents += cents
        return RedBean(money(cents))
    }

    override fun watchVideo(money: Double) {
        val cents = Math.round(money * 100).toInt()
        val amount = amounts.firstOrNull { it.cents == cents } ?: throw ApiException(ApiService.CODE_REFUSED, "提现金额不存在")
        amount.dayVideo += 1
    }

    override fun reportWaiter() {}

    override fun chatPage(page: Int, groupType: Int): ChatGroupPageBean {
        val group = group(groupType)
        val list = if (page == 1) group.messages.map { fresh(it) } else group.older.toList().also { group.older.clear() }
        return ChatGroupPageBean(
            people_num = group.peopleNum,
            user_money = money(balanceCents),
            sy_dk_num = payoutsLeft,
            user_video_num = groupVideos,
            video_num = groupVideosNeeded,
            has_de_tx = cashTaskDone,
            hb_tx_task = ChatGroupPageRefreshBean.HbTxTask(redNeeded, redReceived),
            pageActionType = if (page == 1) 1 else 2,
            list = list,
            pullMoreAddPosition = 1,
            finish = group.type == 3 && group.redsLeft <= 0,
            static_oper_time = 3,
            appear_ad_msg_num = 3,
            ad_msg_rate = 5,
            cpad_switch_mrscjrhbqym = 1,
            cpad_switch_reward_run_view = 3
        )
    }

    /** The message is kept with the group's messages, and one of its members answers it. */
    override fun sendMessage(groupType: Int, content: String): ChatGroupMessageBackBean {
        val group = group(groupType)
        group.messages += ChatGroupMessageBean(type = 3, msg = content, name = nickname, touxiang = avatar)
        val (name, _) = group.pool[group.messages.size % group.pool.size]
        val answer = text(name, "收到：$content")
        group.messages += answer
        return ChatGroupMessageBackBean(listOf(answer))
    }

    /** Every fourth message of groups 1 and 2 is a new red envelope, unless one is being claimed. */
    override fun randomMessage(groupType: Int, redBusy: Boolean): ChatGroupRandomMessageBean {
        val group = group(groupType)
        group.randomCount += 1
        val message = if (group.type != 3 && !redBusy && group.randomCount % 4 == 0) {
            addEnvelope(group, Envelope(nextId(), 2, 10, 50))
        } else {
            val (name, msg) = group.pool[Random.nextInt(group.pool.size)]
            text(name, msg).also { group.messages += it }
        }
        return ChatGroupRandomMessageBean(listOf(fresh(message)))
    }

    override fun feedMessage(groupType: Int) =
        ChatGroupFeedMessageBean(listOf(ChatGroupMessageBean(type = 4, msg = "看视频领现金，点击了解", name = "推广")))

    override fun nextRed(groupType: Int): ChatGroupGetNextRedBean {
        val group = group(groupType)
        if (group.redsLeft <= 0) return ChatGroupGetNextRedBean(finish = true)
        group.redsLeft -= 1
        return ChatGroupGetNextRedBean(false, listOf(fresh(addEnvelope(group, Envelope(nextId(), 2, 10, 80, 30)))))
    }

    override fun takeRed(id: String, groupType: Int): ChatGroupResultBean {
        val envelope = envelopes[id] ?: throw ApiException(ApiService.CODE_REFUSED, "该红包已失效！")
        return claim(envelope, groupType, false)
    }

    override fun newerRedExpire() = ChatGroupNewerRedExpireBean(System.currentTimeMillis() > envelopes.getValue(newerRedId).expireAt)

    override fun takeNewerRed() = claim(envelopes.getValue(newerRedId), 1, true)

    override fun redStatus() = ChatGroupPageRefreshBean(
        money(balanceCents),
        ChatGroupPageRefreshBean.EwTxTask(payoutsLeft, groupVideos, groupVideosNeeded, cashTaskDone),
        ChatGroupPageRefreshBean.HbTxTask(redNeeded, redReceived)
    )

    override fun lotteryDraw(): String {
        if (payoutsLeft <= 0) throw ApiException(ApiService.CODE_REFUSED, "今日打款机会已用完，请明日再来！")
        if (groupVideos < groupVideosNeeded) throw ApiException(ApiService.CODE_REFUSED, "请先完成视频任务")
        payoutsLeft -= 1
        groupVideos = 0
        return money(Random.nextInt(30, 101))
    }

    /** Envelopes claimed after an ad count as a watched video for the cash task. */
    private fun claim(envelope: Envelope, groupType: Int, isNewer: Boolean): ChatGroupResultBean {
        if (envelope.claimed) throw ApiException(ApiService.CODE_REFUSED, "该红包已领取！")
        if (System.currentTimeMillis() > envelope.expireAt) throw ApiException(ApiService.CODE_REFUSED, "该红包已过期！")
        envelope.claimed = true
        if (envelope.hbType == 1 || envelope.hbType == 3 || envelope.adStatus == 1) groupVideos += 1
        val cents = Random.nextInt(envelope.minCents, envelope.maxCents + 1)
        balanceCents += cents
        redReceived += 1
        return ChatGroupResultBean(money(cents), isNewer, groupType)
    }

    /** Keeps the envelope and posts it to the group; answers its message. */
    private fun addEnvelope(group: Group, envelope: Envelope): ChatGroupMessageBean {
        envelopes[envelope.id] = envelope
        return ChatGroupMessageBean(
            type = 1, name = "群主", hongbao_id = envelope.id, hb_type = envelope.hbType,
            hb_status = 1, ad_status = envelope.adStatus
        ).also { group.messages += it }
    }

    /** A copy of a stored message with its envelope's current state; an envelope's time starts here. */
    private fun fresh(message: ChatGroupMessageBean): ChatGroupMessageBean {
        val envelope = envelopes[message.hongbao_id ?: ""] ?: return message
        if (envelope.lifeSeconds > 0 && envelope.expireAt == Long.MAX_VALUE) {
            envelope.expireAt = System.currentTimeMillis() + envelope.lifeSeconds * 1000L
        }
        val left = ((envelope.expireAt - System.currentTimeMillis()) / 1000).coerceAtLeast(0)
        return ChatGroupMessageBean(
            message.type, message.msg, message.name, message.touxiang, envelope.id, envelope.hbType,
            if (envelope.claimed) 2 else 1, envelope.adStatus, if (envelope.expireAt == Long.MAX_VALUE) 0 else left.toInt()
        )
    }

    private fun text(name: String, msg: String) = ChatGroupMessageBean(type = 2, msg = msg, name = name)

    private fun group(type: Int) = groups[type] ?: throw ApiException(ApiService.CODE_REFUSED, "群聊不存在")

    private fun useCode(code: String) {
        if (code.isEmpty() || !usedCodes.add(code)) throw ApiException(ApiService.CODE_REFUSED, "授权码无效")
    }

    private fun nextId() = "hb" + (++lastId)

    private fun money(cents: Int) = String.format("%.2f", cents / 100.0)
}
