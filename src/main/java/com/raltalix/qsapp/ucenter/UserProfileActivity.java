/*
 * Shows a user's profile through a UCenterView built from the uid extra, and may toast the result
 * of a friend request passed as the isadd extra. The view is created in onCreate and every later
 * callback uses it. Between onCreate and onDestroy the activity listens on EventBus for
 * friend-circle deletions. Results from other screens refresh the avatar, upload a newly picked
 * background, or confirm a deletion.
 */
package com.raltalix.qsapp.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.ucenter.view.UCenterView;
import com.raltalix.qsapp.utils.UploadUtils;
import com.raltalix.qsapp.utils.UriUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserProfileActivity extends BaseActivity {



    /**
     * Only uid is put, so onCreate reads the default isadd of 3 and shows no toast.
     */
    public static void startUserProfileActivity(@NonNull Activity activity, String uid) {
        Intent intent = new Intent(activity, UserProfileActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    private UCenterView uCenterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 means the friend was just added and 1 means already friends; any other value,
        // including the default 3, shows nothing.
        int isadd = getIntent().getIntExtra("isadd", 3);//是否为好友
        String uid = getIntent().getStringExtra("uid");
        uCenterView = new UCenterView(this, uid);

        if (isadd == 0) {

            showToast("添加好友成功");
        }
        if (isadd == 1) {
            showToast("对方已是你的好友");
        }
        uCenterView.showHeadPic();
        uCenterView.setinfoListView(0L);
        // onDestroy undoes this registration so the bus stops delivering events to this activity.
        EventBus.getDefault().register(this);
    }


    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onResume() {

        // Runs on every return to the screen, not only after creation, so friend info is refreshed
        // each time.
        uCenterView.showFirendsInfo();

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the view can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {

        if (event.equals("event_delete_friendCircle")) {
            uCenterView.delFc((FriendCircle)event.data);
        }

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9001:
                    uCenterView.updateMyAvatar();
                    break;
                case 1067:
                    // The picked content Uri is turned into a file path before uploading.
                    uploadBackground(UriUtils.getRealPathFromUri(this, data.getData()));
                    break;
                case 5005:
                    showToast("删除成功");
                    break;
                default:
                    break;
            }
        }
    }

    private void uploadBackground(String filepath) {
        File file = new File(filepath);
        // A path with no existing file ends here quietly, with no toast.
        if (!file.exists()) {
            return;
        }
        UploadUtils.uploadImage(2, file, new UploadUtils.UploadListener() {
            @Override
            public void onProgress(double kb) {
            }

            @Override
            public void onOK(String localkey, String url, String id) {
                // The account is updated first, then the view shows the uploaded url.
                Account.updateBackground(url, id);
                uCenterView.setUbg(url);
            }

            @Override
            public void onNotOk(String localkey) {
                showToast("网络异常");
            }
        });
    }
}
