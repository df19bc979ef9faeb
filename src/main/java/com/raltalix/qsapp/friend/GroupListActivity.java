/*
 * Shows the user's groups from DbManager2 in a three-column grid and opens a group video chat when
 * a group is picked. Each onResume empties the shared data list and initData refills it from the
 * database, so the grid is rebuilt every time the screen returns to the foreground. The activity
 * is registered with EventBus from onCreate to onDestroy. In that span, onEvent runs on the main
 * thread and uses the event's integer as an index into the same list. It then hands the chosen
 * group's id, name and avatar to openVideoChat.
 */
package com.raltalix.qsapp.friend;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.friend.adapter.GroupListAdapterV2;
import com.raltalix.qsapp.model.friends.MyGroup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupListActivity extends BaseActivity {
private RecyclerView glistview;
private List<MyGroup> data=new ArrayList<>();
    public void back(View view){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        EventBus.getDefault().register(this);
       glistview=(RecyclerView) findViewById(R.id.glistview);

    }

    @Override
    public void onResume(){
        super.onResume();
        // initData appends with addAll, so without this clear every resume would list each group
        // again.
        data.clear();
        initData();
    }
    public void initData(){
        data.addAll(DbManager2.getInstance().getMyGroups());
        // A new adapter and layout manager are built on each call and replace the previous ones.
        // The adapter gets the same list that onEvent later indexes.
        GroupListAdapterV2 adapter=new GroupListAdapterV2(this,data);
        LayoutManager = new GridLayoutManager(this,3);
        glistview.setLayoutManager(LayoutManager);

        glistview.setAdapter(adapter);
        // An empty result still installs the empty adapter; the only extra step is the toast.
        if(data.size()==0){
            showToast("没有任何群组");
        }
    }
    private GridLayoutManager LayoutManager;
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent<Integer> event){
        if(event.equals("group_position")){
            // event.data must lie in 0..size-1 of the list from the last initData, otherwise get
            // throws IndexOutOfBoundsException.
            MyGroup group = data.get(event.data);
            // The group id is stored as a String and parsed here; a non-numeric id throws
            // NumberFormatException.
            openVideoChat(this, Long.parseLong(group.getGid()), group.getName(), group.getGheadurl());
        }
    }
    private void openVideoChat(Context context, long chatId, String chatName, String chatAvatar) {
        // These key/value pairs are what MsgManager.startChatActivity receives. The unread count
        // starts at 0 and the frag type is chatVideo.
        Bundle bundle = new Bundle();
        bundle.putShort("key_chat_type", (short) 2);
        bundle.putLong("key_chat_id", chatId);
        bundle.putString("key_chat_name", chatName);
        bundle.putString("key_chat_avatar", chatAvatar);
        bundle.putInt("key_unread_count", 0);
        bundle.putString("key_frag_type", "chatVideo");
        MsgManager.getInstance().startChatActivity(context, bundle);

    }

    private void openTextChat(Context context, String chatName, String chatAvatar, long chatId) {
        Bundle bundle = new Bundle();
        bundle.putShort("key_chat_type", (short) 2);
        bundle.putLong("key_chat_id", chatId);
        bundle.putString("key_chat_name", chatName);
        bundle.putString("key_chat_avatar", chatAvatar);
        bundle.putString("key_frag_type", "chatFrag");
        MsgManager.getInstance().startChatActivity(context, bundle);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }
}
