/*
 * Shows the current user's name, a list of incoming friend entries and a search box for finding
 * one user to add. onCreate looks up the views, attaches the search watcher, then requests the
 * new-friend list. The remote tasks answer through callbacks that switch which panel is visible. A
 * successful search stores uid and status in fields, and the add-icon click handler reads them to
 * send the add request. mData gathers the loaded entries for item clicks and for the view restored
 * when the search box is cleared.
 */
package com.raltalix.qsapp.Friends;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.Friends.adapter.NewFriendListAdapter;
import com.raltalix.qsapp.Friends.model.NewFriend;
import com.raltalix.qsapp.Friends.model.SearchFriend;
import com.raltalix.qsapp.Friends.task.AddFriendsTask;
import com.raltalix.qsapp.Friends.task.NewFriendsTask;
import com.raltalix.qsapp.Friends.utils.DialogUtil;
import com.raltalix.qsapp.R;

import java.util.ArrayList;
import java.util.List;

public class AddFriendActivity extends BaseActivity{

    private TextView fsearch,userName,ttip,stip,sName;
    private ListView newList;
    private NewFriendListAdapter newFriendListAdapter;
    private LinearLayout subTop;
    private RelativeLayout sCon;
    private ImageView sImag;
    /**
     * Holds the icon the layout defines before any change, so a later search result whose status
     * is not 4 can restore it after addf2 was swapped in.
     */
    private Drawable sAddIcon;
    /**
     * Set only by a successful search; the add-icon handler sends whatever uid the last match
     * stored.
     */
    private String uid;
    private int status;
    /**
     * Receives every list NewFriendsTask delivers; item clicks index into it by position, and the
     * search watcher checks its size when the query is cleared.
     */
    private List<NewFriend> mData = new ArrayList<>();
    public void back(View view){finish();}
    public void jumpSearch(View view){
        Intent intent = new Intent(this,SearchActivity.class);
        startActivity(intent);
    }
    public void  goPerson(View view){
        Intent intent = new Intent(this,AddTelPersonActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        // initViews must run first because loadSearch and loadNewFriends both use the views it
        // looks up.
        initViews();
        loadSearch();
        loadNewFriends();
    }
    public void loadNewFriends(){
        userName.setText(Constants.USERNAME);
        new NewFriendsTask().getNewFriend(new NewFriendsTask.NewCallBack() {
            @Override
            public void res(List<NewFriend> data) {
                // An empty result hides both the header tip and the list; otherwise the entries
                // are appended to mData and a fresh adapter is built over the delivered list.
                if(data.size()>0){
                    ttip.setVisibility(View.VISIBLE);
                    newList.setVisibility(View.VISIBLE);
                    mData.addAll(data);
                    newFriendListAdapter = new NewFriendListAdapter(AddFriendActivity.this,data);
                    newList.setAdapter(newFriendListAdapter);
                }else{
                    ttip.setVisibility(View.GONE);
                    newList.setVisibility(View.GONE);
                }

            }

            // Failures are ignored, so the list keeps whatever visibility it had.
            @Override
            public void error(String error) {

            }
        });
        newList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Flips the expanded flag of the clicked entry, then marks the position as
                // selected and invalidates the list so rows redraw with the new state.
                NewFriend p = mData.get(position);
                if(p.isEx()){
                    p.setEx(false);
                }else{
                    p.setEx(true);
                }
                newFriendListAdapter.setSelectedPosition(position);
                newFriendListAdapter.notifyDataSetInvalidated();
            }
        });

    }
    public void initViews(){
        fsearch = (TextView) findViewById(R.id.fsearch);
        userName = (TextView) findViewById(R.id.username);
        ttip = (TextView) findViewById(R.id.ttip);
        stip =(TextView) findViewById(R.id.stip);
        sName = (TextView) findViewById(R.id.s_name);
        newList = (ListView) findViewById(R.id.new_list);
        subTop = (LinearLayout) findViewById(R.id.subtop);
        sCon = (RelativeLayout) findViewById(R.id.s_con);
        sImag = (ImageView) findViewById(R.id.s_img);
        sAddIcon = sImag.getDrawable();
        // When status is 4 the icon becomes addf2 and no click handler is attached; otherwise a
        // click sends an add request.
        if(status==4){
            sImag.setImageResource(R.mipmap.addf2);
        }else{
            sImag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again on each click because a later search can set status to 4.
                    if(status==4){
                        return;
                    }
                    // Opens a progress dialog that both callbacks close with DialogUtil.cancel.
                    DialogUtil.getDialog(AddFriendActivity.this,"");
                    new AddFriendsTask().add(uid, new AddFriendsTask.CallBack() {
                        @Override
                        public void res(int res) {
                            DialogUtil.cancel();
                            // Result 20002 also shows a toast, but every result reaching this
                            // callback switches the icon to addf2.
                            if(res==20002){
                                Toast.makeText(AddFriendActivity.this,"自己不能添加自己",Toast.LENGTH_SHORT).show();
                            }
                            sImag.setImageResource(R.mipmap.addf2);
                        }
                        @Override
                        public void error(String res) {
                            DialogUtil.cancel();
                            Toast.makeText(AddFriendActivity.this,"添加失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }

    }

    public void loadSearch(){
        TextWatcher mTextWatcher = new TextWatcher() {
            // temp keeps the latest text from onTextChanged; afterTextChanged reads it, relying on
            // TextWatcher calling onTextChanged first.
            private CharSequence temp;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // An empty query restores the top section and the new-friend list, shows the
                // header tip only when mData has entries, and hides the search result views.
                if(temp.length()==0){
                    subTop.setVisibility(View.VISIBLE);
                    if(mData.size()==0){
                        ttip.setVisibility(View.GONE);
                    }else{
                        ttip.setVisibility(View.VISIBLE);
                    }
                    stip.setVisibility(View.GONE);
                    sCon.setVisibility(View.GONE);
                    newList.setVisibility(View.VISIBLE);
                }else {
                    // Any non-empty text hides the list views and starts one remote search per
                    // edit.
                    newList.setVisibility(View.GONE);
                    subTop.setVisibility(View.GONE);
                    ttip.setVisibility(View.GONE);
                    stip.setVisibility(View.GONE);
                    new NewFriendsTask().search(temp.toString(),new NewFriendsTask.CallBack(){
                        @Override
                        public void res(SearchFriend searchFriend) {
                            // A result with a null uid counts as no match: the result card is
                            // hidden and the not-found tip is shown.
                            if(searchFriend.getUid()==null){
                                sCon.setVisibility(View.GONE);
                                stip.setVisibility(View.VISIBLE);
                                return;
                            }
                            // Stores the match for the icon handler; for example status 4 shows
                            // addf2, while any other status restores sAddIcon.
                            uid=searchFriend.getUid();
                            status=searchFriend.getStatus();
                            if(status==4){
                                sImag.setImageResource(R.mipmap.addf2);
                            }else{
                                sImag.setImageDrawable(sAddIcon);
                            }
                            sCon.setVisibility(View.VISIBLE);
                            stip.setVisibility(View.GONE);
                            sName.setText(searchFriend.getUsername());
                        }
                        @Override
                        public void error(String error) {
                            sCon.setVisibility(View.GONE);
                            Toast.makeText(AddFriendActivity.this,"搜索失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        fsearch.addTextChangedListener(mTextWatcher);
    }
}
