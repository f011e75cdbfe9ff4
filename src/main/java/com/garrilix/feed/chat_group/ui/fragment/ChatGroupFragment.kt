/*
 * Runs a group chat screen whose list is fed by ChatGroupViewModel responses: page loads, a timed
 * stream of random messages, periodic feed items, next red envelopes and the user's own sends all
 * become item beans through parseMessage and land in messageList, the same list the
 * MultiTypeAdapter shows. Observers set up in createObserver route each LiveData to a handler, and
 * most handlers return at once when checkStateInvalid() is true. Red envelope taps go through
 * groupRedEnvelopeListener, which validates the tap and then either takes the envelope or first
 * checks a newer envelope's expiry. Take results update the envelope's hb_status and open a result
 * dialog or result page. Flags such as redEnvelopeBusy, pendingFeedRefresh, pendingNewerRedResult
 * and pendingResumeResult carry state between these asynchronous callbacks and the lifecycle, and
 * behaviour branches on groupType: 1 and 2 track a busy envelope, while 3 runs an expiry countdown
 * that chains to the next envelope.
 */
package com.garrilix.feed.chat_group.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.garrilix.common.bean.chat_group.ChatGroupFeedMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupGetNextRedBean
import com.garrilix.common.bean.chat_group.ChatGroupMessageBackBean
import com.garrilix.common.bean.chat_group.ChatGroupMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupNewerRedExpireBean
import com.garrilix.common.bean.chat_group.ChatGroupPageBean
import com.garrilix.common.bean.chat_group.ChatGroupPageRefreshBean
import com.garrilix.common.bean.chat_group.ChatGroupRandomMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupResultBean
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common.event.ChatGroupFinishEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ReloadListener
import com.garrilix.common.network.Resource
import com.garrilix.common.network.Status
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.bean.MessageLeftADBean
import com.garrilix.feed.chat_group.bean.MessageLeftRedEnvelopeBean
import com.garrilix.feed.chat_group.bean.MessageLeftTextBean
import com.garrilix.feed.chat_group.bean.MessageRightTextBean
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupInputDialog
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupMoneyWithdrawTipDialog
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupRedArrivedDialog
import com.garrilix.feed.databinding.FragmentChatGroupBinding
import com.garrilix.feed.helper.WithdrawEntryHelper
import com.garrilix.feed.ui.fragment.NineLotteryFragment
import com.garrilix.feed.viewmodel.ChatGroupViewModel
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.core.BasePopupView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.drakeet.multitype.MultiTypeAdapter
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ClickUtils
import unnamed.DateUtils
import unnamed.DensityUtils
import unnamed.GuideMaskHelper
import unnamed.LoadingDialogHelper
import unnamed.LogUtils
import unnamed.MessageLeftADBinder
import unnamed.MessageLeftRedEnvelopeBinder
import unnamed.MessageLeftTextBinder
import unnamed.MessageRightTextBinder
import unnamed.NetworkChangeReceiver
import unnamed.OnRedEnvelopeClickListener
import unnamed.PageStateUtils
import unnamed.SpUtils
import unnamed.StatusBarUtils
import unnamed.UserInfoManager
import unnamed.ViewUtils

/**
 * As a ReloadListener, onReload repeats the page-1 request that the first onResume makes.
 */
class ChatGroupFragment : BaseVmDbFragment<ChatGroupViewModel, FragmentChatGroupBinding>(), ReloadListener {

    /**
     * Backing list for the adapter: every place that fills the list assigns this same object to
     * mAdapter.items, so adding to it and then calling a notify method is how new messages appear.
     */
    private var messageList: MutableList<Any>? = ArrayList()
    private val mAdapter by lazy { MultiTypeAdapter() }
    private val gson by lazy { Gson() }
    /**
     * Read from the saved state or the arguments in initArgs; the values 1, 2 and 3 switch red
     * envelope, random message and countdown behaviour throughout the class.
     */
    private var groupType: Int? = -1
    private var groupName: String? = ""
    /**
     * Lets only the first onResume request page 1; later resumes keep the list and just restart
     * the random message timer.
     */
    private var firstResume = true
    /**
     * Set by sendMessage(1) so the next showInputDialog builds a new dialog instead of reshowing
     * the old one.
     */
    private var inputDialogDismissed = false
    /**
     * Latest page data. Besides the list, it supplies config read later: ad_msg_rate,
     * appear_ad_msg_num, static_oper_time, cpad_switch_reward_run_view.
     */
    private var pageBean: ChatGroupPageBean? = null
    private var inputDialog: BasePopupView? = null
    /**
     * startDelayOneRandomMessage cancels this before launching a new one, so one delayed random
     * request is pending at a time.
     */
    private var randomMessageJob: Job? = null
    /**
     * Countdown for groupType 3; while it is not completed, goCountDownForSpellSpeedGroup returns
     * without starting another.
     */
    private var spellSpeedCountDownJob: Job? = null
    /**
     * The envelope most recently opened. Take and expiry results write its hb_status, and
     * checkRedEnvelope compares a new tap's hongbao_id against it.
     */
    private var currentRedEnvelope: MessageLeftRedEnvelopeBean? = null
    /**
     * Money and withdraw task info for the header and progress bar; updatePageUi copies fields
     * from pageBean into it, and onPageRefreshChanged replaces the whole object.
     */
    private var pageRefreshBean: ChatGroupPageRefreshBean? = ChatGroupPageRefreshBean()
    /**
     * Window y of the user money view, measured once when the first arrived dialog opens, then
     * reused and saved to SpUtils.
     */
    private var moneyRegionTop = 0

    /**
     * 用于记录当前是否可以自动滑动
     */
    @Volatile
    private var canAutoScroll: Boolean = true

    /**
     * 广告消息的插入位置，-1 表示插入到最后一条
     */
    private var insertPosition = -1

    /**
     * 红包领取流程是否进行中
     */
    @Volatile
    private var redEnvelopeBusy = false

    /**
     * Marks that a next-envelope request is owed; loadPendingFeedMessage clears it only when it
     * actually sends the request, so it survives until the page is visible.
     */
    private var pendingFeedRefresh = false

    /**
     * Set before the result page opens; the launcher callback reads and clears it to decide
     * whether the arrived dialog should resume new messages.
     */
    private var pendingNewerRedResult = false

    /**
     * Set when a take result arrives while the fragment is not resumed; onResume then shows the
     * result from takeRedResult.value.
     */
    private var pendingResumeResult = false

    /**
     * Gate checked by startDelayOneRandomMessage. It starts true for groups other than 1; for
     * group 1 it becomes true after the page loads with no type 3 or 4 envelope, after
     * delayedRandomRunnable runs, or after an arrived dialog asks for new messages.
     */
    private var shouldStartRandomMessage = false

    /**
     * Set and cleared within the same updatePageUi pass; it only decides whether
     * delayedRandomRunnable is posted.
     */
    private var needPostRandomDelay = false
    /**
     * Number of non-ad items inserted since the last feed request; reset to 0 when it reaches the
     * threshold.
     */
    private var insertedMessageCount = 0
    /**
     * Registered on mActivity in initView and unregistered in onDestroyView, so the two calls stay
     * paired.
     */
    private var networkChangeReceiver: NetworkChangeReceiver? = null
    /**
     * The cpad_switch_reward_run_view value seen by the previous cancelResultWait call, starting
     * at 0.
     */
    private var lastRewardRunCount = 0
    /**
     * Used by openResultPage; its callback turns a RESULT_OK return from the result page into an
     * arrived dialog.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    companion object {
        private const val TAG = "ChatGroupFragment"
    }

    /**
     * initArgs runs first because groupType decides the random message gate just below.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initArgs(savedInstanceState)
        LogUtils.d(TAG, "groupType:$groupType  groupName:$groupName")

        // Groups other than 1 may start random messages as soon as a page arrives; group 1 decides
        // after the page load in updatePageUi.
        if (groupType != 1) {
            shouldStartRandomMessage = true
        }

        // Pull to refresh stays off until updatePageUi enables it, so no pull request is made
        // before the first page.
        mDatabind.pullRefreshLayout.setEnabledRefresh(false)
        // EventBus throws when the same subscriber registers twice, hence the isRegistered check;
        // the also block runs after it in any case.
        EventBus.getDefault().apply {
            if (!isRegistered(this@ChatGroupFragment)) register(this@ChatGroupFragment)
        }.also {
            initStatusBar()
            registerResultLauncher()
            initNetworkReceiver()
            initListeners()
            initRecyclerView()
            initTouchListener()
        }
    }

    /**
     * The layout reaches the fragment, a Controller and the ViewModel through these bindings;
     * mDatabind.getClick() later returns this same Controller.
     */
    override fun initData() {
        mDatabind.setFragment(this)
        mDatabind.setClick(Controller())
        mDatabind.setVm(mViewModel)

        mDatabind.tvGroupName.text = groupName
    }

    override fun layoutId(): Int {
        return R.layout.fragment_chat_group
    }

    /**
     * The random message call here returns early until page data exists, so on the first resume it
     * does nothing and the page load starts the timer instead.
     */
    override fun onResume() {
        super.onResume()
        startDelayOneRandomMessage(2)
        if (firstResume) {
            firstResume = false
            requestMessages(1)
        }
        if (pendingResumeResult) {
            pendingResumeResult = false
            showRedArrived(mViewModel.takeRedResult.value)
        }

        StatusBarUtils.setTransparent(activity)
    }

    override fun onReload() {
        requestMessages(1)
    }

    /**
     * Page number and groupType go to the ViewModel as strings; both callers here leave action at
     * its default of 1.
     */
    private fun requestMessages(page: Int, action: Int? = 1) {
        mViewModel.requestPageData(page.toString(), groupType.toString(), action)
    }

    /**
     * Stores the two keys initArgs reads back, so a recreated fragment keeps its group.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("chat_group_type", groupType ?: -1)
        outState.putString("chat_group_name", groupName)
    }

    /**
     * A saved state wins over the arguments for both the type and the name.
     */
    private fun initArgs(savedInstanceState: Bundle?) {
        groupType = if (savedInstanceState != null) savedInstanceState.getInt("chat_group_type", -1) else arguments?.getInt("chat_group_type", -1)
        groupName = savedInstanceState?.getString("chat_group_name", "") ?: arguments?.getString("chat_group_name", "")
        // With a saved state the flag is read as a String, and since that key is not saved the
        // default "" comes back; with no arguments bundle the value is null.
        val isLegalJump = savedInstanceState?.getString("chat_group_is_legal_jump", "") ?: arguments?.getBoolean("chat_group_is_legal_jump", false)
        // Throws only when the value is exactly false, that is when arguments exist without a true
        // flag; a restored state or null arguments pass.
        if (isLegalJump == false) {
            throw IllegalAccessError("Please use 'ChatGroupJumpHelper' to jump!")
        }
    }

    private fun initListeners() {
        mDatabind.pullRefreshLayout.setOnRefreshListener {
            onListRefresh()
        }
        mDatabind.includeInput.root.setOnClickListener {
            onInputClick()
        }
    }

    /**
     * Pull refresh asks for page 2; updatePageUi then treats the response by its pageActionType.
     */
    private fun onListRefresh() {
        if (checkStateInvalid()) return
        requestMessages(2)
    }

    /**
     * The input dialog is refused until the first page has loaded.
     */
    private fun onInputClick() {
        if (mViewModel.pageResult.value?.data == null) {
            ToastHelper.showToast("请耐心等待页面数据加载完成！")
            return
        }
        showInputDialog()
    }

    /**
     * Reuses one dialog: it is rebuilt when none exists or after a send with nodeType 1, and
     * otherwise reshown if dismissed.
     */
    private fun showInputDialog() {
        inputDialog?.requestFocus()
        if (inputDialog == null || inputDialogDismissed) {
            inputDialogDismissed = false
            // The first callback runs on text changes, lighting the send button and storing the
            // trimmed text; the second sends through the bound Controller with nodeType 2, which
            // keeps the dialog for reuse.
            inputDialog = ChatGroupInputDialog.show(activity, {
                mDatabind.includeInput.tvSend.isActivated = !TextUtils.isEmpty(it)
                mViewModel.inputContent.value = it.trim()
            }, {
                mDatabind.getClick()?.sendMessage(2)
                LogUtils.d(TAG, "send_content:$it")
            })
        } else {
            if (inputDialog?.isDismiss == true) inputDialog?.show()
        }
    }

    private fun initStatusBar() {
        StatusBarUtils.setStatusBarLightMode(activity)
        ViewUtils.setHeight(mDatabind.flStatusBar, StatusBarUtils.getStatusBarHeight(activity))
    }

    /**
     * Each connectivity broadcast calls onNetworkChanged, which throttles itself.
     */
    private fun initNetworkReceiver() {
        networkChangeReceiver = NetworkChangeReceiver()
        networkChangeReceiver?.setOnNetworkChangeListener { onNetworkChanged() }
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        mActivity?.registerReceiver(networkChangeReceiver, filter)
    }

    /**
     * callPosition only appears in the log. An unset envelope sends an empty id; the answer
     * arrives through takeRedResult in onTakeRedResult.
     */
    private fun takeRedEnvelope(callPosition: Int) {
        LogUtils.d(TAG, "get_one_random_msg222:${callPosition}  ${currentRedEnvelope?.hongbao_id}")
        mActivity?.let { LoadingDialogHelper.show(it, "正在领取中") }
        mViewModel.takeRedEnvelope(currentRedEnvelope?.hongbao_id ?: "", groupType.toString())
    }

    private fun fetchRedStatus() {
        mViewModel.fetchRedStatus()
    }

    /**
     * Runs only for a successful page result. It copies money and task fields into
     * pageRefreshBean, rebuilds or extends the list by pageActionType, scrolls, restarts timers
     * and may show the entry guide.
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun updatePageUi() {
        //处理顶部聊天组信息
        mDatabind.pullRefreshLayout.setEnabledRefresh(true)
        mDatabind.pullRefreshLayout.setRefreshing(false)
        mDatabind.tvGroupName.text = "$groupName(${pageBean?.people_num})"
        pageRefreshBean?.let { refreshBean ->
            refreshBean.user_money = pageBean?.user_money
            // ew_tx_task is updated in place and only if it already exists, while hb_tx_task is
            // replaced by the page's value.
            refreshBean.ew_tx_task?.apply {
                sy_dk_num = pageBean?.sy_dk_num
                user_video_num = pageBean?.user_video_num
                video_num = pageBean?.video_num
                has_de_tx = pageBean?.has_de_tx
            }
            refreshBean.hb_tx_task = pageBean?.hb_tx_task
        }
        refreshMoneyProgress()

        // Used only for pageActionType 2. Example: 5 pulled items prepended to 20 give
        // scrollPosition 4, which after the insert is the newest of the pulled items, directly
        // above the old first message.
        var scrollPosition = 0
        when (pageBean?.pageActionType) {
            1 -> {
                // Action 1 replaces the contents but keeps the same list object.
                messageList?.clear()
                pageBean?.list?.let {
                    if (it.isNotEmpty()) {
                        it.indices.forEach { index ->
                            messageList = parseMessage(it[index], messageList!!)
                        }
                    }
                }
            }

            2 -> {
                // Any red envelope in the pulled page marks the oldest claimable one on screen as
                // all claimed, for groups 1 and 2.
                val tookRedIndex = pageBean?.list?.indexOfFirst { it.type == 1 }
                // indexOfFirst returns -1 when nothing matches, and a null list gives null.
                if (tookRedIndex != null && tookRedIndex != -1) finishTookLastRed()
                // Pulled messages are parsed into their own list so they can be inserted as one
                // block.
                var pullList: MutableList<Any>? = ArrayList()
                pageBean?.list?.let {
                    if (it.isNotEmpty()) {
                        it.indices.forEach { index ->
                            pullList = parseMessage(it[index], pullList!!)
                        }
                        val pullSize = pullList?.size ?: 0
                        if (pullSize > 0) {
                            scrollPosition = pullSize - 1
                            // pullMoreAddPosition 1 puts the block at the top; any other value
                            // appends it after the current items.
                            messageList?.addAll(
                                if (pageBean?.pullMoreAddPosition == 1) 0 else mAdapter.items.size,
                                pullList!!
                            )
                        }
                    }
                }
            }
        }
        // notifyDataSetChanged does not report inserted ranges, so page loads do not count toward
        // the feed ad threshold.
        mAdapter.items = messageList!!
        mAdapter.notifyDataSetChanged()

        when (pageBean?.pageActionType) {
            1 -> {
                if (pageBean?.finish == true) {
                    ToastHelper.showToast(getString(R.string.chat_group_tip_red_run_out))
                }
                mDatabind.rvMessage.smoothScrollToPosition((messageList?.size ?: 0) - 1)
                // Group 1 holds random messages back while a type 3 or 4 envelope is present: they
                // start after 10 s through delayedRandomRunnable, unless opening that envelope
                // removes the runnable first.
                if (groupType != 1) {
                    startDelayOneRandomMessage(6)
                } else {
                    if (hasRedEnvelopeOfType(3, 4)) {
                        needPostRandomDelay = true
                    } else {
                        shouldStartRandomMessage = true
                        startDelayOneRandomMessage(5)
                    }

                    // True here exactly when the type 3/4 branch above set it.
                    if (needPostRandomDelay) {
                        needPostRandomDelay = false
                        mDatabind.rvMessage.postDelayed(delayedRandomRunnable, 10000L)
                    }
                }
            }

            2 -> {
                // Jumps without animation so the pulled block does not scroll past.
                mDatabind.rvMessage.scrollToPosition(scrollPosition)
            }
        }

        // A null list gives null, which also passes the != -1 check; goCountDownForSpellSpeedGroup
        // then looks for a claimable envelope in the adapter and does nothing if none exists.
        val tookRedIndex = pageBean?.list?.indexOfFirst { it.type == 1 }
        if (groupType == 3 && tookRedIndex != -1) goCountDownForSpellSpeedGroup()

        // The guide shows when DateUtils.checkDayFlag(63) is false or no date was stored yet, and
        // the current date is stored after it shows.
        if (pageBean?.cpad_switch_mrscjrhbqym == 1) {
            if (!DateUtils.checkDayFlag(63) || TextUtils.isEmpty(SpUtils.getString("KEY_ENTER_CHAT_GROUP", ""))) {
                GuideMaskHelper.show(mActivity, 10014)
                SpUtils.putString("KEY_ENTER_CHAT_GROUP", DateUtils.getCurrentDate())
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshMoneyProgress() {
        // The header money text comes from this LiveData, not from the binding directly.
        mViewModel.userMoney.value = pageRefreshBean?.user_money.toString()
        // A has_de_tx of 1 hides the progress block whatever the counts are.
        if (pageRefreshBean?.ew_tx_task?.has_de_tx == 1) {
            mDatabind.includeMoneyWithdrawProgress.root.gone()
            return
        }
        //当用户广告次数＜系统广告次数时，进度终点为系统广告次数
        val videoNum = pageRefreshBean?.ew_tx_task?.video_num ?: 0
        val userVideoNum = pageRefreshBean?.ew_tx_task?.user_video_num ?: 0
        if (videoNum > 0) {
            mDatabind.includeMoneyWithdrawProgress.root.apply {
                if (visibility != View.VISIBLE) visible()
            }
            mDatabind.includeMoneyWithdrawProgress.progressBar.apply {
                // max is set before progress so the new progress is not clamped to the old max.
                max = videoNum
                progress = userVideoNum
            }
            // The text reads the bar back, so it shows clamped values: video_num 5 and
            // user_video_num 2 give "2/5", while user_video_num 7 gives "5/5".
            mDatabind.includeMoneyWithdrawProgress.tvProgress.text = "${mDatabind.includeMoneyWithdrawProgress.progressBar.progress}/${mDatabind.includeMoneyWithdrawProgress.progressBar.max}"
        } else {
            mDatabind.includeMoneyWithdrawProgress.root.gone()
        }
    }

    /**
     * Cancels both coroutine jobs and releases EventBus and the receiver registered in initView;
     * unregisterReceiver throws if the receiver was never registered.
     */
    override fun onDestroyView() {
        LoadingDialogHelper.dismiss()
        spellSpeedCountDownJob?.apply { if (!isCancelled) cancel() }
        randomMessageJob?.apply { if (!isCancelled) cancel() }
        EventBus.getDefault().apply {
            if (isRegistered(this@ChatGroupFragment)) unregister(this@ChatGroupFragment)
        }.also {
            mActivity?.unregisterReceiver(networkChangeReceiver)
        }
        super.onDestroyView()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        mViewModel.pageResult.observe(this) {
            onPageResult(it)
        }
        mViewModel.messageBack.observe(this) {
            onMessageBack(it)
        }
        mViewModel.takeRedResult.observe(this) {
            onTakeRedResult(it)
        }
        mViewModel.randomExpire.observe(this) {
            onRandomExpire(it)
        }
        mViewModel.pageRefresh.observe(this) {
            onPageRefreshChanged(it)
        }
        mViewModel.newerRedExpire.observe(this) {
            onNewerRedExpire(it)
        }
        mViewModel.newerRedResult.observe(this) {
            onNewerRedResult(it)
        }
        mViewModel.feedMessage.observe(this) {
            onFeedMessage(it)
        }
        mViewModel.randomMessage.observe(this) {
            onRandomMessage(it)
        }
        mViewModel.nextRed.observe(this) {
            onGetNextRed(it)
        }
    }

    /**
     * Results other than RESULT_OK are ignored and leave pendingNewerRedResult as it was.
     */
    private fun registerResultLauncher() {
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing money extra becomes "0.00".
                val money = result.data?.getStringExtra("chat_group_get_money") ?: "0.00"
                if (pendingNewerRedResult) {
                    pendingNewerRedResult = false
                    showRedArrivedDialog(money, true)
                } else {
                    showRedArrivedDialog(money)
                }
            }
        }
    }

    /**
     * Given to the red envelope binder. It validates the tap, remembers the envelope, marks groups
     * 1 and 2 busy, and then takes it directly, after an ad transition, or via a newer-envelope
     * expiry check.
     */
    private val groupRedEnvelopeListener = object : OnRedEnvelopeClickListener {
        override fun openRedEnvelope(redEnvelopeBean: MessageLeftRedEnvelopeBean) {
            // checkRedEnvelope compares against the previous currentRedEnvelope, so it must run
            // before the assignment below.
            if (checkStateInvalid()) return
            if (!checkRedEnvelope(redEnvelopeBean)) return
            currentRedEnvelope = redEnvelopeBean

            if (groupType == 1 || groupType == 2) {
                // startOpenRedEnvelope is called only on the tap that makes the group busy;
                // onTakeRedResult, onNewerRedResult, onRandomExpire and an expired result from
                // onNewerRedExpire clear the flag.
                if (!redEnvelopeBusy) mViewModel.startOpenRedEnvelope()
                redEnvelopeBusy = true
            }

            var currentIsNewerRed = false
            if (redEnvelopeBean.hb_type == 3 || redEnvelopeBean.hb_type == 4) {
                currentIsNewerRed = true
            }
            LogUtils.d(TAG, "is_newer:$currentIsNewerRed  red_type:${redEnvelopeBean.hb_type}")

            if (groupType == 1) {
                if (currentIsNewerRed) {
                    // Drops the pending 10 s start of random messages while a newer envelope is
                    // claimed; the arrived dialog can restart them through needSendNewMsg.
                    mDatabind.rvMessage.removeCallbacks(delayedRandomRunnable)
                    // Type 4 in group 1 skips the ad dialog and goes straight to the expiry check.
                    if (redEnvelopeBean.hb_type == 4) {
                        checkNewerRedExpire(1)
                        return
                    }
                }
            } else if (groupType == 3) {
                // The condition holds for any existing job, so the countdown is cancelled. That
                // gives its completion handler a cause, so no next envelope is requested.
                if (spellSpeedCountDownJob?.isCancelled == false || spellSpeedCountDownJob?.isCompleted == false || spellSpeedCountDownJob?.isActive == true) {
                    spellSpeedCountDownJob?.cancel()
                }
            }

            // Type 1 is taken after the ad dialog, type 3 is checked for expiry after it, type 2
            // with ad_status 1 is taken after the tip dialog, and other types, including type 4
            // outside group 1, are taken at once.
            when (redEnvelopeBean.hb_type) {
                1, 3 -> {
                    ADTransitionDialog.show(mActivity, callback = {
                        if (currentIsNewerRed) checkNewerRedExpire(2) else takeRedEnvelope(3)
                    })
                }

                else -> {
                    if (redEnvelopeBean.hb_type == 2 && redEnvelopeBean.ad_status == 1) {
                        ADTransitionDialog.showWithTip(mActivity, "观看5s广告即可到账") {
                            takeRedEnvelope(4)
                        }
                    } else {
                        takeRedEnvelope(2)
                    }
                }
            }
        }
    }

    /**
     * The four registered classes are exactly the ones parseMessage can produce.
     */
    private fun initRecyclerView() {
        mAdapter.apply {
            register(MessageLeftTextBean::class.java, MessageLeftTextBinder())
            register(MessageRightTextBean::class.java, MessageRightTextBinder())
            register(MessageLeftRedEnvelopeBean::class.java, MessageLeftRedEnvelopeBinder(groupRedEnvelopeListener))
            register(MessageLeftADBean::class.java, MessageLeftADBinder())
        }

        // Only notifyItemInserted and similar range inserts reach this method, so single appends
        // from random, next-envelope and sent messages are counted.
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                LogUtils.d(TAG, "has_data_insert:itemCount=$positionStart  itemCount=$itemCount currentInsertMsgCount=$insertedMessageCount appear_ad_msg_num=${pageBean?.appear_ad_msg_num}")
                // Inserted ad beans are skipped, so placing a feed ad does not count toward the
                // next one.
                if (mAdapter.items[positionStart] !is MessageLeftADBean) {
                    insertedMessageCount += itemCount
                    LogUtils.d(TAG, "final_currentInsertMsgCount=$insertedMessageCount")
                    // Example with appear_ad_msg_num 3: inserts at 10, 11 and 12 bring the count
                    // to 3, so insertPosition becomes 13, a feed request goes out and the count
                    // restarts at 0.
                    if (insertedMessageCount >= (pageBean?.appear_ad_msg_num ?: 3)) {
                        LogUtils.d(TAG, "final_current_insert_position=${insertedMessageCount}")
                        insertPosition = positionStart + 1
                        requestOneFeedMessage()
                        insertedMessageCount = 0
                    }
                }
            }
        })

        mDatabind.rvMessage.apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            // With no item animator, status changes from notifyItemChanged redraw in place.
            itemAnimator = null
            adapter = mAdapter
        }
    }

    /**
     * Counts down the expire seconds of the first claimable envelope, marks it expired (3),
     * refreshes status and then requests the next envelope, whose arrival in onGetNextRed can
     * start the next countdown.
     */
    private fun goCountDownForSpellSpeedGroup() {
        LogUtils.d(TAG, "spell_speed_group_count_down_job:${spellSpeedCountDownJob?.isCompleted}  ${spellSpeedCountDownJob?.isCancelled} ${spellSpeedCountDownJob?.isActive}")
        // A null job compares as not false, so the first countdown can start.
        if (spellSpeedCountDownJob?.isCompleted == false) return
        var claimableRedEnvelope: MessageLeftRedEnvelopeBean? = null
        for (index in 0 until mAdapter.items.size) {
            val redEnvelopeBean = mAdapter.items[index] as? MessageLeftRedEnvelopeBean
            if (redEnvelopeBean != null && redEnvelopeBean.hb_status == 1) {
                claimableRedEnvelope = redEnvelopeBean
                break
            }
        }
        // Example: expire 10 gives ten one-second delays, about 10 s, before the envelope is
        // marked expired.
        var countDownCount = claimableRedEnvelope?.expire ?: 0
        LogUtils.d(TAG, "spell_speed_group_count_down:${countDownCount}")
        // No job starts when there is no claimable envelope or expire is null or 0.
        if (claimableRedEnvelope != null && countDownCount > 0) {
            spellSpeedCountDownJob = lifecycleScope.launch(Dispatchers.Default) {
                while (countDownCount > 0) {
                    delay(1000)
                    countDownCount -= 1
                }
                withContext(Dispatchers.Main) {
                    updateRedEnvelopeStatus(claimableRedEnvelope, 3)
                    fetchRedStatus()
                }
            }.apply {
                // Runs with a null cause only when the loop finished normally; cancellation on a
                // tap or when the scope ends gives a cause, so no next envelope is requested then.
                invokeOnCompletion {
                    LogUtils.d(TAG, "start_next_red:${it?.localizedMessage}  ${it?.message}")
                    if (it == null) {
                        pendingFeedRefresh = true
                        loadPendingFeedMessage()
                    }
                }
            }
        }
    }

    /**
     * Posted on rvMessage for 10 s by updatePageUi and removed when a newer envelope is opened.
     */
    private val delayedRandomRunnable = Runnable {
        shouldStartRandomMessage = true
        startDelayOneRandomMessage(1)
    }

    /**
     * type only appears in the log; the answer comes back through newerRedExpire in
     * onNewerRedExpire.
     */
    private fun checkNewerRedExpire(type: Int) {
        LogUtils.d(TAG, "check_newer_red_expire:call_position=$type")
        mActivity?.let { LoadingDialogHelper.show(it, "检测中") }
        mViewModel.checkNewerRedExpire()
    }

    /**
     * Finds the bean with indexOf, so null or a bean no longer in the list changes nothing. The
     * status values used here are 1 claimable, 2 claimed, 3 expired and 5 all claimed.
     */
    private fun updateRedEnvelopeStatus(messageLeftRedEnvelopeBean: MessageLeftRedEnvelopeBean?, status: Int) {
        val index = mAdapter.items.indexOf(messageLeftRedEnvelopeBean)
        if (index != -1 && mAdapter.items[index] is MessageLeftRedEnvelopeBean) {
            (mAdapter.items[index] as MessageLeftRedEnvelopeBean).apply {
                this.hb_status = status
                mAdapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Only the first item of the response is used; it is appended and then moved to
     * insertPosition.
     */
    private fun onFeedMessage(bean: ChatGroupFeedMessageBean?) {
        if (checkStateInvalid()) return
        if (bean == null) return
        if ((bean.list?.size ?: 0) <= 0) return

        val message = bean.list?.get(0)
        messageList = parseMessage(message, messageList!!)
        mAdapter.items = messageList!!

        val size = messageList?.size ?: 0
        if (size > 1) {
            // parseMessage appends to the end; the ad moves to insertPosition, and -1 leaves it last.
            val loc = if (insertPosition == -1) size - 1 else insertPosition
            // Compared before removal, so a loc equal to size - 1 passes and the item goes back at
            // the end.
            if (loc < mAdapter.items.size) {
                messageList!!.add(loc, messageList!!.removeAt(size - 1))
                // When the moved item is a MessageLeftADBean, the data observer skips this insert.
                mAdapter.notifyItemInserted(loc)
                mAdapter.notifyItemRangeChanged(loc - 1, size - 1)
            }
            // canAutoScroll is false while the user is touching the list or waiting for
            // resumeScrollRunnable.
            if (canAutoScroll) {
                mDatabind.rvMessage.smoothScrollToPosition(size - 1)
            }
        }
    }

    /**
     * Answer to checkNewerRedExpire; only an is_expire of exactly false goes on to claim, and null
     * counts as expired.
     */
    private fun onNewerRedExpire(bean: ChatGroupNewerRedExpireBean?) {
        if (checkStateInvalid()) return
        if (bean == null) return

        if (bean.is_expire == false) {
            // 未过期领取
            activity?.let { LoadingDialogHelper.show(it, "正在领取中") }
            // Its answer arrives through newerRedResult in onNewerRedResult.
            mViewModel.takeNewerRedEnvelope()
        } else {
            // 已过期
            redEnvelopeBusy = false
            updateRedEnvelopeStatus(currentRedEnvelope, 3)
        }
    }

    /**
     * finish true only shows a toast. A message is appended and may start the group 3 countdown. A
     * null or empty answer sets pendingFeedRefresh, and a later network change or arrived dialog
     * retries it.
     */
    private fun onGetNextRed(bean: ChatGroupGetNextRedBean?) {
        if (checkStateInvalid()) return
        when {
            bean?.finish == true -> {
                ToastHelper.showToast(getString(R.string.chat_group_tip_red_run_out))
            }

            bean != null && (bean.list?.size ?: 0) > 0 -> {
                val msgInfo = bean.list?.get(0)
                messageList = parseMessage(msgInfo, messageList!!)
                mAdapter.items = messageList!!
                val size = messageList?.size ?: 0
                if (size > 1) {
                    mAdapter.notifyItemInserted(size - 1)
                    mAdapter.notifyItemRangeChanged(size - 2, size - 1)
                    if (canAutoScroll) mDatabind.rvMessage.smoothScrollToPosition(size - 1)
                }
                val tookRedIndex = bean.list?.indexOfFirst { it.type == 1 }
                if (groupType == 3 && tookRedIndex != -1) goCountDownForSpellSpeedGroup()
            }

            else -> {
                pendingFeedRefresh = true
            }
        }
    }

    /**
     * Continues the random message loop: with or without a message, the handler schedules the next
     * delayed request.
     */
    private fun onRandomMessage(bean: ChatGroupRandomMessageBean?) {
        if (checkStateInvalid()) return

        if (bean != null && (bean.list?.size ?: 0) > 0) {
            val tookRedIndex = bean.list?.indexOfFirst { it.type == 1 }
            // size > 0 above makes the index non-null; any red envelope in the message finishes
            // the oldest claimable one for groups 1 and 2.
            if (tookRedIndex != -1) finishTookLastRed()
            val message = bean.list?.get(0)
            messageList = parseMessage(message, messageList!!)
            mAdapter.items = messageList!!
            val size = messageList?.size ?: 0
            if (size > 1) {
                mAdapter.notifyItemInserted(size - 1)
                mAdapter.notifyItemRangeChanged(size - 2, size - 1)
                if (canAutoScroll) mDatabind.rvMessage.smoothScrollToPosition(size - 1)
            }
            if (groupType == 3 && tookRedIndex != -1) goCountDownForSpellSpeedGroup()
            startDelayOneRandomMessage(4)
        } else {
            startDelayOneRandomMessage(3)
        }
    }

    /**
     * Called from the adapter observer. It asks for one feed item only when no feed request is
     * running, page data exists, and the fragment and its activity are showing.
     */
    private fun requestOneFeedMessage() {
        if (mActivity == null) return
        LogUtils.d(TAG, "request_one_feed_message:${mViewModel.isFeedRequesting} ${mViewModel.pageResult.value?.data != null}   $isVisible  ${PageStateUtils.isActivityShowing(mActivity!!)}")
        if (checkStateInvalid()) return
        if (mViewModel.isFeedRequesting) return
        //页面数据还未请求完毕，不进行刷新操作
        if (mViewModel.pageResult.value?.data == null) return
        if (!isVisible) return
        if (!PageStateUtils.isActivityShowing(mActivity!!)) return
        if (!isVisible || checkStateInvalid()) return

        mViewModel.requestFeedMessage()
    }

    /**
     * Synchronized on the fragment. callPosition only appears in the log, and the guards mean
     * calls before the page loads, while hidden, or while the gate is closed do nothing.
     */
    @Synchronized
    private fun startDelayOneRandomMessage(callPosition: Int) {
        if (mActivity == null) return
        LogUtils.d(TAG, "start_one_random_message_call_position:$callPosition")
        LogUtils.d(
            TAG,
            "start_one_random_message:${mViewModel.isRandomRequesting} ${mViewModel.pageResult.value?.data != null}   isVisible=${isVisible}  isResumed=$isResumed isHidden=$isHidden${PageStateUtils.isActivityShowing(mActivity!!)}  $shouldStartRandomMessage"
        )
        if (checkStateInvalid()) return
        if (mViewModel.isRandomRequesting) return
        //页面数据还未请求完毕，不进行刷新操作
        if (mViewModel.pageResult.value?.data == null) return
        if (!isVisible) return
        if (!PageStateUtils.isActivityShowing(mActivity!!)) return
        if (!shouldStartRandomMessage) return

        // This holds for any existing job, finished or not, so the previous one is cancelled;
        // cancelling a finished job has no effect.
        if (randomMessageJob?.isCancelled == false || randomMessageJob?.isCompleted == false || randomMessageJob?.isActive == true) {
            randomMessageJob?.cancel()
        }
        // The loop runs once; repetition comes from onRandomMessage calling back here after each
        // answer.
        randomMessageJob = lifecycleScope.launch {
            do {
                // Example: ad_msg_rate 3 waits 3000 ms; a missing page or rate waits 5000 ms.
                delay((pageBean?.ad_msg_rate ?: 5) * 1000L)
                if (!isVisible || checkStateInvalid()) break
                // The second argument is "0" when no envelope is busy and the group is not 3, and
                // "2" otherwise.
                mViewModel.requestRandomMessage(groupType.toString(), if (!redEnvelopeBusy && groupType != 3) "0" else "2")
            } while (false)
        }
    }

    /**
     * Replaces the object, so fields copied in updatePageUi last only until the next refresh
     * arrives.
     */
    private fun onPageRefreshChanged(refreshMetaData: ChatGroupPageRefreshBean?) {
        if (checkStateInvalid()) return
        if (refreshMetaData != null) {
            pageRefreshBean = refreshMetaData
            refreshMoneyProgress()
        }
    }

    /**
     * Converts a server message into its item bean by a Gson round trip, relying on matching field
     * names, and appends it to list. A null message returns null. It mutates the input first: type
     * 1 starts as claimable (hb_status 1) and every message gets groupType.
     */
    private fun parseMessage(message: ChatGroupMessageBean?, list: MutableList<Any>): MutableList<Any>? {
        if (message == null) return null
        if (message.type == 1) message.hb_status = 1
        message.group_type = groupType
        gson.toJson(message).apply {
            val dataCls = when (message.type) {
                1 -> {
                    MessageLeftRedEnvelopeBean::class.java
                }

                2 -> {
                    MessageLeftTextBean::class.java
                }

                3 -> {
                    MessageRightTextBean::class.java
                }

                4 -> {
                    MessageLeftADBean::class.java
                }

                else -> {
                    return list
                }
            }
            // Messages that fail to convert are skipped, as are unknown types, which have no
            // registered binder.
            runCatching {
                val itemBean = gson.fromJson(this, dataCls)
                list.add(itemBean)
            }
        }
        return list
    }

    /**
     * The binding receives every status; pageBean is replaced even on failure, but the UI is only
     * rebuilt on SUCCESS.
     */
    private fun onPageResult(pageResult: Resource<ChatGroupPageBean>?) {
        mDatabind.setPageResource(pageResult)
        if (checkStateInvalid()) return
        if (pageResult != null) {
            pageBean = pageResult.data
            when (pageResult.status) {
                Status.SUCCESS -> {
                    updatePageUi()
                }

                else -> {

                }
            }
        }
    }

    /**
     * Appends every parsed message from the send response and redraws fully, so these do not count
     * toward the ad threshold.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun onMessageBack(backBean: ChatGroupMessageBackBean?) {
        if (checkStateInvalid()) return
        if (backBean != null) {
            val tookRedIndex = backBean.list?.indexOfFirst { it.type == 1 }
            // A null list gives null, which also passes this check; finishTookLastRed then marks
            // the oldest claimable envelope.
            if (tookRedIndex != -1) finishTookLastRed()
            backBean.list?.let {
                if (it.isNotEmpty()) {
                    it.indices.forEach { index ->
                        messageList = parseMessage(it[index], messageList!!)
                    }
                }
            }
            mAdapter.items = messageList!!
            mAdapter.notifyDataSetChanged()
            mDatabind.rvMessage.scrollToPosition((messageList?.size ?: 0) - 1)
            if (groupType == 3 && tookRedIndex != -1) goCountDownForSpellSpeedGroup()
        }
    }

    /**
     * Marks the opened envelope claimed and shows the result now, or defers it to onResume when
     * the fragment is not resumed.
     */
    private fun onTakeRedResult(takeRedData: ChatGroupResultBean?) {
        if (checkStateInvalid()) return
        if (takeRedData != null) {
            currentRedEnvelope?.hb_status = 2
            updateRedEnvelopeStatus(currentRedEnvelope, 2)
            if (isResumed) {
                showRedArrived(takeRedData)
            } else {
                pendingResumeResult = true
            }

            if (groupType == 1 || groupType == 2) redEnvelopeBusy = false
        }
    }

    /**
     * Type 2 shows the arrived dialog in place, resuming messages only for group 3. Other types
     * open the result page, and group 3 sets pendingNewerRedResult so the return resumes messages.
     */
    private fun showRedArrived(takeRedData: ChatGroupResultBean?) {
        if (takeRedData == null) return

        when (currentRedEnvelope?.hb_type) {
            2 -> {
                showRedArrivedDialog(takeRedData.hongbao_money ?: "0.00", groupType == 3)
            }

            else -> {
                if (groupType == 3) pendingNewerRedResult = true
                openResultPage(takeRedData)
            }
        }
    }

    /**
     * A non-null result clears busy, marks the envelope claimed, flags the return to resume
     * messages and opens the result page.
     */
    private fun onNewerRedResult(resultBean: ChatGroupResultBean?) {
        if (checkStateInvalid()) return

        when (resultBean) {
            null -> {
                return
            }

            else -> {
                redEnvelopeBusy = false
                currentRedEnvelope?.hb_status = 2
                updateRedEnvelopeStatus(currentRedEnvelope, 2)
                pendingNewerRedResult = true

                resultBean.is_newer_red = true
                openResultPage(resultBean)
            }
        }
    }

    /**
     * The bean goes to the result page as JSON in its arguments; the money it returns arrives in
     * resultLauncher.
     */
    private fun openResultPage(bean: ChatGroupResultBean) {
        bean.group_type = groupType
        val resultPage = ChatGroupResultFragment()
        resultPage.arguments = bundleOf("chat_group_take_red_result" to gson.toJson(bean))
        BaseReplaceFragmentActivity.startFragment(resultPage, mActivity, resultLauncher)
    }

    /**
     * needSendNewMsg true restarts random messages for group 1 or requests the next envelope for
     * group 3. The second callback opens withdraw.
     */
    private fun showRedArrivedDialog(money: String, needSendNewMsg: Boolean? = false) {
        if (moneyRegionTop <= 0) {
            val location = intArrayOf(0, 0)
            mDatabind.includeUserMoney.root.getLocationInWindow(location)
            moneyRegionTop = location[1]
            SpUtils.putInt("KEY_CHAT_GROUP_MONEY_REGION_TOP", moneyRegionTop)
            LogUtils.d(TAG, "money_region_x:${DensityUtils.px2dp(location[0])}" + ",y:${DensityUtils.px2dp(location[1])}")
        }
        ChatGroupRedArrivedDialog.show(mActivity, pageRefreshBean?.user_money ?: "0.00", money, moneyRegionTop, {
            // Refreshes status, advances the result-page guide counter and then resumes messages
            // if asked.
            fetchRedStatus()
            cancelResultWait()
            if (needSendNewMsg == true) {
                if (groupType == 1) {
                    shouldStartRandomMessage = true
                    startDelayOneRandomMessage(7)
                } else if (groupType == 3) {
                    pendingFeedRefresh = true
                    loadPendingFeedMessage()
                }
            }
        }, {
            mDatabind.getClick()?.withdraw()
        })
    }

    /**
     * 从结果页返回的次数达到配置值后展示引导，并重置计数
     */
    private fun cancelResultWait() {
        val rewardRunView = pageBean?.cpad_switch_reward_run_view ?: 0
        if (rewardRunView > 0) {
            // Counts returns from the result page across sessions. A config value that changes while
            // the page is open restarts the count at 0. For example, with
            // cpad_switch_reward_run_view = 3 and a stored 2, the count becomes 3, the guide shows
            // and 0 is stored. With a stored 0, the count becomes 1 and 1 is stored.
            var backCount = SpUtils.getInt("KEY_CHAT_GROUP_BACK_FROM_RESULT_COUNT", 0)
            if (lastRewardRunCount != rewardRunView) {
                // On the first call lastRewardRunCount is 0, so the stored count is kept.
                if (lastRewardRunCount > 0) backCount = 0
                lastRewardRunCount = rewardRunView
            }
            var savedCount = 0
            if (++backCount >= rewardRunView) {
                GuideMaskHelper.show(mActivity, 10015)
            } else {
                savedCount = backCount
            }
            SpUtils.putInt("KEY_CHAT_GROUP_BACK_FROM_RESULT_COUNT", savedCount)
        }
    }

    /**
     * Restarts the random timer and, for group 3, retries an owed next-envelope request.
     */
    private fun onNetworkChanged() {
        // 防止短时间内重复触发
        if (!ClickUtils.isClickAllowed("networkChange", 800)) return
        startDelayOneRandomMessage(8)
        if (groupType == 3) loadPendingFeedMessage()
    }

    @Synchronized
    private fun loadPendingFeedMessage() {
        // Without an owed request, or when the page is not showing, this does nothing and the flag
        // stays for a later call.
        if (!pendingFeedRefresh) return
        if (checkStateInvalid() || !isVisible || !PageStateUtils.isActivityShowing(mActivity!!)) return
        pendingFeedRefresh = false
        mViewModel.requestNextRed(groupType.toString())
    }

    /**
     * Runs static_oper_time seconds after the finger lifts, turning auto-scroll back on and moving
     * to the newest item.
     */
    private val resumeScrollRunnable = Runnable {
        LogUtils.d(TAG, "list_up_count_down_can_scroll")
        canAutoScroll = true
        val pos = mAdapter.items.size
        if (pos > 0) mDatabind.rvMessage.smoothScrollToPosition(pos - 1)
    }

    /**
     * Pauses auto-scroll while the list is touched and schedules its return on release. Example:
     * static_oper_time 3 resumes 3000 ms after ACTION_UP; null resumes at once.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchListener() {
        mDatabind.rvMessage.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    LogUtils.d(TAG, "list_down_can_not_scroll")
                    // A new touch drops any pending resume, so the delay counts from the last
                    // release.
                    mDatabind.root.removeCallbacks(resumeScrollRunnable)
                    canAutoScroll = false
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    LogUtils.d(TAG, "list_up_can_not_scroll")
                    mDatabind.root.postDelayed(resumeScrollRunnable, (pageBean?.static_oper_time ?: 0) * 1000L)
                }
            }
            // Returning false leaves the RecyclerView to handle the gesture and scroll.
            false
        }
    }

    /**
     * Scans the whole adapter list and returns true when some envelope's hb_type is one of types.
     */
    @Synchronized
    private fun hasRedEnvelopeOfType(vararg types: Int): Boolean {
        var findRedEnvelope = false
        for (index in 0 until mAdapter.items.size) {
            val redEnvelope = mAdapter.items[index] as? MessageLeftRedEnvelopeBean
            redEnvelope?.let {
                if (types.any { type -> it.hb_type == type }) {
                    findRedEnvelope = true
                }
            }
        }
        return findRedEnvelope
    }

    /**
     * For groups 1 and 2, marks the first claimable envelope in list order as all claimed (5); one
     * envelope per call.
     */
    private fun finishTookLastRed() {
        if (groupType != 1 && groupType != 2) return
        LogUtils.d(TAG, "finish_took_last_red start")
        for (index in 0 until mAdapter.items.size) {
            if (mAdapter.items[index] is MessageLeftRedEnvelopeBean && (mAdapter.items[index] as MessageLeftRedEnvelopeBean).hb_status == 1) {
                LogUtils.d(TAG, "finish_took_last_red position=$index")
                updateRedEnvelopeStatus(mAdapter.items[index] as MessageLeftRedEnvelopeBean, 5)
                break
            }
        }
    }

    /**
     * Status toasts apply only when the tap matches the last opened envelope's id. Called with the
     * field itself, as the event handler does, the ids match. It then blocks while a newer check
     * or any take is still in progress.
     */
    private fun checkRedEnvelope(currentRedEnvelope: MessageLeftRedEnvelopeBean?): Boolean {
        if (currentRedEnvelope?.hongbao_id == this.currentRedEnvelope?.hongbao_id) {
            when (this.currentRedEnvelope?.hb_status) {
                2 -> {
                    ToastHelper.showToast("该红包已领取！")
                    return false
                }

                3 -> {
                    ToastHelper.showToast("该红包已过期！")
                    return false
                }

                4 -> {
                    ToastHelper.showToast("该红包已失效！")
                    return false
                }

                5 -> {
                    ToastHelper.showToast("该红包已领完！")
                    return false
                }
            }
        }
        if ((this.currentRedEnvelope?.hb_type == 3 || this.currentRedEnvelope?.hb_type == 4) && mViewModel.isCheckingNewerRed) {
            ToastHelper.showToast("该红包检测中，请勿重复操作！")
            return false
        }
        if (mViewModel.isTakingRed || mViewModel.isTakingNewerRed) {
            ToastHelper.showToast("该红包领取中，请勿重复领取！")
            return false
        }
        return true
    }

    /**
     * An expire signal finishes the oldest claimable envelope and clears busy, for groups 1 and 2
     * only.
     */
    private fun onRandomExpire(it: Boolean?) {
        if (checkStateInvalid()) return

        if (it == true) {
            LogUtils.d(TAG, "get_one_random_msg333:expire")
            if (groupType == 1 || groupType == 2) {
                finishTookLastRed()
                redEnvelopeBusy = false
            }
        }
    }

    /**
     * Runs on the main thread. Only events whose fromHashCode equals this fragment's hashCode are
     * handled, and repeats within 800 ms are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatGroupFinishEvent(chatGroupFinishEvent: ChatGroupFinishEvent?) {
        if (checkStateInvalid()) return

        if (chatGroupFinishEvent != null && chatGroupFinishEvent.fromHashCode == hashCode()) {
            if (!ClickUtils.isClickAllowed("ChatGroupFinishEvent", 800)) return
            LogUtils.d(TAG, "finish_video_event:${gson.toJson(chatGroupFinishEvent)}")
            // Rechecks the last opened envelope before acting on the event.
            if (!checkRedEnvelope(currentRedEnvelope)) return
            when (chatGroupFinishEvent.type) {
                24002 -> {
                    if (currentRedEnvelope == null) return
                    when (chatGroupFinishEvent.adType) {
                        10001 -> {
                            // The extra "take_newer_red" sends the event to the expiry check
                            // instead of a direct take.
                            if (TextUtils.equals(chatGroupFinishEvent.extra, "take_newer_red")) {
                                checkNewerRedExpire(2)
                            } else {
                                takeRedEnvelope(3)
                            }
                        }

                        10002, 10003, 10004 -> {
                            takeRedEnvelope(4)
                        }
                    }
                }
            }
        }
    }

    /**
     * Bound to the layout through setClick; the fragment also calls it through
     * mDatabind.getClick().
     */
    inner class Controller {
        fun withdraw() {
            LogUtils.d(TAG, "click_withdraw")
            // Without hb_tx_task no withdraw entry opens; the withdraw callback refreshes status.
            if (pageRefreshBean?.hb_tx_task == null) return
            LogUtils.d(TAG, "withdraw_info_json:${gson.toJson(pageRefreshBean?.hb_tx_task)}")
            WithdrawEntryHelper.getInstance().showWithdraw(
                activity = mActivity, fragment = this@ChatGroupFragment,
                balance = pageRefreshBean?.user_money?.toDouble() ?: 0.0, tixianMoney = pageRefreshBean?.hb_tx_task?.total_num ?: 0,
                receiveRedMoney = pageRefreshBean?.hb_tx_task?.lq_num ?: 0,
                withdrawCallback = { fetchRedStatus() }
            )
        }

        /**
         * Checks run in order: remaining payout chances, a cash task, then finished videos.
         * Example: sy_dk_num 1, video_num 5, user_video_num 3 gives a tip dialog with 2 and 1. It
         * shares the "send_msg" throttle key with sendMessage.
         */
        fun cashWithdraw() {
            if (!ClickUtils.isClickAllowed("send_msg", 800)) return

            val videoNum = pageRefreshBean?.ew_tx_task?.video_num ?: 0
            val userVideoNum = pageRefreshBean?.ew_tx_task?.user_video_num ?: 0

            //先判断是否打款机会已用完
            val syDkNum = pageRefreshBean?.ew_tx_task?.sy_dk_num ?: 0
            if (syDkNum <= 0) {
                ToastHelper.showToast("今日打款机会已用完，请明日再来！")
                return
            }

            //再判断是否符合现金打款任务
            if (videoNum <= 0) {
                mDatabind.includeMoneyWithdrawProgress.root.gone()
                ToastHelper.showToast("暂无现金打款任务！")
                return
            }

            //最后判断是否完成视频数
            if (userVideoNum >= videoNum) {
                NineLotteryFragment.newInstance().apply {
                    setOnLotteryListener { fetchRedStatus() }
                    showDialog(this@ChatGroupFragment.parentFragmentManager)
                }
            } else {
                ChatGroupMoneyWithdrawTipDialog.show(
                    mActivity,
                    videoNum - userVideoNum,
                    syDkNum
                )
            }
        }

        fun back() {
            LogUtils.d(TAG, "click_back")
            activity?.finish()
        }

        /**
         * nodeType 1 forces the next input dialog to be rebuilt; the dialog itself sends with 2.
         */
        fun sendMessage(nodeType: Int) {
            if (!ClickUtils.isClickAllowed("send_msg", 800)) return
            LogUtils.d(TAG, "click_send")

            val content = mViewModel.inputContent.value?.trim()
            if (TextUtils.isEmpty(content)) {
                ToastHelper.showToast(getString(R.string.chat_group_what_you_say))
                return
            }

            if (messageList == null) return
            if (checkStateInvalid()) return

            // The sent text shows at once as a right-side bean of type 3, the same type
            // parseMessage maps to that class.
            MessageRightTextBean().apply {
                msg = content
                name = UserInfoManager.getInstance().nickName.let { name -> if (TextUtils.isEmpty(name)) "我" else name }
                touxiang = UserInfoManager.getInstance().avatar
                type = 3
            }.also {
                if (nodeType == 1) {
                    inputDialogDismissed = true
                }
                mDatabind.includeInput.tvSend.isActivated = false
                messageList?.add(it)
                val size = messageList?.size ?: 0
                if (size > 0) {
                    // This insert reaches the data observer, so the user's own messages count
                    // toward the feed ad threshold.
                    mAdapter.notifyItemInserted(size - 1)
                    mAdapter.notifyItemRangeChanged(size - 2, size - 1)
                    mDatabind.rvMessage.scrollToPosition(size - 1)
                    // Only groupType is passed here.
                    mViewModel.sendMessage(groupType.toString())
                }
                // Cleared once the view model has sent it.
                mViewModel.inputContent.value = ""
            }
        }
    }
}
