package com.raltalix.qsapp.Setting.Bean;

import java.util.List;

/**
 * The reply of MYWALLET: the balance in fen and one page of records.
 */
public class MyWalletBean extends CheckUserNameBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Integer balance;
        private List<Collectpay> collectpaylist;

        public Integer getBalance() {
            return balance;
        }

        public List<Collectpay> getCollectpaylist() {
            return collectpaylist;
        }
    }
}
