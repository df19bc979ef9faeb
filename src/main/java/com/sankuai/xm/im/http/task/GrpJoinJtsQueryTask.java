/*
 * Reads the long data.jts from a JSON result and returns it through
 * HistoryMsgHelper.onGrpJoinJtsGetRes. The call also passes back, unchanged, the
 * PullHistoryMsgBaseTask supplied at construction.
 */
package com.sankuai.xm.im.http.task;

import com.sankuai.xm.im.helper.HistoryMsgHelper;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.JSONObjectWrapper;

public class GrpJoinJtsQueryTask implements Runnable
{
    private HistoryMsgHelper mHelper = null;
	private long mUid = 0;
	private short mAppid = 0;
	private String mCookie = null;
	private long mGid = 0;
	private PullHistoryMsgBaseTask mTask = null;

	public GrpJoinJtsQueryTask(HistoryMsgHelper helper
			, long uid, short appid, String cookie, long gid, PullHistoryMsgBaseTask task)
	{
		mHelper = helper;
		mUid = uid;
    	mAppid = appid;
    	mCookie = cookie;
    	mGid = gid;
    	mTask = task;
	}

	@Override
	public void run()
	{
	    queryGrpJts();
	}

	@Deprecated
	private void queryGrpJts()
	{
		try
		{
		    // no request is sent; the empty result is parsed as it is
		    String result = "";
		    if (result != null)
		    {
		        IMLog.log("GrpJoinJtsQueryTask.queryGrpJts, result=" + result);
		        JSONObjectWrapper wrp = new JSONObjectWrapper(result);
		        int rescode = wrp.getInt("rescode");

		        if (rescode == 0)
		        {
		            JSONObjectWrapper dataWrp = wrp.getJsonObjectWrapper("data");
		            // When rescode is 0 but data is absent, control falls to the call below, so
		            // the helper receives code 0 together with jts 0.
		            if (dataWrp != null)
		            {
			            long jts = dataWrp.getLong("jts");

			            mHelper.onGrpJoinJtsGetRes(0, mGid, jts, mTask);
			            return;
		            }
		        }

		        mHelper.onGrpJoinJtsGetRes(rescode, mGid, 0, mTask);
		        return;
		    }
		}
		catch (Exception e)
		{
			IMLog.error("GrpInfoGetTask.queryGrpJts, e=" + e.getMessage());
		}

		// Exceptions give code 1 with jts 0 and the same pending task.
		mHelper.onGrpJoinJtsGetRes(1, mGid, 0, mTask);
	}
}
