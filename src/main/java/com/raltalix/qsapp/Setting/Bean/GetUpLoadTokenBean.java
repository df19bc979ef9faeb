package com.raltalix.qsapp.Setting.Bean;

/**
 * The reply of GET_QINIU_UPOLOADTOKEN: the upload token in data.token.
 */
public class GetUpLoadTokenBean extends CheckUserNameBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
