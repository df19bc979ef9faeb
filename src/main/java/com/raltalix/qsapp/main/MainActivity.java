/*
 * Runs the app's main screen: a three-page pager (chat list, camera, friend circle), a left drawer
 * with the user's avatar, name and navigation entries, and the bottom navigation whose icons fade
 * and slide while pages scroll. Scroll callbacks pause or resume the camera preview through the
 * shared cameraPaused and needRefreshCamera flags, and record the current and previous page in
 * static fields that other code can read. Chat list events from MsgManager are passed on to the
 * chat list fragment, and EventBus events and activity results feed the drawer, the friend circle
 * and the video send flow. An upgrade check runs on create and again on resume once a day has
 * passed since the last successful check.
 */
package com.raltalix.qsapp.main;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.activity.FriendListActivity;
import com.raltalix.qsapp.activity.SetUserSexActivity;
import com.raltalix.qsapp.activity.SettingsActivity;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.chat.ui.entity.UIInfo;
import com.raltalix.qsapp.chat.ui.service.IChatListFragmentListener;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.datasource.FcDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.fragment.ChatListFrag;
import com.raltalix.qsapp.fragment.DialogMustVisionFrag;
import com.raltalix.qsapp.fragment.DialogVisionFrag;
import com.raltalix.qsapp.fragment.EditSingleLineFrag;
import com.raltalix.qsapp.fragment.FcListFragV2;
import com.raltalix.qsapp.game.NyedMainActivity;
import com.raltalix.qsapp.main.fragment.CameraFragment;
import com.raltalix.qsapp.main.view.MainViewPager;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.Version;
import com.raltalix.qsapp.model.friendcircle.ThemeList;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.push.PushMessageReceiver;
import com.raltalix.qsapp.settings.WalletActivity;
import com.raltalix.qsapp.ucenter.QrcodeActivity;
import com.raltalix.qsapp.ucenter.UserProfileActivity;
import com.raltalix.qsapp.utils.ChannelUtils;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.SystemUtils;
import com.raltalix.qsapp.view.utility.FixedSpeedScroller;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements IChatListFragmentListener, EditSingleLineFrag.onChangeNameListener
{

    /**
     * Used both as the log tag and as the key under which this activity registers with, and is
     * later removed from, MsgManager.
     */
    private static final String TAG = "MainActivity";
    /**
     * Compared with the status of the Version returned by the upgrade service; 1 shows a
     * dismissible dialog.
     */
    private final int UPGRADE_SUGGEST = 1;
    /**
     * Status 2 shows the forced upgrade dialog; any status other than 1 or 2 shows no dialog.
     */
    private final int UPGRADE_FORCE = 2;
    /**
     * Page positions in the pager; the adapter, switchToFragment and updateImmersiveMode all map
     * 0, 1 and 2 to chat, camera and friend circle.
     */
    public static final int INDEX_CHAT = 0;
    public static final int INDEX_CAMERA = 1;
    public static final int INDEX_FRIEND = 2;
    /**
     * Used only by testMicrophone on a pool thread, and set back to null once the recorder has
     * been released.
     */
    private MediaRecorder mRecorder;

    /**
     * Static, so it is shared by every instance and can be read from outside; onPageSelected
     * updates it, and the idle scroll handler and updateImmersiveMode switch on it.
     */
    public static int currentFragmentIndex = INDEX_CHAT;
    /**
     * Starts at -1, meaning there is no previous page yet; onPageSelected copies the current index
     * here before overwriting it.
     */
    public static int lastFragmentIndex = INDEX_CHAT - 1;
    @BindView(R.id.btn_record_video)
    View btnRecordVideo;
    @BindView(R.id.iv_to_chat)
    View ivToChat;
    @BindView(R.id.iv_to_car)
    ImageView ivToCarm;
    @BindView(R.id.layout_btn_to_chat)
    View layoutToChat;
    @BindView(R.id.iv_to_fc)
    View ivToFc;

    @BindView(R.id.layout_btn_to_fc)
    View layoutToFc;
    @BindView(R.id.layout_record)
    View lyRecord;
    @BindView(R.id.btn_to_chat)
    View btnToChat;
    @BindView(R.id.btn_to_fc)
    View btnToFc;

    @BindView(R.id.navigation_container)
    View navigationContainer;

    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawer;

    @BindView(R.id.nav_silding)
    NavigationView navSliding;
    protected MainViewPager mViewPager;

    private FragmentPagerAdapter mAdapter;
    private CameraFragment cameraFrag;
    private ChatListFrag chatlistFrag;
    private FcListFragV2 mFcListFrag;
    /**
     * Screen width in pixels, integer; the indicator math divides it by 4 with integer division,
     * so 1080 and 1083 both give 270.
     */
    int screenWidth;
    /**
     * Resting X of the chat button layout, captured on the first layout pass; updateTabIndicator
     * will not move the layout to the left of it.
     */
    float chatLayoutX;
    /**
     * Resting X of the friend circle button layout, captured on the first layout pass and used as
     * a bound in updateTabIndicator.
     */
    float fcLayoutX;
    String userId;
    /**
     * True while the camera preview is paused; pause is only called when it is false and resume
     * only when it is true (or a refresh is pending), so neither call repeats.
     */
    boolean cameraPaused = true;//相机是有暂停标记
    public float scaleBL = 0.8f;

    /**
     * Index passed to switchToFragment on every resume; initViews resets it to the chat page.
     */
    private int mSelectItemIndex = 0;
    /**
     * When true, the next camera resume passes true to scrollCameraResume and the flag is then
     * cleared; onStop also clears it.
     */
    private boolean needRefreshCamera = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Dropping the support library's saved fragment state before super.onCreate stops old
        // fragment instances from being restored, so initViews can create the chat list fresh.
        if (savedInstanceState != null)
        {
            savedInstanceState.remove("android:support:fragments");
        }

        super.onCreate(savedInstanceState);
        // Read once; the profile and QR code clicks use this id, so Account.getUser() must already
        // return a user here.
        userId = Account.getUser().uid;
        initViews();
        // Must follow initViews, which creates chatlistFrag; the chat page starts out
        // non-immersive.
        switchImmersiveMode(false, chatlistFrag.getView());
        handleIntent(getIntent());
        // Runs unconditionally on create; onResume only checks again through checkUpdateIfDue once
        // a day has passed.
        checkUpgrade();
        // Sets the shared avatar flag so the first onResume reloads the avatar and clears it
        // again.
        HuluConfig.setNeedRefreshAvatar(true);
        screenWidth = HuluConfig.getScreenWidth();
        testMicrophone();
        // The sticky subscription in onEvent means a sticky CommonEvent posted before this point
        // is delivered as soon as registration happens.
        EventBus.getDefault().register(this);

        // TextUtils.isEmpty is also true for a null sex, so a user without any stored sex is sent
        // to the selection screen with key_check_sex set.
        if (TextUtils.isEmpty(Account.getUser().sex))
        {//登录后自动跳转到性别选择页面
            Intent intent = new Intent(this, SetUserSexActivity.class);
            intent.putExtra("key_check_sex", true);
            startActivity(intent);
        }

        ChannelUtils.checkToUploadChannelInfo();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads the avatar only when some screen has set the shared flag since the last load.
        updateAvatar(HuluConfig.getNeedRefreshAvatar());
        refreshDrawer();
        checkUpdateIfDue();
        // Passes needSwitch false, so this call leaves the current pager page as it is.
        switchToFragment(false, mSelectItemIndex, null);

        // Runs after every resume, so the drawer lock follows the guide state even though
        // setupDrawer unlocked it.
        isGuide();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The listener is registered under TAG here and removed in onDestroy, so chat list
        // changes while another screen is on top still reach the chat list.
        MsgManager.getInstance().registerIChatListFragmentListener(TAG, this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Dropping a pending camera refresh and closing the drawer means the screen comes back
        // with a closed drawer and a plain resume.
        setNeedRefreshCamera(false);
        drawer.closeDrawer(Gravity.LEFT);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Mirrors the EventBus registration in onCreate and the MsgManager registration in
        // onStart, so neither holds this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        MsgManager.getInstance().removeIChatListFragmentListener(TAG);
    }

    public void setNeedRefreshCamera(boolean needRefreshCamera)
    {
        this.needRefreshCamera = needRefreshCamera;
    }

    /**
     * Clears the shared flag before loading so other screens see the avatar as fresh; the chat
     * list is only refreshed while it is attached to the activity.
     */
    private void updateAvatar(boolean needRefreshAvatar)
    {
        if (needRefreshAvatar)
        {
            HuluConfig.setNeedRefreshAvatar(false);
            ImageView avatarView = (ImageView) this.drawer.findViewById(R.id.iv_avatar);
            ImageLoader.loadAvatar(this, Account.getUser().headurl, avatarView);
            if (chatlistFrag != null && chatlistFrag.isAdded())
            {
                chatlistFrag.refreshAvatar();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // An intent whose click extra equals 1 clears everything held by PushMessageReceiver's
        // manager before the intent is handled.
        if (intent.getIntExtra("click", 0) == 1)
        {
            PushMessageReceiver.getManager().cancelAll();
        }
        handleIntent(intent);
    }

    private void handleIntent(Intent intent)
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        L.i(TAG, "onActivityResult,value=" + requestCode);
        // Only RESULT_OK results are handled; any other result code is ignored, including the call
        // to super for unknown request codes.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // A recorded video comes back here and is passed on to the send screen with
                // request code 6534; data must be non-null for this and the other handled codes.
                case 6533:
                    L.i(TAG, "navToSendVideo");
                    HuluNavigator.navToSendVideo(this, data.getExtras(), 6534);
                    break;
                // 6537 is consumed without any action.
                case 6537:
                    break;
                // Posts the video described by the returned extras to the friend circle.
                case 6538:
                    sendVideoToFriendCircle(data.getExtras());
                    break;
                case 6540:
                    // Picks INDEX_FRIEND (2) when key_is_sending_fc_only is true and INDEX_CHAT
                    // (0) otherwise, then hands that to switchToFragment with needSwitch false.
                    switchToFragment(false, data.getBooleanExtra("key_is_sending_fc_only", false) ? INDEX_FRIEND : INDEX_CHAT, null);
                    break;
                // 9001 forces the drawer avatar and the chat list avatars to reload, whatever the
                // shared refresh flag says.
                case 9001:
                    updateAvatar(true);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }

    }

    @Override
    public void onQueryUIInfoRes(long uid, UIInfo uinfo)
    {
        // Like the other MsgManager callbacks below, this forwards to the chat list only when it
        // has been created, so a callback arriving before initViews is dropped.
        if (this.chatlistFrag != null)
        {
            this.chatlistFrag.onQueryUIInfoRes(uid, uinfo);
        }
    }

    @Override
    public void onChatListChange(ArrayList<UIChatlistInfo> chats)
    {
        if (this.chatlistFrag != null)
        {
            this.chatlistFrag.onChatListChange(chats);
        }
    }

    @Override
    public void onNeedRefreshItem(long uid)
    {
        if (this.chatlistFrag != null)
        {
            this.chatlistFrag.onNeedRefreshItem(uid);
        }
    }

    @Override
    public void onNeedRedHint(int total)
    {
    }

    @Override
    public void onForceGuide()
    {
        if (this.chatlistFrag != null)
        {
            this.chatlistFrag.checkNeedForceGuide();
        }
    }

    /**
     * Until the guide task is done the drawer is locked closed, so a swipe cannot open it; once
     * the task is done the lock is lifted.
     */
    public void isGuide()
    {
        if (!HuluConfig.hasGuideTaskDone())
        {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        else
        {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }


    @Override
    public void onDeleteChatList(long chatid)
    {
        if (this.chatlistFrag != null)
        {
            this.chatlistFrag.onDeleteChatList(chatid);
        }
    }

    @Override
    public void onConnected()
    {
        if (this.chatlistFrag != null)
        {
            this.chatlistFrag.onConnected();
        }
    }

    @Override
    public void onConnecting()
    {
        if (this.chatlistFrag != null)
        {
            this.chatlistFrag.onConnecting();
        }
    }

    @Override
    public void onDisconnected()
    {
        if (this.chatlistFrag != null)
        {
            this.chatlistFrag.onDisconnected();
        }
    }

    private void initViews()
    {
        // Resets the page that onResume passes to switchToFragment to the chat page.
        mSelectItemIndex = INDEX_CHAT;

        // The layout has to be set before the fragment is placed into R.id.fragmentContainer and
        // before the drawer views are looked up.
        setContentView(R.layout.activity_main_with_drawer);

        // The new_user extra defaults to true when the launching intent does not carry it.
        chatlistFrag = ChatListFrag.newInstance(getIntent().getBooleanExtra("new_user", true));

        showFragment(chatlistFrag, R.id.fragmentContainer, null);

        // Passes false, so no adapter or page listeners are attached from here.
        setupViewPager(false);

        // Passes false, so the button layouts keep their layout positions and chatLayoutX and
        // fcLayoutX stay at 0.
        initLayoutPositions(false);

        setupDrawer();
    }

    private void initLayoutPositions(boolean initWhenLoaded)
    {
        // With false nothing is registered; with true the two listeners below run once each.
        if (!initWhenLoaded)
        {
            return;
        }

        layoutToChat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // The resting X has to be read inside a global layout callback because a view has
                // no position until it has been laid out.
                chatLayoutX = layoutToChat.getX();
                // Places the chat layout at a quarter of the width, e.g. 1080 / 4 = 270.
                layoutToChat.setX(screenWidth / 4);
                // Removing the listener keeps later layout passes from overwriting the captured
                // position and moving the layout back.
                layoutToChat.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });

        layoutToFc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                fcLayoutX = layoutToFc.getX();
                // Right edge at three quarters of the width: 1080 / 4 * 3 = 810, so X = 810 minus
                // the layout's width.
                layoutToFc.setX(screenWidth / 4 * 3 - layoutToFc.getWidth());
                layoutToFc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });
    }

    private void setupDrawer()
    {
        // Unlocked here, but isGuide re-locks it on every resume while the guide task is not done.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        drawer.addDrawerListener(new DrawerLayout.DrawerListener()
        {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {

            }

            @Override
            public void onDrawerOpened(View drawerView)
            {
                // The unread count is read again on every open, so the hint reflects counts that
                // changed while the drawer was closed.
                updateUnreadFcHint();
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {

            }

            @Override
            public void onDrawerStateChanged(int newState)
            {

            }
        });

        ImageView avatarView = (ImageView) drawer.findViewById(R.id.iv_avatar);
        ImageLoader.loadAvatar(this, Account.getUser().headurl, avatarView);
        TextView textView = (TextView) drawer.findViewById(R.id.tv_name);
        textView.setText(Account.getUser().username);

        updateGameEntry();
    }

    private void updateUnreadFcHint()
    {
        TextView hintView = (TextView) drawer.findViewById(R.id.tv_new_prise_hint);
        int unReadFcMsg = HuluConfig.getUnReadFcMsg();
        hintView.setText(String.valueOf(unReadFcMsg));
        // A count of zero or less hides the hint but keeps its space, since INVISIBLE still takes
        // part in layout.
        hintView.setVisibility(unReadFcMsg > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateGameEntry()
    {
        User user = Account.getUser();
        View entry = drawer.findViewById(R.id.drawer_game);
        // The game entry is shown and wired only when the user's isNyed is true; otherwise GONE
        // removes it from the drawer layout entirely.
        if (user.isNyed())
        {
            entry.setVisibility(View.VISIBLE);
            entry.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    startActivity(new Intent(MainActivity.this, NyedMainActivity.class));
                }
            });
        }
        else
        {
            entry.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the pager adapter and its page listeners.
     */
    private void setupViewPager(boolean withPageAnimation)
    {
        // When false, no adapter or listener is attached and the pager is left untouched.
        if (withPageAnimation)
        {
            mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
            {
                @Override
                public Fragment getItem(int index)
                {
                    // Returns the existing fragment fields rather than new instances; an index
                    // outside 0 to 2 returns null, though getCount keeps the pager to three pages.
                    Fragment fragment = null;
                    switch (index)
                    {
                        case INDEX_CHAT:
                            fragment = chatlistFrag;
                            break;
                        case INDEX_CAMERA:
                            fragment = cameraFrag;
                            break;
                        case INDEX_FRIEND:
                            fragment = mFcListFrag;
                            break;
                    }
                    return fragment;
                }

                @Override
                public int getCount()
                {
                    return 3;
                }
            };

            mViewPager.setAdapter(mAdapter);
            // With three pages, a limit of 2 keeps every page alive, so moving between chat and
            // friend circle never destroys the camera page.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                int scrollState = ViewPager.SCROLL_STATE_DRAGGING;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                    // Navigation is hidden only when the pager rests exactly on the camera page:
                    // position 1 with zero pixel offset.
                    setNavigationVisible(positionOffsetPixels != 0 || position != 1);
                    updateTabIndicator(position, positionOffset);
                    switch (position)
                    {
                        // Position 0 covers the scroll between chat and camera, with the offset
                        // growing toward the camera.
                        case 0:
                            // Right at the chat page (offset under 0.02) the camera is paused; an
                            // offset of exactly 0.02 matches neither branch and changes nothing.
                            if (0 < positionOffset && positionOffset < 0.02)
                            {
                                if (!cameraPaused)
                                {
                                    cameraPaused = true;
                                    cameraFrag.scrollCameraPause();
                                }
                            }
                            else if (0.02 < positionOffset)
                            {
                                // Icons fade as the camera comes in: alpha = 1 - 2 × offset, so
                                // 0.25 gives 0.5 and 0.5 gives 0.
                                ivToChat.setAlpha(1 - positionOffset * 2);
                                ivToCarm.setAlpha(1 - positionOffset * 2);
                                ivToFc.setAlpha(1 - positionOffset * 2);
                                if (cameraPaused || needRefreshCamera)
                                {
                                    cameraPaused = false;
                                    cameraFrag.scrollCameraResume(needRefreshCamera);
                                    // A pending refresh is used by this resume only, then cleared.
                                    needRefreshCamera = false;
                                }
                            }
                            break;
                        // Position 1 covers the scroll between camera and friend circle, with the
                        // offset growing toward the friend circle.
                        case 1:
                            // Past 0.98 the friend page is almost fully shown, so the camera is
                            // paused; an offset of exactly 0.98 matches neither branch.
                            if (0.98 < positionOffset && positionOffset < 1)
                            {
                                // Alpha = 2 × offset - 1, so an offset of 0.99 gives 0.98 and the
                                // icons are nearly opaque near the friend page.
                                ivToChat.setAlpha(2 * positionOffset - 1);
                                ivToCarm.setAlpha(2 * positionOffset - 1);
                                ivToFc.setAlpha(2 * positionOffset - 1);
                                if (!cameraPaused)
                                {
                                    cameraPaused = true;
                                    cameraFrag.scrollCameraPause();
                                }
                            }
                            else if (positionOffset < 0.98)
                            {
                                // Same fade as above in the other direction: an offset of 0.75
                                // gives 0.5 and 0.5 gives 0.
                                ivToChat.setAlpha(2 * positionOffset - 1);
                                ivToCarm.setAlpha(2 * positionOffset - 1);
                                ivToFc.setAlpha(2 * positionOffset - 1);
                                if (cameraPaused || needRefreshCamera)
                                {
                                    cameraPaused = false;
                                    cameraFrag.scrollCameraResume(needRefreshCamera);
                                    needRefreshCamera = false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onPageSelected(int position)
                {
                    // The old index must be saved before current is overwritten; the idle handler
                    // uses it to tell whether the user came from the friend page.
                    lastFragmentIndex = currentFragmentIndex;
                    currentFragmentIndex = position;

                    // Runs on every selection and needs cameraFrag to be set.
                    cameraFrag.resetLayoutVisibility(false, true);
                    switch (position)
                    {
                        case INDEX_CHAT:
                            chatlistFrag.onRefresh(false);
                            cameraFrag.closeFlash();
                            break;
                        case INDEX_CAMERA:
                            break;
                        case INDEX_FRIEND:
                            cameraFrag.closeFlash();
                            break;
                    }
                    // Leaving the camera page clears key_is_sending_fc in the camera fragment's
                    // arguments, which must be non-null.
                    if (position != INDEX_CAMERA)
                    {
                        cameraFrag.getArguments().putBoolean("key_is_sending_fc", false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {
                    scrollState = state;
                    // Only once the scroll settles do immersive mode and the camera state get
                    // matched to the page that was finally selected.
                    if (state == ViewPager.SCROLL_STATE_IDLE)
                    {
                        updateImmersiveMode();

                        switch (currentFragmentIndex)
                        {
                            case INDEX_CHAT:
                                // The camera is paused whenever the pager settles on a page other
                                // than the camera.
                                if (!cameraPaused)
                                {
                                    cameraPaused = true;
                                    cameraFrag.scrollCameraPause();
                                }
                                chatlistFrag.onVisible(null);
                                break;
                            case INDEX_CAMERA:
                                if (cameraPaused || needRefreshCamera)
                                {
                                    cameraPaused = false;
                                    cameraFrag.scrollCameraResume(needRefreshCamera);
                                    needRefreshCamera = false;
                                }
                                // The friend page is told it is hidden only when the camera was
                                // reached directly from it.
                                if (MainActivity.lastFragmentIndex == MainActivity.INDEX_FRIEND)
                                {
                                    mFcListFrag.onNotVisible(null);
                                }
                                break;
                            case INDEX_FRIEND:
                                if (!cameraPaused)
                                {
                                    cameraPaused = true;
                                    cameraFrag.scrollCameraPause();
                                }
                                mFcListFrag.onVisible(null);
                                break;
                        }
                    }
                }

            });
            ImageView avatarView = (ImageView) drawer.findViewById(R.id.iv_avatar);
            ImageLoader.loadAvatar(this, Account.getUser().headurl, avatarView);
            TextView textView = (TextView) drawer.findViewById(R.id.tv_name);
            textView.setText(Account.getUser().username);
        }
    }

    /**
     * Uses reflection to replace ViewPager's private mScroller with a FixedSpeedScroller using a
     * decelerating interpolator; if the field cannot be found or set, the stack trace is printed
     * and the pager keeps its own scroller.
     */
    private void setFixedSpeedScroller()
    {
        Field field = null;
        try
        {
            field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext(), new DecelerateInterpolator());
            field.set(mViewPager, scroller);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Moves the two button layouts in step with the scroll and sets the selected state of the chat
     * and friend buttons; offsets of 0 and 1 skip the move and only update selection.
     */
    private void updateTabIndicator(int position, float offset)
    {
        switch (position)
        {
            case 0:
                if (offset > 0 && offset != 1)
                {
                    // The chat layout slides from the quarter mark to 0 as the offset goes 0 to 1:
                    // with width 1080 and offset 0.5, X = 270 × 0.5 = 135, applied only if that is
                    // not left of chatLayoutX.
                    if (!(screenWidth / 4 * (1 - offset) < chatLayoutX))
                    {
                        layoutToChat.setX(screenWidth / 4 * (1 - offset));
                    }
                    // The friend layout moves only while width × offset lies between (width / 4 ×
                    // 3 - fcLayoutX) and fcLayoutX; with width 1080 and offset 0.5 its X is 1080 -
                    // 135 - width of the layout.
                    if (!((screenWidth * offset < (screenWidth / 4 * 3 - fcLayoutX)) || (screenWidth * offset > fcLayoutX)))
                    {
                        layoutToFc.setX(screenWidth - screenWidth / 4 * (1 - offset) - layoutToFc.getWidth());
                    }
                }
                // On the chat side of the scroll only the chat button and icon show as selected.
                ivToChat.setSelected(true);
                btnToChat.setSelected(true);
                ivToFc.setSelected(false);
                btnToFc.setSelected(false);
                break;
            case 1:
                if (offset > 0 && offset != 1)
                {
                    if (!(screenWidth / 4 * offset < chatLayoutX))
                    {
                        // Chat layout X grows from 0 toward 270 on a 1080 screen as the offset
                        // goes from 0 to 1.
                        layoutToChat.setX(screenWidth / 4 * offset);
                    }
                    // This bound uses float math because fcLayoutX is a float, unlike the integer
                    // screenWidth / 4 in the lines beside it.
                    if (!(screenWidth * offset < (screenWidth - fcLayoutX) / 4 * 3))
                    {
                        layoutToFc.setX(screenWidth - screenWidth / 4 * offset - layoutToFc.getWidth());
                    }
                }
                // Between camera and friend circle neither button is selected; position 2 selects
                // only the friend button.
                ivToChat.setSelected(false);
                btnToChat.setSelected(false);
                ivToFc.setSelected(false);
                btnToFc.setSelected(false);
                break;
            case 2:
                ivToChat.setSelected(false);
                btnToChat.setSelected(false);
                ivToFc.setSelected(true);
                btnToFc.setSelected(true);
                break;
            default:
                break;
        }

    }

    private void setNavigationVisible(boolean visible)
    {
        // The camera fragment's own navigation follows the same visibility when the fragment
        // exists.
        if (cameraFrag != null)
        {
            cameraFrag.switchNavigationVisibility(visible);
        }

        if (visible)
        {
            // Avoids a redundant visibility change when the container is already shown; hiding
            // uses INVISIBLE so the container keeps its layout space.
            if (navigationContainer.getVisibility() != View.VISIBLE)
            {
                navigationContainer.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            navigationContainer.setVisibility(View.INVISIBLE);
        }
    }

    private boolean switchedToCamera = true;

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer, then pops a fragment off the back stack, and only then
        // leaves.
        if (drawer.isDrawerOpen(Gravity.LEFT))
        {
            drawer.closeDrawer(Gravity.LEFT);
            return;
        }

        // popBackStackImmediate runs synchronously and returns true only if there was an entry to
        // pop, so the animation plays only after a real pop.
        if (getSupportFragmentManager().popBackStackImmediate())
        {
            showBackAnimation();
            return;
        }

        // Moves the task to the background instead of finishing; with false this only works when
        // this activity is the root of its task.
        moveTaskToBack(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Applies the page's immersive mode again whenever the window regains focus, for example
        // after a dialog closes.
        if (hasFocus)
        {
            updateImmersiveMode();
        }
    }

    @OnClick({R.id.btn_record_video, R.id.btn_to_chat, R.id.btn_to_fc, R.id.iv_to_chat, R.id.iv_to_car, R.id.iv_to_fc, R.id.iv_avatar, R.id.tv_name, R.id.iv_qrcode, R.id.drawer_fc, R.id.friends, R.id.wallet, R.id.setting})
    @Optional
    protected void onClickView(View v)
    {
        // Clicks on iv_to_chat, iv_to_car and iv_to_fc reach the default branch and do nothing.
        switch (v.getId())
        {
            case R.id.btn_record_video:
                mViewPager.setCurrentItem(INDEX_CAMERA);
                // The chat list's action layout is hidden when leaving for the camera so it is not
                // left visible on the chat page.
                if (chatlistFrag.getLayoutAction() != null && chatlistFrag.getLayoutAction().getVisibility() == View.VISIBLE)
                {
                    chatlistFrag.getLayoutAction().setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.btn_to_fc:
                mViewPager.setCurrentItem(INDEX_FRIEND);
                if (chatlistFrag.getLayoutAction() != null)
                {
                    if (chatlistFrag.getLayoutAction().getVisibility() == View.VISIBLE)
                    {
                        chatlistFrag.getLayoutAction().setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.btn_to_chat:
                mViewPager.setCurrentItem(INDEX_CHAT);
                break;


            case R.id.iv_avatar:
            case R.id.tv_name:
                UserProfileActivity.startUserProfileActivity(this, userId);
                break;
            case R.id.iv_qrcode:
                QrcodeActivity.startQrcodeActivity(this, userId);
                break;
            case R.id.drawer_fc:
                FriendListActivity.startFriendListActivity(this);
                break;
            case R.id.friends:
                HuluNavigator.navToContact(this, null, -1);
                break;
            case R.id.wallet:
                startActivity(new Intent(this, WalletActivity.class));
                break;
            case R.id.setting:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Sticky and on the main thread, so the last sticky CommonEvent is delivered on registration;
     * the event is compared with event names through CommonEvent's equals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(CommonEvent<Integer> data)
    {
        if (data.equals("event_send_video"))
        {
            // The sticky send-video event is removed so it is not delivered again on later
            // registrations.
            EventBus.getDefault().removeStickyEvent(data);
        }
        else if (data.equals("event_update_userName"))
        {
            // The event payload is turned into text with String.valueOf and shown as the drawer
            // name.
            changeName(String.valueOf(data.data));
        }
    }

    private void updateImmersiveMode()
    {
        switch (currentFragmentIndex)
        {
            case INDEX_CHAT:
                switchImmersiveMode(false, chatlistFrag.getView());
                break;
            case INDEX_CAMERA:
                // The camera page is full screen: both the activity's navigation and the camera
                // fragment's navigation are hidden before immersive mode is turned on.
                navigationContainer.setVisibility(View.INVISIBLE);
                switchedToCamera = true;
                if (cameraFrag != null)
                {
                    cameraFrag.switchNavigationVisibility(false);
                }
                switchImmersiveMode(true, cameraFrag.getView());
                break;
            case INDEX_FRIEND:
                switchImmersiveMode(false, mFcListFrag.getView());
                break;
        }
    }

    /**
     * With needSwitch false nothing happens; with true the target fragment's arguments get the
     * extra data merged in and the pager moves, and an index outside 0 to 2 (e.g. 5) finds no
     * fragment and leaves the pager as it is.
     */
    public void switchToFragment(boolean needSwitch, int position, @Nullable Bundle data)
    {
        if (needSwitch)
        {
            Fragment newFragment = null;
            switch (position)
            {
                case INDEX_CHAT:
                    newFragment = chatlistFrag;
                    break;
                case INDEX_CAMERA:
                    newFragment = cameraFrag;
                    break;
                case INDEX_FRIEND:
                    newFragment = mFcListFrag;
                    break;
            }
            if (newFragment != null && data != null)
            {
                // The fragment must already hold an arguments bundle, since putAll is called on it
                // directly.
                newFragment.getArguments().putAll(data);
            }
            if (position >= 0 && position <= 2)
            {
                mViewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * Posts the recorded video to the friend circle and refreshes the friend circle list.
     */
    private void sendVideoToFriendCircle(Bundle bundle)
    {
        final String videoUrl = bundle.getString("key_video_key");
        L.i(TAG, "checkToSendFriendCircle");
        final boolean sendFcOnly = bundle.getBoolean("key_is_sending_fc_only");
        // Nothing is sent for a null or empty key; the log above records why the method returned
        // early.
        if (TextUtils.isEmpty(videoUrl))
        {
            L.i(TAG, "checkToSendFriendCircle,video key is empty,return!!");
            return;
        }

        // Visibility of the new post comes from the stored friend circle permission setting.
        int permission = HuluConfig.getViewFcPermission();
        L.i(TAG, ",permission==" + permission + "sendFriendCircle,:videoThumb=" + bundle.getString("key_video_thumb_url"));

        // The key is cleared in the caller's bundle, so a later pass over the same bundle finds it
        // empty and returns early.
        bundle.putString("key_video_key", null);

        FcDataSource.getInstance().sendFriend(videoUrl, permission, new HuluDataSourceCallback()
        {
            @Override
            protected void onSafeSuccess(Object data)
            {
                // The result is cast to ThemeList; its content is not used beyond triggering the
                // refresh below.
                ThemeList themeList = (ThemeList) data;
                handleThemeList(themeList);
            }

            @Override
            protected void onSafeFaile(DataSourceError error)
            {
            }

            protected void handleThemeList(ThemeList themeList)
            {
                // The list is refreshed only while the friend circle fragment is attached; a
                // failed send does nothing.
                if (mFcListFrag != null && mFcListFrag.isAdded())
                {
                    mFcListFrag.onRefresh();
                    if (sendFcOnly)
                    {
                        // For a friend-circle-only send the pager moves to the chat page one
                        // second (1000 ms) later on the UI handler.
                        HuLuApplication.getUIHandler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mViewPager.setCurrentItem(INDEX_CHAT);
                            }
                        }, 1000L);
                    }
                }
            }
        });
    }

    /**
     * Starts a short recording into a temporary cache file, then releases the recorder and deletes the file.
     */
    void testMicrophone()
    {
        // Runs on the application's pool so preparing and starting the recorder does not block the
        // UI thread.
        HuLuApplication.poolExecute(new Runnable()
        {
            @Override
            public void run()
            {
                if (mRecorder == null)
                {
                    mRecorder = new MediaRecorder();
                }
                try
                {
                    // The file sits in the app's cache directory and is deleted again below.
                    final File output = new File(getCacheDir(), "audiorecordtest.3gp");
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    mRecorder.setOutputFile(output.getAbsolutePath());
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    mRecorder.prepare();
                    mRecorder.start();

                    // The recorder is released right after it starts, freeing the microphone at
                    // once.
                    mRecorder.release();
                    mRecorder = null;

                    if (output.exists())
                    {
                        output.delete();
                    }
                }
                catch (Exception e)
                {
                    L.e(TAG, "", e);
                    // If any setup call or prepare or start throws, the recorder is still released
                    // and cleared so the field does not keep it.
                    if (mRecorder != null)
                    {
                        mRecorder.release();
                        mRecorder = null;
                    }
                }
            }
        });
    }

    public void onNewFriendCircle()
    {
    }

    /**
     * Acts as a toggle: opens the drawer and refreshes its unread hint, or closes it if it is
     * already open.
     */
    public void showDrawer()
    {
        if (!drawer.isDrawerOpen(Gravity.LEFT))
        {
            drawer.openDrawer(Gravity.LEFT);
            updateUnreadFcHint();
            refreshDrawer();
        }
        else
        {
            drawer.closeDrawer(Gravity.LEFT);
        }
    }

    private void refreshDrawer()
    {
    }

    @Override
    public void changeName(String name)
    {
        // Called both by the name editing fragment and by the update-name event; drawer is null
        // before the views are bound.
        if (this.drawer != null)
        {
            TextView textView = (TextView) drawer.findViewById(R.id.tv_name);
            textView.setText(name);
        }
    }


    /**
     * True while an upgrade request is in flight; all three callbacks reset it so the next due
     * check can run.
     */
    private boolean upgradeChecking = false;

    private void checkUpdateIfDue()
    {
        // A stored time of 0, meaning no successful check has been recorded, skips the daily check
        // here.
        long lastCheckUpdateTime = HuluConfig.getlastCheckUpdateTime();
        // at most one check per day
        if (!upgradeChecking && lastCheckUpdateTime != 0 && System.currentTimeMillis() - lastCheckUpdateTime > 86400000L)
        {
            checkUpgrade();
        }
    }

    private void checkUpgrade()
    {
        upgradeChecking = true;
        // Sends the current app version, a fixed 264 and the platform string "android"; the
        // callback is tied to this activity.
        ServiceManager.userService.upGrade(SystemUtils.getAppVersion(this), 264, "android").enqueue(new HuluCallback<HuluResponse<Version>>(this)
        {

            @Override
            protected void onOk(Call<HuluResponse<Version>> call, @NonNull Response<HuluResponse<Version>> response)
            {
                upgradeChecking = false;
                // The time is saved only on an OK response, so failures leave the 24-hour window
                // where it was and the next due resume tries again.
                HuluConfig.setLastCheckUpdateTime(System.currentTimeMillis());
                // Assumes an OK response carries a body with non-null data.
                Version version = response.body().data;
                Bundle args = new Bundle();
                args.putString("text", version.text);
                args.putString("safari_url", version.safari_url);
                // Dialog tags differ so a suggested and a forced dialog can be told apart in the
                // fragment manager.
                switch (version.status)
                {
                    case UPGRADE_SUGGEST:
                        DialogVisionFrag frag = DialogVisionFrag.newInstance(args);
                        frag.show(MainActivity.this, getSupportFragmentManager(), "suggestUpdate");
                        break;
                    case UPGRADE_FORCE:
                        DialogMustVisionFrag fragF = DialogMustVisionFrag.newInstance(args);
                        fragF.show(MainActivity.this, getSupportFragmentManager(), "forceUpdate");
                        break;
                }
            }

            @Override
            protected void onNotOk(Call<HuluResponse<Version>> call, Response<HuluResponse<Version>> response)
            {
                upgradeChecking = false;
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<Version>> call, Throwable t)
            {
                upgradeChecking = false;
            }
        });
    }

    /**
     * Exposes the pager so hosted fragments can read or move the current page.
     */
    public MainViewPager getViewPager()
    {
        return mViewPager;
    }

}
