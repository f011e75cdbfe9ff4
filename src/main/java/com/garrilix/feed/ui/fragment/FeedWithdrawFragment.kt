/*
 * Shows a withdraw dialog that lists amounts in a two-column grid, lets the user pick one along
 * with a cash or coin type, and submits the withdraw through the view model. Live data from the
 * view model drives the screen: page data fills the list and balance, withdraw info opens a
 * success dialog, red-packet data opens a reward dialog, and task-video and big-verify events
 * reopen the task dialog or resubmit. selectedIndex and withdrawType are shared state read by the
 * button handler, the task dialog and the submit path. selectedIndex is checked against the
 * adapter's list before most reads.
 */
package com.garrilix.feed.ui.fragment

import android.animation.Animator
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.common.withdraw.tixian.BaseWithdrawDialogFragment
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.common.app.AppHolder
import com.garrilix.common.bean.DDHLMainModel
import com.garrilix.common.bean.RedBean
import com.garrilix.common.bean.WithdrawItemBean
import com.garrilix.common.bean.WithdrawPageBean
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common.event.RefreshEvent
import com.garrilix.common.event.RewardAdType
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.common.widget.GridSpacingItemDecoration
import com.garrilix.common_ui.dialog.MakePaymentDialog
import com.garrilix.feed.R
import com.garrilix.feed.databinding.FragmentWithdrawFeedBinding
import com.garrilix.feed.ui.adapter.FeedWithdrawItemAdapter
import com.garrilix.feed.ui.dialog.WithdrawRedResultDialog
import com.garrilix.feed.ui.dialog.WithdrawTaskDialog
import com.garrilix.feed.viewmodel.FeedWithdrawViewModel
import com.garrilix.mvvm.ext.setup
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import unnamed.AppConfigHolder
import unnamed.DensityUtils
import unnamed.GroupHelper
import unnamed.JsonUtil
import unnamed.SpUtils
import unnamed.StatHelper

class FeedWithdrawFragment : BaseWithdrawDialogFragment<FeedWithdrawViewModel, FragmentWithdrawFeedBinding>() {

    companion object {
        // Single shared instance of the withdraw dialog
        private var instance: FeedWithdrawFragment? = null
        private var TAG = "WithdrawFragment"

        /**
         * Creates the fragment on the first call and returns that stored one on every later call.
         */
        fun obtain(): FeedWithdrawFragment {
            if (instance == null) {
                instance = FeedWithdrawFragment()
            }
            return instance!!
        }
    }

    /**
     * Position of the chosen item in withdrawAdapter.data. It is reset to 0 after a successful
     * withdraw, so the next reload marks the first entry as selected.
     */
    private var selectedIndex = 0
    /**
     * Value 1 is the cash tab and 2 is the coin tab. It is copied into txType on submit and mapped
     * to a 1/0 type flag for the dialogs.
     */
    private var withdrawType = 1
    private val withdrawAdapter by lazy { FeedWithdrawItemAdapter() }

    /**
     * Each live-data stream goes to its own handler, with this fragment as the lifecycle owner.
     */
    override fun createObserver() {
        super.createObserver()
        viewModel.pageLiveData.observe(this) { updatePageData(it) }
        viewModel.taskVideoLiveData.observe(this) { onTaskVideoRequested(it) }
        viewModel.bigVerifyLiveData.observe(this) { onBigVerifyChanged(it) }
        viewModel.loginLiveData.observe(this) { onLoginResult(it) }
        viewModel.withdrawInfoLiveData.observe(this) { onWithdrawInfoChanged(it) }
        viewModel.redLiveData.observe(this) { onRedBeanChanged(it) }
    }

    /**
     * The result value is not read, so any emission triggers a login refresh.
     */
    private fun onLoginResult(isSuccess: Boolean?) {
        viewModel.refreshLogin()
    }

    override fun cancelable(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        // The page load fills pageLiveData, which reaches updatePageData through the observer.
        viewModel.loadPage()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mDatabind.click = ClickHandler()
        // Assigning flags replaces every other paint flag, so anti-aliasing has to be turned on
        // again right after.
        mDatabind.tvDetail.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mDatabind.tvDetail.paint.isAntiAlias = true
        mDatabind.tvRule.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mDatabind.tvRule.paint.isAntiAlias = true
        // Draws the tab state for the default cash type before any tap.
        updateTabSelection()
        initRecyclerView()
        
        // When the red-packet animation ends, the overlay is hidden, the page is reloaded to show
        // the new balance, and a RefreshEvent is posted for other listeners.
        mDatabind.includeRed.animView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(p0: Animator) {
                mDatabind.includeRed.root.visibility = View.GONE
                viewModel.loadPage()
                EventBus.getDefault().post(RefreshEvent())
            }

            override fun onAnimationStart(p0: Animator) {}
            override fun onAnimationCancel(p0: Animator) {}
            override fun onAnimationRepeat(p0: Animator) {}
        })
    }

    private fun onWithdrawInfoChanged(withdrawInfo: WithdrawInfoBean?) {
        // Passes the submitted amount, parsed to a Float, to the success dialog.
        showWithdrawSuccessDialog(withdrawInfo?.money?.toFloat())
    }

    private fun onBigVerifyChanged(isBigVerify: Boolean?) {
        // The flag is ignored. The item the view model holds as selected is resubmitted;
        // selectItem sets it on a tap or a reload.
        doWithdraw(viewModel.selectedItem!!)
    }

    private fun onTaskVideoRequested(adData: String?) {
        // The ad data is not read. The task dialog always opens for the current selection.
        showTaskVideoDialog()
    }

    inner class ClickHandler {
        fun onRuleClick() {
            // Rule and detail links need a logged-in user and loaded page data, and each opens
            // only when its URL is non-empty.
            if (!AppHolder.isLogin) return
            val data = viewModel.pageLiveData.value ?: return
            if (!TextUtils.isEmpty(data.txguizeUrl)) {
                WebViewActivity.start(context, data.txguizeUrl, "提现规则", true, true)
            }
        }

        fun onDetailClick() {
            if (!AppHolder.isLogin) return
            val data = viewModel.pageLiveData.value ?: return
            if (!TextUtils.isEmpty(data.txmx_url)) {
                WebViewActivity.start(context, data.txmx_url, "提现明细", true, false)
            }
        }

        /**
         * Tab taps change only the type and the tab look. The list and the selection stay as they
         * are.
         */
        fun onCashTabClick() {
            withdrawType = 1
            updateTabSelection()
        }

        fun onCoinTabClick() {
            withdrawType = 2
            updateTabSelection()
        }

        fun onWithdrawClick() {
            if (!AppHolder.isLogin) return
            Log.e("devlog", "clickWithdraw--:" + withdrawType)
            val pageData = viewModel.pageLiveData.value
            if (selectedIndex >= withdrawAdapter.data.size) return
            val itemData = withdrawAdapter.data[selectedIndex]

            // Balance below the selected amount: offer the ad flow instead of withdrawing
            if ((pageData?.money?.toFloat() ?: 0f) < (itemData.money?.toFloat() ?: 0f)) {
                // With a balance of 0.5 and an item of 1.0, a remaining count above zero starts
                // the coin ad flow. A count of zero shows a toast and closes the dialog.
                val remainCount = pageData?.kszq_remain_num ?: 0
                if (remainCount > 0) {
                    showAdTransitionDialog("coin")
                } else {
                    ToastHelper.show("今日红包已发放完", true)
                    closeDialog()
                }
            } else if (itemData.needVideo!! > 0 && itemData.dayVideo!! < itemData.needVideo!!) {
                showTaskVideoDialog()
            } else {
                doWithdraw(itemData)
            }
        }

        fun onConfirmClick() {
            closeDialog()
        }
    }

    /**
     * A positive guoduye_time in the config puts a transition dialog before the coin reward ad;
     * otherwise the ad is requested at once. Inside the dialog callback only the type "coin"
     * requests an ad.
     */
    private fun showAdTransitionDialog(type: String) {
        val context = activity ?: return
        val adTime = AppConfigHolder.config?.guoduye_time?.toFloat() ?: 0f
        if (adTime > 0f) {
            val builder = XPopup.Builder(context)
            val dialog = ADTransitionDialog(context) {
                if (type == "coin") {
                    viewModel.requestAd(requireActivity(), RewardAdType.COIN)
                }
            }
            builder.asCustom(dialog)
            dialog.show()
        } else {
            viewModel.requestAd(requireActivity(), RewardAdType.COIN)
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_withdraw_feed
    }

    private fun doWithdraw(bean: WithdrawItemBean) {
        // Turns the item's tixian field into a WithdrawInfoBean by serializing and parsing it. A
        // null result skips the submit.
        val withdrawItem = JsonUtil.fromJson(JsonUtil.toJson(bean.tixian), WithdrawInfoBean::class.java)
        withdrawItem?.let {
            it.txType = withdrawType
            it.isBig = bean.isBig ?: false
            val pageData = viewModel.pageLiveData.value
            // The page's yzsm becomes the big-verify text, or an empty string when no page is
            // loaded.
            it.bigVerifyContent = pageData?.yzsm ?: ""
            viewModel.submit(it)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal posts a RefreshEvent, whether or not a withdraw happened.
        EventBus.getDefault().post(RefreshEvent())
    }

    private fun showTaskVideoDialog() {
        if (selectedIndex >= withdrawAdapter.data.size) return
        val selectItemBean = withdrawAdapter.data[selectedIndex]
        // Coin type 2 maps to dialog type 0, and cash maps to 1.
        val taskType = if (withdrawType == 2) 0 else 1
        val dialogBuilder = WithdrawTaskDialog.Build().apply {
            setType(taskType)
            setOnResult {
                // Result 1 checks the counts on the item captured when the dialog opened. Enough
                // videos submits; otherwise another video ad is requested.
                if (it == 1) {
                    if (selectItemBean.dayVideo!! >= selectItemBean.needVideo!!) {
                        doWithdraw(selectItemBean)
                    } else {
                        requestRewardAd()
                    }
                }
            }
        }

        val dialog = dialogBuilder.build(
            requireActivity(),
            selectItemBean.money.toString(),
            selectItemBean.dayVideo!!,
            selectItemBean.needVideo!!
        )
        XPopup.Builder(requireContext()).apply {
            ସ(true)
            ᵑ(true)
            asCustom(dialog)
        }
        dialog.show()
    }

    private fun onRedBeanChanged(redBean: RedBean?) {
        // A null bean or money shows as "0.0".
        val money = redBean?.hongbaoMoney ?: "0.0"
        showRedDialog(money)
    }

    override fun onCleanup(listener: Any?) {
        super.onCleanup(listener)
        // Stops the red-packet animation before the view model's state is cleared.
        if (mDatabind.includeRed.animView != null) {
            mDatabind.includeRed.animView.cancelAnimation()
        }
        viewModel.clear()
    }

    private fun requestRewardAd() {
        viewModel.requestAd(requireActivity(), RewardAdType.VIDEO)
    }

    /**
     * Shows the companion's stored instance under TAG. Nothing is shown when no FragmentManager is
     * given or obtain has not run.
     */
    fun showDialog(fragmentManager: FragmentManager?) {
        if (fragmentManager == null) return
        instance?.show(fragmentManager, TAG)
    }

    private fun initRecyclerView() {
        // A two-column grid with 14dp spacing both across and down.
        mDatabind.recycler.setup(GridLayoutManager(context, 2), withdrawAdapter, false)
        mDatabind.recycler.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                DensityUtils.dp(activity, 14f),
                DensityUtils.dp(activity, 14f),
                false
            )
        )
        // A tap clears every item's flag and marks only the tapped one. It then hands that item to
        // the view model and redraws the whole list and the button.
        withdrawAdapter.setOnItemClickListener { _, _, position ->
            selectedIndex = position
            withdrawAdapter.data.forEach { it.isSelect = false }
            val selectedItem = withdrawAdapter.data[position]
            selectedItem.isSelect = true
            viewModel.selectItem(selectedItem)
            withdrawAdapter.notifyDataSetChanged()
            updateWithdrawButton()
        }
    }

    private fun updatePageData(pageData: WithdrawPageBean) {
        mDatabind.tvMoney.text = pageData.money.toString()
        pageData.withdrawList?.let { list ->
            for (i in list.indices) {
                // Carries the selection over to the reloaded list by position. If the new list is
                // shorter than selectedIndex, no item is marked selected. The guards on
                // selectedIndex then leave the button as it was and make a tap do nothing.
                if (i == selectedIndex) {
                    list[i].isSelect = true
                    viewModel.selectItem(list[i])
                }
            }
            // The list is set before the button update, because updateWithdrawButton reads the
            // adapter's new data.
            withdrawAdapter.setList(list)
            updateWithdrawButton()
        }
    }

    /**
     * The first callback joins the group saved in preferences, if it parses, and then closes the
     * dialog. The second hides the dialog into the overlay animation, whose end reloads the page.
     */
    private fun showRedDialog(money: String?) {
        val context = activity ?: return
        StatHelper.track(StatHelper.redShowEvent())
        val builder = XPopup.Builder(context)
        val dialog = WithdrawRedResultDialog(context, money, {
            val bean = JsonUtil.fromJson(
                SpUtils.getString("group_info", ""),
                DDHLMainModel.Result.MyList::class.java
            )
            if (bean != null) {
                GroupHelper.join(activity, bean.type, bean.name)
            }
            closeDialog()
        }, {
            StatHelper.track(StatHelper.redHideEvent())
            // Money "0.5" is shown as "+0.5".
            mDatabind.includeRed.tvRedMoney.text = "+$money"
            // This is the balance from the last loaded page, read before the animation's end
            // reloads it.
            val currentMoney = viewModel.pageLiveData.value?.money.toString()
            mDatabind.includeRed.tvRedBalance.text = currentMoney
            mDatabind.includeRed.root.visibility = View.VISIBLE
            mDatabind.includeRed.animView.playAnimation()
        })
        builder.asCustom(dialog)
        dialog.show()
    }

    private fun showWithdrawSuccessDialog(finalMoney: Float?) {
        // Resets the selection so the reload that follows the dialog button marks the first item.
        selectedIndex = 0
        val withdrawResultBean = viewModel.withdrawResultLiveData.value
        val isBig = withdrawResultBean?.isIs_big() ?: false
        // A big result uses layout value -1; any other result uses 2.
        val layoutRes = if (isBig) -1 else 2
        val context = activity ?: return
        
        val dialog = MakePaymentDialog(
            context, 
            finalMoney.toString(), 
            if (withdrawType == 2) 0 else 1, 
            withdrawResultBean?.withdraw_tips2 ?: "", 
            "提现成功弹窗底部", 
            true, 
            layoutRes, 
            withdrawResultBean?.detx_btn_text ?: "", 
            isBig, 
            { type ->
                Log.e("devlog", "type:$type")
                // Button type 1 on a big result reports the event and opens the feedback web page
                // with waiter_url. Otherwise, when cpad_switch_gbdz is 1, account binding starts
                // with request code 1011. In every case the page reloads afterwards.
                when {
                    type == 1 && isBig -> {
                        viewModel.reportWaiter()
                        val intent = Intent(activity, WebViewActivity::class.java)
                        activity?.startActivity(intent.putExtras(
                            Bundle().apply {
                                putString("Url", withdrawResultBean?.waiter_url ?: "")
                                putString("Task", "Login")
                                putString("Title", "客服反馈")
                            }
                        ))
                    }
                    AppConfigHolder.config.cpad_switch_gbdz == 1 -> {
                        viewModel.bindAccount(requireActivity(), 1011)
                    }
                }
                viewModel.loadPage()
            }
        )
        
        XPopup.Builder(context).apply {
            ᤛ(Color.parseColor("#cc000000"))
            asCustom(dialog)
        }
        dialog.show()
    }

    /**
     * Uses the same balance check as onWithdrawClick. A balance of 2.0 with an item of 5.0 gives
     * the ad-flow label and icon. An equal or larger balance gives the withdraw label and no icon.
     */
    private fun updateWithdrawButton() {
        val pageData = viewModel.pageLiveData.value
        if (selectedIndex >= withdrawAdapter.data.size) return
        
        val selectedItemBean = withdrawAdapter.data[selectedIndex]
        Log.e("devlog", "pageData-money:" + pageData?.money)
        Log.e("devlog", "selectItemBean-money:" + selectedItemBean.money)

        if ((pageData?.money?.toFloat() ?: 0f) < (selectedItemBean.money?.toFloat() ?: 0f)) {
            mDatabind.tvWithdraw.text = "快速赚钱"
            mDatabind.tvWithdraw.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.icon_withdraw_ad, 0, 0, 0
            )
        } else {
            mDatabind.tvWithdraw.text = "立即提现"
            mDatabind.tvWithdraw.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    fun updateTabSelection() {
        // Type 1 (cash) selects the cash-named background and right views. Type 2 selects the
        // coin-named ones.
        mDatabind.tabs.tabCoinBg.isSelected = withdrawType == 2
        mDatabind.tabs.tabCashRight.isSelected = withdrawType == 1
        mDatabind.tabs.tabCashBg.isSelected = withdrawType == 1
        mDatabind.tabs.tabCoinLeft.isSelected = withdrawType == 2
    }
}
