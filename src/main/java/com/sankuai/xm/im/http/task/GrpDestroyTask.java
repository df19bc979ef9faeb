/*
 * Reports the outcome of destroying a group to GInfoHelper.onGrpDestroyRes along with the group
 * id. destroyGroup reads rescode from a JSON result: 0 is reported as success and any other value
 * is passed on unchanged.
 */
package com.sankuai.xm.im.http.task;

import com.sankuai.xm.im.helper.GInfoHelper;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.JSONObjectWrapper;

public class GrpDestroyTask implements Runnable
{
    private GInfoHelper mHelper = null;
	private long mUid = 0;
	private short mAppid = 0;
	private String mCookie = null;
	private long mGid = 0;

	public GrpDestroyTask(GInfoHelper helper, long uid, short appid, String cookie, long gid)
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
        destroyGroup();
	}

	private void destroyGroup()
	{
		try
		{
		    // no request is sent; the empty result is parsed as it is
		    String result = "";
		    if (result != null)
		    {
		        IMLog.log("GrpDestroyTask.destroyGroup, result=" + result);
				JSONObjectWrapper wrp = new JSONObjectWrapper(result);
				int rescode = wrp.getInt("rescode");
				
				if (rescode == 0)
				{
				    mHelper.onGrpDestroyRes(0, mGid);
				    return;
				}
				
				mHelper.onGrpDestroyRes(rescode, mGid);
				return;
		    }
		}
		catch (Exception e)
		{
		    // Any exception raised while wrapping or reading the result, or thrown by the helper
		    // callback, ends up here. Control then falls through to the code-1 report below.
		    IMLog.error("GrpCreateTask.createGroup, e=" + e.getMessage());
		}

		mHelper.onGrpDestroyRes(1, mGid);
	}
}
