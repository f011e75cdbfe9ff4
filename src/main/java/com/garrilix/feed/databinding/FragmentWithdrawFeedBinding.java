/*
 * View binding for the withdraw page. The constructor looks up the money, withdraw, detail, rule
 * and close views and the recycler, and wraps the tabs and red-packet includes in their bindings.
 * executeBindings routes six taps to the ClickHandler given through setClick. It registers no
 * LiveData, hence the 0 passed to super.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.databinding.BindingBase;
import com.garrilix.feed.R;
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment;

public class FragmentWithdrawFeedBinding extends BindingBase {
    public final TextView tvMoney;
    public final TextView tvWithdraw;
    public final TextView tvDetail;
    public final TextView tvRule;
    public final ImageView ivClose;
    public final RecyclerView recycler;
    public final LayoutWithdrawTabsBinding tabs;
    public final LayoutWithdrawRedBinding includeRed;
    private FeedWithdrawFragment.ClickHandler mClick;

    public FragmentWithdrawFeedBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvMoney = root.findViewById(R.id.tv_money);
        tvWithdraw = root.findViewById(R.id.tv_withdraw);
        tvDetail = root.findViewById(R.id.tv_detail);
        tvRule = root.findViewById(R.id.tv_rule);
        ivClose = root.findViewById(R.id.iv_close);
        recycler = root.findViewById(R.id.recycler);
        tabs = new LayoutWithdrawTabsBinding(component, root.findViewById(R.id.tabs));
        includeRed = new LayoutWithdrawRedBinding(component, root.findViewById(R.id.include_red));
    }

    public void setClick(FeedWithdrawFragment.ClickHandler click) {
        mClick = click;
        invalidate();
    }

    public FeedWithdrawFragment.ClickHandler getClick() {
        return mClick;
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        // Read once into a local; with no handler, every one of the six views gets null.
        FeedWithdrawFragment.ClickHandler click = mClick;
        onClick(tvRule, click == null ? null : click::onRuleClick);
        onClick(tvDetail, click == null ? null : click::onDetailClick);
        // The tab taps are set on the tab background frames, not on their labels.
        onClick(tabs.tabCashBg, click == null ? null : click::onCashTabClick);
        onClick(tabs.tabCoinBg, click == null ? null : click::onCoinTabClick);
        onClick(tvWithdraw, click == null ? null : click::onWithdrawClick);
        // The close icon is routed to onConfirmClick.
        onClick(ivClose, click == null ? null : click::onConfirmClick);
    }
}
