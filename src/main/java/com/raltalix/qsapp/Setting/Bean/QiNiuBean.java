package com.raltalix.qsapp.Setting.Bean;

/**
 * The upload host's reply: {"errmsg":"sucess","data":{"url":..,"modifytime":..}}.
 */
public class QiNiuBean extends CheckUserNameBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;
        private String modifytime;

        public String getUrl() {
            return url;
        }

        public String getModifytime() {
            return modifytime;
        }
    }
}
