/*
 * Holds the payload fields that server responses can carry, from friend and group lists and upload
 * tokens to wallet, red-packet, invite and moment counters, all as public mutable fields with no
 * accessors or logic. One class serves many calls, so a given response fills only some fields and
 * the rest keep Java defaults: null for references, 0 for numbers, false for booleans. The type
 * parameter T is used only by the data field, and ItemData extends this class as a raw type to add
 * an items field.
 */
package com.raltalix.qsapp.network.response;

import com.raltalix.qsapp.model.AliyunToken;
import com.raltalix.qsapp.model.Collectpay;
import com.raltalix.qsapp.model.QiniuToken;
import com.raltalix.qsapp.model.ReCommendFriend;
import com.raltalix.qsapp.model.RedPacketInfo;
import com.raltalix.qsapp.model.RedPacketReceiverInfo;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.friendcircle.Comment;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.model.friendcircle.Praise;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.model.friends.TelFriend;

import java.util.ArrayList;
import java.util.List;

public class CommonData<T> {
    public String atusername;
    public long id;
    public long cts;
    public String thumburl;
    public String videourl;
    public int type;
    public String modifytime;
    public List<Friend> itemList;
    public List<TelFriend> userList;
    public long morderby;
    public String token;
    public QiniuToken qiniu;
    public AliyunToken aliyun;
    public List<FriendCircle> uinfos;
    public List<MyGroup> mysavegroups;
    public List<ReCommendFriend> recommendList;

    public List<FriendCircle> fclist;
    public List<Praise> praiselist;
    public List<Comment> commentlist;
    public List<User> array;
    public long msgid;
    public String uid;
    public String pyuname;
    public String phone;
    public int balance;
    public String tokenimg;
    public String receivepush;
    public String download_url;
    public String username;
    public int page;
    public int totalCount;
    public String ismanager;
    public long mcts;

    public List<Friend> qmitems;
    public List<Friend> normalitems;
    public List<Friend> onewayitems;
    public String gid;

    /**
     * Declared as the concrete ArrayList, unlike the other list fields, which use the List
     * interface.
     */
    public ArrayList<RedPacketReceiverInfo> openrecords;
    public RedPacketInfo redpacketinfo;
    public List<Friend> newList;
    public int matchphone;
    public int isnotify;
    public String gheadurl;
    public int from;
    public String remark;
    /**
     * Only member typed by T; callers pick T per response, and through the raw supertype in
     * ItemData its type is Object.
     */
    public  T data;

    public int iscloseredpack;
    public int invite_max;//最多可邀请人数
    public int alreadysum;//已经邀请好友数量
    public String text;//获取分享信息
    public int issavetolist;
    public List<Collectpay> collectpaylist;
    /**
     * The explicit 0 matches the default an int field gets anyway.
     */
    public int position=0;
    public String safari_url;

    public boolean ispraise;
    public boolean iscommentmore;
    public boolean ismore;
    public boolean ispraisemore;
    public boolean ex;
    public int lastindex;
    public long praises;
    public int lastmsgid;

    public String imtoken;//拉取登录需要的token
    public int issetpaypwd;//是否设置支付密码
    public int isbindalipay;//是否绑定了支付宝
    public int walletamount;//提现金额
    public String aplipayaccount;//支付宝账号
    public String pyremark;//支付宝用户真实姓名
    public long total_fcicle;//朋友圈动态数
    public long total_praise;//被点数
    public long total_comment;//评论数
    public String alipaysign;//签名
    public int isunamevalid;//用户名是否合法
    public int isappealpwd;//是否设置申诉密码
    public boolean blocked;

    public int status;//用户状态
    public int dealreqway;
    public int isupaddressbook;

    public String name;

    public int paytype;
    public String orderid;

    public long themeid;
    public String relation;

    public String atuid;
    public String appsecret;
    public String theme;

    /**
     * Kept apart from status above; nothing in this class relates the two.
     */
    public int statuts;
    public String redpacketid;
    public boolean needcode;

    /**
     * Distinct from the id field; nothing here links the two.
     */
    public long _id;
    public float amount;
    public String filetoken;
    public String headurl;
    public String usertype;

}
