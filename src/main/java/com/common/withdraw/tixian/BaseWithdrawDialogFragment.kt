/*
 * Hosts a full-screen withdraw dialog whose layout comes from data binding and whose view model is
 * created per view, then drives the withdraw flow from that model's events. A start event may
 * first show a one-time verify dialog. The phone path may first request READ_PHONE_STATE, and a
 * pay-bind event opens a bind popup. An interstitial ad can run, and a ContinueEvent from EventBus
 * then sends the withdraw request. Network changes are forwarded only after a delayed first
 * resume, and every way of closing tells the optional dismiss listener.
 */
package com.common.withdraw.tixian

import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.common.withdraw.R
import com.common.withdraw.dialog.PayBindDialog
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.dialog.CommonAlertDialog
import com.garrilix.common.event.ContinueEvent
import com.lxj.xpopup.XPopup
import me.hgj.jetpackmvvm.ext.getVmClazz
import me.hgj.jetpackmvvm.network.manager.NetState
import me.hgj.jetpackmvvm.network.manager.NetworkStateManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdLoadHelper
import unnamed.DialogDismissListener
import unnamed.InterFullAdListener

/**
 * 对话框基类
 */
abstract class BaseWithdrawDialogFragment<VM : WithdrawBaseViewModel, DB : ViewDataBinding> :
    DialogFragment() {

    /**
     * Set in onCreateView, so reading it before the view exists throws.
     */
    lateinit var mDatabind: DB

    /**
     * Assigned in onViewCreated before initView, createObserver and initData run, so overrides of
     * those can use it.
     */
    lateinit var mViewModel: VM

    val viewModel: VM
        get() = mViewModel

    /**
     * Called on every close path: dismiss, cancel and dismissWithResult.
     */
    private var dismissListener: DialogDismissListener? = null

    /**
     * Its callback calls startPhoneWithdraw whatever the grant result is, so a denied permission
     * still continues the phone withdraw.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    private var adPresenter: BestInterFullRewardAdPresenter? = null

    abstract fun layoutId(): Int

    /**
     * 懒加载延时使用的Handler
     */
    private val handler = Handler()

    /**
     * Queues removal of this same instance before showing it, so showing one instance again does
     * not add it twice. Any exception, such as commit on a manager whose state is saved, is only
     * printed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 懒加载延时时间
     */
    open fun lazyLoadTime(): Long {
        // Milliseconds onVisible waits before registering the network observer.
        return 300
    }

    /**
     * Overrides must call super: it registers with EventBus once, guarded against double
     * registration, and binds the model to the activity. It also registers the launcher, which
     * must happen before the fragment is STARTED; calling it from onViewCreated ensures that.
     */
    open fun initView(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mViewModel.bindActivity(requireActivity())
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                mViewModel.startPhoneWithdraw()
            }
    }

    /**
     * 懒加载
     */
    private var needLazyLoad = true

    open fun initData() {}
    /**
     * Observers use the fragment as owner, not the view lifecycle, and an override that skips
     * super loses them.
     */
    open fun createObserver() {
        Log.e("gaohua", "base-createObserver")
        mViewModel.getPayBindEvent().observe(this@BaseWithdrawDialogFragment, Observer {
            Log.e("gaohua", "base-收到事件")
            showPayBindDialog(it)
        })
        mViewModel.getStartWithdrawEvent().observe(this@BaseWithdrawDialogFragment, Observer {
            // True only when withdraw info exists, is big, and the verify dialog has not yet been
            // shown. For example, the first big start event shows the dialog with type 0, and
            // later start events call startWithdraw directly.
            val bigVerify = mViewModel.getWithdrawInfo()?.isBig() == true && !mViewModel.isVerifyDialogShown()
            if (bigVerify) {
                showVerifyDialog(mViewModel.getWithdrawInfo()?.getBigVerifyContent()!!, 0)
            } else mViewModel.startWithdraw()

        })
        mViewModel.getStartPhoneWithdrawEvent().observe(this@BaseWithdrawDialogFragment, Observer {
            // Same check as the start event, but verify type 1 leads to the permission request
            // instead of startWithdraw.
            val bigVerify = mViewModel.getWithdrawInfo()?.isBig() == true && !mViewModel.isVerifyDialogShown()
            if (bigVerify) {
                showVerifyDialog(mViewModel.getWithdrawInfo()?.getBigVerifyContent()!!, 1)
            } else requestPhonePermission()
        })
        mViewModel.getStatusEvent().observe(this@BaseWithdrawDialogFragment, Observer {
        })
        mViewModel.getShowAdEvent().observe(this@BaseWithdrawDialogFragment, Observer {
            // onContinueEvent acts only on code 999, the same number passed here as the ad type.
            showInterstitialAd(requireActivity(), 999)
        })
        mViewModel.getWithdrawSuccessEvent().observe(this@BaseWithdrawDialogFragment, Observer {
            Log.e("gaohua", "successDialogType:" + mViewModel.getSuccessDialogType())
            when (mViewModel.getSuccessDialogType()) {

            }
        })
    }

    open fun onNetworkStateChanged(netState: NetState) {
    }

    private fun showPayBindDialog(type: Int) {
        activity?.let {
            val builder = XPopup.Builder(it)
            // A bind type of 2 starts the second bind; any other value starts the default one.
            val view = PayBindDialog(it, type, { bindType ->
                if (bindType == 2) mViewModel.startSecondPayBind() else mViewModel.startDefaultPayBind()
            })
            builder.asCustom(view)
            view.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: ContinueEvent?) {
        // Withdraw type 0 sends requestWithdraw, 1 sends requestPhoneWithdraw, other types do
        // nothing. The current info is passed as is, even if null.
        event?.getCode()?.let {
            if (it == 999) {
                when (mViewModel.getWithdrawType()) {
                    0 -> {
                        mViewModel.requestWithdraw(mViewModel.getWithdrawInfo())
                    }
                    1 -> {
                        mViewModel.requestPhoneWithdraw(mViewModel.getWithdrawInfo())
                    }
                }
            }
        }
    }

    /**
     * The verify button dismisses the dialog, then continues: type 0 calls startWithdraw, any
     * other type requests the phone permission. The close icon only dismisses the dialog.
     */
    open fun showVerifyDialog(verifyContent: String, verifyType: Int) {
        val verifyDialog = CommonAlertDialog(activity, true)
        verifyDialog.setCanceledOnTouchOutside(true)
        val view = View.inflate(activity, R.layout.dialog_withdraw_verify, null)
        val tvMsg = view.findViewById<TextView>(R.id.tv_msg)
        val btnVerify = view.findViewById<TextView>(R.id.verify_btn)
        val closeIv = view.findViewById<ImageView>(R.id.closeIv)
        if (!TextUtils.isEmpty(verifyContent)) {
            // The content is rendered as HTML; if it is empty, the layout's own text stays.
            tvMsg.text = Html.fromHtml(verifyContent)
        }
        btnVerify.setOnClickListener {
            verifyDialog.dismiss()
            if (verifyType == 0) {
                mViewModel.startWithdraw()
            } else {
                requestPhonePermission()
            }
        }
        closeIv.setOnClickListener {
            verifyDialog.dismiss()
        }
        verifyDialog.setView(view)
        if (!verifyDialog.isShowing) {
            verifyDialog.show()
        }
        // Set whether the user verifies or closes, so the next start event skips this dialog and
        // goes straight on.
        mViewModel.setVerifyDialogShown(true)
    }


    /**
     * Only READ_PHONE_STATE is checked. If it is granted, the withdraw starts at once; otherwise
     * the launcher asks for it. Without an activity nothing happens.
     */
    private fun requestPhonePermission() {
        activity?.let {
            val requestList = ArrayList<String>()
            if (ContextCompat.checkSelfPermission(
                    it,
                    "android.permission.READ_PHONE_STATE"
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestList.add("android.permission.READ_PHONE_STATE")
            }
            if (requestList.size == 0) {
                mViewModel.startPhoneWithdraw()
            } else {
                permissionLauncher?.launch(requestList.toTypedArray())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme, with no title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    /**
     * Holds the value last passed to dismissWithResult.
     */
    private var dismissResult: Any? = null

    /** 屏幕放置方向（默认显示在中间） */
    private var gravity: Int = Gravity.CENTER

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // setupWindow returns early if the dialog or its window is not there yet.
        setupWindow()
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        // Lets LiveData-backed binding expressions update while this fragment is active.
        mDatabind.lifecycleOwner = this
        return mDatabind.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending lazy-load post so it cannot run after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        // Cleanup runs before the view goes. The EventBus unregister pairs with the register in
        // initView, which runs again for a new view.
        onCleanup(dismissListener)
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view starts lazy loading afresh. The model must exist before initView, and
        // observers must be attached before initData, so that events from loading are seen.
        needLazyLoad = true

        //创建vm
        mViewModel = createViewModel()
        //初始化view
        initView(savedInstanceState)
        //初始化 viewModel observeData
        createObserver()

        //加载数据
        initData()
    }

    private fun onVisible() {
        // Called from onResume, where the lifecycle state is still STARTED. On the first resume
        // the observer is registered 300 ms later, then the flag clears, so later resumes post
        // nothing.
        if (lifecycle.currentState == Lifecycle.State.STARTED && needLazyLoad) {
            handler.postDelayed({
                // 宿主已不可用时不再注册网络监听
                if (isHostGone()) {
                    return@postDelayed
                }
                NetworkStateManager.instance.mNetworkStateCallback.observeInFragment(this) {
                    // Any callback delivered before the flag clears on the next line is dropped;
                    // only later changes reach onNetworkStateChanged.
                    if (!needLazyLoad) {
                        onNetworkStateChanged(it)
                    }
                }
                needLazyLoad = false
            }, lazyLoadTime())
        }
    }

    /**
     * 创建viewModel
     */
    private fun createViewModel(): VM {
        return ViewModelProvider(this).get(getVmClazz(this))
    }

    /**
     * 配置窗口
     * <p>设置窗口透明,背景昏暗,点击外部可取消,全屏大小</>
     */
    private fun setupWindow() {
        // A touch outside always cancels, while cancelable() decides back. The window is
        // transparent, dims what lies behind it and matches the parent in both sizes.
        val window = dialog?.window
        if (activity == null || window == null) return
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(cancelable())
        val wl = window.attributes
        wl.gravity = gravity
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        window.setDimAmount(0.82f)
        wl.width = WindowManager.LayoutParams.MATCH_PARENT
        wl.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wl
    }

    /**
     * 判断宿主是否已不可用
     * @return Boolean true: activity为空、正在结束或已销毁，fragment未添加或已分离 false: 可用
     */
    open fun isHostGone(): Boolean {
        // The null check comes first so requireActivity cannot throw in the later checks.
        return activity == null
                || requireActivity().isFinishing
                || requireActivity().isDestroyed
                || !isAdded
                || isDetached
    }

    /**
     * Tells the listener first, then dismisses allowing state loss, so this also works after state
     * is saved; failures are only printed.
     */
    open fun dismissWithResult(result: Any? = null) {
        dismissResult = result
        notifyDismiss()
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        onVisible()
    }

    /**
     * 正在dismiss时不再交给父类处理
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!isDismissing) {
            super.onDismiss(dialog)
        }
    }

    /** Back or a touch outside closes the dialog without dismiss(), so the listener is told here. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        notifyDismiss()
    }

    override fun dismiss() {
        // The listener is told before the parent class closes the dialog.
        notifyDismiss()
        super.dismiss()
    }

    private var dismissing = false
    open val isDismissing: Boolean
        get() {
            return dismissing
        }

    /** Whether back and a touch outside close the dialog. */
    open fun cancelable(): Boolean = true

    /** Runs once as the dialog's view goes, with its dismiss listener. */
    open fun onCleanup(listener: Any?) {}

    /**
     * Closes with a null result.
     */
    fun closeDialog() = dismissWithResult()

    fun setDismissListener(dismissListener: DialogDismissListener) {
        this.dismissListener = dismissListener
    }

    private fun notifyDismiss() {
        // Does nothing when no listener was set.
        dismissListener?.onDismiss()
    }

    fun showInterstitialAd(activity: Activity, type: Int) {
        // The presenter is fetched once and reused by later calls.
        if (adPresenter == null) {
            adPresenter = BestInterFullRewardAdPresenter.getInstance(activity)
        }
        val adRequest = AdLoadHelper(activity, 5000)
        // The ad type is passed on with the two other config values left empty, and the result
        // callback is cleared before the ad is shown with a listener built on this request.
        adRequest.setAdConfig(
            type,
            "", ""
        )
        adRequest.setResultCallback(null)
        adPresenter?.showAd(activity, adRequest.getRequestParam(), InterFullAdListener(adRequest))
    }
}
