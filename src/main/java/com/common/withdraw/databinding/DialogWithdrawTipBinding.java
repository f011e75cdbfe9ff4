/*
 * View holder for the withdraw tip dialog: title, content, cancel and confirm, each found by id
 * once in the constructor.
 */
package com.common.withdraw.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.common.withdraw.R;
import com.garrilix.common.databinding.BindingBase;

public class DialogWithdrawTipBinding extends BindingBase {
    public final TextView tvTitle;
    public final TextView tvContent;
    public final TextView btnCancel;
    public final TextView btnConfirm;

    public DialogWithdrawTipBinding(DataBindingComponent component, View root) {
        // Zero observed LiveData, so this binding holds views only.
        super(component, root, 0);
        tvTitle = root.findViewById(R.id.tv_title);
        tvContent = root.findViewById(R.id.tv_content);
        btnCancel = root.findViewById(R.id.btn_cancel);
        btnConfirm = root.findViewById(R.id.btn_confirm);
    }
}
