/*
 * View holder for the withdraw success dialog: money and pay-way texts, a title and content, and
 * cancel and confirm buttons. Every view is looked up by id once, in the constructor.
 */
package com.common.withdraw.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.common.withdraw.R;
import com.garrilix.common.databinding.BindingBase;

public class DialogWithdrawSuccessNewBinding extends BindingBase {
    public final TextView moneyTv;
    public final TextView tvPayWay;
    public final TextView tvContent;
    public final TextView tvTitle;
    public final TextView btnCancel;
    public final TextView btnConfirm;

    public DialogWithdrawSuccessNewBinding(DataBindingComponent component, View root) {
        // Zero observed LiveData; nothing is bound into these views here.
        super(component, root, 0);
        // A view missing from the layout leaves its field null.
        moneyTv = root.findViewById(R.id.money_tv);
        tvPayWay = root.findViewById(R.id.tv_pay_way);
        tvContent = root.findViewById(R.id.tv_content);
        tvTitle = root.findViewById(R.id.tv_title);
        btnCancel = root.findViewById(R.id.btn_cancel);
        btnConfirm = root.findViewById(R.id.btn_confirm);
    }
}
