package com.common.withdraw.tixian;

/**
 * One withdraw request: the amount, the tab it was asked from (txType 1: cash, 2: coins), and
 * whether it is a big amount that needs the verify dialog first.
 */
public class WithdrawInfoBean {
    /**
     * Parsed as a number only when sent. Null or non-numeric text goes as 0.0.
     */
    private String money;
    /**
     * 0 when unset, which submitWithdraw routes like cash.
     */
    private int txType;
    /**
     * Passed on as isBig to ApiService.withdraw.
     */
    private boolean isBig;
    private String bigVerifyContent;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getTxType() {
        return txType;
    }

    public void setTxType(int txType) {
        this.txType = txType;
    }

    public boolean isBig() {
        return isBig;
    }

    public void setBig(boolean big) {
        isBig = big;
    }

    public String getBigVerifyContent() {
        return bigVerifyContent;
    }

    public void setBigVerifyContent(String bigVerifyContent) {
        this.bigVerifyContent = bigVerifyContent;
    }
}
