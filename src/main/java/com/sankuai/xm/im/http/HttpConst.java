/*
 * Maps numeric request types to IM HTTP API paths and builds full request URLs by putting the host
 * from the app's "config" preferences in front of the path. Tasks such as the sync-read and
 * chat-list pulls pass a TYPE_URL_* constant to getUrl. getUrl reads the host again on every call
 * and appends the path registered for that type in URLMap.
 */
package com.sankuai.xm.im.http;

import android.content.Context;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;
import com.sankuai.xm.login.env.EnvType;

import java.util.HashMap;

/**
 * HTTP相关常量
 *
 */

public class HttpConst {
	
	/**
	 * These codes act as keys into URLMap. Only the types put into the map below resolve to a
	 * path, so 900, 912, 913, 7, 8 and 9 are declared here but have no entry.
	 */
	public static final int TYPE_URL_UPLOAD_FILE		= 900;
    public static final int TYPE_URL_UPLOAD_IMAGE		= 911;
    public static final int TYPE_URL_UPLOAD_AUDIO		= 912;
    public static final int TYPE_URL_UPLOAD_VIDEO		= 913;
    public static final int TYPE_URL_SYNC_READ			= 201;
    public static final int TYPE_URL_OFFLINE_SYNC_READ  = 202;
    
    public static final int TYPE_URL_GET_MSG_CHAT_LIST  = 1;
    public static final int TYPE_URL_GET_OFFLINE_MSG      = 2;
    public static final int TYPE_URL_GET_OFFLINE_GRP_MSG    = 3;
    public static final int TYPE_URL_GET_HISTORY_MSG_BY_TIME= 4;
    public static final int TYPE_URL_GET_HISTORY_MSG_BY_ID  = 5;
    public static final int TYPE_URL_GET_HISTORY_MSG_BY_MIDS    = 6;
    public static final int TYPE_URL_GET_SYNC_MSG          = 7;
    public static final int TYPE_URL_GET_SYNC_GRP_MSG       = 8;
    public static final int TYPE_URL_REMOVE_MESSAGE         = 9;
    public static final int TYPE_URL_REVOKE_MESSAGE         = 10;
    public static final int TYPE_URL_REVOKE_MESSAGE_FINISH  = 11;


    public static final String URL_GET_MSG_CHAT_LIST    		= "/msg/api/chat/v1/chatlist";
    public static final String URL_GET_OFFLINE_MSG      		= "/msg/api/chat/v1/offline/1v1";
    public static final String URL_GET_OFFLINE_GRP_MSG    		= "/msg/api/chat/v1/offline/group";
    public static final String URL_GET_HISTORY_MSG_BY_TIME    	= "/msg/api/chat/v1/history/bytime";
    public static final String URL_GET_HISTORY_MSG_BY_ID    	= "/msg/api/chat/v1/history/byid";
    public static final String URL_GET_HISTORY_MSG_BY_MIDS  	= "/msg/api/chat/v1/history/bymids";
    public static final String URL_SYNC_READ                	= "/msg/api/chat/v1/syncread";
    public static final String URL_OFFLINE_SYNC_READ        	= "/msg/api/chat/v1/syncread/offline";
    public static final String URL_UPLOAD_IMAGE             	= "/msg/api/chat/v1/upload/image";

    //撤回消息
    public static final String URL_REVOKE_MESSAGE              = "/msg/api/chat/v1/revoke/message";
    public static final String URL_REVOKE_MESSAGE_FINISH       = "/msg/api/chat/v1/revoke/message/finish";


    /**
     * getUrl reads this preference key, and the string resource of the same name supplies the
     * fallback host.
     */
    public static final String KEY_IM_HTTP_HOST = "im_http_host";

    public static String HOST = "http://offline.im.example";
    public static String HOST_DEV = "http://203.0.113.10:18920";

    /**
     * Double-brace initialization creates an anonymous HashMap subclass. Because HashMap is
     * Serializable, that subclass declares its own serialVersionUID.
     */
    private  static final HashMap<Integer, String> URLMap = new HashMap<Integer, String>() {
        {
            put(TYPE_URL_GET_MSG_CHAT_LIST, URL_GET_MSG_CHAT_LIST);
            put(TYPE_URL_GET_OFFLINE_MSG, URL_GET_OFFLINE_MSG);
            put(TYPE_URL_GET_OFFLINE_GRP_MSG, URL_GET_OFFLINE_GRP_MSG);
            put(TYPE_URL_GET_HISTORY_MSG_BY_TIME, URL_GET_HISTORY_MSG_BY_TIME);
            put(TYPE_URL_GET_HISTORY_MSG_BY_ID, URL_GET_HISTORY_MSG_BY_ID);
            put(TYPE_URL_GET_HISTORY_MSG_BY_MIDS, URL_GET_HISTORY_MSG_BY_MIDS);
            put(TYPE_URL_SYNC_READ, URL_SYNC_READ);
            put(TYPE_URL_OFFLINE_SYNC_READ, URL_OFFLINE_SYNC_READ);
            put(TYPE_URL_UPLOAD_IMAGE, URL_UPLOAD_IMAGE);
            put(TYPE_URL_REVOKE_MESSAGE, URL_REVOKE_MESSAGE);
            put(TYPE_URL_REVOKE_MESSAGE_FINISH, URL_REVOKE_MESSAGE_FINISH);
        }

        private static final long serialVersionUID = 8438680504341262905L;
    };

    /**
     * The IM HTTP host is the device setting im_http_host, by default the string resource of that
     * name; HOST and HOST_DEV, the SDK's own hosts, are not used.
     */
    public static String getUrl(EnvType envIndex , int type) {
        // Since the host is read on each call, a changed im_http_host preference applies to the
        // next URL built. For example, TYPE_URL_SYNC_READ gives the host followed by
        // /msg/api/chat/v1/syncread. A type with no map entry makes get return null, which string
        // concatenation appends as the text null.
        Context context = LibApp.getAppContext();
        return context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString(KEY_IM_HTTP_HOST, context.getString(R.string.im_http_host)) + URLMap.get(type);
    }
}
