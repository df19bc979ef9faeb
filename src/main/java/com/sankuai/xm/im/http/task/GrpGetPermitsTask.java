/*
 * Gets a group's permission flags and reports them to GInfoHelper.onGrpPermitsGetRes with the
 * group id and a version string. On rescode 0, data.perm is copied key by key into a
 * name-to-boolean map, and data.ver replaces the version given to the constructor. Other codes and
 * exceptions send a null map.
 */
package com.sankuai.xm.im.http.task;

import com.sankuai.xm.im.helper.GInfoHelper;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.JSONObjectWrapper;

import java.util.HashMap;
import java.util.Iterator;

public class GrpGetPermitsTask implements Runnable
{
    private GInfoHelper mHelper = null;
	private long mUid = 0;
	private short mAppid = 0;
	private String mCookie = null;
	private long mGid = 0;
	private String mVer = null;

	public GrpGetPermitsTask(GInfoHelper helper, long uid, short appid, String cookie, long gid, String pVer)
	{
		mHelper = helper;
		mUid = uid;
    	mAppid = appid;
    	mCookie = cookie;
    	mGid = gid;
    	mVer = pVer;
	}

	@Override
	public void run()
	{
        getGrpPermits();
	}

	private void getGrpPermits()
	{
		try
		{
		    // no request is sent; the empty result is parsed as it is
		    String result = "";
		    if (result != null)
		    {
		        IMLog.log("GrpGetPermitsTask.getGrpPermits, result=" + result);
				JSONObjectWrapper wrp = new JSONObjectWrapper(result);
				int rescode = wrp.getInt("rescode");
				
				if (rescode == 0)
				{

					JSONObjectWrapper dataWrp = wrp.getJsonObjectWrapper("data");
					JSONObjectWrapper permsWrp = dataWrp.getJsonObjectWrapper("perm");
					// A missing perm object still counts as success. The helper gets code 0, a
					// null map and the version passed in, because data.ver is not read on this
					// path.
					if (permsWrp == null)
						mHelper.onGrpPermitsGetRes(0, mGid, null, mVer);
					else
					{
						HashMap<String, Boolean> permHash = new HashMap<String, Boolean>();

						Iterator<?> it = permsWrp.keys();
						while (it.hasNext())
						{
							String permName = (String)it.next();
							boolean permValue = permsWrp.getBoolean(permName);

							permHash.put(permName, permValue);
						}

						// The version is read only after the loop. If a flag read throws, the
						// catch path reports code 1 with the caller's version instead of a partial
						// map.
						mVer = dataWrp.getString("ver");
						mHelper.onGrpPermitsGetRes(0, mGid, permHash, mVer);
					}
					
					return;
				}
				
				mHelper.onGrpPermitsGetRes(rescode, mGid, null, mVer);
				return;
		    }
		}
		catch (Exception e)
		{
		    IMLog.error("GrpGetPermitsTask.getGrpPermits, e=" + e.getMessage());
		}
		
		mHelper.onGrpPermitsGetRes(1, mGid, null, mVer);
	}
}
