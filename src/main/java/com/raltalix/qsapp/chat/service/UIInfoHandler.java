/*
 * Static converters that build UIInfo and UIGMemberInfo view objects from the logged-in account,
 * UInfoSDK items, group info and list items, roster entries and group members. Each converter
 * returns an object even for null input, usually a fresh one that is left empty. roster2UIInfo can
 * instead return the UIInfo cached by IMSDKManager. In this code, users get type 1 and groups get
 * type 2.
 */
package com.raltalix.qsapp.chat.service;

import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.chat.ui.entity.UIGMemberInfo;
import com.raltalix.qsapp.chat.ui.entity.UIInfo;
import com.raltalix.qsapp.chat.uinfo.RosterItem;
import com.raltalix.qsapp.chat.uinfo.UInfoSDK;
import com.raltalix.qsapp.model.User;
import com.sankuai.xm.im.GInfoItem;
import com.sankuai.xm.im.GListItem;
import com.sankuai.xm.im.GMemberInfo;

import java.util.ArrayList;

public class UIInfoHandler {
    public static UIInfo getMyUIInfo(){
        UIInfo uiInfo = new UIInfo();
        // Account.getUser() is dereferenced without a check, so this requires a logged-in user;
        // type and status are always set to 1 for the account owner.
        User user = Account.getUser();
        uiInfo.avatarUrl = user.headurl;
        uiInfo.name = user.username;
        uiInfo.infoId = Long.valueOf(user.uid);
        uiInfo.type = 1;
        uiInfo.status = 1;
        return uiInfo;
    }

    public static UIInfo uInfoItem2UIInfo(UInfoSDK.UInfoItem uInfo) {
        UIInfo uiInfo = new UIInfo();
        if(uInfo != null) {
            uiInfo.avatarUrl = uInfo.avatar;
            // Status 3 replaces the nickname with a fixed placeholder, but the avatar, passport,
            // remark and the status itself are still copied, so callers can still test status ==
            // 3.
            if(uInfo.status == 3){
                uiInfo.name = "invalid user";
            }else{
                uiInfo.name = uInfo.nick;
            }
            uiInfo.infoId = uInfo.uid;
            uiInfo.passport = uInfo.passport;
            uiInfo.type = 1;
            uiInfo.status = uInfo.status;
            uiInfo.remark = uInfo.remark;
        }

        return uiInfo;
    }

    public static UIInfo gInfoItem2UIInfo(GInfoItem gInfoItem){
        UIInfo uiInfo = new UIInfo();
        if(gInfoItem != null){
            uiInfo.avatarUrl = gInfoItem.avatarUrl;
            // A group with status 3 gets a fixed display text in place of its name, while gid and
            // status are kept.
            if(gInfoItem.status == 3){
                uiInfo.name = "此群已解散";
            }else{
                uiInfo.name = gInfoItem.name;
            }

            uiInfo.infoId = gInfoItem.gid;
            uiInfo.type = 2;
            uiInfo.status = gInfoItem.status;
        }

        return uiInfo;
    }

    public static UIInfo gListItem2UIInfo(GListItem gListItem){
        UIInfo uiInfo = new UIInfo();
        if(gListItem != null){
            // Only the id and name are set, so type, avatar and status keep UIInfo's defaults,
            // unlike in gInfoItem2UIInfo.
            uiInfo.infoId = gListItem.gid;
            uiInfo.name = gListItem.name;
        }

        return uiInfo;
    }

    public static ArrayList<UIInfo> gListItems2UIInfos(ArrayList<GListItem> gListItems){
            ArrayList<UIInfo> uiInfos = new ArrayList<>();
            if(gListItems !=  null){
                for(GListItem gListItem:gListItems){
                    uiInfos.add(gListItem2UIInfo(gListItem));
                }
            }

            return uiInfos;
    }

    public static ArrayList<UIInfo> rosters2UIInfos(ArrayList<RosterItem> uInfos){
        ArrayList<UIInfo> uiInfos = new ArrayList<>();
        if(uInfos !=  null){
            for(RosterItem uInfo:uInfos){
                uiInfos.add(roster2UIInfo(uInfo));
            }
        }

        return uiInfos;
    }

    public static UIInfo roster2UIInfo(RosterItem uInfo){
        UIInfo uiInfo;
        if(uInfo == null){
            uiInfo = new UIInfo();
        }else{
            // The cached user entry (type 1) is preferred and returned as that same object. Only
            // when no entry is cached is a minimal UIInfo built from the roster's nick and uid.
            UIInfo temp = IMSDKManager.getInstance().getUIInfo(uInfo.uid,1);
            if(temp == null){
                 uiInfo = new UIInfo();
                 uiInfo.name = uInfo.nick;
                 uiInfo.infoId = uInfo.uid;
                 uiInfo.type = 1;
            }else{
                uiInfo = temp;
            }
        }
        return uiInfo;
    }

    public static ArrayList<UIGMemberInfo> gMembers2UIGMembers(ArrayList<GMemberInfo> gmembers){
        ArrayList<UIGMemberInfo> uiGmembers = new ArrayList<>();
        if(gmembers != null){
            for(GMemberInfo gmemeber:gmembers){
                // Each member is copied field by field into a new UIGMemberInfo, keeping the input
                // order.
                UIGMemberInfo uiGMemberInfo = new UIGMemberInfo();
                uiGMemberInfo.uid = gmemeber.uid;
                uiGMemberInfo.gid = gmemeber.gid;
                uiGMemberInfo.role = gmemeber.role;
                uiGMemberInfo.jsonExt = gmemeber.jsonExt;
                uiGMemberInfo.jts = gmemeber.jts;
                uiGmembers.add(uiGMemberInfo);
            }
        }

        return uiGmembers;
    }

}
