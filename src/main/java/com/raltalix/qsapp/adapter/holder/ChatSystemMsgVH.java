/*
 * Shows system and group-event notices in a chat. bindData fills the holder's base fields itself
 * instead of calling the superclass, hides the fail marker and shows the text from getContent. The
 * other public methods turn JSON member records into MyGroupOne objects: setGroupValue parses one
 * record and setGroupValueArr parses a list. adapterString builds a group-event sentence from such
 * objects.
 */
package com.raltalix.qsapp.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.adapter.ChatAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.proto.im.custom.PIMCustomGroupSystemCreate;
import com.sankuai.xm.proto.im.custom.PIMCustomGroupSystemExit;
import com.sankuai.xm.proto.im.custom.PIMCustomGroupSystemJoin;
import com.sankuai.xm.proto.im.custom.PIMCustomGroupSystemRemoveUser;
import com.sankuai.xm.proto.im.custom.PIMCustomGroupSystemUpdateName;
import com.sankuai.xm.proto.im.custom.PIMCustomSystemNormal;
import com.sankuai.xm.proto.im.custom.PIMCustomSystemOnewayVerify;
import com.sankuai.xm.proto.im.custom.PIMCustomSystemRemoveGroupUser;
import com.sankuai.xm.proto.im.custom.PIMCustomSystemVerifyPass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSystemMsgVH extends BaseChatVH {

    @BindView(R.id.content_view)
    TextView contentView;

    public ChatSystemMsgVH(View itemView, ChatAdapter chatAdapter) {
        super(itemView, chatAdapter);
    }

    @Override
    public void bindData(UIMessage info) {

        // These fields are set here directly, because this override does not call super.bindData.
        msg = info;
        type = info.msgType;
        sender = info.sender;
        isSending = info.sender == LoginMyInfo.getInstance().getUid();
        isGroup = info.isGroup;

        dealTime(getAdapterPosition());

        // A system notice never shows the send-failure marker.
        failView.setVisibility(View.INVISIBLE);

        String content = "";
        // Any exception from getContent, such as a ClassCastException when the body does not match
        // its msgType, is printed, and the label is left empty.
        try {
            content = getContent(info);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null or empty result clears the label explicitly, so a recycled holder does not keep
        // the previous notice's text.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        } else {
            contentView.setText("");
        }
    }

    @Override
    public void updateFileStatus(int status) {

    }

    public String getContent(UIMessage item) {
        String showMsg = "";
        // Only types 22, 23 and 24 yield text, taken from the body's content field. The group
        // types 26 to 31 only cast the body, so a body of another class throws. Those types, and
        // every other type, return an empty string.
        switch (item.msgType) {
            //System Normal
            case 22:
                showMsg = ((PIMCustomSystemNormal) item.body).content;
                break;

            //System Oneway Verify
            case 23:
                showMsg = ((PIMCustomSystemOnewayVerify) item.body).content;
                break;

            //System Verify Pass
            case 24:
                showMsg = ((PIMCustomSystemVerifyPass) item.body).content;
                break;

            //System Group Create
            case 27:
                PIMCustomGroupSystemCreate customGroupSystemCreate = (PIMCustomGroupSystemCreate) item.body;
                break;
            //System Group Join
            case 28:
                PIMCustomGroupSystemJoin customGroupSystemJoin = (PIMCustomGroupSystemJoin) item.body;
                break;
            //System Group Exit
            case 26:
                PIMCustomGroupSystemExit customGroupSystemExit = (PIMCustomGroupSystemExit) item.body;
                break;

            //删除群成员
            case 30:
                PIMCustomGroupSystemRemoveUser customGroupSystemKick = (PIMCustomGroupSystemRemoveUser) item.body;
                break;

            //group System Remove User
            case 31:
                PIMCustomSystemRemoveGroupUser customSystemRemoveGroupUser = (PIMCustomSystemRemoveGroupUser) item.body;
                break;

            //修改群名称
            case 29:
                PIMCustomGroupSystemUpdateName msgBody = (PIMCustomGroupSystemUpdateName) item.body;
                break;
            default:
                showMsg = "";
                break;
        }

        return showMsg;
    }

    /**
     * Returns null when executorStr is not valid JSON. All seven keys must be present: a missing
     * key throws after the object is created, so the caller gets a MyGroupOne with no fields set.
     * If qmd is not an integer string, only qmd is left unset. The gid comes from gidStr, not from
     * the JSON.
     */
    public static MyGroupOne setGroupValue(String executorStr, String gidStr) {
        MyGroupOne executor = null;
        try {
            JSONObject executorJson = new JSONObject(executorStr);
            executor = new MyGroupOne();

            String headurl = executorJson.getString("headurl");
            String uid = executorJson.getString("uid");
            String username = executorJson.getString("username");
            String pyuname = executorJson.getString("pyuname");
            String remark = executorJson.getString("remark");
            String qmd = executorJson.getString("qmd");
            String usertype = executorJson.getString("usertype");


            executor.setGid(gidStr);
            executor.setHeadurl(headurl);
            executor.setPyuname(pyuname);
            executor.setRemark(remark);
            executor.setUid(uid);
            executor.setUsername(username);
            try {
                executor.setQmd(Integer.parseInt(qmd));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            executor.setUsertype(usertype);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return executor;
    }

    /**
     * Parses a JSON array of the same member records as setGroupValue, one MyGroupOne per element,
     * each given gidStr. An element is added only after all its keys are read, so on a bad element
     * parsing stops and the list holds the members before it. An invalid array gives an empty
     * list, never null.
     */
    public ArrayList<MyGroupOne> setGroupValueArr(String executorStr, String gidStr) {
        ArrayList<MyGroupOne> arr = new ArrayList<>();
        MyGroupOne executor = null;
        try {
            JSONArray jsonArray = new JSONArray(executorStr);
            JSONObject executorJson = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                executor = new MyGroupOne();
                executorJson = jsonArray.getJSONObject(i);

                String headurl = executorJson.getString("headurl");
                String uid = executorJson.getString("uid");
                String username = executorJson.getString("username");
                String pyuname = executorJson.getString("pyuname");
                String remark = executorJson.getString("remark");
                String qmd = executorJson.getString("qmd");
                String usertype = executorJson.getString("usertype");

                executor.setGid(gidStr);
                executor.setHeadurl(headurl);
                executor.setPyuname(pyuname);
                executor.setRemark(remark);
                executor.setUid(uid);
                executor.setUsername(username);

                try {
                    executor.setQmd(Integer.parseInt(qmd));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                executor.setUsertype(usertype);

                arr.add(executor);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arr;
    }

    /**
     * Builds a sentence from the executor, a verb part chosen by msgType, the beexecutor names
     * joined by commas, and an ending; any uid equal to Account.getUser().uid is shown as 你. For
     * type 28 with executor A, beexecutor [current user, B] and otherUser [C], the result is "A
     * 邀请了 你,B 加入群聊,群内还有 C". executor and beexecutor must be non-null; otherUser is read only for
     * type 28 when the current user is among beexecutor.
     */
    public String adapterString(int msgType, MyGroupOne executor, ArrayList<MyGroupOne> beexecutor, ArrayList<MyGroupOne> otherUser, String gName) {
        String showMsg = "";
        String username = "你";

        if (!executor.getUid().equals(Account.getUser().uid)) {
            username = executor.getUsername();
        }


        showMsg = username;

        String bexe = "";
        boolean isYou = false;

        // Types 30 and 31 share " 将 " and the ending " 移除了群聊", which gives "A 将 B 移除了群聊". Type 26
        // puts the names after " 退出了群聊 " and adds no ending; unlisted types add nothing.
        switch (msgType) {
            //System Group Create
            case 27:
                bexe = " 邀请了 ";
                break;
            //System Group Join
            case 28:
                bexe = " 邀请了 ";
                break;
            //System Group Exit
            case 26:
                bexe = " 退出了群聊 ";
                break;

            //删除群成员
            case 30:
            //group System Remove User
            case 31:
                bexe = " 将 ";
                break;

            //修改群名称
            case 29:
                bexe = " 修改了群名称为 ";
                break;

            default:
                break;
        }

        showMsg += bexe;

        for (int i = 0; i < beexecutor.size(); i++) {
            if (i > 0) {
                showMsg += ",";
            }
            // isYou records whether the current user is among those acted on; only type 28 uses it
            // below.
            if (beexecutor.get(i).getUid().equals(Account.getUser().uid)) {
                showMsg += "你";
                isYou = true;
            } else {
                showMsg += beexecutor.get(i).getUsername();
            }
        }

        bexe = "";
        switch (msgType) {
            //System Group Create
            case 27:
                bexe = " 加入群聊";
                break;

            //System Group Join
            case 28:
                // Type 28 appends its ending directly rather than through bexe, so the list of
                // members already in the group can follow it.
                showMsg += " 加入群聊";

                // The remaining members are listed only when the current user was among those
                // added. The first one gets the ",群内还有 " prefix and each later one a comma.
                if (isYou) {
                    for (int i = 0; i < otherUser.size(); i++) {
                        if (i > 0) {
                            showMsg += ",";
                        } else {
                            showMsg += ",群内还有 ";
                        }

                        if (otherUser.get(i).getUid().equals(Account.getUser().uid)) {
                            showMsg += "你";
                        } else {
                            showMsg += otherUser.get(i).getUsername();
                        }
                    }
                }

                break;

            //system remove user
            case 30:
            case 31:
                bexe = " 移除了群聊";
                break;

            //群名称
            case 29:
                // The new name comes from gName and is placed after any beexecutor names; with an
                // empty beexecutor list this gives "A 修改了群名称为 newname".
                bexe = gName;
                break;
        }

        showMsg += bexe;

        return showMsg;
    }
}
