/*
 * Lets the user choose a username, showing the submit button with a sideways grow animation once
 * the trimmed input reaches four characters. A global-layout listener keeps that button pinned
 * just above the soft keyboard. Tapping it posts the name to a check endpoint and, if that returns
 * errno 0, posts the same map to a set endpoint, whose login-style response decides the next
 * screen. A progress dialog opens before the first request and is closed on each failure path and
 * when the second request answers. Layout state lives in static fields shared by onGlobalLayout
 * and setLayout, so init resets the cached offset for each new instance.
 */
package com.raltalix.qsapp.Setting;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.Friends.utils.DialogUtil;
import com.raltalix.qsapp.FullActivity;
import com.raltalix.qsapp.Login.Bean.LoginBean;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.RecordsCamera.PageFragmentActivity;
import com.raltalix.qsapp.Setting.Bean.CheckUserNameBean;
import com.raltalix.qsapp.Url;
import com.raltalix.qsapp.Utils.ReflectUtils;
import com.raltalix.qsapp.Utils.ServerUtils;
import com.raltalix.qsapp.Utils.SharedPreferencesUtil;
import com.raltalix.qsapp.Utils.ThreeDes;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置用户名的页面
 */
public class SetUserNameActivity extends FullActivity implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, TextWatcher {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_name);
        // init must run after setContentView, because it looks up views from that layout.
        init();
    }

    private View activityRootView;
    /**
     * Static so the static setLayout can read it; holds the root view height minus the visible
     * frame height, refreshed on each layout pass.
     */
    static int heightDifference;
    /**
     * Last offset applied by setLayout; 0 means nothing has been applied yet.
     */
    static int oldheigh;
    Button btn;
    EditText ed;
    Gson gson = new Gson();
    static LinearLayout.LayoutParams params;
    /**
     * Request body reused by both the check call and the set call, so both send the same username.
     */
    Map<String, Object> mm = new HashMap<>();
    String username;
    private void init() {
        activityRootView = findViewById(R.id.checkusername_root_layout);
        // Reset because the field is static and could still hold a previous instance's offset,
        // which would make setLayout skip the first placement.
        oldheigh = 0;
        mgTop(this, findViewById(R.id.set_username_title_lay));
        btn = (Button) findViewById(R.id.set_username_btn);
        ed = (EditText) findViewById(R.id.set_username_ed);
        // Fires onGlobalLayout on every layout pass, including when the keyboard opens or closes.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        ed.addTextChangedListener(this);
        btn.setOnClickListener(this);
    }

    public void back(View view) {
        finish();
    }

    static int screenHeight;

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // r will be populated with the coordinates of your view that area still visible.
        activityRootView.getWindowVisibleDisplayFrame(r);

        // Full root height, whereas r covers only the visible frame; the gap between them is what
        // heightDifference measures.
        screenHeight = activityRootView.getRootView().getHeight();
        loginFormHeight = btn.getHeight();
        // r.bottom is the position above soft keypad or device button.
        heightDifference = screenHeight - (r.bottom - r.top);
        Log.i("Keyboard Size", "Size: " + heightDifference + "   " + screenHeight);

        // Example: with a 1920px root and a 1100px visible frame, heightDifference is 820, which
        // is above 1920/3 = 640, so the keyboard counts as shown; a status bar alone stays well
        // below the threshold.
        boolean isKeyboardShown = heightDifference > screenHeight / 3;
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isKeyboardShown) {
            Log.i("Keyboard Size", "Size:   111   " + loginFormHeight);
            setLayout(btn, heightDifference);
        } else {
            setLayout(btn, heightDifference);
        }
    }

    static int loginFormHeight;

    /**
     * Gives the view a top margin of screenHeight − (loginFormHeight + heightDifference), so its
     * bottom sits at the keyboard's top edge; with 1920, 120 and 820 the margin is 980px. New
     * params trigger another layout pass and another onGlobalLayout call, so the oldheigh check
     * stops the same offset from being applied again.
     */
    public static void setLayout(View view, int y) {
        if (oldheigh != y) {
            oldheigh = y;
            RelativeLayout.LayoutParams layoutParams;
            // Copies the current params so width and height are kept and only the margins change.
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
            Log.i("margin.height  ", "margin.height     " + (screenHeight - (loginFormHeight + heightDifference)));
            margin.setMargins(0, screenHeight - (loginFormHeight + heightDifference), 0, 0);
            // RelativeLayout params are built here, so the button's parent has to be a
            // RelativeLayout.
            layoutParams = new RelativeLayout.LayoutParams(margin);
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so surrounding spaces are neither checked nor saved.
        username = ed.getText().toString().trim();
        mm.put("username", username);
        Log.i("success ", "  username  " + mm.get("username"));
        DialogUtil.getDialog(this, "");
        new ServerUtils().post(true, Url.CHECK_USERNAME + "?token=" + Constants.TOKEN, mm, new ServerUtils.ServerCallback() {
            @Override
            public void success(String res) {
                Log.i("success ", "  success     " + res);
                CheckUserNameBean httpRequest = gson.fromJson(res, CheckUserNameBean.class);
                Log.i("httpRequest", "    " + httpRequest.getErrno() + "    " + httpRequest.getErrmsg());
                // errno 0 means the name passed the check; only then is the set request sent.
                if (httpRequest.getErrno() == 0) {
                    new ServerUtils().post(true, Url.SET_USERNAME + "?token=" + Constants.TOKEN, mm, new ServerUtils.ServerCallback() {
                        @Override
                        public void success(String res) {
                            DialogUtil.cancel();
                            Log.i("success ", "  success     " + res);
                            LoginBean httpRequest = gson.fromJson(res, LoginBean.class);

                            try {
                                // Receives the response's lr object; reflection errors are only
                                // printed and do not stop the flow below.
                                ReflectUtils.reflectTest(SetUserNameActivity.this, httpRequest.getLr());
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                            // This response reports success through getError, while the check
                            // response uses getErrno.
                            if (httpRequest.getError() == 0) {
                                Log.i("httpRequest", "    " + httpRequest.getError() + "    " + httpRequest.getErrmsg() + "   " + httpRequest.getLr().getPhone());
                                Intent intent;
                                // An isunamevalid of 0 reopens this screen; any other value
                                // continues to PageFragmentActivity.
                                if (httpRequest.getLr().getIsunamevalid() == 0) {
                                    intent = new Intent(SetUserNameActivity.this, SetUserNameActivity.class);
                                } else {
                                    intent = new Intent(SetUserNameActivity.this, PageFragmentActivity.class);
                                }
                                // Stored before navigating, whether or not the next screen is
                                // started.
                                SharedPreferencesUtil.setParam(SetUserNameActivity.this, Constants.FASTLOGIN, true);
                                // When Constants.isSet is true, this screen only finishes,
                                // returning to the screen below it.
                                if (!Constants.isSet) {
                                    startActivity(intent);
                                }
                                finish();
                            } else {
                                DialogUtil.cancel();
                                show(httpRequest.getErrmsg());
                            }
                        }

                        @Override
                        public void error(String error) {
                            Log.i("error ", "  error     " + error);
                            show(error);
                            DialogUtil.cancel();
                        }
                    });
                } else {
                    DialogUtil.cancel();
                    show(httpRequest.getErrmsg());
                }

            }

            @Override
            public void error(String error) {
                DialogUtil.cancel();
                show(error);
                try {
                    // The decoded form is only logged; if decoding throws, the exception is
                    // printed and the raw error shown above still stands.
                    Log.i("error ", "  error     " + ThreeDes.decode(error, "YOUR_3DES_KEY", "YOUR_3DES_IV"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("onTextChanged", "    " + s + "     " + start + "    " + before + "    " + count);
        // The button appears once the trimmed text reaches 4 characters.
        // It hides again at 3 or fewer.
        if (s.toString().trim().length() >= 4 && View.INVISIBLE == btn.getVisibility()) {
            // Runs only while the button is INVISIBLE, so the animation plays once each time the
            // length reaches 4, not on every keystroke; typing a fifth character does nothing.
            setAm();

        } else if (s.toString().trim().length() <= 3 && btn.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the button's space and matches the state the show
            // branch checks for.
            btn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Scales X from 0 to 1 with Y held at 1, pivoting on the left edge (x 0) and bottom (y 1), so
     * the button grows rightward over 200 ms.
     */
    private void setAm() {
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scale = new ScaleAnimation(
                (float) 0, (float) 1, (float) 1, (float) 1, ScaleAnimation.RELATIVE_TO_SELF, 0,
                ScaleAnimation.RELATIVE_TO_SELF, 1);
        animationSet.addAnimation(scale);
        animationSet.setDuration(200);
        animationSet.setStartOffset(0);
        // Made visible before the animation starts, since an invisible view does not draw its
        // animation.
        btn.setVisibility(View.VISIBLE);
        btn.startAnimation(animationSet);
    }
}
