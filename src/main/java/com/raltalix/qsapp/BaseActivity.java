/*
 * Base screen class. setContentView binds the layout's views with ButterKnife and onDestroy
 * unbinds them, while onCreate and finish set the slide-in and fade-out transitions. Each onResume
 * makes the screen MsgManager's current activity and keeps the IM session alive. One shared
 * ProgressDialog serves all the PresenterView loading calls, next to toast helpers, fragment
 * swapping and status-bar layout helpers. isCancel reports the screen as finishing or destroyed,
 * and loading requests made after that are dropped.
 */
package com.raltalix.qsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.presenter.base.Presenter;
import com.raltalix.qsapp.presenter.base.PresenterView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: binds the layout's views, slides screens in and out, and is the
 * SafeCaller of its requests (cancelled once the screen finishes).
 */
public class BaseActivity<P extends Presenter> extends AppCompatActivity implements PresenterView<P> {

    /**
     * getClass gives the runtime subclass, so each screen logs under its own class name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected P mPresenter;
    private Unbinder unbinder;
    /**
     * Created on the first showLoading and reused by every later call.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the enter transition applies to this screen's opening.
        showStartAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MsgManager.getInstance().setCurrentActivity(this);
        notifyForgroundAndTryToAutoLogin();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding needs the inflated views, so it runs right after super.setContentView. Screens
        // that set their content another way get no binding, and unbinder stays null.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes, so it does not outlive the activity.
        closeLoading();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition has to follow finish to apply to the exit transition.
        showBackAnimation();
    }

    protected void showStartAnimation() {
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    protected void showBackAnimation() {
        // 0 leaves the screen behind without an animation while this one fades out.
        overridePendingTransition(0, R.anim.fade);
    }

    /**
     * Each screen that comes to the front after login keeps the IM logged in. Screens shown
     * before login override this with an empty body.
     */
    protected void notifyForgroundAndTryToAutoLogin() {
        // Nothing is done without a logged-in account.
        if (!Account.isOnLine()) return;
        IMSDKManager.getInstance().notifyAppOnForeground();
        // Only a dropped connection triggers a login, using the stored user's uid parsed as a long
        // and the user's token.
        if (!IMSDKManager.getInstance().isConnected()) {
            User user = Account.getUser();
            IMSDKManager.getInstance().login(Long.parseLong(user.uid), user.token);
        }
    }

    public void showFragment(Fragment fragment, String tag) {
        // android.R.id.content is the activity's root content frame, so the fragment replaces the
        // whole screen content.
        showFragment(fragment, android.R.id.content, tag);
    }

    public void showFragment(Fragment fragment, int containerId, String tag) {
        // commitAllowingStateLoss lets the swap run after onSaveInstanceState instead of throwing;
        // the change may be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }

    /**
     * Immersive mode lays the content under the status bar; a given view is then padded by the
     * status bar's height so it stays below it.
     */
    public void switchImmersiveMode(boolean immersive, @Nullable View topView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (immersive) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (topView != null) {
            // Looks up the framework's status_bar_height by name. A missing dimen gives id 0, and
            // the padding is then 0.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Top padding is the bar's height only while immersive; leaving immersive mode sets it
            // back to 0.
            int top = immersive && id > 0 ? getResources().getDimensionPixelSize(id) : 0;
            topView.setPadding(topView.getPaddingLeft(), top, topView.getPaddingRight(), topView.getPaddingBottom());
        }
    }

    public void switchFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The older screens' toast.
     */
    public void show(String msg) {
        showToast(msg);
    }

    /**
     * Under a translucent status bar (API 19 and up), moves the title bar down by the bar's
     * height.
     */
    public void mgTop(View view) {
        mgTop(this, view);
    }

    public void mgTop(Activity activity, View view) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Only views whose layout params carry margins can be moved; other views are left as they
        // are.
        if (Build.VERSION.SDK_INT >= 19 && id > 0 && view != null
                && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = activity.getResources().getDimensionPixelSize(id);
            view.setLayoutParams(params);
        }
    }

    @Override
    public void showToast(int str) {
        showToast(getString(str));
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        showLoading((String) null, false);
    }

    @Override
    public void showLoading(int msg) {
        showLoading(getString(msg), false);
    }

    @Override
    public void showLoading(String msg) {
        showLoading(msg, false);
    }

    @Override
    public void showLoading(boolean weakActive) {
        showLoading((String) null, weakActive);
    }

    /**
     * A weak loading dialog can be cancelled by the user; a strong one stays until closeLoading.
     */
    @Override
    public void showLoading(String msg, boolean weakActive) {
        // Nothing is shown once the screen is finishing or destroyed, since the dialog needs a
        // live window.
        if (isCancel()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        // One dialog serves every call, so its message and cancelability are set again each time.
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(weakActive);
        loadingDialog.show();
    }

    @Override
    public void closeLoading() {
        // Does nothing when no dialog exists or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isCancel() {
        // Requests check this so that results for a screen that is going away are dropped.
        return isFinishing() || isDestroyed();
    }

    /**
     * Permission results go to the @PermissionSuccess / @PermissionFail methods of their code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        com.raltalix.qsapp.permissionhelp.PermissionHelp.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
