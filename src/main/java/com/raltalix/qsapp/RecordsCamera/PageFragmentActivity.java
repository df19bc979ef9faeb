/*
 * Hosts a two-page ViewPager, with a camera fragment and a records list fragment, and switches the
 * window in and out of full screen as the selected page changes. onCreate builds the fragment list
 * in initView and wraps it in a FragmentPagerAdapter. It then uses reflection to put a
 * ViewPagerScroller into the pager, so page() and the page listener can set the scroll duration.
 * Finally it registers Rong IM message and connection listeners and connects if a token is stored.
 * The pager and the activity are published in static fields, which onDestroy clears only while
 * they still point at this instance's objects.
 */
package com.raltalix.qsapp.RecordsCamera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.Friends.FriendDB;
import com.raltalix.qsapp.Friends.model.Friend;
import com.raltalix.qsapp.Listener.MyConnectionStatusListener;
import com.raltalix.qsapp.Listener.MyReceiveMessageListener;
import com.raltalix.qsapp.Listener.MyReceivePushMessageListener;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.Utils.SharedPreferencesUtil;
import com.raltalix.qsapp.Utils.SystemStatusManager;
import com.raltalix.qsapp.View.ViewPagerScroller;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PageFragmentActivity extends FragmentActivity
{

	/**
	 * 定义一个ViewPager
	 */
	public static ViewPager mViewPager;
	
	/**
	 * 定义一个装载Fragment的List
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * 定义Tab页面适配器
	 */
	private FragmentPagerAdapter mAdapter;



    /**
     * ViewPager切换页面的工具类
     */
    ViewPagerScroller mScroller;
	
	/**
	 * 定义Tab页面Fragment
	 */
	CameraFragment3 tab01;

	private Activity act;
	/**
	 * Static pointer to the live instance, set in onCreate. onDestroy resets it only if it still
	 * refers to this object, so a newer instance that has already replaced it keeps its value.
	 */
	public static PageFragmentActivity pageFragmentActivity;

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("onstart", "onStart activity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("onstart", " onResume activity");

	}

	@Override
	protected void onDestroy() {
		// Compares the static pager with this activity's own view. If a later instance has since
		// stored its pager there, the comparison fails and that pager is left in place.
		if (mViewPager == findViewById(R.id.viewpager1)) {
			mViewPager = null;
		}
		if (pageFragmentActivity == this) {
			pageFragmentActivity = null;
		}
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.fragment_viewpage);
		LayoutInflater.from(this).inflate(R.layout.fragment_fragment2, null);
		Log.i("onstart", " onCreate activity");

		mViewPager = (ViewPager) findViewById(R.id.viewpager1);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		setTranslucentStatus();
		// initView must fill mFragments before the adapter is set, because getCount and getItem
		// read that list directly and its order fixes the page positions.
		initView();
		// act is what the page listener passes to the full-screen helpers, so the flags are
		// toggled on this activity's window.
		act = this;
		pageFragmentActivity = this;
		/**
		 * 初始化Fragment适配器
		 */
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
		{
			@Override
			public int getCount()
			{
				return mFragments.size();
			}
			@Override
			public Fragment getItem(int position)
			{
				Log.i("FragmentPagerAdapter","    "+position );
				// FragmentPagerAdapter calls getItem only when it has no fragment attached for a
				// position yet; the prebuilt instance from the list is returned rather than a new
				// one.
				return mFragments.get(position);
			}

		};
		mViewPager.setAdapter(mAdapter);


		/**
		 * 注册监听事件到ViewPager
		 */
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			/**
			 * 监听滑动的位置
			 */
			@Override
			public void onPageSelected(int position) {

				Log.i("addOnPageChangeListener","                         onPageSelected");
				// Every selection sets the custom scroller's duration to 80. page() sets 200 just
				// before its own switch.
				mScroller.setmDuration(80);

				// Position 0 is the camera page and gets full screen; position 1, the records
				// list, restores the normal window.
				switch (position)
				{
					case 0:
						changeStateFullScreen(act);
						break;
					case 1:
						changeStateNotFullScreen(act);
						break;
					case 2:
						changeStateNotFullScreen(act);
						break;

				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		/**
		 * 设置ViewPager切换工具类
		 */
		try {

			// Replaces the pager's private field named "mScroller" so the scroll duration can be
			// controlled. If the lookup or assignment throws, the error is only printed and this
			// class's mScroller stays null, but the later setmDuration calls rely on it being set.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			mScroller = new ViewPagerScroller(mViewPager.getContext(), new AccelerateInterpolator());
			mField.set(mViewPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The pager opens on page 0, and onPageSelected does not fire for that first page, so full
		// screen is applied here directly.
		changeStateFullScreen(act);

		/**
		 * 设置接收消息的监听器
		 */
		RongIMClient.setOnReceiveMessageListener(new MyReceiveMessageListener());
		RongIMClient.setOnReceivePushMessageListener(new MyReceivePushMessageListener());
		if (RongIMClient.getInstance() != null) {
			RongIMClient.getInstance().setConnectionStatusListener(new MyConnectionStatusListener());
		}

		// The token is read from the "Imtoken" preference. The connection is skipped when nothing
		// is stored, and each callback below only logs its outcome.
		String token = (String) SharedPreferencesUtil.getParam(this, "Imtoken", "");

		//判断如果token不等于空，开始连接融云
		if(!"".equals(token)){
			RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {

					Log.e("MainActivity", "——onTokenIncorrect— -");
				}

				@Override
				public void onSuccess(String userid) {

					Log.e("MainActivity", "——onSuccess— -"+userid);
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {

					Log.e("MainActivity", "——onError— -"+errorCode);

				}
			});
		}

	}
	/**
	 * Builds a UserInfo for an id. The current user (Constants.UID) gets Constants.USERNAME and
	 * the stored "Headurl" preference. Anyone else is looked up through FriendDB and is shown by
	 * remark when it is non-null and non-empty, or by username otherwise. Any exception during
	 * that lookup is printed and null is returned.
	 */
	private UserInfo findUserById(String id) {

		UserInfo userInfo = null;
		String nickName;
		if(id.equals(Constants.UID)){
			userInfo = new UserInfo(id, Constants.USERNAME, Uri.parse((String) SharedPreferencesUtil.getParam(this, "Headurl", "")));

		}else {

			try {
				FriendDB f = new FriendDB();
				Friend friend = f.getByID(id);
				String headurl = friend.getHeadurl();
				if(friend.getRemark()!=null && !"".equals(friend.getRemark())){
					nickName = friend.getRemark();
				}else{
					nickName = friend.getUsername();
				}

				userInfo = new UserInfo(id, nickName, Uri.parse(headurl));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userInfo;
	}

    /**
     * 切換頁卡並且添加切換動畫
     */
    public void page(int i){
        // Sets a 200 duration before switching, so tab changes made from code animate more slowly
        // than the 80 used after swipes.
        mScroller.setmDuration(200);
        mViewPager.setCurrentItem(i);

    }

	/**
	 * 初始化Fragment
	 */
	private void initView()
	{
		// Insertion order defines the pages: tab01 (camera) at 0, tab02 (records) at 1.
		tab01 = new CameraFragment3();
		RecaordsFragment2 tab02 = new RecaordsFragment2();
		mFragments.add(tab01);
		mFragments.add(tab02);

	}

	/**
	 * 取消全屏
	 */
	public static void changeStateNotFullScreen( Activity activity) {
		try {
			WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
			// Masks FLAG_FULLSCREEN out of the current flags and then clears
			// FLAG_LAYOUT_NO_LIMITS. Both steps are needed to undo what changeStateFullScreen
			// adds.
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			activity.getWindow().setAttributes(attrs);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}catch (Exception e){e.printStackTrace();}

	}


	/**
	 * 设置全屏
	 */
	public static void changeStateFullScreen( Activity activity) {

		try {
			Log.i("changeStateFullScreen ",activity.getLocalClassName());
			WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
			// Sets FLAG_FULLSCREEN on the existing flags. FLAG_LAYOUT_NO_LIMITS then lets the
			// window extend under the system bars.
			attrs .flags|=WindowManager.LayoutParams.FLAG_FULLSCREEN;
			activity.getWindow().setAttributes(attrs);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}catch (Exception e){e.printStackTrace();}

	}

	/**
	 * 透明状态栏
	 */
	@TargetApi(19)
	private void setTranslucentStatus() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
		if (Build.VERSION.SDK_INT >= 19) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// 4 is KeyEvent.KEYCODE_BACK. Only the first press (repeat count 0) finishes the activity;
		// repeats from a held key go to the default handling.
		if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
			finish();
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
