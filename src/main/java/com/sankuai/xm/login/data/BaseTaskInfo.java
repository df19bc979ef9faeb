package com.sankuai.xm.login.data;

/**
 * Task descriptor. type holds one of the TASK_TYPE codes below, and the default 0 matches none of
 * them.
 */
public class BaseTaskInfo {

	public int uid = 0;
	public int type = 0;
	public String url = null;

	/** 添加好友（通过UID） */
	public static final int TASK_TYPE_ADD_BUDDY_BY_UID = 100;
	/** 绑定通行证 */
	public static final int TASK_TYPE_BIND_PASSPORT = 101;
	/** 删除好友列表收到回执任务 */
	public static final int TASK_TYPE_BUDDY_DELETE_LIST_RECV_ACK = 102;
	/** cfg get */
	public static final int TASK_TYPE_CFG_GET = 103;
	/** Check online on login */
	public static final int TASK_TYPE_CHECK_ON_LINE = 104;
	/** Connect */
	public static final int TASK_TYPE_CONNECT = 105;
	/** 删除好友 */
	public static final int TASK_TYPE_DELETE_BUDDY = 106;
	/** Dns test */
	public static final int TASK_TYPE_DNS_TEST = 107;
	/** Feedback commit */
	public static final int TASK_TYPE_FEEDBACK_COMMIT = 108;
	/** 获取 ip loc */
	public static final int TASK_TYPE_GET_IP_LOC = 109;
	/** 获取通行证 */
	public static final int TASK_TYPE_GET_PASSPORT = 110;
	/** Img get */
	public static final int TASK_TYPE_IMG_GET = 111;
	/** Img set */
	public static final int TASK_TYPE_IMG_SET = 112;
	/** 导入通讯录 */
	public static final int TASK_TYPE_IMPORT_CONTACTS = 113;
	/** Lbs map get */
	public static final int TASK_TYPE_LBS_MAP_GET = 114;
	/** Location static map */
	public static final int TASK_TYPE_LOCATION_STATIC_MAP = 115;
	/** Login */
	public static final int TASK_TYPE_LOGIN = 116;
	/** 通讯录匹配 */
	public static final int TASK_TYPE_MATCH_CONTACTS = 117;
	/** Msess login */
	public static final int TASK_TYPE_MSESS_LOGIN = 118;
	/** Msess loginoff */
	public static final int TASK_TYPE_MSESS_LOGINOFF = 119;
	/** Msess ping */
	public static final int TASK_TYPE_MSESS_PING = 120;
	/** Msg ack */
	public static final int TASK_TYPE_MSG_ACK = 121;
	/** 消息拉取 */
	public static final int TASK_TYPE_MSG_PULL = 122;
	/** NFC添加好友（通过UID） */
	public static final int TASK_TYPE_NFC_ADD_BUDDY_BY_UID = 123;
	/** Notify ack */
	public static final int TASK_TYPE_NOTIFY_ACK = 124;
	/** Notify pull */
	public static final int TASK_TYPE_NOTIFY_PULL = 125;
	/** 查询好友位置 */
	public static final int TASK_TYPE_QUERY_BUDDY_LBS_INFO = 126;
	/** 查询好友列表 */
	public static final int TASK_TYPE_QUERY_BUDDY_LIST = 127;
	/** 查询离线用户属性 */
	public static final int TASK_TYPE_QUERY_BUDDY_OFFLINE_TIME_INFO = 128;
	/** 查询好友推荐 */
	public static final int TASK_TYPE_QUERY_BUDDY_RECOMMEND = 129;
	/** 查询收到邀请列表 */
	public static final int TASK_TYPE_QUERY_INVITE_LIST = 130;
	/** 查询myinfo */
	public static final int TASK_TYPE_QUERY_MY_INFO = 131;
	/** 查询用户属性 */
	public static final int TASK_TYPE_QUERY_UINFO = 132;
	/** 响应添加请求，同意或拒绝 */
	public static final int TASK_TYPE_RESPONSE_BUDDY_INVITE = 133;
	/** 搜索用户属性 */
	public static final int TASK_TYPE_SEARCH_UINFO = 134;
	/** 向另一个peer发送数据 */
	public static final int TASK_TYPE_SEND_PEER = 135;
	/** Udb code */
	public static final int TASK_TYPE_UDB_CODE = 136;
	/** Udb get */
	public static final int TASK_TYPE_UDB_GET = 137;
	/** Udb ping */
	public static final int TASK_TYPE_UDB_PING = 138;
	/** Udb reg */
	public static final int TASK_TYPE_UDB_REG = 139;
	/** 更新用户属性 */
	public static final int TASK_TYPE_UPDATE_UINFO = 140;
	/** 更新我的位置 */
	public static final int TASK_TYPE_UPDATE_MY_LOCATION = 141;
	/** 上传通讯录 */
	public static final int TASK_TYPE_UPLOAD_CONTACT = 142;
	/** Vmsg get */
	public static final int TASK_TYPE_VMSG_GET = 143;
	/** Vmsg set */
	public static final int TASK_TYPE_VMSG_SET = 144;
}
