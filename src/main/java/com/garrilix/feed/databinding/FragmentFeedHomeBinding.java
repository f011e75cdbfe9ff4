/*
 * View binding for the feed home page. The constructor looks up its views by id. setViewModel and
 * setClick store their value and call invalidate. executeBindings then fills the name and money
 * texts from the view model's LiveData, shows the customer-service text only when kefu is enabled,
 * and hands the customer-service, withdraw and settings taps to the HomeActions. setData only
 * keeps the last home-page Resource for getData, and no binding reads it.
 */
package com.garrilix.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.DDHLMainModel;
import com.garrilix.common.databinding.BindingBase;
import com.garrilix.common.network.Resource;
import com.garrilix.feed.R;
import com.garrilix.feed.ui.fragment.FeedHomeFragment;
import com.garrilix.feed.viewmodel.FeedHomeViewModel;

public class FragmentFeedHomeBinding extends BindingBase {
    public final FrameLayout flBanner;
    public final FrameLayout flTranslucent;
    public final RecyclerView rvRedPaper;
    public final ImageView ivContact;
    public final ImageView ivHead;
    public final LinearLayout gpMain;
    public final TextView tvName;
    public final TextView tvMoney;
    public final TextView tvKefu;
    public final TextView tvSetting;
    public final TextView tvWithdraw;
    private FeedHomeViewModel mViewModel;
    private FeedHomeFragment.HomeActions mClick;
    private Resource<DDHLMainModel.Result> mData;

    public FragmentFeedHomeBinding(DataBindingComponent component, View root) {
        // 3 matches LiveData slots 0 to 2 below: user name, user money and kefu enabled.
        super(component, root, 3);
        flBanner = root.findViewById(R.id.fl_banner);
        flTranslucent = root.findViewById(R.id.fl_translucent);
        rvRedPaper = root.findViewById(R.id.rv_red_paper);
        ivContact = root.findViewById(R.id.iv_contact);
        ivHead = root.findViewById(R.id.iv_head);
        gpMain = root.findViewById(R.id.gp_main);
        tvName = root.findViewById(R.id.tv_name);
        tvMoney = root.findViewById(R.id.tv_money);
        tvKefu = root.findViewById(R.id.tv_kefu);
        tvSetting = root.findViewById(R.id.tv_setting);
        tvWithdraw = root.findViewById(R.id.tv_withdraw);
    }

    /**
     * Inflates fragment_feed_home through DataBindingUtil, which returns the binding class for
     * that layout.
     */
    public static FragmentFeedHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_feed_home, root, attachToRoot);
    }

    public void setViewModel(FeedHomeViewModel viewModel) {
        mViewModel = viewModel;
        invalidate();
    }

    public FeedHomeViewModel getViewModel() {
        return mViewModel;
    }

    public void setClick(FeedHomeFragment.HomeActions click) {
        mClick = click;
        invalidate();
    }

    public FeedHomeFragment.HomeActions getClick() {
        return mClick;
    }

    /** The home page's last answer. */
    public void setData(Resource<DDHLMainModel.Result> data) {
        // No invalidate here, because executeBindings never reads this value.
        mData = data;
    }

    public Resource<DDHLMainModel.Result> getData() {
        return mData;
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        FeedHomeViewModel viewModel = mViewModel;
        // With no view model the name, money and kefu views are left untouched.
        if (viewModel != null) {
            updateLiveDataRegistration(0, viewModel.getUserNameData());
            updateLiveDataRegistration(1, viewModel.getUserMoneyData());
            updateLiveDataRegistration(2, viewModel.getKefuEnabledData());
            tvName.setText(viewModel.getUserNameData().getValue());
            tvMoney.setText(viewModel.getUserMoneyData().getValue());
            // Only a value of exactly TRUE shows kefu; false or null hide it as GONE, taking no
            // space.
            tvKefu.setVisibility(Boolean.TRUE.equals(viewModel.getKefuEnabledData().getValue()) ? View.VISIBLE : View.GONE);
        }
        // Read into a local so all three handlers come from the same HomeActions; a null
        // HomeActions passes null for each.
        FeedHomeFragment.HomeActions click = mClick;
        onClick(tvKefu, click == null ? null : click::openCustomerService);
        onClick(tvWithdraw, click == null ? null : click::openWithdraw);
        onClick(tvSetting, click == null ? null : click::openSettings);
    }
}
