/*
 * Holds the error-code constants and one process-wide current login error. That value lives in an
 * enum singleton and is read and changed through the static wrappers. It starts at
 * ERROR_LOGIN_NONE (100). Codes below ERROR_LOGIN_ACCOUNT (300) count as healable.
 */
package com.sankuai.xm.login;

public class SError {
    public static final int ERROR_LINK              = 200;
    public static final int ERROR_SERVER            = 201;
    public static final int ERROR_ENCRYPT_EXCHANGE  = 202;    // key exchange error

    public static final int ERROR_LOGIN_NONE            = 100;
    public static final int ERROR_LOGIN_ACCOUNT         = 300;
    public static final int ERROR_LOGIN_ACCOUNT_INVALID_UID  = 301;
    public static final int ERROR_ENCRYPT_CREATE_KEY    = 302;    // key creation
    public static final int ERROR_LOGIN_KICKOFF         = 303;
    public static final int ERROR_LOGIN_LOGOFF          = 304;
    //logic connect status error
    public static final int ERROR_STATUS                = 305;

    //枚举单例实现java中的单例模式
    private static enum LoginError{
        INSTANCE;
        private int mLoginError;
        private LoginError(){
            mLoginError = ERROR_LOGIN_NONE;
        }

        /**
         * Returns the previous code so callers can see what was replaced.
         */
        int setError(int error){
            int pre = mLoginError;
            mLoginError = error;
            return pre;
        }

        boolean isHeals(){
            // For example, ERROR_LINK (200) gives true, while ERROR_LOGIN_KICKOFF (303) gives
            // false. ERROR_LOGIN_ACCOUNT itself (300) also gives false.
            return mLoginError < ERROR_LOGIN_ACCOUNT;
        }

        int getError(){
            return mLoginError;
        }

        /**
         * Reads the code and resets it to ERROR_LOGIN_NONE, so a second call returns 100 unless
         * the error was set again.
         */
        int getAndRemoveError(){
            int tmp = mLoginError;
            mLoginError = ERROR_LOGIN_NONE;
            return tmp;
        }
    }


    public static int getError() {
        return LoginError.INSTANCE.getError();
    }

    public static int getAndRemoveError(){
        return LoginError.INSTANCE.getAndRemoveError();
    }

    public static int setError(int err){
        return LoginError.INSTANCE.setError(err);
    }

    public static boolean isHealAbility() {
        return LoginError.INSTANCE.isHeals();
    }

}
