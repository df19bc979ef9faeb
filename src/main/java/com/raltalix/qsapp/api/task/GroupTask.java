/*
 * Wraps the group calls of ServiceManager.groupService. getGroupInfo pages through a group's
 * members with one request per page, starting at page 0, and folds every page into one Data
 * object. The first page supplies data, errmsg and errno, and later pages append their items. The
 * combined result goes to the callback once the server reports no more pages, and the member list
 * is then written to the local database on the pool. Most other methods issue one call each and
 * pass the caller's AbstractSafeCallback straight to enqueue, so the caller handles the response.
 */
package com.raltalix.qsapp.api.task;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.utils.ServerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

@Deprecated
public class GroupTask {

    /**
     * The map carries gid and the page cursor across the recursive requests. Page must start at 0
     * so that the first response initializes the accumulator instead of appending to it.
     */
    public static void getGroupInfo(String gid, final ServerUtils.ServerCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("gid", gid);
        map.put("page", 0);

        // A fresh Data acts as the accumulator shared by every page's callback until the final
        // onOk.
        fetchGroupPage(map, callback, new Data());
    }

    private static void fetchGroupPage(final Map<String, Object> map, final ServerUtils.ServerCallback callback, final Data result) {
        // Both values are read back through toString because the map holds Object. Page is an
        // Integer on the first call and afterwards whatever the response's page field held.
        String gid = map.get("gid").toString();
        final int page = Integer.parseInt((map.get("page")).toString());
        ServiceManager.groupService.lookGroupInfo(gid, page).enqueue(new HuluCallback<Data<MyGroup, MyGroupOne>>() {
            @Override
            protected void onOk(Call<Data<MyGroup, MyGroupOne>> call, Response<Data<MyGroup, MyGroupOne>> response) {
                // Page 0 adopts the response's MyGroup wholesale, including its gid, and later
                // pages append to its items. For example, pages of 50, 50 and 20 members end as
                // one MyGroup with 120 items.
                if (page == 0) {
                    result.data = response.body().data;
                    result.errmsg = response.body().errmsg;
                    result.errno = response.body().errno;
                } else {
                    ((MyGroup) result.data).items.addAll(((MyGroup) response.body().data).items);
                }


                // The next request uses the page value returned by the server, not a local
                // increment. Recursion continues from each callback until ismore is false.
                if (((MyGroup) response.body().data).ismore) {
                    map.put("page", ((MyGroup) response.body().data).page);
                    fetchGroupPage(map, callback, result);
                } else {
                    // The callback fires before the save is queued, so a caller reading the
                    // database right away may not yet see this member list.
                    callback.onOk(result);
                    // 保存当前群成员列表
                    if (result.data instanceof MyGroup) {
                        saveGroupMembers(((MyGroup) result.data).gid, ((MyGroup) result.data).items);
                    }
                }
            }

            @Override
            protected void onNotOk(Call<Data<MyGroup, MyGroupOne>> call, Response<Data<MyGroup, MyGroupOne>> response) {
                // Reports the body's status field with errmsg. A failure on any page ends the
                // whole fetch, and pages gathered so far are discarded.
                callback.onNotOk(response.body().status,response.body().errmsg);
            }

            @Override
            public void onSafeFailure(Call<Data<MyGroup, MyGroupOne>> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });

    }

    /**
     * Runs on LibApp's pool so the database write stays off the thread that delivered the
     * response.
     */
    private static void saveGroupMembers(final String gid, final List<MyGroupOne> members) {
        LibApp.poolExecute(new Runnable() {
            @Override
            public void run() {
                DbManager2.updateGroumMemberList(gid, members);
            }
        });
    }

    /**
     * uids is forwarded unchanged to createGroup; the outcome reaches the caller only through
     * safeCallBack.
     */
    public static void newGroup(String uids, AbstractSafeCallback<Data<MyGroup, Object>> safeCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("userids", uids);
        //创建群聊
        Call<Data<MyGroup, Object>> call = ServiceManager.groupService.createGroup(uids);
        call.enqueue(safeCallBack);
    }

    public static void updateGroupName(String gid, String name, AbstractSafeCallback<Data<Data,Object>> safeCallBack){
        Map<String, String> map = new HashMap<>();
        map.put("gid", gid);
        map.put("name", name);
        //修改群名
        Call<Data<Data,Object>> call = ServiceManager.groupService.resetGroupName(gid, name);
        call.enqueue(safeCallBack);
    }

    public static void addGroupMember(String uids, String gid, AbstractSafeCallback<Data<Data, Object>> safeCallBack) {

        //添加群聊成员
        Call<Data<Data, Object>> call = ServiceManager.groupService.addUserToGroup(uids, gid);
        call.enqueue(safeCallBack);
    }

    public static void delGroupMember(String uids, String gid, AbstractSafeCallback<Data<Data, Object>> safeCallBack) {

        Call<Data<Data,Object>> call = ServiceManager.groupService.delUserFromGroup(uids,gid);
        call.enqueue(safeCallBack);
    }

    public static void exitGroup( String gid,AbstractSafeCallback<Data<MyGroup, Object>> safeCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("gid", gid);
        Call<Data<MyGroup, Object>> call = ServiceManager.groupService.quitGroup(gid);
        call.enqueue(safeCallBack);

    }

    /**
     * issave is forwarded as an int to saveToList, and the caller's callback receives the result.
     */
    public static void saveGroup( String gid,int issave, AbstractSafeCallback<Data<Data,Object>> safeCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("gid", gid);
        map.put("issave", issave);
        Call<Data<Data,Object>> call = ServiceManager.groupService.saveToList(gid, issave);
        call.enqueue(safeCallBack);
    }

    public static void notifyGroup(String gid, int isnotify) {
        Map<String, Object> map = new HashMap<>();
        map.put("gid", gid);
        map.put("isnotify", isnotify);
    }
}
