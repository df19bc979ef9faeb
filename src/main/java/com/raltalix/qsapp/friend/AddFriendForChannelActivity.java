/*
 * Hosts one friend-list fragment chosen by the "channeltype" extra (contacts, new friends or
 * recommended people) and sets a matching title. Callers start it for a result through jumpTo. The
 * fragments report through SendMessageValue or SendValue whether the caller should reload, and the
 * title-bar back click turns that flag into RESULT_OK or RESULT_CANCELED before leaving.
 */
package com.raltalix.qsapp.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.friend.frag.MoreNewFriendsFrag;
import com.raltalix.qsapp.friend.frag.TelPersonsFrag;

public class AddFriendForChannelActivity extends BaseActivity
    implements MoreNewFriendsFrag.CallBackValue, TelPersonsFrag.BackValue {
    /**
     * These values are the channel codes. A missing extra defaults to CHANNEL_TEL_PERSON, and any
     * other unknown number also takes the contacts branches of setTitleForChannel and
     * createFragment.
     */
    public static final int CHANNEL_TEL_PERSON = 0;
    public static final int CHANNEL_NEW_FRIEND = 1;
    public static final int CHANNEL_RECOMMEND_FRIEND = 2;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * False until a fragment reports. The last value from either callback wins.
     */
    private boolean mNeedRefresh = false;

    /**
     * Request code 0 is used; AddFriendActivityV2.onActivityResult reloads on RESULT_OK without
     * checking the code.
     */
    public static void jumpTo(Activity activity, int channel) {
        Intent intent = new Intent(activity, AddFriendForChannelActivity.class);
        intent.putExtra("channeltype", channel);
        activity.startActivityForResult(intent, 0);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tel_person);
        ButterKnife.bind(this);

        int channel = getIntent().getIntExtra("channeltype", CHANNEL_TEL_PERSON);
        setTitleForChannel(channel);

        // After recreation the fragment manager restores the fragment under this tag, so the check
        // keeps a second copy from being added.
        String tag = "fragment_friend_list";
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            Fragment frag = createFragment(channel);
            getSupportFragmentManager() //
                .beginTransaction() //
                .add(R.id.ll_root, frag, tag) //
                .commitAllowingStateLoss();
        }
    }

    @OnClick({ R.id.back, R.id.fsearch }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The result must be set before onBackPressed finishes the activity. Leaving by
                // any other route does not pass through setResultByRefresh.
                setResultByRefresh();
                this.onBackPressed();
                break;
            case R.id.fsearch:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }

    private void setResultByRefresh() {
        if (mNeedRefresh) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    private void setTitleForChannel(int channel) {
        switch (channel) {
            case CHANNEL_NEW_FRIEND:
                mTvTitle.setText("新的好友");
                break;
            case CHANNEL_RECOMMEND_FRIEND:
                mTvTitle.setText("可能认识的人");
                break;
            default:
                mTvTitle.setText("从通讯录添加");
                break;
        }
    }

    private Fragment createFragment(int channel) {
        BaseFragment fragment;
        switch (channel) {
            case CHANNEL_NEW_FRIEND:
            case CHANNEL_RECOMMEND_FRIEND:
                // The flag is true only for CHANNEL_RECOMMEND_FRIEND; channel 1 gives false.
                fragment = MoreNewFriendsFrag.getInstance(channel == CHANNEL_RECOMMEND_FRIEND);
                break;
            default:
                fragment = TelPersonsFrag.getInstance();
                break;
        }
        return fragment;
    }

    /**
     * Both fragment callbacks have the same effect on mNeedRefresh.
     */
    @Override public void SendMessageValue(boolean strValue) {
        mNeedRefresh = strValue;
    }

    @Override public void SendValue(boolean backpass) {
        mNeedRefresh = backpass;
    }
}
