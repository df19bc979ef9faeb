/*
 * Pulls history messages for an explicit list of message ids. It sets the check flag to true, so
 * both callbacks receive check=true.
 */
package com.sankuai.xm.im.http.task;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.util.IMLog;

import java.util.ArrayList;

import org.json.JSONArray;

public class PullHistoryMsgByMidsTask extends PullHistoryMsgBaseTask {
    /**
     * A private copy, so later changes to the caller's list do not affect the request.
     */
    private ArrayList<Long> mMsgList = null;

    public PullHistoryMsgByMidsTask(IMMgr imMgr, long uid, short appid, ArrayList<Long> mids, int order, int limit, String cookie, long peerUid, long gid, short bsAppid) {
        super(imMgr, uid, appid, bsAppid, order, limit, cookie, peerUid, gid);
        mMsgList = new ArrayList<Long>();
        if(mids != null){
            mMsgList.addAll(mids);
        }
        setCheck(true);
    }

    @Override
    public void run() {
        pullHistory();
    }

    private void pullHistory() {
        setUrl(6);
        createBaseSendJson();
        // An empty or null id list returns here with no request and no callback.
        if(mMsgList == null || mMsgList.isEmpty()){
            return;
        }
        try{
            JSONArray jarr = new JSONArray();
            for(int i = 0; i < mMsgList.size(); i++){
                // Ids keep their order. For example, [7, 9] becomes "mids":[7,9] in the body.
                jarr.put(i, mMsgList.get(i).longValue());
            }
            addConditionToJson("mids", jarr);
            IMLog.log("PullHistoryMsgByMidsTask.pullHistory, jarr=" + jarr.toString());
        }catch (Exception e){
            e.printStackTrace();
            IMLog.error("PullHistoryMsgByMidsTask.pullHistory, ex=" + e.getMessage());
            return;
        }
        super.run();
    }
}
