/*
 * Deprecated chat-list header that steps the user through a queue of recommended contacts, one
 * person at a time. setStatus hands it the host fragment and the list, then shows either the
 * contact-upload prompt or the first person. An upload tap sends the contacts in the background
 * and replaces the list with the result. Ignore and notify taps take the head of the list, act on
 * it, flag its number in DbManager2 and show the next person. The head of contacts is the person
 * on screen, and the fragment is asked to remove the header once the list runs out.
 */
package com.raltalix.qsapp.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.percent.PercentFrameLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.api.task.InitTelTask;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.fragment.ChatListFrag;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.Person;
import com.raltalix.qsapp.model.friends.TelFriend;
import com.raltalix.qsapp.network.response.ItemData;
import com.raltalix.qsapp.utils.DialogUtil;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.StatusBarUtil;

import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

import permissions.dispatcher.PermissionUtils;

/**
 * 该类已废弃
 * 显示推荐好友
 */
@Deprecated
public class ChatListHeadView extends PercentFrameLayout {

    private static final String TAG = "ChatListHeadView";

    @BindView(R.id.layout_upload_contact)
    View layoutUploadContact;
    @BindView(R.id.layout_notify_friend)
    View layoutNotifyFriend;
    @BindView(R.id.btn_notify_friend)
    TextView btnNotifyFriend;
    @BindView(R.id.tv_alphabet)
    TextView tvAlphabet;
    @BindView(R.id.avatar_view)
    ImageView avatarView;
    @BindView(R.id.name_view)
    TextView nameView;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.layout_white_point)
    View layoutUpload;

    /**
     * Queue of people still to recommend; index 0 is the one shown. It is replaced by setStatus
     * and after a successful upload, and each ignore or notify tap removes one entry.
     */
    private List<Person> contacts;
    /**
     * Host fragment used for the permission toast and for removing the header; while it is null,
     * both are skipped.
     */
    private ChatListFrag hostFrag;

    public ChatListHeadView(Context context) {
        super(context);
    }

    public ChatListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * isTrendSetterMode picks the grid or the linear header layout. The root of either layout must
     * be a ChatListHeadView or the cast throws ClassCastException, and the view is not attached to
     * parent.
     */
    public static ChatListHeadView newInstance(ViewGroup parent, boolean isTrendSetterMode) {
        return isTrendSetterMode ? (ChatListHeadView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.header_recommend_friends_grid, parent, false) : (ChatListHeadView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.header_recommend_friends_linear, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding after inflation means the child views exist for the lookups; every bound field
        // stays null until this runs.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.layout_upload_contact, R.id.btn_ignore_friend, R.id.btn_notify_friend})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_upload_contact:
                // Without READ_CONTACTS nothing is uploaded and the prompt stays visible; the
                // toast is offset by the status bar height.
                if (!PermissionUtils.hasSelfPermissions(HuLuApplication.getAppContext(), Manifest.permission.READ_CONTACTS)) {
                    if (hostFrag != null) {
                        hostFrag.showToast(R.string.permission_contacts_denied, StatusBarUtil.getStatusBarHeight(HuLuApplication.getAppContext()));
                    }
                    return;
                }
                // The prompt and the white point are hidden and the spinner shown while the upload
                // runs, so the hidden prompt takes no further taps meanwhile.
                layoutUploadContact.setVisibility(INVISIBLE);
                layoutUpload.setVisibility(INVISIBLE);
                loadingView.setVisibility(VISIBLE);
                // The upload runs on the application pool rather than the UI thread and reads
                // contacts there, so setStatus must have supplied the list first.
                HuLuApplication.poolExecute(new Runnable() {
                    @Override
                    public void run() {
                        InitTelTask.upload(contacts, new InitTelTask.TelCallBack() {
                            @Override
                            public void success(final List<TelFriend> list) {
                                // Sorting and saving run in a second pool task, and the UI change
                                // that follows is posted back to this view's thread through post.
                                HuLuApplication.poolExecute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The upload is recorded as done before the result is
                                        // checked, so even an empty result counts as uploaded.
                                        HuluConfig.setHasUploadContact(true);
                                        // contacts becomes whatever sortRosterList returns for the
                                        // current contacts and the returned matches; if that is
                                        // null or empty, the header is removed instead of a person
                                        // being shown.
                                        contacts = InitTelTask.sortRosterList(contacts, list);
                                        if (contacts != null && !contacts.isEmpty()) {
                                            InitTelTask.saveContacts(contacts);
                                            //update UI
                                            post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadingView.setVisibility(INVISIBLE);
                                                    showNotifyFriend();
                                                }
                                            });
                                        } else {
                                            //隐藏header
                                            hideHeader();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void error(String msg) {
                                // On failure the spinner is hidden and the upload prompt shown
                                // again, so the user can retry.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingView.setVisibility(INVISIBLE);
                                        showUploadPrompt();
                                    }
                                });
                            }
                        });
                    }
                });
                break;

            case R.id.btn_ignore_friend:
                // Removing index 0 takes the person on screen off the queue before acting on it,
                // and a null or empty list makes the tap do nothing. Example: with [A, B], ignore
                // removes A, flags A's number and shows B.
                if (contacts != null && !contacts.isEmpty()) {
                    ignoreFriend(contacts.remove(0));
                }
                break;
            case R.id.btn_notify_friend:
                // Same removal as ignore, but the person is then added or invited before the next
                // one is shown.
                if (contacts != null && !contacts.isEmpty()) {
                    onNotifyFriend(contacts.remove(0));
                }
                break;
        }
    }

    /**
     * Must be called before any click, since it stores the fragment and the queue. With needUpload
     * false the list must be non-empty, because showNotifyFriend reads index 0.
     */
    public void setStatus(ChatListFrag frag, List<Person> list,
                          boolean needUpload) {
        this.contacts = list;
        this.hostFrag = frag;
        if (needUpload) {
            showUploadPrompt();
        } else {
            showNotifyFriend();
        }
    }

    private void showUploadPrompt() {
        layoutUploadContact.setVisibility(VISIBLE);
        layoutNotifyFriend.setVisibility(INVISIBLE);
    }

    private void showNotifyFriend() {
        layoutUploadContact.setVisibility(INVISIBLE);
        // Precondition: contacts holds at least one person, otherwise get(0) throws.
        bindPerson(contacts.get(0));
        layoutNotifyFriend.setVisibility(VISIBLE);
    }

    private void bindPerson(Person person) {
        if (person != null) {
            String name = person.getName();
            if (!TextUtils.isEmpty(name)) {
                // Pinyin4j returns the readings of the first character, and the first letter of
                // the first reading, upper-cased, becomes the index letter. A character with no
                // reading gives null and an empty letter.
                String[] s = PinyinHelper.toHanyuPinyinStringArray((char) name
                        .charAt(0));
                if (s != null && s.length > 0) {
                    char alpha = s[0].toUpperCase().charAt(0);
                    tvAlphabet.setText(String.valueOf(alpha));
                } else {
                    tvAlphabet.setText("");
                }
                nameView.setText(name);
            } else {
                tvAlphabet.setText("");
                nameView.setText("");
            }


            String avatarUrl = person.getAvatar();
            // Without an avatar URL the image is made INVISIBLE, so it keeps its space in the
            // layout.
            if (!TextUtils.isEmpty(avatarUrl)) {
                avatarView.setVisibility(VISIBLE);
                ImageLoader.loadAvatar(getContext(), avatarUrl, avatarView);
            } else {
                avatarView.setVisibility(INVISIBLE);
            }

            // Registered people get the add label and others the invite label, matching the branch
            // onNotifyFriend takes.
            String s = person.getRegistered() > 0 ? "添加" : "邀请";
            btnNotifyFriend.setText(s);
        }
    }

    private void onNotifyFriend(Person person) {
        //如果已注册, 则直接添加, 否则邀请注册
        if (person.getRegistered() > 0) {
            addFriend(person);
        } else {
            sendInviteSms(person);
        }
    }

    /**
     * 忽略好友只需要提交标记
     */
    private void ignoreFriend(Person person) {
        markRecommendedAndNext(person);
    }

    /**
     * 添加好友,然后提交标记
     */
    private void addFriend(Person person) {
        String uid = person.getUid();
        // With no uid the person goes back to the head of the queue, and it returns before the
        // request and before flagging, so the same person stays shown.
        if (TextUtils.isEmpty(uid)) {
            contacts.add(0, person);
            return;
        }

        // The request is asynchronous. Success only runs DialogUtil.cancel, and failure also shows
        // a network-error toast; neither callback touches the queue.
        FriendDataSource.getInstance().addfriend(uid, new HuluDataSourceCallback<ItemData<Friend>>() {
            @Override
            protected void onSafeSuccess(ItemData<Friend> data) {
                onAddSuccess(data);
            }

            protected void onAddSuccess(ItemData<Friend> data) {
                DialogUtil.cancel();
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                DialogUtil.cancel();
                Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

        // Flagging and advancing happen right after the request is sent, without waiting for its
        // result.
        markRecommendedAndNext(person);
    }

    /**
     * 发送邀请短信,然后提交标记
     */
    private void sendInviteSms(Person person) {
        // ACTION_SENDTO with an smsto URI opens an SMS composer addressed to the person's number,
        // prefilled with the current user's invite code and name.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + person.getNumber()));
        smsIntent.putExtra("sms_body", "使用邀请码:"
                + Account.getUser().myincode
                + "就能登录IF,快来和我视频聊天^_^!我叫:"
                + Account.getUser().username
                + "\n" + "http://www.chat-app.example");
        // startActivity returns at once, so the person is flagged and skipped whether or not the
        // message is sent.
        getContext()
                .startActivity(smsIntent);
        markRecommendedAndNext(person);
    }

    private void markRecommendedAndNext(Person person) {
        // 先标记,后显示下一个
        DbManager2.getInstance().flagHasRecommended(person.getNumber());

        // onClick already removed this person, so index 0 is the next one; an empty list ends the
        // queue and removes the header.
        if (contacts != null && !contacts.isEmpty()) {
            bindPerson(contacts.get(0));
        } else {
            hideHeader();
        }
    }

    /**
     * Does nothing without a host fragment; otherwise it calls the fragment's removeHeader.
     */
    private void hideHeader() {
        //隐藏header
        if (hostFrag != null) {
            hostFrag.removeHeader();
        }
    }
}
