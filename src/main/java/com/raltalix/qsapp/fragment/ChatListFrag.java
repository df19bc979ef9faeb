/*
 * Shows the signed-in user's chat list in a RecyclerView, with a search header, a pull-to-refresh
 * layout, an action menu and a bottom panel that requests contacts permission, uploads phone
 * contacts and then offers one contact at a time to invite by SMS or skip. Chat rows live in
 * mDataList, which the adapter also holds. Background work rebuilds it (refreshData) or merges
 * into it (updateChatList), then sorts it, then puts headData back at index 0, and only then posts
 * a notification to the UI thread. Unread counts are cached per chatId in mUnReadList and handed
 * to the adapter through getUnreadInfo. The contact panel keeps its queue in contacts, and the
 * contact shown is always the head of that queue.
 */
package com.raltalix.qsapp.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.adapter.ChatListAdapter;
import com.raltalix.qsapp.adapter.HeaderRecyclerViewAdapter;
import com.raltalix.qsapp.adapter.holder.ChatListBaseVH;
import com.raltalix.qsapp.adapter.holder.ChatListHeaderVH2;
import com.raltalix.qsapp.api.task.InitTelTask;
import com.raltalix.qsapp.chat.ui.entity.ChatListHeaderInfo2;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.chat.ui.entity.UIInfo;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.friend.AddFriendActivityV2;
import com.raltalix.qsapp.friend.AddFriendForChannelActivity;
import com.raltalix.qsapp.friend.CreateGroupActivityV2;
import com.raltalix.qsapp.friend.InviteFriendActivityV2;
import com.raltalix.qsapp.main.MainActivity;
import com.raltalix.qsapp.model.UnreadInfo;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.friends.Person;
import com.raltalix.qsapp.model.friends.TelFriend;
import com.raltalix.qsapp.permissionhelp.PermissionFail;
import com.raltalix.qsapp.permissionhelp.PermissionSuccess;
import com.raltalix.qsapp.ucenter.PreviewHeadActivity;
import com.raltalix.qsapp.ucenter.QrcodeActivity;
import com.raltalix.qsapp.utils.ChannelUtils;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.StatusBarUtil;
import com.raltalix.qsapp.utils.ToastUtils;
import com.raltalix.qsapp.view.ChatListFooterView;
import com.raltalix.qsapp.view.ChatListRefreshHeader;
import com.raltalix.qsapp.view.ChatListSearchHeadView;
import com.raltalix.qsapp.view.ChatlistLayout;
import com.raltalix.qsapp.view.HintLayout;
import com.raltalix.qsapp.view.utility.GridSpacingItemDecoration;
import com.sankuai.xm.im.IMMsgHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sourceforge.pinyin4j.PinyinHelper;

import permissions.dispatcher.PermissionUtils;

public class ChatListFrag extends BaseFragment implements RecyclerRefreshLayout.OnRefreshListener, ChatListAdapter.onMoreClickListener {

    private final String TAG = "ChatListFrag";

    /**
     * Popup action menu. fake_action toggles it, and each menu choice in onClick hides it again;
     * getLayoutAction exposes it to the host.
     */
    @BindView(R.id.layout_action)
    protected LinearLayout layoutAction;

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.hl_lay)
    HintLayout hlLay;

    @BindView(R.id.root_view)
    ChatlistLayout rootView;

    @BindView(R.id.blank_hint_layout)
    View hintLayout;
    @BindView(R.id.chat_bottom_hint_layout)
    View bottomHint;
    @BindView(R.id.layout_invite)
    View inviteLayout;
    @BindView(R.id.iv_contact_avatar)
    ImageView contactAvatar;
    @BindView(R.id.tv_friend_py)
    TextView tvPy;

    @BindView(R.id.avatar_view)
    protected ImageView uhead;

    @BindView(R.id.layout_avatar_status)
    LinearLayout avatarStatus;

    @BindView(R.id.tv_friend_name)
    TextView nameView;

    @BindView(R.id.refresh_container)
    RecyclerRefreshLayout refreshLayout;

    @BindView(R.id.tv_net_status)
    TextView tvNetStatus;
    @BindView(R.id.layout_net_status)
    View layoutNetStatus;
    @BindView(R.id.tv_bottom_hint)
    TextView tvBottomHint;
    @BindView(R.id.iv_arrow)
    View arrow;
    @BindView(R.id.layout_friend_info)
    View friendInfoView;

    @BindView(R.id.iv_unread)
    ImageView mIvUnread;

    @BindView(R.id.iv_game_image)
    ImageView ivGameImage;

    /**
     * headerAdapter wraps mAdapter and also holds the search header and the footer, so every
     * change notification goes through headerAdapter rather than mAdapter.
     */
    private ChatListAdapter mAdapter;
    private HeaderRecyclerViewAdapter headerAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Atomic because the connection callbacks set it on their calling thread while the posted
     * UI-thread check reads it.
     */
    private AtomicBoolean isDisconnected = new AtomicBoolean(false);

    /**
     * Copy of the HuluConfig flag that controls the avatar prompt; it is cleared and saved once
     * the user taps the prompt.
     */
    boolean showAvatarStatus;

    private ChatListSearchHeadView searchHeaderView;
    private ChatListFooterView footerView;
    /**
     * Header item kept at index 0 of mDataList. It becomes null after removeHeader, and from then
     * on refreshChatList no longer re-inserts it.
     */
    private ChatListHeaderInfo2 headData;

    /**
     * Shared with mAdapter through setData. It is changed on executor threads and read on the UI
     * thread when the adapter is notified.
     */
    private ArrayList<UIChatlistInfo> mDataList = new ArrayList<UIChatlistInfo>();
    private long mUid = 0L;   // 自己的账户
    /**
     * Keyed by chatId. Each refresh and chat list change puts the count that MsgManager reads from
     * the database; clearUnread and a deleted chat clear it.
     */
    private ArrayMap<Long, UnreadInfo> mUnReadList = new ArrayMap<>();
    private int groupMsgMax = 50;


    /**
     * Queue of recommended phone contacts. Index 0 is the one on screen, and both invite and skip
     * remove it before the next one is bound.
     */
    private List<Person> contacts;

    /**
     * The isNewUser argument is read in onInflated to decide whether the avatar prompt may appear.
     */
    public static ChatListFrag newInstance(boolean isNewUser) {
        Bundle b = new Bundle();
        b.putBoolean("isNewUser", isNewUser);
        ChatListFrag fragment = new ChatListFrag();
        fragment.setArguments(b);
        return fragment;
    }

    public ChatListFrag() {
        // The uid is read once, at construction. Chats whose chatId equals it are dropped in
        // refreshData and updateChatList.
        mUid = Account.getUid();
    }

    public LinearLayout getLayoutAction() {
        return layoutAction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps mDataList, mUnReadList and contacts across activity
        // re-creation, while the views are bound again and set up in onInflated.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
        // Every resume goes through onVisible, so the list and the header counts are reloaded each
        // time the fragment returns.
        onVisible(null);
    }


    @Override
    public void onVisible(@Nullable Bundle args) {
        refreshHeaderCount();
        onRefresh(false);
        if (HuluConfig.getUnreadMyMoneyMsgCount() > 0 || HuluConfig.getUnreadMyOffiMsgCount() > 0) {
            mIvUnread.setVisibility(View.VISIBLE);
        } else {
            mIvUnread.setVisibility(View.INVISIBLE);
        }
        checkNeedForceGuide();
    }

    private void refreshHeaderCount() {
        // Only acts when the holder at adapter position 0 is currently bound and is a
        // ChatListHeaderVH2; otherwise it does nothing.
        if (mRecyclerView != null && mRecyclerView.findViewHolderForAdapterPosition(0) instanceof ChatListHeaderVH2) {
            ((ChatListHeaderVH2) mRecyclerView.findViewHolderForAdapterPosition(0)).changeNum();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The chat hint flag is reset before the view hierarchy is torn down.
        HuluConfig.setChatHint(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_chat_list;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        initRefreshLayout();
        final User user = Account.getUser();
        ImageLoader.loadAvatar(this, user.headurl, uhead);
        showAvatarStatus = HuluConfig.getKeyIsNeedShowAvatarStatus();
        // New users see the avatar prompt whenever the saved flag allows it. Existing users see it
        // only while their headurl still equals the fixed default avatar address.
        if (getArguments().getBoolean("isNewUser")) {
            if (showAvatarStatus) {
                avatarStatus.setVisibility(View.VISIBLE);
            } else {
                avatarStatus.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.equals("http://cdn.appname.example/defaultheadurl.png?imageView2/0/format/webp", user.headurl)) {
                if (showAvatarStatus) {
                    avatarStatus.setVisibility(View.VISIBLE);
                } else {
                    avatarStatus.setVisibility(View.GONE);
                }
            } else {
                avatarStatus.setVisibility(View.GONE);
            }
        }
        refreshAvatar();

        // Trend-setter mode uses a 3-column grid with spacing; otherwise the list is a single
        // vertical column.
        if (HuluConfig.isTrendSetterMode()) {
            mLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 2, false));
        } else {
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ChatListAdapter(this, true);
        headerAdapter = new HeaderRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(headerAdapter);
        mAdapter.setData(mDataList);
        initSearchHeader();
        initHeaderData();
        updateGameImage();
        // Before any upload, a blue bottom hint asks for contacts. After an upload, the hint is
        // hidden with its pink background already set, and recommendations are loaded in the
        // background.
        if (!HuluConfig.hasUploadContact()) {
            bottomHint.setBackground(getResources().getDrawable(R.drawable.shape_gradient_blue_bg));
            updateBottomHintText();
            inviteLayout.setVisibility(View.INVISIBLE);
            bottomHint.setVisibility(View.VISIBLE);
        } else {
            bottomHint.setVisibility(View.INVISIBLE);
            bottomHint.setBackground(getResources().getDrawable(R.drawable.shape_gradient_pink_bg));
            updateBottomHintText();
            loadRecommendContacts(true);
        }
    }


    /**
     * The hint text depends only on the install channel.
     */
    private void updateBottomHintText() {
        if (ChannelUtils.isXiaoMiChannel()) {
            tvBottomHint.setText(R.string.hint_not_save_phone);
        } else {
            tvBottomHint.setText(R.string.upload_contact);
        }
    }

    private void updateGameImage() {
        if (Account.getUser().isNyed()) {
            ivGameImage.setVisibility(View.VISIBLE);
        } else {
            ivGameImage.setVisibility(View.GONE);
        }
    }

    /**
     * A fresh headData replaces any header already at index 0, so calling this again after
     * re-inflation does not stack headers. refreshHeader(false) notifies the adapter without
     * clearing headData.
     */
    private void initHeaderData() {
        headData = new ChatListHeaderInfo2();
        //不断加header，判断列表位置为0的结点是否为header
        if (!mDataList.isEmpty() && mDataList.get(0) instanceof ChatListHeaderInfo2) {
            mDataList.remove(0);
        }
        mDataList.add(0, headData);
        refreshHeader(false);
    }


    /**
     * Runs on the pool. Without permission it only asks for it, and the answer arrives in
     * permissionSuccess or warnNoContactPermission through request code 800. With permission it
     * fills contacts and either shows the invite panel or hides it on the UI thread.
     */
    private void loadRecommendContacts(final boolean hasPermission) {
        HuLuApplication.poolExecute(new Runnable() {
            @Override
            public void run() {
                if (!hasPermission) {
                    InitTelTask.requestPermission(ChatListFrag.this);
                } else {
                    contacts = InitTelTask.getNeedRecommendRosters();
                    if (contacts != null && !contacts.isEmpty()) {
                        showInviteLayout(contacts);
                    } else {
                        HuLuApplication.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                inviteLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns quietly without READ_CONTACTS or with an empty queue. Otherwise it shows loading and
     * uploads on the pool. On success it shows the warning dialog if the fragment is still added,
     * then filters and saves the contacts on the pool. On error it shows a toast and closes
     * loading.
     */
    private void uploadContacts() {
        if (!PermissionUtils.hasSelfPermissions(HuLuApplication.getAppContext(), Manifest.permission.READ_CONTACTS)) {
            return;
        }
        if (contacts != null && !contacts.isEmpty()) {
            HuLuApplication.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                }
            });
            HuLuApplication.poolExecute(new Runnable() {
                @Override
                public void run() {
                    InitTelTask.upload(contacts, new InitTelTask.TelCallBack() {
                        @Override
                        public void success(final List<TelFriend> telFriends) {
                            // isAdded is checked both before posting and inside the runnable,
                            // because the fragment can detach between the two.
                            if (ChatListFrag.this.isAdded()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAdded()) {
                                            DialogWarnUploadContactFrag.showFragment(ChatListFrag.this, getChildFragmentManager());
                                        }
                                    }
                                });
                            }
                            HuLuApplication.poolExecute(new Runnable() {
                                @Override
                                public void run() {
                                    // The uploaded flag is set before filtering, so the upload
                                    // prompt is not offered again even when no contact is left to
                                    // invite.
                                    HuluConfig.setHasUploadContact(true);
                                    contacts = InitTelTask.filterContact(contacts, telFriends);
                                    // An empty result hides both panels and closes loading. A
                                    // non-empty one is stored and shown through showInviteLayout,
                                    // which also closes loading.
                                    if (contacts == null || contacts.isEmpty()) {
                                        HuLuApplication.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                closeLoading();
                                                inviteLayout.setVisibility(View.INVISIBLE);
                                                bottomHint.setVisibility(View.INVISIBLE);
                                                ToastUtils.showToast(getResources().getString(R.string.chat_list_contact_empty));
                                            }
                                        });
                                    } else {
                                        //存储非注册好友
                                        InitTelTask.saveContacts(contacts);
                                        //显示提示邀请控件
                                        bottomHint.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showInviteLayout(contacts);
                                            }
                                        });
                                    }
                                }
                            });
                        }

                        @Override
                        public void error(String message) {
                            ToastUtils.showToast(getResources().getString(R.string.chat_list_contact_upload_fail));
                            closeLoading();
                        }
                    });
                }
            });
        }
    }

    /**
     * Request code 800 pairs this with warnNoContactPermission. An empty phone book shows a toast,
     * hides both panels and marks the upload done so the hint does not come back; otherwise the
     * contacts go to uploadContacts.
     */
    @PermissionSuccess(800)
    public void permissionSuccess() {
        HuLuApplication.poolExecute(new Runnable() {
            @Override
            public void run() {
                contacts = InitTelTask.getPhonePerson();
                if (!HuluConfig.hasUploadContact()) {

                }

                if (contacts == null || contacts.isEmpty() || contacts.size() == 0) {
                    HuLuApplication.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getResources().getString(R.string.chat_list_contact_empty));
                            inviteLayout.setVisibility(View.GONE);
                            bottomHint.setVisibility(View.GONE);
                            HuluConfig.setHasUploadContact(true);
                        }
                    });
                } else {
                    uploadContacts();
                }
            }
        });
    }

    /**
     * The list must not be empty, because get(0) throws on an empty list. Callers check this
     * first.
     */
    private void bindFirstContact(List<Person> contacts) {
        Person p = contacts.get(0);
        bindContact(p);
    }

    /**
     * The initial is the first letter of the first pinyin reading of the name's first character,
     * so a name starting with a Chinese character whose reading is zhang1 shows Z. When pinyin4j
     * returns no reading, as for a Latin letter, the upper-cased first character is used instead.
     */
    private void bindContact(Person contact) {
        if (contact == null) {
            return;
        }

        String name = contact.getName();
        if (!TextUtils.isEmpty(name)) {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
            if (pinyins != null && pinyins.length > 0) {
                char ch = pinyins[0].toUpperCase().charAt(0);
                tvPy.setText(String.valueOf(ch));
            } else {
                char ch = name.toUpperCase().charAt(0);
                tvPy.setText(String.valueOf(ch));
            }

            // Names longer than 8 characters are cut to their first 7: a 9-character name shows 7,
            // while an 8-character name is shown whole.
            String showName = name.length() > 8 ? name.substring(0, 7) : name;
            nameView.setText(showName);
        } else {
            tvPy.setText("");
            nameView.setText("");
        }
        loadContactAvatar(contact);
    }

    /**
     * INVISIBLE rather than GONE, so the avatar slot keeps its space when the contact has no
     * avatar.
     */
    private void loadContactAvatar(Person contact) {
        String headUrl = contact.getAvatar();
        if (!TextUtils.isEmpty(headUrl)) {
            contactAvatar.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(getActivity(), headUrl, contactAvatar);
        } else {
            contactAvatar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same bookkeeping as an invite, but no SMS is sent.
     */
    private void skipContact(Person contact) {
        onContactHandled(contact);
    }

    /**
     * The bound view ids are numeric literals. Each case below matches a view through its R.id
     * constant, so a case can fire only if that view's id is among these literals.
     */
    @OnClick({2131624683, 2131624695, 2131624694, 2131624696, 2131624700, 2131624712, 2131624689, 2131624692,
            2131624704, 2131624701, 2131624711, 2131624205, 2131624706, 2131624718})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_invite: {
                if (contacts != null && !contacts.isEmpty()) {
                    // The head is removed before sendInviteSms, so onContactHandled binds the
                    // contact that follows it.
                    Person contact = contacts.remove(0);
                    sendInviteSms(contact);
                }
            }
            break;
            case R.id.layout_search:
                Bundle b = new Bundle();
                b.putInt("page", 1);
                HuluNavigator.navToSearch(getActivity(), b, -1);
                break;
            case R.id.btn_add_friend:
                AddFriendActivityV2.jumpTo(getActivity());
                break;
            case R.id.layout_avatar_status:
                // The prompt is hidden and the flag saved before the preview opens with request
                // code 9001, so the prompt does not reappear on return.
                showAvatarStatus = false;
                HuluConfig.setKeyIsNeedShowAvatarStatus(showAvatarStatus);
                view.setVisibility(View.GONE);
                startActivityForResult(new Intent(getActivity(), PreviewHeadActivity.class).putExtra("headurl", Account.getUser().headurl).putExtra("uid", Account.getUser().uid), 9001);
                break;
            case R.id.layout_find_friend_chat:
                AddFriendActivityV2.jumpTo(getActivity());
                break;
            case R.id.layout_create_group:
                Intent intent0 = new Intent(view.getContext(), CreateGroupActivityV2.class);
                view.getContext().startActivity(intent0);
                layoutAction.setVisibility(View.INVISIBLE);
                break;
            case R.id.layout_invate_friend:
                startActivity(new Intent(view.getContext(), InviteFriendActivityV2.class));
                layoutAction.setVisibility(View.INVISIBLE);
                break;
            case R.id.layout_addfriend:
                AddFriendActivityV2.jumpTo(getActivity());
                layoutAction.setVisibility(View.INVISIBLE);
                // Opening add-friend from the menu resets the pending friend count to 0.
                HuluConfig.setUnHandledFriendCount(0, true);
                break;
            case R.id.layout_sync_qrcode: {
                Intent i = new Intent(view.getContext(), QrcodeActivity.class);
                i.putExtra("page", 1);
                view.getContext().startActivity(i);
                layoutAction.setVisibility(View.INVISIBLE);
            }
            break;
            // Before any upload, a tap starts the permission-and-load path. After an upload, the
            // tap swaps the hint for the invite panel.
            case R.id.chat_bottom_hint_layout: {
                if (!HuluConfig.hasUploadContact()) {
                    loadRecommendContacts(false);
                } else {
                    bottomHint.setBackground(getResources().getDrawable(R.drawable.shape_gradient_pink_bg));
                    updateBottomHintText();
                    bottomHint.setVisibility(View.INVISIBLE);
                    inviteLayout.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.layout_bottom_control: {
                // The arrow is marked selected while the friend info is collapsed.
                if (friendInfoView.getVisibility() == View.VISIBLE) {
                    friendInfoView.setVisibility(View.GONE);
                    arrow.setSelected(true);
                } else {
                    friendInfoView.setVisibility(View.VISIBLE);
                    arrow.setSelected(false);
                }
            }
            break;
            case R.id.layout_all_contact:
                AddFriendForChannelActivity.jumpTo(getActivity(), 0);
                break;
            case R.id.tv_skip: {
                if (contacts != null && !contacts.isEmpty()) {
                    Person contact = contacts.remove(0);
                    skipContact(contact);
                }
            }
            break;
            case R.id.layout_avatar:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showDrawer();
                }
                break;
            case R.id.fake_action:
                layoutAction.setVisibility(layoutAction.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                // The menu is handed to rootView on every toggle, whether it was just shown or
                // hidden.
                rootView.setPopView(layoutAction);
                break;
            case R.id.iv_chat_hint: {
                // Only views currently attached to the RecyclerView are scanned. The first
                // official chat holder found opens its detail, and the inner break leaves the
                // loop.
                int childSize = mRecyclerView.getChildCount();
                for (int i = 0; i < childSize; i++) {
                    View item = mRecyclerView.getChildAt(i);
                    RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(item);
                    if (vh instanceof ChatListBaseVH) {
                        if (((ChatListBaseVH) vh).isOffi()) {
                            ((ChatListBaseVH) vh).onNavToDetail(getActivity());
                            break;
                        }
                    }
                }
            }
            break;
        }
    }


    /**
     * The number is flagged in the database as already recommended. Then the new head of the queue
     * is shown, or the panel is hidden once the queue is empty.
     */
    private void onContactHandled(Person contact) {
        DbManager2.getInstance().flagHasRecommended(contact.getNumber());
        if (contacts != null && !contacts.isEmpty() && contacts.size() != 0) {
            bindFirstContact(contacts);
        } else {
            inviteLayout.setVisibility(View.GONE);
        }
    }

    private void sendInviteSms(Person contact) {
        String number = contact.getNumber();
        // Opens the SMS app addressed to the contact through an smsto URI, with a prefilled
        // sms_body carrying the user's invite code and username.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        String smsBody = "使用邀请码:" + Account.getUser().myincode + "就能登录IF,快来和我视频聊天^_^!我叫:" + Account.getUser().username + "\nhttp://www.appname.example";
        smsIntent.putExtra("sms_body", smsBody);
        getActivity().startActivity(smsIntent);
        // The contact is marked handled as soon as the SMS app is launched, whether or not the
        // message is actually sent.
        onContactHandled(contact);
    }


    @Override
    public void removeHeader() {
        HuLuApplication.chatExecute(new Runnable() {
            @Override
            public void run() {
                //不断加header，判断列表位置为0的结点是否为header
                if (!mDataList.isEmpty() && mDataList.get(0) instanceof ChatListHeaderInfo2) {
                    mDataList.remove(0);
                    refreshHeader(true);
                }
            }
        });
    }

    /**
     * May be called from pool threads, so all view work is posted to the UI thread. It also closes
     * the loading dialog that uploadContacts opened.
     */
    private void showInviteLayout(final List<Person> contacts) {
        HuLuApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeLoading();
                bottomHint.setVisibility(View.INVISIBLE);
                bottomHint.setBackground(getResources().getDrawable(R.drawable.shape_gradient_pink_bg));
                updateBottomHintText();
                inviteLayout.setVisibility(View.VISIBLE);
                //展示界面
                bindFirstContact(contacts);
            }
        });
    }


    @Override
    @PermissionFail(800)
    public void warnNoContactPermission() {
        // The toast is offset by the status bar height.
        showToast(R.string.permission_contacts_denied, StatusBarUtil.getStatusBarHeight(HuLuApplication.getAppContext()));
    }

    @Override
    public void updateCoverByMsgIsPlayed(boolean isPlayed, int msgtype, String coverUrl, ImageView imgView) {
        if (imgView != null) {
            imgView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, coverUrl, imgView, R.drawable.uhead);
        }
    }


    @Override
    public void notifyUserIFMatchContacts() {
        DialogWarnUploadContactFrag.showFragment(this, getChildFragmentManager());
    }

    @Override
    public void forceGuide() {
        checkNeedForceGuide();
    }

    /**
     * headData is cleared before the adapter is notified on the UI thread. From then on
     * refreshChatList stops re-adding the header. The notification is skipped if the fragment is
     * no longer added.
     */
    private void refreshHeader(final boolean removedHeader) {
        if (removedHeader) {
            headData = null;
        }
        // isAdded is checked before getActivity is used, and again on the UI thread because the
        // fragment can detach in between.
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (headerAdapter != null && isAdded()) {
                        headerAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Casts mLayoutManager to GridLayoutManager, so it only works in trend-setter mode. The footer
     * spans the full row and every other item one column. A GridLayoutManager holds a single
     * lookup, so this one replaces the lookup from initSearchHeader.
     */
    private void initFooterView() {
        footerView = ChatListFooterView.newInstance(mRecyclerView);
        RelativeLayout footView = (RelativeLayout) footerView.findViewById(R.id.layout_find_friend);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFriendActivityV2.jumpTo(getActivity());
            }
        });
        ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return HeaderRecyclerViewAdapter.isFooterView(headerAdapter.getItemViewType(position)) ? ((GridLayoutManager) mLayoutManager).getSpanCount() : 1;
            }
        });
    }

    private void initSearchHeader() {
        searchHeaderView = ChatListSearchHeadView.newInstance(mRecyclerView);
        // the span lookup only applies to the grid layout
        if (mLayoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // Header views span 3 columns, matching the span count set in onInflated; the
                    // two values have to change together.
                    return HeaderRecyclerViewAdapter.isHeaderView(headerAdapter.getItemViewType(position)) ? 3 : 1;
                }
            });
        }
        headerAdapter.addHeader(searchHeaderView);
    }

    private void initRefreshLayout() {
        refreshLayout.setAnimateToRefreshInterpolator(new LinearInterpolator());
        refreshLayout.setAnimateToStartInterpolator(new AccelerateDecelerateInterpolator());

        // A duration of 0 makes the refresh header jump straight to its refreshing offset. The
        // return to start is animated over 500 ms.
        refreshLayout.setAnimateToRefreshDuration(0);
        refreshLayout.setAnimateToStartDuration(500);
        refreshLayout.setRefreshTargetOffset(getResources().getDimensionPixelSize(R.dimen.refresh_offset_chat_list));

        ChatListRefreshHeader refreshHeaderView = new ChatListRefreshHeader(getContext());
        refreshHeaderView.setPadding(0, 0, 0, 50);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The fragment itself is the listener, so a pull calls onRefresh(), which reloads with
        // dragGuesture true.
        refreshLayout.setRefreshView(refreshHeaderView, layoutParams);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public String getPage() {
        return null;
    }

    /**
     * On the chat executor it finds the chat by uid. For a group row (chatListType 2) it copies
     * the queried name into groupName, then redraws that single row at adapter position index plus
     * one.
     */
    public void onQueryUIInfoRes(final long uid, final UIInfo uinfo) {
        HuLuApplication.chatExecute(new Runnable() {
            @Override
            public void run() {
                final int position = findChatPosition(uid);
                if (position >= 0) {
                    UIChatlistInfo info = mDataList.get(position);
                    if (info.chatListType == 2) {
                        info.groupName = uinfo.name;
                    }
                    HuLuApplication.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (headerAdapter != null) {
                                headerAdapter.notifyItemChanged(position + 1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Merge, sort, then refresh, in that order. Sorting drops the header and refreshChatList puts
     * it back at the top, so refreshing before sorting would leave the header out of place.
     */
    public void onChatListChange(final ArrayList<UIChatlistInfo> chats) {
        LibApp.chatExecute(new Runnable() {
            @Override
            public void run() {
                updateChatList(chats);
                sortChatList();
                refreshChatList();
            }
        });
    }

    /**
     * Runs on the caller's thread, not the chat executor. The unread entry is dropped even when
     * the chat is not in the list. An IndexOutOfBoundsException from remove is printed and the
     * notification is still posted.
     */
    public void onDeleteChatList(final long chatId) {
        int index = findChatPosition(chatId);
        mUnReadList.remove(chatId);
        if (index >= 0) {
            try {
                mDataList.remove(index);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        headerAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    public void onConnected() {
        // Marks the connection as up; onConnecting does the same, and only onDisconnected sets the
        // flag.
        isDisconnected.set(false);
        HuLuApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                }
            }
        });
    }

    public void onConnecting() {
        isDisconnected.set(false);
        HuLuApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                }
            }
        });
    }

    public void onDisconnected() {
        // The flag is set before posting, so the UI-thread check also sees an onConnected that ran
        // in between.
        isDisconnected.set(true);
        HuLuApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && isDisconnected.get()) {
                }
            }
        });
    }

    /**
     * Header items are taken out first so that only chat rows are compared. Chat 10 always sorts
     * first, then pinned chats (topDialog), then newer stamps before older ones. For example, A
     * (stamp 200, unpinned), B (stamp 100, pinned) and chat 10 (stamp 50) sort as chat 10, B, A.
     */
    public void sortChatList() {
        L.i(TAG, "sortChatList");
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i) instanceof ChatListHeaderInfo2) {
                mDataList.remove(i);
            }
        }
        try {
            Collections.sort(mDataList, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareInfo((UIChatlistInfo) lhs, (UIChatlistInfo) rhs);
                }

                public int compareInfo(UIChatlistInfo x, UIChatlistInfo y) {
                    if (x.chatId == 10) {
                        return -1;
                    } else if (y.chatId == 10) {
                        return 1;
                    }

                    if (x.topDialog && !y.topDialog) {
                        return -1;
                    } else if (!x.topDialog && y.topDialog) {
                        return 1;
                    } else {
                        return x.stamp > y.stamp ? -1 : (x.stamp == y.stamp ? 0 : 1);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onSortCurrentChatPosition(final boolean topDialog, final int currentChatPosition) {
        // currentChatPosition is an index into mDataList. The pin flag is set at once on the
        // calling thread, and the re-sort runs later on the chat executor.
        mDataList.get(currentChatPosition).topDialog = topDialog;
        HuLuApplication.chatExecute(new Runnable() {
            @Override
            public void run() {
                sortChatList();
                refreshChatList();
            }
        });
    }

    /**
     * Returns the first index whose chatId matches, ignoring chatListType, or -1 when there is
     * none. The index counts a header at index 0 if one is present.
     */
    private int findChatPosition(long chatId) {
        int index = -1;
        for (int i = 0; i < mDataList.size(); ++i) {
            if (mDataList.get(i).chatId == chatId) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Puts headData back at index 0 when it is still kept and missing. It then notifies on the UI
     * thread, showing the blank hint and removing the footer for an empty list, or hiding the hint
     * and adding the footer otherwise.
     */
    private void refreshChatList() {
        HuLuApplication.chatExecute(new Runnable() {
            @Override
            public void run() {
                if (headData != null) {
                    //不断加header，判断列表位置为0的结点是否为header
                    if (mDataList.isEmpty()) {
                        mDataList.add(0, headData);
                    } else if (!(mDataList.get(0) instanceof ChatListHeaderInfo2)) {
                        mDataList.add(0, headData);
                    }
                }

                // The header is re-inserted even when there is no activity or adapter; only the UI
                // update is skipped.
                if (getActivity() == null || headerAdapter == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isEmpty = mDataList.isEmpty();
                        L.i(TAG, "refreshChatList");
                        headerAdapter.notifyDataSetChanged();
                        if (hintLayout != null) {
                            hintLayout.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
                        }

                        if (isEmpty) {
                            headerAdapter.removeFooter(footerView);
                        } else {
                            headerAdapter.addFooter(footerView);
                        }
                    }
                });
            }
        });
    }

    /**
     * A null or empty result leaves the current list untouched; the list is cleared only when
     * fresh chats arrive. Chats rejected by IMMsgHandler.filterChatList or belonging to the user
     * are dropped, and the unread counts of the kept chats are recomputed.
     */
    private void refreshData(List<UIChatlistInfo> chats) {
        if (chats == null || chats.isEmpty()) {
            L.e(TAG, "refreshData list is null");
            return;
        } else {
            mDataList.clear();
        }
        for (UIChatlistInfo info : chats) {
            boolean add = IMMsgHandler.filterChatList(info.msgType, info.chatId);
            if (info.chatId == mUid) {//过滤掉自己
                add = false;
            }

            if (add) {
                mDataList.add(info);
            }
        }
        for (UIChatlistInfo info : mDataList) {
            updateUnread(info);
        }
    }

    /**
     * A chat that matches an existing row by both chatId and chatListType is copied into that row
     * in place, so the adapter keeps the same object; anything else is appended. topDialog is not
     * copied, so a merge keeps the row's pinned state.
     */
    private void updateChatList(final ArrayList<UIChatlistInfo> list) {

        for (UIChatlistInfo info : list) {
            boolean add = IMMsgHandler.filterChatList(info.msgType, info.chatId);
            if (info.chatId == mUid) {//过滤掉自己
                add = false;
            }

            if (add) {
                for (int i = 0; i < mDataList.size(); ++i) {
                    UIChatlistInfo item = mDataList.get(i);
                    if (info.chatId == item.chatId && item.chatListType == info.chatListType) {
                        add = false;
                        item.body = info.body;
                        item.fromNick = info.fromNick;
                        item.groupName = info.groupName;
                        item.msgStatus = info.msgStatus;
                        item.msgType = info.msgType;
                        item.msgUuid = info.msgUuid;
                        item.sender = info.sender;
                        item.stamp = info.stamp;
                        item.unread = info.unread;
                        item.unreadVideo = info.unreadVideo;
                        // Only message types 14 and 49 carry the latest-video fields; for any
                        // other type the row keeps its previous video data.
                        if (info.msgType == 14 || info.msgType == 49) {
                            item.latestVideoUuid = info.latestVideoUuid;
                            item.latestVideoKey = info.latestVideoKey;
                            item.latestVideoCover = info.latestVideoCover;
                            item.latestVideoType = info.latestVideoType;
                        }
                        break;
                    }
                }
            }

            if (add) {
                mDataList.add(info);
            }

            // Runs for every incoming chat, including ones filtered out of the list above.
            updateUnread(info);
        }
    }

    /**
     * A chat whose latest message counts as unread gets the count that MsgManager reads from the
     * database, or none. Entries are keyed by chatId alone, not by chatListType.
     */
    private void updateUnread(UIChatlistInfo info) {
        // A chat whose latest message does not qualify leaves any existing entry in the map
        // unchanged.
        if (isUnreadMsgType(info.direction, info.msgStatus, info.msgType)) {
            UnreadInfo unreadInfo = MsgManager.getInstance().getUnreadMsgCount(String.valueOf(info.chatId), info.chatListType);
            if (unreadInfo != null) {
                mUnReadList.put(info.chatId, unreadInfo);
            } else {
                mUnReadList.remove(info.chatId);
            }
        }
    }

    /**
     * Qualifies only when direction is 1, status is 7 or 9, and type is 14, 49, 15 or 54. For
     * example, direction 1, status 9, type 15 is true, while status 8 is false.
     */
    private static boolean isUnreadMsgType(int direction, int msgStatus, int msgType) {
        return direction == 1
                && (msgStatus == 7 || msgStatus == 9)
                && (msgType == 14
                || msgType == 49
                || msgType == 15
                || msgType == 54);
    }

    @Override
    public void onMoreClick(Bundle args) {
        // The dialog is added to the child fragment manager under the tag chatDialog.
        DialogForChatFrag.newInstance(args).show(this, getChildFragmentManager(), "chatDialog");
    }

    @Override
    public UnreadInfo getUnreadInfo(long chatId) {
        // Returns null for a chat with no cached entry.
        return mUnReadList.get(chatId);
    }

    @Override
    public void clearUnread(long chatId) {
        // The entry is cleared in place and stays in the map; the next updateUnread for that chat
        // can replace it.
        UnreadInfo info = mUnReadList.get(chatId);
        if (info != null) {
            info.clear();
        }
    }

    /**
     * The reload runs on the chat executor. After a pull, the spinner is stopped through a post
     * right away, without waiting for the reload to finish.
     */
    public void onRefresh(final boolean dragGuesture) {

        LibApp.chatExecute(new Runnable() {
            @Override
            public void run() {
                refreshData(MsgManager.getInstance().getChatListInfos());
                sortChatList();
                refreshChatList();
            }
        });

        if (dragGuesture) {
            if(refreshLayout!=null) {
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if(refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRefresh() {
        onRefresh(true);
    }

    public void refreshAvatar() {
        ImageLoader.loadAvatar(this, Account.getUser().headurl, uhead);
    }


    /**
     * Bounds are checked against the current list before the row at adapter position index plus
     * one is redrawn.
     */
    public void onNeedRefreshItem(final long chatId) {

        HuLuApplication.chatExecute(new Runnable() {
            @Override
            public void run() {
                final int position = findChatPosition(chatId);
                if (position < 0 || position >= mDataList.size()) {
                    return;
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (headerAdapter != null) {
                                headerAdapter.notifyItemChanged(position + 1);
                            }

                        }
                    });
                }
            }
        });

    }

    /**
     * The guide overlay stays visible until HuluConfig reports the guide task as done.
     */
    public void checkNeedForceGuide() {
        boolean taskDone = HuluConfig.hasGuideTaskDone();
        if (taskDone) {
            hlLay.setVisibility(View.INVISIBLE);
        } else {
            hlLay.setVisibility(View.VISIBLE);
        }
    }
}
