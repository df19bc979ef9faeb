package com.raltalix.qsapp.model;

import com.raltalix.qsapp.network.response.HuluResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A reply whose data may carry a second part, items; also used as a plain payload, of which each
 * endpoint fills only the fields it uses. Money is in fen.
 */
public class Data<T, E> extends HuluResponse<T> {
    public E items;
    public int status;
    public int statuts;
    public boolean ismore;
    public int lastindex;
    public int lastmsgid;
    public String token;
    public String download_url;
    public Integer balance;
    public List<Collectpay> collectpaylist;
    public int walletamount;
    public String aplipayaccount;
    public String alipaysign;
    public int paytype;
    public String redpacketid;
    public RedPacketInfo redpacketinfo;
    public ArrayList<RedPacketReceiverInfo> openrecords;
}
