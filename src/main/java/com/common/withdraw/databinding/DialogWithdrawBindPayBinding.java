/*
 * View holder for the dialog asking to bind a pay account: it finds its image, title, content and
 * two buttons by id, once, in the constructor.
 */
package com.common.withdraw.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.common.withdraw.R;
import com.garrilix.common.databinding.BindingBase;

public class DialogWithdrawBindPayBinding extends BindingBase {
    public final ImageView ivPayType;
    public final TextView tvTitle;
    public final TextView tvContent;
    public final TextView btnCancel;
    public final TextView btnBind;

    public DialogWithdrawBindPayBinding(DataBindingComponent component, View root) {
        // Zero observed LiveData; BindingBase also tags the root view.
        super(component, root, 0);
        // Each field is null if the inflated layout has no view with that id.
        ivPayType = root.findViewById(R.id.iv_pay_type);
        tvTitle = root.findViewById(R.id.tv_title);
        tvContent = root.findViewById(R.id.tv_content);
        btnCancel = root.findViewById(R.id.btn_cancel);
        btnBind = root.findViewById(R.id.btn_bind);
    }
}
