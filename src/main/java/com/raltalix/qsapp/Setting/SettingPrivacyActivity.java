/*
 * Shows the privacy settings screen, where two switches mirror values stored in shared
 * preferences. Each toggle posts the new value to the server with the session token, and the value
 * is saved locally only when the reply's errno is 0. The screen also shows the app version and
 * handles logging out. Logging out clears the fast-login flag and opens the login screen.
 * Preferences and server stay in step only through those success callbacks, so a failed request
 * leaves a switch showing a value that was not stored.
 */
package com.raltalix.qsapp.Setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.Login.LoginActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.RecordsCamera.PageFragmentActivity;
import com.raltalix.qsapp.Setting.Bean.CheckUserNameBean;
import com.raltalix.qsapp.Setting.View.CheckSwitchButton;
import com.raltalix.qsapp.Url;
import com.raltalix.qsapp.Utils.ServerUtils;
import com.raltalix.qsapp.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SettingPrivacyActivity extends BaseActivity {

    /**
     * switch1 is bound to "matchphone" both locally and in the request. switch2 is stored locally
     * as "isdirectagreeadd" but sent to the server as "status".
     */
    CheckSwitchButton switch1,switch2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_privacy);
        init();
    }

    private void init() {

        TextView setting_version = (TextView) findViewById(R.id.setting_version_text);
        setting_version.setText(getVersion());
        mgTop(findViewById(R.id.settingP_title_lay));
        //添加私密按钮
        switch1 = (CheckSwitchButton) findViewById(R.id.switch1);
        switch2 = (CheckSwitchButton) findViewById(R.id.switch2);

        // The starting states are set before the listeners are attached, so restoring them sends
        // no request. The defaults are on for matchphone and off for isdirectagreeadd.
        switch1.setChecked((Boolean) SharedPreferencesUtil.getParam(this,"matchphone",true));
        switch2.setChecked((Boolean) SharedPreferencesUtil.getParam(this,"isdirectagreeadd",false));
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override

            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

                // The server receives the flag as 1 or 0 rather than as a boolean.
                int is;
                if (isChecked) {
                    is=1;
                } else {
                    is=0;
                }
                Map<String, Object> mm=new HashMap<>();
                mm.put("matchphone",is);
                ServerUtils serverUtils = new ServerUtils();
                serverUtils.post(true, Url.MATCHPHONE + "?token=" + Constants.TOKEN, mm, new ServerUtils.ServerCallback() {
                    @Override
                    public void success(String data) {
                        Log.i("success ", "  success     " + data);
                        Gson gson = new Gson();
                        CheckUserNameBean httpRequest = gson.fromJson(data, CheckUserNameBean.class);
                        // Only errno 0 updates the preference. Any other code keeps the old stored
                        // value while the switch stays in its new position.
                        if (httpRequest.getErrno() == 0) {
                            // This stores the isChecked that sent the request, not the switch at
                            // the time of the reply.
                            SharedPreferencesUtil.setParam(SettingPrivacyActivity.this,"matchphone",isChecked);
                        }
                    }

                    @Override
                    public void error(String data) {
                        show(data);
                        Log.i("error ", "  error     " + data);
                    }
                });
            }

        });

        switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                    int is;
                    if (isChecked) {
                        is=1;
                    } else {
                        is=0;
                    }
                    Map<String, Object> mm=new HashMap<>();
                    // The same flag is sent as "status" but saved under "isdirectagreeadd", so the
                    // two keys must be changed together.
                    mm.put("status",is);
                    ServerUtils serverUtils = new ServerUtils();
                    serverUtils.post(true, Url.ISDIRECTAGREEDD + "?token=" + Constants.TOKEN, mm, new ServerUtils.ServerCallback() {
                    @Override
                    public void success(String data) {
                        Log.i("success ", "  success     " + data);
                        Gson gson = new Gson();
                        CheckUserNameBean httpRequest = gson.fromJson(data, CheckUserNameBean.class);
                        if (httpRequest.getErrno() == 0) {
                            SharedPreferencesUtil.setParam(SettingPrivacyActivity.this,"isdirectagreeadd",isChecked);
                        }
                    }

                    @Override
                    public void error(String data) {
                        show(data);
                        Log.i("error ", "  error     " + data);
                    }
                });
            }

        });
    }
    /**
     * Builds the label from the version_name string followed by the package's versionName. If the
     * package lookup throws, the can_not_find_version_name string is returned instead.
     */
    public String getVersion() {
        String versionName;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            return getString(R.string.version_name) + versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getString(R.string.can_not_find_version_name);
    }
    /**
     * Sends the logout request without waiting for it. The flag is cleared and the login screen is
     * started at once, and the reply is only logged, or shown on error.
     */
    public void logout(View view) {
        ServerUtils serverUtils=new ServerUtils();
        serverUtils.post(true, Url.LOGOUT + "?token=" + Constants.TOKEN, null,new ServerUtils.ServerCallback() {
            @Override
            public void success(String data) {
                Log.i("success ", "  success     " + data);
                Gson gson = new Gson();
                CheckUserNameBean httpRequest = gson.fromJson(data, CheckUserNameBean.class);
                if (httpRequest.getErrno() == 0) {

                }
            }

            @Override
            public void error(String data) {
                show(data);
                Log.i("error ", "  error     " + data);
            }
        });

        // FASTLOGIN is cleared whatever the server replies.
        SharedPreferencesUtil.setParam(this,Constants.FASTLOGIN,false);
        Intent in = new Intent(this, LoginActivity.class);
        startActivity(in);
        // The other screens are closed through static references. If one of them is null, the
        // exception is caught and printed, and any later finish call in the block is skipped.
        try {
            finish();
            SettingActivity.settingActivity.finish();
            PageFragmentActivity.pageFragmentActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
