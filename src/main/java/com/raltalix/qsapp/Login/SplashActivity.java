/*
 * Decides where the app goes at launch. It loads the saved token, uid and username flag from
 * SharedPreferences into Constants, then picks the next screen after a 100 ms delay. When fast
 * login is enabled and both a last phone number and a token are stored, it posts the phone number
 * to the fast-login URL and picks SetUserNameActivity, PageFragmentActivity or LoginActivity from
 * the reply; otherwise it goes straight to LoginActivity. The chosen screen is kept in the intent
 * field and started through one fading exit that finishes this activity.
 */
package com.raltalix.qsapp.Login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.FullActivity;
import com.raltalix.qsapp.Login.Bean.LoginBean;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.RecordsCamera.PageFragmentActivity;
import com.raltalix.qsapp.Servers.NetworkTimer;
import com.raltalix.qsapp.Setting.SetUserNameActivity;
import com.raltalix.qsapp.Url;
import com.raltalix.qsapp.Utils.ReflectUtils;
import com.raltalix.qsapp.Utils.ScreenUtils;
import com.raltalix.qsapp.Utils.ServerUtils;
import com.raltalix.qsapp.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**启动界面
 */
public class SplashActivity extends FullActivity {

    /**
     * Target screen, set by the delayed task or by the server callbacks and read when the next
     * activity is started.
     */
    Intent intent;
    View splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splash = findViewById(R.id.splash_lay);

        Constants.OSVER = Build.VERSION.SDK_INT;

        Constants.TOKEN =  (String)SharedPreferencesUtil.getParam(SplashActivity.this,"Token","");
        Constants.UID = (String)SharedPreferencesUtil.getParam(SplashActivity.this,"Uid","");
        // Only a stored value of exactly 0 clears Constants.isSet; any other number sets it.
        Integer isset=(Integer)SharedPreferencesUtil.getParam(SplashActivity.this,"Isunamevalid",0);
        if (isset==0){
            Constants.isSet =false;
        }else {
            Constants.isSet=true;
        }

        NetworkTimer.setTimerTask(this);

        // The Handler is created on the main thread during onCreate, so the routing below runs
        // there after 100 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                intent = new Intent(SplashActivity.this, PageFragmentActivity.class);
                String lphonenub = (String) SharedPreferencesUtil.getParam(SplashActivity.this,Constants.LASTPHONENUB, ""); //上次登录的手机号
                boolean fastlogin = (Boolean) SharedPreferencesUtil.getParam(SplashActivity.this,Constants.FASTLOGIN, false);
                Log.i("splash ","    ="+lphonenub);
                // If any one condition is missing, the network is skipped: with fast login on and
                // a saved phone but an empty token, LoginActivity still opens at once.
                if(!fastlogin ||"".equals(lphonenub) || "".equals(Constants.TOKEN) ){
                    intent = new Intent(SplashActivity.this, LoginActivity.class);  // 不满足快速登录条件，跳转到 LoginActivity
                }else{
                    // Starts from the common request map and adds the last phone number; the token
                    // goes in the query string instead.
                    Map<String, Object> mm = ScreenUtils.getGeneralMap(SplashActivity.this);
                    mm.put("phone_number", lphonenub);
                    Log.i("splash ","    ="+lphonenub);
                    new ServerUtils().post(true, Url.FAST_LOGIN + "?token=" + Constants.TOKEN, mm, new ServerUtils.ServerCallback() {
                        @Override
                        public void success(String res) {
                            Log.i("success ","  success");
                            Gson gson = new Gson();
                            // Gson maps the reply's data, errno and errmsg keys onto LoginBean.
                            LoginBean httpRequest = gson.fromJson(res, LoginBean.class);
                            try {
                                // Runs on every parsed reply before errno is checked; the three
                                // reflection exceptions are only printed, so routing still
                                // continues.
                                ReflectUtils.reflectTest(SplashActivity.this,httpRequest.getLr());
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }

                                // Only errno 0 counts as success. Any other value shows errmsg
                                // and opens LoginActivity.
                                if (httpRequest.getError() == 0) {
                                    // Stores the phone number the server returned as the last
                                    // phone number for the next launch.
                                    SharedPreferencesUtil.setParam(SplashActivity.this,Constants.LASTPHONENUB, httpRequest.getLr().getPhone());

                                    Log.i("httpRequest", "    " + httpRequest.getError() + "    " + httpRequest.getErrmsg() + "   " + httpRequest.getLr().getPhone());
                                    // Reloads Uid and Token from preferences rather than from the
                                    // reply, so Constants match whatever is stored at this point.
                                    Constants.UID = (String) SharedPreferencesUtil.getParam(SplashActivity.this, "Uid", "");
                                    Constants.TOKEN = (String) SharedPreferencesUtil.getParam(SplashActivity.this, "Token", "");
                                    Log.i("shar", "Constants.UID    " + httpRequest.getLr().getIsunamevalid() + "Constants.TOKEN    " + httpRequest.getLr().getUsername());

                                    // Unboxes isunamevalid: 0 means no username is set yet, and
                                    // any other value goes to the main pager.
                                    if (httpRequest.getLr().getIsunamevalid() == 0) {
                                        //没有设置用户名,进入设置用户名页面

                                        intent = new Intent(SplashActivity.this, SetUserNameActivity.class);
                                    } else {
                                        intent = new Intent(SplashActivity.this, PageFragmentActivity.class);
                                    }
                                    // Fast login stays enabled for the next launch only after a
                                    // successful reply.
                                    SharedPreferencesUtil.setParam(SplashActivity.this,Constants.FASTLOGIN, true);
                                } else {
                                    show(httpRequest.getErrmsg());
                                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                                }
                                // Both outcomes leave through the same exit.
                                goNext();

                        }

                        @Override
                        public void error(String error) {
                            // A failed request shows its message and falls back to the login
                            // screen.
                            Log.i("error ","  error     "+error);
                            show(error);
                            intent = new Intent(SplashActivity.this, LoginActivity.class);
                            goNext();
                        }
                    });
                    // Leaves the task here, so the next screen is started only once, from
                    // whichever callback fires.
                    return;

                }
                Log.i("debuganr", " qwewqe" );

                // Reached only on the path without fast login, where intent already points at
                // LoginActivity.
                startActivity(intent);
                SplashActivity.this.overridePendingTransition(R.anim.fade,R.anim.fade);// 进入activity 渐渐变透明至消失
                finish();
            }
        }, 100);
    }

    /**
     * Shared exit: starts whatever intent holds, applies the fade in both directions and finishes,
     * so Back does not return to the splash.
     */
    private void goNext() {
        startActivity(intent);
        overridePendingTransition(R.anim.fade, R.anim.fade);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplies FullActivity's full-screen state each time the activity becomes visible.
        changeStateFullScreen(this);
    }
}
