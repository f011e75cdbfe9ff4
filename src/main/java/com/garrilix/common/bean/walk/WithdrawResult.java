/*
 * Answer of ApiService.withdraw, which WithdrawBaseViewModel posts to withdrawResultLiveData. It
 * holds is_big and three texts for the page to show afterwards.
 */
package com.garrilix.common.bean.walk;

public class WithdrawResult {
    private boolean is_big;
    private String withdraw_tips2;
    private String detx_btn_text;
    private String waiter_url;

    /**
     * All four values are set only here; there are no setters.
     */
    public WithdrawResult(boolean is_big, String withdraw_tips2, String detx_btn_text, String waiter_url) {
        this.is_big = is_big;
        this.withdraw_tips2 = withdraw_tips2;
        this.detx_btn_text = detx_btn_text;
        this.waiter_url = waiter_url;
    }

    public boolean isIs_big() {
        return is_big;
    }

    public String getWithdraw_tips2() {
        return withdraw_tips2;
    }

    public String getDetx_btn_text() {
        return detx_btn_text;
    }

    public String getWaiter_url() {
        return waiter_url;
    }
}
