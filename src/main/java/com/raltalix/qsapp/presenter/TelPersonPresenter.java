/*
 * Shows phone contacts that are not yet app users and tracks app users found through the address
 * book. start reads contacts through InitTelTask, which replies to mHandler. The handler either
 * filters against friends cached in DbManager2 or uploads the contacts to get them, then fetches
 * newly added address-book users from the server. Each of these results goes through
 * filterAndShowPersons: it drops every contact whose number matches a TelFriend's phone, groups
 * the rest by name for the view and refreshes the TelFriend list. Friend actions on a TelFriend
 * update its status, save it and refresh the row at the given position.
 */
package com.raltalix.qsapp.presenter;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.api.task.InitTelTask;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.Person;
import com.raltalix.qsapp.model.friends.TelFriend;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.CommonData;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.network.response.ItemData;
import com.raltalix.qsapp.presenter.base.AbstractPresenter;
import com.raltalix.qsapp.presenter.base.PresenterView;
import com.raltalix.qsapp.utils.DialogUtil;
import com.raltalix.qsapp.utils.ListConvertToMapBySort;
import com.raltalix.qsapp.utils.NameComparator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TelPersonPresenter extends AbstractPresenter<TelPersonPresenter.TelPersonView> {

    /**
     * App users matched through the address book; replaced by the database read or the upload
     * result, and merged with new users from the server.
     */
    private List<TelFriend> mTelFriends;
    /**
     * Name section to the contacts shown; cleared and refilled on each filter that leaves
     * contacts.
     */
    private Map<String, List<Person>> mDatas;

    /**
     * Contacts read from the device; entries matched to an app user are removed for good, and the
     * handler appends to it without clearing.
     */
    private List<Person> userInfos;

    public TelPersonPresenter(TelPersonView view) {
        super(view);
    }

    @Override
    public void start() {
        showLoading();
        mDatas = new LinkedHashMap<>();
        userInfos = new ArrayList<>();
        // Once contacts were uploaded, reading is always requested with the flag true; otherwise
        // InitTelTask.needUpdateContact decides.
        if (HuluConfig.hasUploadContact()) {
            loadPersonsFromCache();
        } else {
            loadPersonsFromDevice();
        }
    }

    private void loadPersonsFromCache() {
        InitTelTask.getPersons(mHandler, true);
    }


    private void loadPersonsFromDevice() {
        boolean needUpdate = InitTelTask.needUpdateContact(LibApp.getAppContext());
        InitTelTask.getPersons(mHandler, needUpdate);
    }

    /**
     * Merges the server's recently added address-book users into mTelFriends by uid, adding only
     * unknown ones; a null mTelFriends becomes a copy of the list. The contact filter and the
     * database save get the whole server list, not just the unknown part. Loading is closed on
     * every outcome.
     */
    private void fetchNewUsers() {
        /**
         * 最近是否有增加的通讯录好友
         */
        ServiceManager.userService.listNewUserOfAddressBook().enqueue(new HuluCallback<HuluResponse<CommonData>>() {
            @Override
            protected void onOk(Call<HuluResponse<CommonData>> call, @NonNull Response<HuluResponse<CommonData>> response) {
                closeLoading();
                List<TelFriend> userList = response.body().data.userList;
                if (userList != null && !userList.isEmpty()) {
                    if (mTelFriends == null) {
                        mTelFriends = new ArrayList<>(userList.size());
                        mTelFriends.addAll(userList);
                    } else {

                        for (TelFriend userInfo : userList) {
                            boolean exists = false;
                            for (TelFriend telFriend : mTelFriends) {
                                if (userInfo.uid.equals(telFriend.getUid())) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                mTelFriends.add(userInfo);
                            }
                        }
                    }
                    filterAndShowPersons(userList);
                    saveTelFriends(userList);
                }
            }

            @Override
            protected void onNotOk(Call<HuluResponse<CommonData>> call, Response<HuluResponse<CommonData>> response) {
                closeLoading();
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<CommonData>> call, Throwable t) {
                closeLoading();
            }
        });
    }

    private void notifyTelFriendsChanged(int position) {
        if (mTelFriends != null && !mTelFriends.isEmpty()) {
            getView().updateTelFriendsView(mTelFriends, position);
        }
    }

    /**
     * Runs the insert on LibApp's pool, so the database write stays off the calling thread.
     */
    private void saveTelFriends(final List<TelFriend> telFriends) {
        LibApp.poolExecute(new Runnable() {
            @Override
            public void run() {
                DbManager2.getInstance().insertTelFriend(telFriends);
            }
        });
    }

    /**
     * Removes matched contacts in place. After a removal, i is stepped back so the item shifted
     * into slot i is checked next: with [A,B,C] and B matched, B is removed and i goes from 1 to 0
     * and back to 1, which now holds C.
     */
    private void filterAndShowPersons(List<TelFriend> friendList) {
        if (friendList != null && userInfos != null
                && !friendList.isEmpty() && !userInfos.isEmpty()) {
            int userInfoSize = userInfos.size();
            for (int i = 0; i < userInfoSize; i++) {
                for (int j = 0; j < friendList.size(); j++) {
                    if (userInfos.get(i).getNumber().equals(friendList.get(j).getPhone())) {
                        userInfos.remove(i);
                        userInfoSize--;
                        i--;
                        break;
                    }
                }
            }
        }

        // When nothing is left, the no-data view is shown and mDatas keeps its old content.
        if (userInfos.isEmpty()) {
            getView().showNoDataView();
        } else {
            ListConvertToMapBySort<Person> listConvertToMapBySort = new ListConvertToMapBySort<Person>(new NameComparator.NameCompartorCall<Person>() {
                @Override
                public String getName(Person bean) {
                    return nameOf(bean);
                }

                public String nameOf(Person person) {
                    return person.getName();
                }
            });
            Map<String, List<Person>> personsMap = listConvertToMapBySort.conver(userInfos);
            // The old lists are cleared first, so keys missing from the new map are dropped.
            mDatas.clear();
            mDatas.putAll(personsMap);
            getView().updatePersonListView(mDatas);
        }

        // Called with -1 whatever the outcome; the view is only updated when mTelFriends holds at
        // least one entry.
        notifyTelFriendsChanged(-1);
    }

    private void addPersonToCategory(String category, Person person) {
        List<Person> catPersons = mDatas.get(category);
        if (catPersons == null) {
            catPersons = new ArrayList();
            mDatas.put(category, catPersons);
        }
        catPersons.add(person);
    }

    /**
     * Sends all remaining contacts. On success, the returned list becomes mTelFriends, and the
     * flag makes later starts take the cache path. On error, the loading dialog is cancelled.
     */
    private void uploadContacts() {
        InitTelTask.upload(userInfos, new InitTelTask.TelCallBack() {
            @Override
            public void success(List<TelFriend> telFriends) {
                mTelFriends = telFriends;
                filterAndShowPersons(mTelFriends);
                HuluConfig.setHasUploadContact(true);
                getView().checkToShowAlertUseContact();
            }

            @Override
            public void error(String error) {
                /**
                 * 关闭loading提示框
                 */
                DialogUtil.cancel();
                getView().showUploadContactFaileView();
            }
        });
    }

    /**
     * 获取通讯录
     */
    public void getContactPerson() {
        // The reply goes through mHandler like the first read, so its entries are appended to
        // userInfos.
        InitTelTask.getContactPerson(mHandler);
    }

    public void agreeFriendreq(TelFriend telFriend, int position) {
        handleFriendRequest(telFriend, 1, position);
    }

    /**
     * With action 1, the TelFriend takes the status of the server's Friend; any other action
     * removes it from mTelFriends. Either way it is saved and the row at position refreshed.
     */
    private void handleFriendRequest(final TelFriend telFriend, final int action, final int position) {
        FriendDataSource.getInstance().agreefriendreq(telFriend.getUid(), action, new HuluDataSourceCallback(this) {
            @Override
            protected void onSafeSuccess(Object data) {
                handleAgreedFriend((Friend) data);
            }

            protected void handleAgreedFriend(Friend data) {
                if (action == 1) {
                    telFriend.status = data.status;
                } else {
                    mTelFriends.remove(telFriend);
                }
                saveFriend(telFriend);
                notifyTelFriendsChanged(position);
            }

            @Override
            protected void onSafeFaile(DataSourceError ex) {
                showFailedHint(ex);
            }
        });
    }

    /**
     * On success the status is set to the fixed value 4, saved and the row refreshed; on failure a
     * hint is shown.
     */
    public void changOneWayToTwoWay(TelFriend telFriend, final int position) {
        final TelFriend finalFriend = telFriend;
        FriendDataSource.getInstance().changOneWayToTwoWay(telFriend.getUid(), 1, new HuluDataSourceCallback() {
            @Override
            protected void onSafeSuccess(Object data) {
                finalFriend.status = 4;
                saveFriend(finalFriend);
                notifyTelFriendsChanged(position);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showFailedHint(error);
            }
        });
    }

    /**
     * On success the status is copied from the ItemData result, then saved and the row refreshed.
     */
    public void addFriend(TelFriend telFriend, final int position) {
        final TelFriend finalFriend = telFriend;
        FriendDataSource.getInstance().addfriend(telFriend.getUid(), new HuluDataSourceCallback() {
            @Override
            protected void onSafeSuccess(Object data) {
                applyAddResult((ItemData<Friend>) data);
            }

            protected void applyAddResult(ItemData<Friend> data) {
                finalFriend.status = data.status;
                saveFriend(finalFriend);
                notifyTelFriendsChanged(position);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                showFailedHint(error);
            }
        });
    }

    /**
     * Saves on the calling thread, unlike saveTelFriends.
     */
    private void saveFriend(TelFriend friend) {
        DbManager2.getInstance().saveOrUpdate(friend);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the presenter, and every message is handled there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1、2：通讯录联系人已读取；3：需要申请权限
                case 1:
                case 2: {
                    // The list arrives under "data", and whether it came from the database under
                    // "fromdb".
                    List<Person> localPersons = (List<Person>) msg.getData().getSerializable("data");
                    if (localPersons != null && !localPersons.isEmpty()) {
                        userInfos.addAll(localPersons);
                    }
                    if (!userInfos.isEmpty()) {
                        mTelFriends = DbManager2.getInstance().getAllTelFriend();
                        // Contacts from the database are only filtered; fresh ones are uploaded
                        // first, and filtering then happens in the upload callback.
                        if (msg.getData().getBoolean("fromdb")) {
                            filterAndShowPersons(mTelFriends);
                        } else {
                            uploadContacts();
                        }
                    } else {
                        showToast("您通讯录没有任何人");
                        getView().showNoDataView();
                    }

                    // Runs whether or not any contact was found.
                    fetchNewUsers();
                    closeLoading();
                }
                break;
                case 3:
                    getView().onRequestPermission();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    public Handler getHandler() {
        return mHandler;
    }


    /**
     * updateTelFriendsView gets -1 from filterAndShowPersons and the row position from the friend
     * actions.
     */
    public interface TelPersonView extends PresenterView<TelPersonPresenter> {
        void showNoDataView();

        void onRequestPermission();

        void updateTelFriendsView(List<TelFriend> telFriends, int position);

        void updatePersonListView(Map<String, List<Person>> personsMap);

        void checkToShowAlertUseContact();

        void showUploadContactFaileView();
    }
}
