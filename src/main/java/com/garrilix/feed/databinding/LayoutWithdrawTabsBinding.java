/*
 * Binding for the withdraw page's coin and cash tabs, each a background frame plus a label.
 * FragmentWithdrawFeedBinding sets the tab taps on the two frames, onCoinTabClick and
 * onCashTabClick, and leaves the labels without handlers.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrilix.feed.R;
import com.garrilix.common.databinding.BindingBase;

public class LayoutWithdrawTabsBinding extends BindingBase {
    public final FrameLayout tabCoinBg;
    public final TextView tabCoinLeft;
    public final FrameLayout tabCashBg;
    public final TextView tabCashRight;

    public LayoutWithdrawTabsBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tabCoinBg = root.findViewById(R.id.tab_coin_bg);
        tabCoinLeft = root.findViewById(R.id.tab_coin_left);
        tabCashBg = root.findViewById(R.id.tab_cash_bg);
        tabCashRight = root.findViewById(R.id.tab_cash_right);
    }
}
