/*
 * Reports the outcome of leaving a group to GInfoHelper.onGrpExitRes along with the group id.
 * exitGroup parses rescode from a JSON result: 0 is reported as success, and other codes are
 * forwarded as they are.
 */
package com.sankuai.xm.im.http.task;

import com.sankuai.xm.im.helper.GInfoHelper;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.JSONObjectWrapper;

public class GrpExitTask implements Runnable
{
    private GInfoHelper mHelper = null;
	private long mUid = 0;
	private short mAppid = 0;
	private String mCookie = null;
	private long mGid = 0;

	public GrpExitTask(GInfoHelper helper, long uid, short appid, String cookie, long gid)
	{
		mHelper = helper;
		mUid = uid;
    	mAppid = appid;
    	mCookie = cookie;
    	mGid = gid;
	}

	@Override
	public void run()
	{
        exitGroup();
	}

	private void exitGroup()
	{
		try
		{
		    // no request is sent; the empty result is parsed as it is
		    String result = "";
		    if (result != null)
		    {
		        IMLog.log("GrpExitTask.exitGroup, result=" + result);
				JSONObjectWrapper wrp = new JSONObjectWrapper(result);
				int rescode = wrp.getInt("rescode");
				
				if (rescode == 0)
				{
				    mHelper.onGrpExitRes(0, mGid);
				    return;
				}
				
				mHelper.onGrpExitRes(rescode, mGid);
				return;
		    }
		}
		catch (Exception e)
		{
		    IMLog.error("GrpExitTask.exitGroup, e=" + e.getMessage());
		}

		// This fallback code 1 is used when anything inside the try block throws, including a
		// throw from the helper callback after one report was already made.
		mHelper.onGrpExitRes(1, mGid);
	}
}
