/*
 * Phone-number and SMS-code login screen. An 11-character phone number reveals the countdown
 * verify button, and tapping it opens the code field and asks the server at Url.SEND_MS to send a
 * code. Typing the code reformats it with padding spaces and reveals the sign-in button. Sign-in
 * posts the digits-only code and the saved phone number to Url.LOGIN, passes the response to
 * ReflectUtils, loads Uid and Token from SharedPreferences into Constants, and opens either the
 * user-name setup or the main page. A global layout listener measures the keyboard height and
 * moves the login form's top margin to match.
 */
package com.raltalix.qsapp.Login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.FullActivity;
import com.raltalix.qsapp.Login.Bean.LoginBean;
import com.raltalix.qsapp.Login.View.TimeButton;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.RecordsCamera.PageFragmentActivity;
import com.raltalix.qsapp.Setting.SetUserNameActivity;
import com.raltalix.qsapp.Url;
import com.raltalix.qsapp.Utils.ReflectUtils;
import com.raltalix.qsapp.Utils.ScreenUtils;
import com.raltalix.qsapp.Utils.ServerUtils;
import com.raltalix.qsapp.Utils.SharedPreferencesUtil;
import com.raltalix.qsapp.Utils.ThreeDes;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class LoginActivity extends FullActivity implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, TextWatcher {
	/**
	 * These measurements are written by onGlobalLayout and read by the static setLayout, which is
	 * why they are static.
	 */
	static int screenHeight;
	static int heightDifference;
	static int loginFormHeight;
	private View activityRootView; //根布局
	private View loginForm;//登录的布局
	private View edv_playout;

	static LinearLayout.LayoutParams params;
	/**
	 * This holds the keyboard height last applied, so the form is re-laid only when
	 * heightDifference changes; init resets it to 0.
	 */
	static int oldheigh;
	public LoginActivity loginActivity;
	TimeButton verifybtn;
	Button signinbtn;
	EditText loginPwd;
	EditText verifyed;
	View loadview;
	Gson gson = new Gson();
	String phonenub;
	/**
	 * Eight spaces follow each code digit, and textspace holds the formatted text last written to
	 * the code field.
	 */
	String space = "        ";
	String textspace = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		verifybtn = (TimeButton) findViewById(R.id.login_down);
		verifybtn.onCreate(savedInstanceState);

		init();
	}
	protected void onStart(){
		super.onStart();
		// Refills the phone field from the "lastphonenub" preference on each start, or with ""
		// when it is absent. Setting the text runs the phone watcher, so a stored 11-character
		// number shows the verify button at once.
		loginPwd.setText((String) SharedPreferencesUtil.getParam(this,"lastphonenub",""));
	}

	private void init() {
		oldheigh = 0;
		loadview = findViewById(R.id.login_sign_in_load);
		activityRootView = findViewById(R.id.login_root_layout);//根布局
		loginForm = findViewById(R.id.email_login_form);//登录的布局
		edv_playout = findViewById(R.id.login_edv_playout);

		verifybtn.setTextAfter("").setTextBefore("验证").setLenght(60 * 1000);
		signinbtn = (Button) findViewById(R.id.login_sign_in_button);
		loginPwd = (EditText) findViewById(R.id.login_username);
		verifyed = (EditText) findViewById(R.id.verify_ed);
		loginActivity = this;
		// onGlobalLayout then runs on every layout pass of the root, including when the keyboard
		// opens or closes.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		verifybtn.setOnClickListener(this);
		signinbtn.setOnClickListener(this);
		loginPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.i("edtext", "    " + s + "    " + start+"   "+before+"      "+s.length());
				// Only a length of exactly 11 shows the verify button. Any other length hides it
				// and resets its text, enabled state and timer, so editing the number cancels a
				// running countdown.
				if (s.length() == 11) {
					verifybtn.setVisibility(View.VISIBLE);
				} else {
					verifybtn.setVisibility(View.INVISIBLE);
					verifybtn.setEnabled(true);
					verifybtn.setText("验证");
					verifybtn.clearTimer();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		verifyed.addTextChangedListener(this);
	}

	/**
	 * Sets the form's top margin to screenHeight - (loginFormHeight + heightDifference). For
	 * example, a 1920 screen, a 600 form and an 800 keyboard give 520, which puts the form's
	 * bottom just above the keyboard.
	 */
	public static void setLayout(View view, int y) {
		if (oldheigh != y) {
			oldheigh = y;
			android.view.ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
			Log.i("margin.height  ", "margin.height     " + (screenHeight - (loginFormHeight + heightDifference)));
			margin.setMargins(0, screenHeight - (loginFormHeight + heightDifference), 0, 0);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
			view.setLayoutParams(layoutParams);
		}
	}


	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		activityRootView.getWindowVisibleDisplayFrame(r);
		screenHeight = activityRootView.getRootView().getHeight();
		loginFormHeight = loginForm.getHeight();
		// The root height minus the visible frame height counts the keyboard plus any other
		// covered area; a 1920 root with a visible frame from 60 to 1120 gives 1920 - 1060 = 860.
		heightDifference = screenHeight - (r.bottom - r.top);
		Log.i("Keyboard Size", "Size: " + heightDifference + "   " + screenHeight);

		params = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

		// The keyboard counts as shown when more than a third of the screen is covered, but both
		// branches call setLayout with the same height, so the form moves either way.
		boolean isKeyboardShown = heightDifference > screenHeight / 3;
		if (isKeyboardShown) {
			Log.i("Keyboard Size", "Size:   111   " + loginFormHeight + "    " + heightDifference);
			setLayout(loginForm, heightDifference);

		} else {
			Log.i("Keyboard Size", "Size:   111   " + loginFormHeight + "    " + heightDifference);
			setLayout(loginForm, heightDifference);
		}
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		switch (v.getId()) {
			case R.id.login_down:
				Log.i("Login", "yanzheng button");
				// The number is captured here and reused by sign-in, so editing the phone field
				// after tapping verify does not change the number sent at login.
				phonenub = loginPwd.getText().toString();
				edv_playout.setVisibility(View.VISIBLE);
				verifyed.requestFocus();//设置验证获取焦点。
				verifyed.setSelection(verifyed.getText().toString().length());
				imm.showSoftInput(verifyed, InputMethodManager.SHOW_FORCED);//强制显示键盘

				Map<String, Object> mm = ScreenUtils.getGeneralMap(this);
				mm.put("phone_number", phonenub);
				new ServerUtils().post(false, Url.SEND_MS, mm, new ServerUtils.ServerCallback() {
					@Override
					public void success(String res) {
						Log.i("success ", "  success     " + res);
						// The SEND_MS response is parsed only for logging, and a server-side error
						// here is not shown to the user.
						LoginBean httpRequest = gson.fromJson(res, LoginBean.class);
						Log.i("httpRequest", "    " + httpRequest.getError() + "    " + httpRequest.getErrmsg());

					}

					@Override
					public void error(String error) {
						try {
							// The error text is decoded with ThreeDes before it is logged, and a
							// decode failure is only printed.
							Log.i("error ", "  error     " + ThreeDes.decode(error, "THREEDES_KEY_PLACEHOLDER", "IV_PLACEHOLDER"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				break;

			case R.id.login_sign_in_button:
				signinbtn.setText("");
				loadview.setVisibility(View.VISIBLE);
				Log.i("Login", "denglu button");
				// VERIFYCODE keeps the raw field text with its padding spaces, while the request
				// below sends only the digits.
				Constants.VERIFYCODE = verifyed.getText().toString();
				imm.hideSoftInputFromWindow(verifyed.getWindowToken(), 0); //强制隐藏键盘
 /*
		   * 验证验证码并获取token
		   */
				Map<String, Object> mm2 = ScreenUtils.getGeneralMap(this);
				mm2.put("code", cleartext(verifyed.getText().toString()));
				mm2.put("phone_number", phonenub);
				new ServerUtils().post(false, Url.LOGIN, mm2, new ServerUtils.ServerCallback() {
					@Override
					public void success(final String res) {
						signinbtn.setText(R.string.action_sign_in);
						loadview.setVisibility(View.GONE);
						Log.i("success ", "  success     " + res);
						LoginBean httpRequest = gson.fromJson(res, LoginBean.class);
						try {
							// This call runs before the error check, so it also runs on failed
							// responses, and its reflection exceptions are only printed.
							ReflectUtils.reflectTest(LoginActivity.this, httpRequest.getLr());
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
						if (httpRequest.getError() == 0) {
							SharedPreferencesUtil.setParam(LoginActivity.this, Constants.LASTPHONENUB, httpRequest.getLr().getPhone());
							Log.i("httpRequest", "    " + httpRequest.getError() + "    " + httpRequest.getErrmsg() + "   " + httpRequest.getLr().getPhone());
							// Uid and Token are read from SharedPreferences rather than from the
							// response, each defaulting to "" when it is absent.
							Constants.UID = (String) SharedPreferencesUtil.getParam(LoginActivity.this, "Uid", "");//获取uid
							Constants.TOKEN = (String) SharedPreferencesUtil.getParam(LoginActivity.this, "Token", "");//获取token
							Log.i("shar", "Constants.UID    " + Constants.UID);
							Intent in;

							// An isunamevalid of 0 means the user has no name yet, so setup opens
							// first; any other value goes straight to the main page.
							if (httpRequest.getLr().getIsunamevalid() == 0) {//为0需要填写用户信息
								in = new Intent(LoginActivity.this, SetUserNameActivity.class);
							} else {//已填写
								in = new Intent(LoginActivity.this, PageFragmentActivity.class);
							}
							SharedPreferencesUtil.setParam(LoginActivity.this, Constants.FASTLOGIN, true);
							startActivity(in);
							finish();
							try {
								changeStateFullScreen(LoginActivity.this);
							} catch (Exception e) {
								e.printStackTrace();
							}

							try {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								if (imm.isActive()) {
									imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
											InputMethodManager.HIDE_NOT_ALWAYS);
								}
							} catch (Exception e) {
								e.printStackTrace();

							}

						} else {
							// A non-zero error code shows the server's errmsg and keeps the user
							// on this screen.
							show(httpRequest.getErrmsg());
						}
					}

					@Override
					public void error(final String error) {
						// Transport errors are shown to the user as their raw text.
						show(error);
						Log.i("error ", "  error     " + error);
					}
				});
				break;

		}
	}

	/**
	 * Keeps only the characters '0' to '9', so the padded "1        2        3" becomes "123".
	 */
	private String cleartext(String s) {
		String str = "";
		char[] lc = s.toCharArray();
		for (int i = 0; i < lc.length; i++) {
			if (lc[i] >= '0' && lc[i] <= '9')
				str += lc[i];
		}
		return str;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.i("beforeTextChanged", " beforeTextChanged  " + s + "   " + start + "   " + count + "   " + before);
		// Because textspace matches the text set on the line below, that setText's own callback
		// skips this block instead of formatting again.
		if (!textspace.equals(verifyed.getText().toString())) {
			// A one-character deletion removes the whole last group: from "1        2        "
			// (18) it cuts 9 chars to "1        ". With no trailing space it drops only the last
			// digit, and text shorter than 9 becomes "".
			if (count == 0 && before == 1) {
				if (textspace.length() - (space.length() + 1) >= 0) {
					if (textspace.endsWith(" ")) {
						textspace = textspace.substring(0, textspace.length() - (space.length() + 1));
					} else {
						textspace = textspace.substring(0, textspace.length() - 1);
					}
				} else {
					textspace = "";
				}
			} else {
				if (textspace.length() + 1 < space.length() * 3 + 4) {
					textspace = s + space;
				} else if (textspace.length() + 1 == space.length() * 3 + 4) {
					textspace = s.toString();
				} else {
					textspace = textspace.substring(0, (space.length()) * 3 + 4);
				}
			}
			verifyed.setText(textspace);
			verifyed.setSelection(textspace.length());
		}
		// On the first input, the sign-in button grows in from its left edge over 200 ms.
		if (!"".equals(s.toString()) && View.INVISIBLE == signinbtn.getVisibility()) {
			AnimationSet animationSet = new AnimationSet(false);
			ScaleAnimation scale = new ScaleAnimation(0f, 1f, 1f, 1f, ScaleAnimation
					.RELATIVE_TO_SELF, 0f, ScaleAnimation.RELATIVE_TO_SELF, 1f);
			animationSet.addAnimation(scale);
			animationSet.setDuration(200);
			animationSet.setStartOffset(0);
			signinbtn.setVisibility(View.VISIBLE);
			signinbtn.startAnimation(animationSet);
		} else if (count == 0 && start == 0 && before == 1) {
			signinbtn.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back kills the whole process instead of finishing the activity, and returns true so the
		// key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			android.os.Process.killProcess(android.os.Process.myPid());
			return true;
		} else {                //如果不是back键正常响应
			return super.onKeyDown(keyCode, event);
		}
	}
}
