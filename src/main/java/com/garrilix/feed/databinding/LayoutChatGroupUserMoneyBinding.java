/*
 * Binding for the user-money include. FragmentChatGroupBinding writes the view model's user money
 * into tvUserMoney and sends tvWithdraw taps to the controller's withdraw.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrilix.feed.R;
import com.garrilix.common.databinding.BindingBase;

public class LayoutChatGroupUserMoneyBinding extends BindingBase {
    public final TextView tvUserMoney;
    public final TextView tvWithdraw;

    public LayoutChatGroupUserMoneyBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvUserMoney = root.findViewById(R.id.tv_user_money);
        tvWithdraw = root.findViewById(R.id.tv_withdraw);
    }
}
