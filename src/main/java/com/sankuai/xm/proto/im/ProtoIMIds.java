/*
 * Integer message type codes for the IM protocol, stamped onto packets through setUri, as
 * PIMCustomAck does with URI_IM_CUSTOM_ACK. Every constant shares the high 16 bits 0x0191 and each
 * value is used once. Codes for a request and its response are adjacent, as with 0x01910001 and
 * 0x01910002 for sending a message. Declaration order does not follow numeric order, so a new code
 * must be checked against the whole list rather than only the last line.
 */
package com.sankuai.xm.proto.im;

public class ProtoIMIds {
    /**
     * Paired codes: each response is its request plus one, 0x01910001 to 0x01910002 and 0x01910003
     * to 0x01910004.
     */
    public static final int URI_IM_SEND_MSG                         = 0x01910001;   // 客户端向接入发送消息
    public static final int URI_IM_SEND_MSG_RES                     = 0x01910002; // 客户端向接入发送消息的返回值

    public static final int URI_IM_SEND_GROUP_MSG                   = 0x01910003;   // 客户端向接入发送群组消息
    public static final int URI_IM_SEND_GROUP_MSG_RES               = 0x01910004;   // 客户端向接入发送群组消息的返回值

    /**
     * No constant here uses 0x01910006; delete and its response take 0x01910007 and 0x01910008.
     */
    public static final int URI_IM_ACK_MSG                          = 0x01910005;   // 客户端对某条消息的Ack消息
    public static final int URI_IM_DELETE_MSG                       = 0x01910007;   // 客户端对某条消息的Delete消息
    public static final int URI_IM_DELETE_MSG_RES                   = 0x01910008;   // 客户端对某条消息的Delete消息返回值
    /**
     * Content type codes run from 0x01910009 through 0x01910014, one per kind, with no gaps.
     */
    public static final int URI_IM_TEXT_INFO                        = 0x01910009;   // 文本消息
    public static final int URI_IM_AUDIO_INFO                       = 0x0191000a;   // 语音消息
    public static final int URI_IM_VIDEO_INFO                       = 0x0191000b;   // 视频消息
    public static final int URI_IM_IMAGE_INFO                       = 0x0191000c;   // 图片消息
    public static final int URI_IM_CALENDAR_INFO                    = 0x0191000d;   // 日程消息
    public static final int URI_IM_LINK_INFO = 0x0191000e;          // 链接消息
    public static final int URI_IM_MULTI_LINK_INFO = 0x0191000f;    // 多图文消息
    public static final int URI_IM_FILE_INFO = 0x01910010;          // 文件消息
    public static final int URI_IM_GPS_INFO = 0x01910011;           // GPS消息类型
    public static final int URI_IM_VCARD_INFO = 0x01910012;         // Vcard消息类型
    public static final int URI_IM_EMOTION_INFO = 0x01910013;       // 表情消息类型
    public static final int URI_IM_EVENT_INFO = 0x01910014;         // 事件消息类型
    public static final int URI_IM_ACK_GROUP_MSGS = 0x01910015;     // 客户端对多条群消息的Ack消息

    /**
     * Declared out of numeric order: URI_IM_SYNC_READ_ITEM is 0x01910017 while URI_IM_ACK_MSGS
     * below it is 0x01910016; matching is by value, so source order has no effect.
     */
    public static final int URI_IM_SYNC_READ_ITEM = 0x01910017;
    public static final int URI_IM_ACK_MSGS                         = 0x01910016;   // 客户端对多条消息的Ack消息
    public static final int URI_IM_SYNC_READ = 0x01910018;
    public static final int URI_IM_SYNC_READ_GET = 0x01910019;

    public static final int URI_IM_ACK_SYNC_GROUP_MSGS = 0x0191001a;
    public static final int URI_IM_ACK_SYNC_MSGS = 0x0191001b;

    public static final int URI_IM_GROUP_NOTICE = 0x0191001c;
    /**
     * This block also mixes order: URI_CP_VIDEO_INFO, declared last, takes 0x0191001E, between
     * 0x0191001d and 0x0191001f.
     */
    public static final int URI_IM_CUSTOM_INFO = 0X0191001d;
    public static final int URI_CP_REDPACKET_INFO = 0X0191001f;
    public static final int URI_CP_OPENREDPACKET_INFO = 0X01910020;
    public static final int URI_CP_ISSUEFCIRCLE_INFO = 0X01910021;
    public static final int URI_CP_PORCFCIRCLE_INFO = 0X01910022;
    public static final int URI_CP_VIDEO_INFO = 0X0191001E;
    /**
     * System notification codes span 0x01910032 to 0x0191003c; URI_CP_SYSTEM_ADD_FRIEND
     * (0x01910032) and URI_CP_SYSTEM_VERIFY_NOPASS (0x0191003b) are declared after higher values.
     */
    public static final int URI_CP_SYSTEM_MY_ADDRESS_MATCH		= 0x01910033;    //通知通讯录数据匹配(通知通讯录朋友中注册新的xm的朋友)
    public static final int URI_CP_SYSTEM_OTHER_ADDRESS_MATCH 	= 0x01910034;	//通知其他用户和自己的通讯录(手机号)匹配
    public static final int URI_CP_SYSTEM_RECOMMEND				= 0x01910035;	//通知推荐好友
    public static final int URI_CP_SYSTEM_DEL_FRIEND			= 0x01910036;	//通知删除好友
    public static final int URI_CP_SYSTEM_ADD_FRIEND_OTHER		= 0x01910037;	//给其他用户推送好友验证信息
    public static final int URI_CP_SYSTEM_NORMAL				= 0x01910038;	//普通的文本提示
    public static final int URI_CP_SYSTEM_ONEWAY_VERIFY		    = 0x01910039;	//通知单向验证(非好友)
    public static final int URI_CP_SYSTEM_VERIFY_PASS			= 0x0191003a;   //对方同意了自己的单向验证
    public static final int URI_CP_SYSTEM_REMOVE_GROUPUSER 	    = 0x0191003c;	//通知删除群成员
    public static final int URI_CP_SYSTEM_VERIFY_NOPASS		    = 0x0191003b;   //对方不同意了自己的单向验证
    public static final int URI_CP_SYSTEM_ADD_FRIEND            = 0x01910032;    //发送验证消息
    /**
     * Group push codes run 0x01910046 to 0x0191004a, and live-room codes continue directly from
     * 0x0191004b to 0x01910050.
     */
    public static final int URI_CP_GROUPSYSTEM_EXIT             = 0x01910046;    //退出群的推送
    public static final int URI_CP_GROUPSYSTEM_CREATE           = 0x01910047;    //建群的推送
    public static final int URI_CP_GROUPSYSTEM_JOIN             = 0x01910048;    //加群的推送
    public static final int URI_CP_GROUPSYSTEM_UPDATE_NAME      = 0x01910049;    //修改群名的推送
    public static final int URI_CP_GROUPSYSTEM_REMOVE_USER      = 0x0191004a;    //移除其他用户的推送
    public static final int URI_CP_LIVESYSTEM_CREATE            = 0x0191004b;    //直播创建推送
    public static final int URI_CP_LIVESYSTEM_JOIN              = 0x0191004c;    //加入直播间
    public static final int URI_CP_LIVESYSTEM_CLOSE             = 0x0191004d;    //关闭直播间
    public static final int URI_CP_LIVESYSTEM_START             = 0x0191004e;    //手动开始直播
    public static final int URI_CP_LIVESYSTEM_IN                = 0x0191004f;    //有人加入直播
    public static final int URI_CP_LIVESYSTEM_OUT               = 0x01910050;    //有人退出直播
    
    /**
     * 0x01910067 and 0x01910068 form a request and response pair, set apart from the neighbouring
     * ranges.
     */
    public static final int URI_IM_XM_MSG_REQ					= 0x01910067;    //XM和IM消息同步请求
    public static final int URI_IM_XM_MSG_RES					= 0x01910068;    //XM和IM消息同步请求返回值

    /**
     * Codes from 0x01910051 to 0x01910060 are declared out of numeric order here; each of the
     * sixteen values in that range is used exactly once.
     */
    public static final int URI_IM_SYSTEM_BLOCK					= 0x01910052;    //系统消息屏蔽
    public static final int URI_IM_SYSTEM_UNBLOCK				= 0x01910053;    //系统消息解除屏蔽
    public static final int URI_IM_VIDEOINTERCOM                = 0x01910051; //视频通话消息
    public static final int URI_CP_NYED_VIDEO_INFO				= 0x01910058;
    public static final int URI_CP_NYED_CHARGE_NOTIFY			= 0x01910059;
    public static final int URI_CP_NYED_FRIEND_WITHDRAW_NOTIFY  = 0x0191005A;
    public static final int URI_CP_NYED_SYSTEM_WITHDRAW_NOTIFY	= 0x0191005B;
    public static final int URI_CP_VIDEO_PAY_INFO				= 0x01910056;
    public static final int URI_CP_SYSTEM__ENYED				= 0x01910057;
    public static final int URI_CP_SYSTEM_ENYED_OFFI			= 0x0191005C;//推送，系统自带好友推送入im
    public static final int URI_CP_OFFI_TASK					= 0x0191005D;//推送，下发任务入im
    public static final int URI_CP_OFFI_TASK_RESULT				= 0x0191005E;//推送，结算后入im
    public static final int URI_CP_LONGVIDEO_INFO				= 0x01910060;//推送，预热视频消息
    public static final int URI_CP_EXCHANGE_CASH_NOTIFY			= 0x0191005f;//推送，视频入账
    public static final int URI_IM_REVOKE_MSG = 0x01910054; // 客户端向服务器发送消息撤销
    public static final int URI_IM_REVOKE_MSG_HISTORY = 0x01910055; // 客户端同步收敛失败的消息撤销
    /**
     * The two acknowledgement codes use low bits 0xc8 and 0xc9, away from the message type ranges.
     */
    public static final int URI_IM_PROTO_ACK = 0x019100c8; // proto protoacket ack

    public static final int URI_IM_CUSTOM_ACK = 0x019100c9; //客户端向业务服务器发送消息响应
    
    /**
     * Prints URI_IM_SEND_MSG in decimal, 26279937, which is 0x0191 (401) times 65536 plus 1.
     */
    public static void main(String[] args) {
        System.out.println(URI_IM_SEND_MSG);
    }
}
