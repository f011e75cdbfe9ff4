/*
 * Centered popup for choosing between two payout methods, with the choice held in payType (2 for
 * the 支付宝 row, 1 for the 微信 row). Tapping a row sets payType and swaps the selected state and
 * check-mark visibility of both rows. Confirm calls ᔰ() and reports the choice through callback,
 * and cancel reports 0.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSelectPayTypeCommonBinding
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class WithdrawSelectPayTypeDialog(
    activity: Activity,
    amount: Double,
    private val callback: (Int) -> Unit
) : CenterPopupView(activity) {
    // 2: 支付宝 1: 微信
    var payType = 2

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_select_pay_type_common
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("zhangsan","onDestroy---")
    }
    override fun ᛞ() {
        super.ᛞ()
        DataBindingUtil.bind<DialogWithdrawSelectPayTypeCommonBinding>(ᮎ)?.run {
            btnCancel.setOnClickListener { onCancelClick(it) }
            // Net effect of these three lines: layoutZfb ends selected and layoutWx unselected,
            // which matches the default payType of 2.
            layoutWx.isSelected = true
            layoutZfb.isSelected = true
            layoutWx.isSelected = false
            ivZfbChecked.visibility = View.VISIBLE
            layoutWx.setOnClickListener { onSelectWxClick(this, it) }
            layoutZfb.setOnClickListener { onSelectZfbClick(this, it) }
            btnConfirm.setOnClickListener { onConfirmClick(it) }
        }
    }
    override fun ᮎ() {
        super.ᮎ()
        Log.e("zhangsan","onDismiss---")
    }

    private fun onConfirmClick(v: View) {
        // Any payType other than 2 is reported as 1, so callback only ever receives 2, 1 or 0 (the
        // 0 comes from cancel).
        if (payType == 2) {
            ᔰ()
            callback.invoke(2)
        } else {
            ᔰ()
            callback.invoke(1)
        }
    }

    private fun onCancelClick(v: View) {
        ᔰ()
        callback.invoke(0)
    }

    /**
     * Takes the binding captured in ᛞ's run block, because the dialog keeps no binding field.
     */
    private fun onSelectZfbClick(
        binding: DialogWithdrawSelectPayTypeCommonBinding,
        v: View
    ) {
        payType = 2
        binding.layoutZfb.isSelected = true
        binding.layoutWx.isSelected = false
        binding.ivZfbChecked.visibility = View.VISIBLE
        binding.ivWxChecked.visibility = View.GONE
    }

    private fun onSelectWxClick(
        binding: DialogWithdrawSelectPayTypeCommonBinding,
        v: View
    ) {
        payType = 1
        binding.layoutWx.isSelected = true
        binding.layoutZfb.isSelected = false
        binding.ivWxChecked.visibility = View.VISIBLE
        binding.ivZfbChecked.visibility = View.GONE
    }

    fun setChecked(isCheck: Boolean) {

    }
}
