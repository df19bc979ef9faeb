/*
 * Shows a splash screen, then routes the user to the next screen after a short delay. At creation
 * it reads the cached user and the saved login status, and posts a 500 ms task that picks one of
 * three targets. A logged-in user with a valid name goes to home, one whose name is not yet valid
 * goes to username setup, and anyone else goes to login. The display size is also stored globally
 * before that task can run.
 */
package com.raltalix.qsapp.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.User;

public class SplashActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "SplashActivity";
    @BindView(R.id.root_item)
    LinearLayout rootView;

    private boolean isLogined;

    private PopupWindow window;
    private Point size = new Point();//放在外面，默认0,0

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title window feature is requested before setContentView because Android rejects
        // window features once content has been set.
        super.onCreate(savedInstanceState);
        //在调用setContentView之前添加
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);
        // navigateAfterSplash uses rootView only to post a delayed task, so the layout must
        // already be set at this point.
        navigateAfterSplash();
        // Runs synchronously right after the 500 ms task is scheduled, so HuluConfig already holds
        // the screen width and height when the next screen opens.
        initScreenSize();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    protected void
    showStartAnimation() {

    }

    @Override
    protected void
    showBackAnimation() {

    }

    @Override
    protected void notifyForgroundAndTryToAutoLogin() {

    }

    /**
     * Takes both the user and the login flag up front, so the delayed decision uses the values
     * seen at creation time.
     */
    private void navigateAfterSplash(){
        final User user = Account.getUser();

        isLogined = HuluConfig.getLoginStatus(this);

        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both conditions must hold: a cached user with the login flag false, or the flag
                // true with no user, still goes to login.
                if(null != user && isLogined)
                {
                    // Per-user preferences are initialised with the uid before either logged-in
                    // destination opens.
                    HuluConfig.initUserRelatedSharePreference(SplashActivity.this, user.uid);

                    if(user.isunamevalid == 0){
                        HuluNavigator.navToSetUsername(SplashActivity.this);
                    }else{
                        HuluNavigator.navToHome(SplashActivity.this, null, false, false);
                    }
                }
                else{
                    HuluNavigator.navToLogin(SplashActivity.this);
                }
                // Finishing removes the splash from the back stack, so Back from the destination
                // does not return here.
                finish();
            }
        }, 500);
    }

    private void initScreenSize() {
        // Fills the shared Point in place; if the call does not run, the stored values stay at
        // 0,0.
        getWindowManager().getDefaultDisplay().getSize(size);
        HuluConfig.setScreenWidth(size.x);
        HuluConfig.setScreenHeight(size.y);
    }


    @Override
    public void onClick(View v) {
        // Both ids only close the screen.
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.btn_know:
                finish();
                break;
            default:
                break;
        }
    }
}
