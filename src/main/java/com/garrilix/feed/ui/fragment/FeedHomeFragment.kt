/*
 * Builds the feed home screen from one home-data request and reacts to WeChat login results.
 * onResume, UserInfoEvent and onRefreshRequested all call mViewModel.refreshUser(), and the
 * homeData observer passes each result to handleHomeData. handleHomeData fills the view-model
 * LiveData and caches the support URL, balance, task counts and first list item in fields, which
 * HomeActions later reads for its clicks. EventBus is registered in initView and unregistered in
 * onDestroyView. Between those calls, BindWXEvent codes go to WechatLoginHelper, which answers
 * through onWechatLoginSuccess or onWechatLoginFailed.
 */
package com.garrilix.feed.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.garrilix.ad.msdk.presenter.BannerPresenter
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter
import com.garrilix.common.app.AppHolder
import com.garrilix.common.bean.DDHLMainModel
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.event.UserInfoEvent
import com.garrilix.common.event.WechatEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.Resource
import com.garrilix.common.network.Status
import com.garrilix.common.network.WechatLoginCallback
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.feed.databinding.FragmentFeedHomeBinding
import com.garrilix.feed.helper.WithdrawEntryHelper
import com.garrilix.feed.ui.adapter.RedPaperAdapter
import com.garrilix.feed.viewmodel.FeedHomeViewModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.setup
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfigHolder
import unnamed.DateUtils
import unnamed.FeedHomeHost
import unnamed.GroupHelper
import unnamed.ImageLoader
import unnamed.LogUtils
import unnamed.SpUtils
import unnamed.StatusBarUtils
import unnamed.ThreadHelper
import unnamed.ThreadTask
import unnamed.UserInfoManager
import unnamed.ViewUtils
import unnamed.WechatLoginHelper

/**
 * feed 主页：头像/昵称、余额、红包提现任务列表与首页横幅。
 *
 * 微信登录：仅当配置开关 [AppConfigHolder.config] 的 `isIs_show_wechat_sign_in` 为 true 且首次进入时弹出。
 */
class FeedHomeFragment :
    BaseDbFragment<FeedHomeViewModel, FragmentFeedHomeBinding>(),
    FeedHomeHost,
    WechatLoginCallback {

    /**
     * Created in initView. While it is null, checkWechatLogin and onBindWXEvent do nothing.
     */
    private var wechatLoginHelper: WechatLoginHelper? = null

    /**
     * totalNum and lqNum come from hbTxTask in the latest successful response, default to 0, and
     * are passed unchanged to the withdraw flow.
     */
    private var totalNum = 0
    private var lqNum = 0
    private var kefuUrl: String? = ""
    /**
     * Nullable because the response field may be missing. openWithdraw passes 0.0 in that case.
     */
    private var userMoney: Double? = 0.0
    /**
     * Taken from element 0 of the latest successful response whose list is non-empty. An empty or
     * null list keeps the earlier values.
     */
    private var firstItemType: Int = 0
    private var firstItemName: String? = ""

    /** 显示全屏插屏广告（[InterFullSinglePresenter]）。 */
    private fun showAd() {
        // Skips the ad when isInvalid() reports the fragment unusable, such as after the view is
        // gone.
        if (isInvalid()) {
            return
        }
        InterFullSinglePresenter.getInstance(mActivity).show(10016, mActivity)
    }

    /** 在 `fl_banner` 里展示首页横幅。仅在未登录时触发。 */
    private fun showHomeBanner() {
        // Checked only once, from initData, so a login later in the same view does not remove a
        // banner already shown.
        if (AppHolder.isLogin) {
            return
        }
        BannerPresenter(mActivity).apply {
            setSlot(1, "点点有礼首页")
            show(mDatabind.flBanner, mActivity)
        }
    }

    private fun checkWechatLogin() {
        LogUtils.d("FeedHomeFragment", "is_need_wechat_login:${AppConfigHolder.config.isIs_show_wechat_sign_in}")
        if (!AppConfigHolder.config.isIs_show_wechat_sign_in) return
        // The default of true lets the first read pass. The flag is written false before the
        // request, so the prompt is not shown again even if that login fails.
        if (!SpUtils.getBoolean("KEY_IS_FIRST_LOGIN", true)) return
        SpUtils.putBoolean("KEY_IS_FIRST_LOGIN", false)
        // Cleared again in onWechatLoginSuccess, onWechatLoginFailed and onDestroyView.
        AppHolder.isWechatLoginShown = true
        // The same POSITION value is compared in onBindWXEvent, so only codes from this request
        // are handled here.
        wechatLoginHelper?.requestLogin(WechatEvent.POSITION.toString())
    }

    /** 重新拉取主页数据。 */
    private fun refreshUserInfo() {
        mViewModel.refreshUser()
    }

    private val redPaperAdapter: RedPaperAdapter by lazy { RedPaperAdapter() }

    /** 初始化红包任务列表（单列布局）。 */
    @SuppressLint("NotifyDataSetChanged")
    private fun initRedPaperList() {
        mDatabind.rvRedPaper.setup(
            GridLayoutManager(context, 1),
            redPaperAdapter,
            false
        )
        // Marks the tapped item as clicked and redraws the whole list so its look changes, then
        // joins the group for that item's type and name.
        redPaperAdapter.setOnItemClickListener { _, _, position ->
            redPaperAdapter.data[position].click = true
            redPaperAdapter.notifyDataSetChanged()
            GroupHelper.join(mActivity, redPaperAdapter.data[position].type, redPaperAdapter.data[position].name)
        }
    }

    override fun createObserver() {
        super.createObserver()
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed even if
        // the fragment survives.
        mViewModel.homeData.observe(viewLifecycleOwner) { resultState ->
            handleHomeData(this, resultState)
        }
    }

    override fun initData() {
        mDatabind.lifecycleOwner = this
        showHomeBanner()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.viewModel = mViewModel
        mDatabind.click = HomeActions()

        // EventBus throws when an object registers twice, so the check guards against a repeated
        // initView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        wechatLoginHelper = WechatLoginHelper(mActivity, this)
        checkWechatLogin()
        StatusBarUtils.setTransparent(mActivity)
        // Sizes the spacer to the status-bar height so content sits below the transparent status
        // bar.
        ViewUtils.setHeight(mDatabind.flTranslucent, StatusBarUtils.getStatusBarHeight(mActivity))

        initRedPaperList()

        // 空监听：仅让该视图拦截点击。
        mDatabind.ivContact.setOnClickListener { }
    }

    // ---- 微信登录回调（点点有礼入口） ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWXEvent(message: BindWXEvent?) {
        if (isInvalid()) {
            return
        }
        if (wechatLoginHelper == null) {
            return
        }
        // Needs a non-empty code and a position equal to the POSITION string. For example, a code
        // sent for another entry point's position is ignored.
        if (message != null && !TextUtils.isEmpty(message.code) && TextUtils.equals(message.position, "" + WechatEvent.POSITION)) {
            wechatLoginHelper?.handleLoginCode(message.code)
        }
    }

    override fun onDestroyView() {
        AppHolder.isWechatLoginShown = false
        // Pairs with the registration in initView, so events stop arriving once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so balance and counts change after returning from withdraw or
        // settings screens.
        refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserInfoEvent(event: UserInfoEvent?) {
        refreshUserInfo()
    }

    /** 微信登录成功回调。保存用户资料并刷新昵称/头像。 */
    override fun onWechatLoginSuccess(bean: WechatBean?) {
        if (isInvalid()) {
            return
        }
        UserInfoManager.getInstance().apply {
            nickName = bean?.nickname
            avatar = bean?.headimgurl
        }
        // Turns off the in-memory switch that checkWechatLogin tests, so no later check in this
        // process prompts again.
        AppConfigHolder.config.isIs_show_wechat_sign_in = false
        mViewModel.userNameData.value = bean?.nickname
        // Passes an empty string when the avatar URL is absent.
        ImageLoader.load(mActivity, (bean?.headimgurl ?: ""), mDatabind.ivHead)
        AppHolder.isWechatLoginShown = false
        ToastHelper.showToast("微信登录成功")
    }

    override fun onRefreshRequested() {
        refreshUserInfo()
    }

    override fun onWechatLoginFailed(message: String?) {
        if (isInvalid()) {
            return
        }
        AppHolder.isWechatLoginShown = false
        // The toast is posted through ThreadHelper.runOnUi rather than shown directly from the
        // callback.
        ThreadHelper.runOnUi(object : ThreadTask() {
            override fun run() {
                ToastHelper.showToast("微信登录失败")
            }
        })
    }

    /** XML 上 `{click.xxx}` 引用的视图点击处理器。 */
    inner class HomeActions {

        fun openCustomerService() {
            WebViewActivity.start(
                mActivity,
                this@FeedHomeFragment.kefuUrl,
                "人工客服",
                true
            )
        }

        fun openWithdraw() {
            // Withdrawal does nothing until the first successful response has filled the list,
            // which also sets the cached counts and first item.
            if (this@FeedHomeFragment.redPaperAdapter.data.isEmpty()) return
            WithdrawEntryHelper.getInstance().withdraw(
                mActivity,
                this@FeedHomeFragment,
                this@FeedHomeFragment.userMoney ?: 0.0,
                this@FeedHomeFragment.totalNum,
                this@FeedHomeFragment.lqNum,
                this@FeedHomeFragment.firstItemType,
                this@FeedHomeFragment.firstItemName
            )
        }

        /** 跳转「设置」页。 */
        fun openSettings() {
            navigateTo(UserSettingFragment())
        }

    }

    companion object {

        /** 把主页接口的响应写入各 view 的 data-bind 槽位。 */
        private fun handleHomeData(fragment: FeedHomeFragment, result: Resource<DDHLMainModel.Result>?) {
            // The raw resource is bound for every status, so layout bindings can show it. The code
            // below acts only when data is non-null and the status is SUCCESS.
            fragment.mDatabind.setData(result)
            if (fragment.isInvalid()) {
                return
            }
            // A null result or null data ends here without changing any fields.
            val userData = result?.data ?: return
            when (result.status) {
                Status.SUCCESS -> {
                    fragment.mDatabind.gpMain.visible()
                    fragment.mViewModel.userNameData.value = userData?.userName ?: ""
                    fragment.mViewModel.userMoneyData.value = userData?.userMoney.toString()
                    // Becomes true for a non-empty URL, false for an empty one, and null when the
                    // URL is missing.
                    fragment.mViewModel.kefuEnabledData.value = userData?.kefuUrl?.isNotEmpty() ?: null
                    fragment.kefuUrl = userData?.kefuUrl
                    fragment.userMoney = userData?.userMoney

                    UserInfoManager.getInstance().apply {
                        nickName = userData?.userName
                        avatar = userData?.userPic
                    }
                    ImageLoader.load(fragment.mActivity, (userData?.userPic ?: ""), fragment.mDatabind.ivHead)

                    // The interstitial shows at most once per calendar day: the timestamp is
                    // written right after showing, and DateUtils.isToday compares against it on
                    // every later home response.
                    if (userData?.cpadSwitchMrscjrsy == 1 &&
                        !DateUtils.isToday(SpUtils.getLong("DDYL_LAST_MAIN_AD_TIME"))
                    ) {
                        fragment.showAd()
                        SpUtils.putLong("DDYL_LAST_MAIN_AD_TIME", System.currentTimeMillis())
                    }

                    // A missing hbTxTask resets both counts to 0.
                    fragment.lqNum = userData?.hbTxTask?.lqNum ?: 0
                    fragment.totalNum = userData?.hbTxTask?.totalNum ?: 0
                    val newList = userData?.list ?: emptyList()
                    if (!userData?.list.isNullOrEmpty()) {
                        fragment.firstItemType = newList[0].type
                    }
                    if (!userData?.list.isNullOrEmpty()) {
                        fragment.firstItemName = newList[0].name
                    }
                    // The list is filled only once. If the first response has 3 items and a later
                    // one has 5, the adapter keeps the 3 items and their click flags, while counts
                    // and first-item fields still update.
                    if (fragment.redPaperAdapter.data.isNotEmpty()) {
                        return
                    }
                    fragment.redPaperAdapter.setList(newList)
                }

                else -> {}
            }
        }
    }
}
