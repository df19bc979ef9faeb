/*
 * Screen for changing the user's name. It loads the saved name into a text field, shows a submit
 * button only once the trimmed text has at least four characters, and keeps that button just above
 * the soft keyboard. Submitting sends the name to a check endpoint and, only if that returns errno
 * 0, to a set endpoint. Success there stores the fast-login flag and closes the screen. The
 * keyboard logic shares static fields between onGlobalLayout and setLayout, so onGlobalLayout must
 * fill them before setLayout runs.
 */
package com.raltalix.qsapp.Setting;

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

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.Friends.utils.DialogUtil;
import com.raltalix.qsapp.Login.Bean.LoginBean;
import com.raltalix.qsapp.R;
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

public class EditUserNameActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, TextWatcher{
    /**
     * Shared with the static setLayout: keyboard height, button height and root view height in
     * pixels, refreshed on each global layout.
     */
    static int heightDifference;
    static int loginFormHeight;
    static int screenHeight;
    static LinearLayout.LayoutParams params;
    Button btn;
    EditText ed;
    private View activityRootView;
    String username;
    Gson gson = new Gson();
    /**
     * Reused for every submit and for both requests, with the username key overwritten on each
     * click.
     */
    Map<String,Object> paramMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_name);
        init();
    }

    private void init() {
        // oldheigh is static and outlives earlier instances of this screen, so it is reset here.
        // Otherwise a value left by an earlier instance could block the first repositioning.
        oldheigh = 0;
        activityRootView=findViewById(R.id.checkusername_root_layout);
        mgTop(this,findViewById(R.id.edit_username_title_lay));
        btn= (Button) findViewById(R.id.set_username_btn);
        ed = (EditText) findViewById(R.id.set_username_ed);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        ed.addTextChangedListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String uname = (String) SharedPreferencesUtil.getParam(this, "Username", "");
        ed.setText(uname);
        ed.setSelection(uname.length());
    }

    public void back(View view){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the layout listener so the view tree stops calling back into the finished
        // activity.
        activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //获取屏幕的可视区域
        activityRootView.getWindowVisibleDisplayFrame(r);
        // Keyboard height is the root view's height minus the visible frame. For example, a 1920
        // px root with a visible frame from 0 to 1100 gives 820, which is over 1920/3 = 640, so
        // the keyboard counts as shown. Both branches reposition the button the same way.
        screenHeight = activityRootView.getRootView().getHeight();
        loginFormHeight = btn.getHeight();
        //计算出可见屏幕的高度
        int displayHeight = r.bottom - r.top;
        //获得屏幕整体的高度
        int height = screenHeight;
        //获得键盘高度
        heightDifference = height - displayHeight;
        Log.i("Keyboard Size", "Size: " + heightDifference + "   " + height);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        boolean visible = heightDifference > (height / 3);
        if (visible) {
            Log.i("Keyboard Size", "Size:   111   " + loginFormHeight);
            setLayout(btn, heightDifference);
        } else {
            setLayout(btn, heightDifference);
        }
    }
    static int oldheigh;

    public static void setLayout(View view, int y) {
        // Only y decides whether to act, while the margin itself comes from the static fields. The
        // guard matters because setting layout params triggers another global layout, and without
        // a changed-value check each of those would set params again.
        if (oldheigh != y) {
            oldheigh = y;
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
            Log.i("margin.height  ","margin.height     "+(screenHeight - (loginFormHeight+heightDifference)));
            // The top margin puts the button's bottom edge at the keyboard's top. With a 1920 px
            // screen, an 820 px keyboard and a 120 px button, it is 1920 - 940 = 980. The new
            // params are RelativeLayout ones, so the button's parent has to be a RelativeLayout.
            margin.setMargins(0, screenHeight - (loginFormHeight+heightDifference) , 0, 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        username=ed.getText().toString().trim();
        paramMap.put("username", username);
        Log.i("success ","  username  "+paramMap.get("username"));
        // Opened here and cancelled in each callback path below, so it spans both requests.
        DialogUtil.getDialog(EditUserNameActivity.this,"");
        ServerUtils serverUtils = new ServerUtils();
        serverUtils.post(true, Url.CHECK_USERNAME + "?token=" + Constants.TOKEN, paramMap, new ServerUtils.ServerCallback() {
            @Override
            public void success(String result) {
                Log.i("success ","  success     "+result);
                CheckUserNameBean httpRequest = gson.fromJson(result, CheckUserNameBean.class);
                Log.i("httpRequest",   "    "+httpRequest.getErrno()+"    "+httpRequest.getErrmsg());
                // The check response is read through getErrno, while the set response below is
                // read through getError on LoginBean.
                if (httpRequest.getErrno()==0){
                    ServerUtils serverUtils1 = new ServerUtils();
                    serverUtils1.post(true, Url.SET_USERNAME + "?token=" + Constants.TOKEN, paramMap, new ServerUtils.ServerCallback() {
                        @Override
                        public void success(String res) {
                            DialogUtil.cancel();
                            Log.i("success ","  success     "+res);
                            LoginBean httpRequest = gson.fromJson(res, LoginBean.class);
                            // Passes the returned login data to ReflectUtils.reflectTest. Its
                            // reflection exceptions are printed and don't stop the error check
                            // that follows.
                            try {
                                ReflectUtils.reflectTest(EditUserNameActivity.this,httpRequest.getLr());
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                            if (httpRequest.getError()==0){
                                Log.i("httpRequest",   "    "+httpRequest.getError()+"    "+httpRequest.getErrmsg()+"   "+httpRequest.getLr().getPhone());
                                SharedPreferencesUtil.setParam(EditUserNameActivity.this, Constants.FASTLOGIN,true);
                                finish();
                            }else {
                                show(httpRequest.getErrmsg());
                            }
                        }

                        @Override
                        public void error(String error) {
                            Log.i("error ","  error     "+error);
                            show(error);
                            DialogUtil.cancel();
                        }
                    });
                }else {
                    DialogUtil.cancel();
                    show(httpRequest.getErrmsg());
                }
            }


            @Override
            public void error(String error) {
                DialogUtil.cancel();
                show(error);
                // The raw error is shown to the user first. The ThreeDes-decoded form is only
                // logged, and a decode failure is printed and ignored.
                try {
                    Log.i("error ","  error     "+ThreeDes.decode(error, "YOUR_3DES_KEY", "YOUR_3DES_IV"));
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
        Log.i("onTextChanged","    "+s+"     "+start+"    "+before+"    "+count);
        // When the whole text was replaced by the saved name, as with setText in onStart, no
        // animation runs. Otherwise it runs once, when the name reaches 4 characters.
        if (s.toString().trim().length()>=4){
            if (View.INVISIBLE==btn.getVisibility()&&(start!=0||count<s.length()||!s.toString().equals(SharedPreferencesUtil.getParam(this,"Username","")))){
                setAm();
            }
        }else if (s.toString().trim().length()<=3){
            // Below four characters the button is hidden at once, with no animation, so the show
            // animation can run again the next time the text reaches four.
            if (btn.getVisibility()==View.VISIBLE){
                btn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setAm() {
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scale;
        // Scales the width from 0 to full while the height stays full, pivoting on the left edge
        // and bottom, so the button grows rightward over 200 ms. Visibility is set first so the
        // animated button is drawn.
        scale = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        animationSet.addAnimation(scale);//添加动画
        animationSet.setDuration(200);//设置动画持续时间
        animationSet.setStartOffset(0);//设置动画的开始时时间
        btn.setVisibility(View.VISIBLE);
        btn.startAnimation(animationSet);//开始播放动画
    }
}
