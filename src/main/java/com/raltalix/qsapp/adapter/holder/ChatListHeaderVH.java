/*
 * Drives a chat-list header row that first offers to upload the phone's contacts and then steps
 * through the returned contacts one at a time, offering to add or invite each. bindData passes the
 * contact list and the upload flag to setStatus, which shows either the upload prompt or the first
 * contact. Tapping the prompt runs InitTelTask.upload on the app pool. On success the list is
 * reordered against the matched friends, saved, and the notify layout is shown on the UI thread;
 * on failure the prompt comes back. The notify and ignore buttons pop the head of the shared
 * contacts list, and advanceToNextContact shows the new head or removes the header once the list
 * is empty.
 */
package com.raltalix.qsapp.adapter.holder;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.adapter.ChatListAdapter;
import com.raltalix.qsapp.api.task.InitTelTask;
import com.raltalix.qsapp.chat.ui.entity.ChatListHeaderInfo;
import com.raltalix.qsapp.chat.ui.entity.UIChatlistInfo;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.Person;
import com.raltalix.qsapp.model.friends.TelFriend;
import com.raltalix.qsapp.network.response.ItemData;
import com.raltalix.qsapp.utils.DialogUtil;
import com.raltalix.qsapp.utils.ImageLoader;

import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

import permissions.dispatcher.PermissionUtils;

/**
 * Chat list header
 */
public class ChatListHeaderVH extends ChatListBaseVH {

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
     * Pending contacts shared by every click path, with index 0 being the contact on screen.
     * setStatus replaces it, and so does the sorted list after a successful upload; the notify and
     * ignore buttons consume it from the front.
     */
    private List<Person> contacts;

    public ChatListHeaderVH(View itemView, ChatListAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bindData(UIChatlistInfo info, int color) {
        // mInfo is stored for any info type, but only a ChatListHeaderInfo drives the header. The
        // upload prompt is requested while HuluConfig reports that no upload has happened yet.
        mInfo = info;
        if (mInfo instanceof ChatListHeaderInfo)
            setStatus(((ChatListHeaderInfo)mInfo).getContacts(),!HuluConfig.hasUploadContact());
    }

    @Override
    protected void onBindData(UIChatlistInfo info) {

    }

    @Override
    protected void onUnreadChange() {

    }

    @Override
    public void updateMsgStatus(int msgStatus, boolean isVideoType) {

    }

    @OnClick({R.id.layout_upload_contact, R.id.btn_notify_friend, R.id.btn_ignore_friend})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_upload_contact:
                // Without contacts permission there is nothing to upload, so the whole header row
                // is removed instead.
                if (!PermissionUtils.hasSelfPermissions(HuLuApplication.getAppContext(), Manifest.permission.READ_CONTACTS)) {
                    hideHeader();
                } else {
                    // The prompt is hidden and the spinner shown before the background work
                    // starts, so the prompt cannot be tapped again while the upload runs.
                    layoutUploadContact.setVisibility(View.INVISIBLE);
                    layoutUpload.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.VISIBLE);
                    HuLuApplication.poolExecute(new Runnable() {
                        @Override
                        public void run() {
                            InitTelTask.upload(contacts, new InitTelTask.TelCallBack() {
                                @Override
                                public void success(List<TelFriend> friends) {
                                    // Lets the adapter react to the server having matched the
                                    // uploaded contacts before the local list is reordered.
                                    mChatListAdapter.notifyUserIFMatchContacts();
                                    // Sorting and saving run on a pool thread, away from the UI
                                    // thread. Any view change below is posted back through
                                    // itemView.
                                    HuLuApplication.poolExecute(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Once this flag is set, a later bindData passes
                                            // needUploadContact as false and goes straight to
                                            // showNotifyFriend.
                                            HuluConfig.setHasUploadContact(true);
                                            // sortRosterList combines the local contacts with the
                                            // matched friends. A null or empty result means no
                                            // contact is left to show.
                                            contacts = InitTelTask.sortRosterList(contacts, friends);
                                            // no more contacts to notify
                                            if (contacts == null || contacts.isEmpty()) {
                                                hideHeader();
                                            } else {
                                                InitTelTask.saveContacts(contacts);
                                                itemView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadingView.setVisibility(View.INVISIBLE);
                                                        showNotifyFriend();
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void error(String message) {
                                    // On failure the spinner is hidden and both prompt views come
                                    // back, so the user can tap to retry.
                                    itemView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingView.setVisibility(View.INVISIBLE);
                                            layoutUploadContact.setVisibility(View.VISIBLE);
                                            layoutUpload.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.btn_notify_friend:
                if (contacts != null && !contacts.isEmpty()) {
                    // remove(0) pops the contact currently shown. onNotifyClick then adds or
                    // invites that contact, and each branch decides what is displayed next.
                    onNotifyClick(contacts.remove(0));
                }
                break;
            case R.id.btn_ignore_friend:
                mChatListAdapter.getData(getAdapterPosition());
                if (contacts != null && !contacts.isEmpty()) {
                    // Ignoring also pops the shown contact, but only marks it as recommended and
                    // moves on, without adding or inviting.
                    skipContact(contacts.remove(0));
                }
                break;
        }
    }

    /**
     * When needUploadContact is true, only the upload prompt is shown. When it is false,
     * showNotifyFriend reads contacts.get(0), so the list must be non-null and non-empty.
     */
    public void setStatus(List<Person> contacts, boolean needUploadContact) {
        this.contacts = contacts;
        if (needUploadContact) {
            refreshStatusFlags();
        } else {
            showNotifyFriend();
        }
    }

    private void refreshStatusFlags() {
        layoutUploadContact.setVisibility(View.VISIBLE);
        layoutNotifyFriend.setVisibility(View.INVISIBLE);
    }

    private void showNotifyFriend() {
        layoutUploadContact.setVisibility(View.INVISIBLE);
        bindContact(contacts.get(0));
        layoutNotifyFriend.setVisibility(View.VISIBLE);
    }

    /**
     * A null person leaves the previous views untouched. The alphabet badge is the upper-cased
     * first letter of the first pinyin reading of the name's first character. For example, a
     * reading of zhang1 shows Z. A non-Chinese first character gives no pinyin array, so the badge
     * is blank.
     */
    private void bindContact(Person person) {
        if (person != null) {

            String name = person.getName();
            if (!TextUtils.isEmpty(name)) {
                String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
                if (pinyinArray != null && pinyinArray.length > 0) {
                    char alphabet = pinyinArray[0].toUpperCase().charAt(0);
                    tvAlphabet.setText(String.valueOf(alphabet));
                } else {
                    tvAlphabet.setText("");
                }
                nameView.setText(name);
            } else {
                tvAlphabet.setText("");
                nameView.setText("");
            }

            String avatar = person.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                avatarView.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatar(itemView.getContext(), avatar, avatarView);
            } else {
                avatarView.setVisibility(View.INVISIBLE);
            }

            // A registered value above zero picks the add label and anything else picks the invite
            // label. onNotifyClick branches on the same test, so the button always matches the
            // action taken.
            String handle = person.getRegistered() > 0 ? "添加" : "邀请";
            btnNotifyFriend.setText(handle);
        }
    }

    private void onNotifyClick(Person person) {
        // Registered contacts get an in-app friend request; all others are invited by SMS.
        if (person.getRegistered() > 0) {
            addRegisteredFriend(person);
        } else {
            sendInviteSms(person);
        }
    }

    private void skipContact(Person person) {
        advanceToNextContact(person);
    }

    /**
     * The friend request is sent asynchronously and the list moves on at once without waiting for
     * the result; success only cancels the dialog. Without a uid the person is put back at the
     * head, so the same contact stays on screen.
     */
    private void addRegisteredFriend(Person person) {
        String uid = person.getUid();
        if (!TextUtils.isEmpty(uid)) {
            FriendDataSource.getInstance().addfriend(uid, new HuluDataSourceCallback() {
                @Override
                protected void onSafeSuccess(Object object) {
                    handleAddResult((ItemData<Friend>) object);
                }

                protected void handleAddResult(ItemData<Friend> itemData) {
                    DialogUtil.cancel();
                }

                @Override
                protected void onSafeFaile(DataSourceError dataSourceError) {
                }
            });
            advanceToNextContact(person);
        } else {
            contacts.add(0, person);
        }
    }

    private void sendInviteSms(Person person) {
        // Opens the SMS app addressed to the contact's number, with a body carrying the current
        // user's invite code and username. The header moves on as soon as the activity is started,
        // whether or not a message is actually sent.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + person.getNumber()));
        intent.putExtra("sms_body", "使用邀请码:" + Account.getUser().myincode + "就能登录IF,快来和我视频聊天^_^!" +
                "我叫:" + Account.getUser().username + "\nhttp://download.example");
        itemView.getContext().startActivity(intent);
        advanceToNextContact(person);
    }

    private void advanceToNextContact(Person person) {
        // The contact's number is recorded as recommended in DbManager2 before the next contact is
        // bound.
        DbManager2.getInstance().flagHasRecommended(person.getNumber());
        // If the list still has contacts, the new head is shown; if it is empty, the header row is
        // removed.
        if (contacts != null && !contacts.isEmpty())
            bindContact(contacts.get(0));
        else
            hideHeader();
    }

    private void hideHeader() {
        // The adapter removes the header row entirely, rather than this holder just hiding its own
        // views.
        mChatListAdapter.removeHeader();
    }

}
