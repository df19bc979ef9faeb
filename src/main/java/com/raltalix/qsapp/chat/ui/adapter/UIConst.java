/*
 * Groups the codes the chat UI layer uses for message types, statuses, errors, directions, codecs
 * and flags, with each set in its own nested class. Every constant is a static final compile-time
 * value, so callers read it as UIConst.FileStatus.STATUS_UPLOADING without any instance of the
 * inner classes. The sets are independent: the same number means different things in different
 * nested classes, so a value only has meaning next to the class it came from.
 */
package com.raltalix.qsapp.chat.ui.adapter;

public class UIConst {
	/**
	 * Upload codes run 1 to 4 and download codes 11 to 14, with 0 as the shared default, so the
	 * two transfer directions never share a value.
	 */
	public class FileStatus {
		public final static int STATUS_DEFAULT = 0;

		public final static int STATUS_UPLOAD = 1;
		public final static int STATUS_UPLOADING = 2;
		public final static int STATUS_UPLOAD_FAIL = 3;
		public final static int STATUS_UPLOAD_SUCCESS = 4;

		public final static int STATUS_DOWNLOAD = 11;
		public final static int STATUS_DOWNLOADING = 12;
		public final static int STATUS_DOWNLOAD_FAIL = 13;
		public final static int STATUS_DOWNLOAD_SUCCESS = 14;
	}

	/**
	 * Codes run without gaps from 1 to 43, and 400 stands apart; UIMessage also builds messages
	 * with types 44 and 50, which have no name here.
	 */
	public class  IMMsgType{
		public final static int IM_MSG_TYPE_TEXT = 1;
		public final static int IM_MSG_TYPE_AUDIO = 2;
		public final static int IM_MSG_TYPE_VIDEO = 3;
		public final static int IM_MSG_TYPE_IMAGE = 4;
		public final static int IM_MSG_TYPE_CALENDAR = 5;
		public final static int IM_MSG_TYPE_LINK = 6;
		public final static int IM_MSG_TYPE_MULTI_LINK = 7;
		public final static int IM_MSG_TYPE_FILE = 8;
		public final static int IM_MSG_TYPE_GPS = 9;
		public final static int IM_MSG_TYPE_VCARD = 10;
		public final static int IM_MSG_TYPE_EMOTION = 11;
		public final static int IM_MSG_TYPE_EVENT = 12;
		public final static int IM_MSG_TYPE_CUSTOM = 13;

		public final static int IM_MSG_TYPE_VIDEO_INFO = 14;
		public final static int IM_MSG_TYPE_REDPACKET_INFO = 15;
		public final static int IM_MSG_TYPE_SYSTEM_ADD_FRIEND = 16;
		public final static int IM_MSG_TYPE_SYSTEM_MY_ADDRESS_MATCH = 17;
		public final static int IM_MSG_TYPE_SYSTEM_OTHER_ADDRESS_MATCH = 18;
		public final static int IM_MSG_TYPE_SYSTEM_RECOMMEND = 19;
		public final static int IM_MSG_TYPE_SYSTEM_DEL_FRIEND = 20;
		public final static int IM_MSG_TYPE_SYSTEM_ADD_FRIEND_OTHER= 21;
		public final static int IM_MSG_TYPE_SYSTEM_NORMAL = 22;
		public final static int IM_MSG_TYPE_SYSTEM_ONEWAY_VERIFY = 23;
		public final static int IM_MSG_TYPE_SYSTEM_VERIFY_PASS = 24;
		public final static int IM_MSG_TYPE_SYSTEM_VERIFY_NOPASS = 25;


		public final static int IM_MSG_TYPE_GROUPSYSTEM_EXIT = 26;
		public final static int IM_MSG_TYPE_GROUPSYSTEM_CREATE = 27;
		public final static int IM_MSG_TYPE_GROUPSYSTEM_JOIN = 28;
		public final static int IM_MSG_TYPE_GROUPSYSTEM_UPDATE_NAME = 29;
		public final static int IM_MSG_TYPE_GROUPSYSTEM_REMOVE_USER = 30;

		public final static int IM_MSG_TYPE_SYSTEM_REMOVE_GROUPUSER = 31;

        public final static int IM_MSG_TYPE_OPENREDPACKET_INFO = 32;
        public final static int IM_MSG_TYPE_ISSUEFCIRCLE_INFO = 33;
        public final static int IM_MSG_TYPE_PORCFCIRCLE_INFO = 34;

		public final static int IM_MSG_TYPE_LIVECREATE_INFO=35;//创建直播间
		public final static int IM_MSG_TYPE_LIVEJOIN_INFO=36;//加入直播间
		public final static int IM_MSG_TYPE_LIVECLOSE_INFO=37;//关闭直播间
		public final static int IM_MSG_TYPE_LIVESTART_INFO=38;//开始直播
		public final static int IM_MSG_TYPE_INLIVE_INFO=39;//直播间内的消息
		public final static int IM_MSG_TYPE_OUTLIVE_INFO=40;//直播间外的消息
		public final static int IM_MSG_TYPE_VIDEOINTERCOM = 41; //视频对讲

		public final static int IM_MSG_TYPE_SYSTEM_BLOCK = 42; //加入拉黑名单
		public final static int IM_MSG_TYPE_SYSTEM_UNBLOCK = 43; //移除拉黑名单
		
		public final static int IM_MSG_TYPE_IMAGE_FAT = 400;
	}

	public class IMMsgStatus {
		public final static int ALL = 0;
		public final static int UNACK = 1;
	}

	/**
	 * Named failure codes run 1 to 11 after ERR_OK at 0, and ERR_UNKNOW stands apart at 100.
	 */
	public class ErroNo {
		public final static int ERR_OK = 0;
		public final static int ERR_TEXT_EMPTY = 1;
		public final static int ERR_TEXT_TOO_LONG = 2;
		public final static int ERR_LOCAL_FILE_NOT_EXISTS = 3;
		public final static int ERR_SEND_TOO_FREQUENTLY = 4;
		public final static int ERR_FILE_TOO_LARGE = 5;
		public final static int ERR_FILE_FORMAT = 6;
		public final static int ERR_NOT_LOGIN = 7;
		public final static int ERR_NO_LOCAL_DATA = 8;
		public final static int ERR_DB_NOT_READY = 9;
		public final static int ERR_UNSUPPORT_MSG_TYPE = 10;
		public final static int ERR_FAIL = 11;
		public final static int ERR_UNKNOW = 100;

	}

	public class Direction {
		public final static int OUT = 0;
		public final static int IN = 1;
	}

	public class AudioCodec {
		public final static short ARM = 1;
		public final static short MP3 = 2;
		public final static short SILK = 3;
	}

	/**
	 * Each flag is a distinct power of two, so several can be combined with bitwise OR, e.g.
	 * UPDATE_FLAG_NAME | UPDATE_FLAG_AVATAR = 1 | 2 = 3, and each can be tested with bitwise AND.
	 */
	public class GInfoSetFlag {
		public final static int UPDATE_FLAG_NAME = 1;
		public final static int UPDATE_FLAG_AVATAR = 1 << 1;// 2
		public final static int UPDATE_FLAG_INFO = 1 << 2;
	}


	public class ImageSizeType {
		public final static short THUMBNAIL = 1;
		public final static short NORMAL = 2;
		public final static short ORIGINAL = 3;//ORIGINAL
	}


	/**
	 * 消息有效状态
	 */
	public class ChatValidStatus {
		public final static short VALID_STATUS = 1;
		public final static short INVALID_STATUS = 3;
	}

	/**
	 * 订阅号是否有效
	 */
	public class PubChatValidStatus {
		public final static short VALID_STATUS = 1;
		/**
		 * INVALID_STATUS is 0 here but 3 in ChatValidStatus, while VALID_STATUS is 1 in both, so
		 * the two invalid codes cannot stand in for each other.
		 */
		public final static short INVALID_STATUS = 0;
	}

	/**
	 * PERSONAL is 1, the value UIMessage.category starts with; createRevokeUIMessage chooses
	 * between these two from its isGroup flag.
	 */
	public class MsgCategory {
		public final static int PERSONAL = 1;//点对点消息
		public final static int GROUP = 2;//群消息
	}

	/**
	 * Values from draft at 1 through deleted at 13 are odd numbers that grow in the order listed;
	 * UNKNOWN sits at 0 and the last two codes sit far above, at 900 and 1000.
	 */
	public class MsgStatus {
		public final static int IM_MSG_STATUS_UNKNOWN = 0;
		public final static int IM_MSG_STATUS_DRAFT = 1;      //草稿状态（输入框的草稿状态）
		public final static int IM_MSG_STATUS_SENDING = 3;    //正在发送状态
		public final static int IM_MSG_STATUS_SENDFAIL = 4;   //发送失败
		public final static int IM_MSG_STATUS_SENDED = 5;     //已发送(已确认状态)
		public final static int IM_MSG_STATUS_RECEIVED = 7;   //已收到
		public final static int IM_MSG_STATUS_READ = 9;       //已读
		public final static int IM_MSG_STATUS_PLAYED = 11;    //播放过的
		public final static int IM_MSG_STATUS_DELETE = 13;    //已删除
		public final static int IM_MSG_STATUS_SEND_FAIL_BEGIN = 900;
		public final static int IM_MSG_STATUS_SEND_FORBIDDEN = 1000; //禁止对方消息下发
	}

}
