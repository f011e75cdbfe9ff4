/*
 * View holder for the pay-type choice dialog: cancel and confirm buttons, the layoutWx and
 * layoutZfb rows, and one checked image per row. The constructor finds every view by id once, and
 * the fields never change after that.
 */
package com.common.withdraw.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.common.withdraw.R;
import com.garrilix.common.databinding.BindingBase;

public class DialogWithdrawSelectPayTypeCommonBinding extends BindingBase {
    public final TextView btnCancel;
    public final TextView btnConfirm;
    public final LinearLayout layoutWx;
    public final LinearLayout layoutZfb;
    public final ImageView ivWxChecked;
    public final ImageView ivZfbChecked;

    public DialogWithdrawSelectPayTypeCommonBinding(DataBindingComponent component, View root) {
        // Zero observed LiveData, so this binding only holds views.
        super(component, root, 0);
        btnCancel = root.findViewById(R.id.btn_cancel);
        btnConfirm = root.findViewById(R.id.btn_confirm);
        layoutWx = root.findViewById(R.id.layout_wx);
        layoutZfb = root.findViewById(R.id.layout_zfb);
        // The two checked images are separate views, so a caller showing one choice sets the state
        // of each.
        ivWxChecked = root.findViewById(R.id.iv_wx_checked);
        ivZfbChecked = root.findViewById(R.id.iv_zfb_checked);
    }
}
