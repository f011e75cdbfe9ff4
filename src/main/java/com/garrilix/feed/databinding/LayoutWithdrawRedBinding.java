/*
 * Binding for the withdraw page's red-packet include, exposing a Lottie animation view and the
 * red-packet amount and balance texts. It binds no data itself and registers no LiveData slots.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.garrilix.feed.R;
import com.garrilix.common.databinding.BindingBase;

public class LayoutWithdrawRedBinding extends BindingBase {
    public final LottieAnimationView animView;
    public final TextView tvRedMoney;
    public final TextView tvRedBalance;

    public LayoutWithdrawRedBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        animView = root.findViewById(R.id.anim_view);
        tvRedMoney = root.findViewById(R.id.tv_red_money);
        tvRedBalance = root.findViewById(R.id.tv_red_balance);
    }
}
