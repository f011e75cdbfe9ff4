/*
 * Binding for the payout progress include, exposing its progress bar, progress text and
 * cash-withdraw button. FragmentChatGroupBinding wires only the button, to cashWithdraw, and this
 * class binds no data itself.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrilix.feed.R;
import com.garrilix.common.databinding.BindingBase;

public class LayoutChatGroupMoneyProgressBinding extends BindingBase {
    public final ProgressBar progressBar;
    public final TextView tvProgress;
    public final TextView tvCashWithdraw;

    public LayoutChatGroupMoneyProgressBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        progressBar = root.findViewById(R.id.progress_bar);
        tvProgress = root.findViewById(R.id.tv_progress);
        tvCashWithdraw = root.findViewById(R.id.tv_cash_withdraw);
    }
}
