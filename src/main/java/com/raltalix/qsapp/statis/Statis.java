/*
 * Holds the string constants used as event names, actions, duration variables, attribute keys and
 * error reasons, plus helpers that assemble event attributes. onIMLogin builds a login-status key
 * from the network type, login method and status code and pairs it with the device id in an
 * ArrayMap. onSendVideoMsgFail puts a failure reason under KEY_STATUS_VIDEO. The key builder
 * reuses one static StringBuilder that it clears on each call.
 */
package com.raltalix.qsapp.statis;

import android.util.ArrayMap;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.utils.SystemUtils;

public class Statis {


    // 事件名称
    public static final String EVENT_LOGIN = "login";
    public static final String EVENT_LOGOUT = "logout";
    public static final String EVENT_UPLOAD_VIDEO = "upload_video";
    public static final String EVENT_GET_NEW_FRIEND = "get_new_friend";
    public static final String EVENT_GET_SMS = "get_sms";

    //事件动作
    public static final String ACTION_SLIDE = "slide";
    public static final String ACTION_SHOW = "show";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_SEARCH = "search";

    // 耗时变量名
    public static final String VARIABLE_REQUEST_DURATION = "request_duration";
    public static final String VARIABLE_NETWORK_DURATION = "network_duration";

    public static final String EVENT_IM_LOGIN = "E_IM_LOGIN";

    public static final String TAG = "Statis";

    public static final String KEY_STATUS = "status";
    public static final String KEY_STATUS_VIDEO = "status_video";
    public static final String KEY_IM_LOGIN_STATUS = "login_status";
    public static final String KEY_DEVICEID = "m_device";
    public static final String KEY_IS_MANUAL = "is_manual";


    public static final String ERR_OK = "成功";
    public static final String ERR_UNKNOWN = "未知错误";
    public static final String ERR_FAIL = "发送失败";
    public static final String ERR_NOT_LOGIN = "未登录";
    public static final String ERR_UNSUPPORT_MSG_TYPE = "不支持的消息类型";
    public static final String ERR_SAVE_TO_DB_FAIL = "保存到数据库失败";
    public static final String ERR_SEND_TOO_FREQUENTLY = "发送太频繁";
    public static final String ERR_NET_ERROR = "网络错误";
    public static final String ERR_QINIU_ERROR = "七牛错误";
    public static final String ERR_DB_NOT_READY = "数据库还没准备好";
    public static final String ERR_LOCAL_IMAGE_NOT_EXISTS = "缩略图不存在";
    public static final String ERR_LOCAL_VIDEO_NOT_EXISTS = "视频已销毁";
    public static final String ERR_LOCAL_FILE_PATH_IS_NULL = "本地文件路径为空";
    public static final String ERR_RECEIVER_EMPTY = "消息接受者为空";
    public static final String ERR_NO_LOCAL_DATA = "本地没有数据了";
    public static final String ERR_TEXT_EMPTY = "空文本";
    public static final String ERR_TEXT_TOO_LONG = "文本内容太长";
    public static final String ERR_FILE_TOO_SMALL = "语音文件太小";
    public static final String ERR_DURATION_TOO_SHORT = "媒体文件太短";
    public static final String ERR_DURATION_TOO_LONG = "媒体文件太长";
    /**
     * This value and ERR_FILE_FORMAT begin with a space, so comparisons against them must include
     * it.
     */
    public static final String ERR_FILE_TOO_LARGE = " 文件太大";
    public static final String ERR_FILE_FORMAT = " 文件格式错误";
    public static final String ERR_ENCRYPT_FAIL = "加密视频失败";


    /**
     * Shared buffer for buildLoginStatusKey; each call clears it and returns a new String, so keys
     * returned earlier are unaffected.
     */
    private static StringBuilder sb = new StringBuilder();

    /**
     * Login method codes and the one status value that buildLoginStatusKey writes as the word
     * LOGIN instead of a number.
     */
    public static class IM {
        public static final int LOGIN_BY_UID = 1;
        public static final int LOGIN_BY_PASSPORT = 2;

        public static final int LOGIN_STATUS_TO_LOGIN = -200;
    }


    public static void onIMLogin(int type, int status) {
        ArrayMap<String, String> attr = new ArrayMap<>();

        int networkType = LibApp.getNetType();
        // The network type from LibApp.getNetType selects the first part of the key.
        attr.put(KEY_IM_LOGIN_STATUS, buildLoginStatusKey(networkType, type, status));
        attr.put(Statis.KEY_DEVICEID, SystemUtils.getDeviceId());

    }

    /**
     * Builds keys of the form network_method_status; for example (1, LOGIN_BY_UID, -200) gives
     * "W_UID_LOGIN" and (3, LOGIN_BY_PASSPORT, 5) gives "3_PP_5".
     */
    private static String buildLoginStatusKey(int netType, int loginType, int status) {
        // setLength(0) drops the previous key while keeping capacity; without it each key would be
        // appended to the last one.
        sb.setLength(0);
        // Each network code from -1 to 4 adds one character; any other code adds nothing, so the
        // key then begins with an underscore.
        switch (netType) {
            case -1:
                sb.append("U");
                break;
            case 0:
                sb.append("N");
                break;
            case 1:
                sb.append("W");
                break;
            case 2:
                sb.append("2");
                break;
            case 3:
                sb.append("3");
                break;
            case 4:
                sb.append("4");
                break;
        }

        // An unknown login type adds no part, so (0, 9, 7) gives "N_7".
        switch (loginType) {
            case IM.LOGIN_BY_UID:
                sb.append("_").append("UID");
                break;
            case IM.LOGIN_BY_PASSPORT:
                sb.append("_").append("PP");
                break;
        }

        // Only -200 is written as a word; every other status, negatives included, is appended as
        // its decimal number, so -1 gives "_-1".
        if (status == IM.LOGIN_STATUS_TO_LOGIN) {
            sb.append("_").append("LOGIN");
        } else {
            sb.append("_").append(status);
        }
        return sb.toString();
    }




    public static void onSendVideoMsgFail(String reason) {
        ArrayMap<String, String> attr = new ArrayMap<>();
        attr.put(KEY_STATUS_VIDEO, reason);


    }


    public static void onPlayError() {
    }

    public static void onDownloadError() {
    }

    public static void onRecordError() {
    }
}
