/*
 * Lists phone-contact entries that can be added as friends and filters them by username prefix. On
 * start it reads cached entries from TelFriendDB, or, when getAll returns null, has InitTelTask
 * collect contacts and deliver them to a Handler, which uploads them and then reads the entries
 * back from TelFriendDB. saveData keeps the full list while mData is what the adapter shows;
 * search rebuilds mData from saveData, and clearing the query copies saveData back. The soft
 * keyboard is hidden when the list scroll state changes and when the activity pauses.
 */
package com.raltalix.qsapp.Friends;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.Friends.adapter.TelFriendListAdapter;
import com.raltalix.qsapp.Friends.model.Person;
import com.raltalix.qsapp.Friends.model.TelFriend;
import com.raltalix.qsapp.Friends.task.InitTelTask;
import com.raltalix.qsapp.Friends.utils.DialogUtil;
import com.raltalix.qsapp.R;

import java.util.ArrayList;
import java.util.List;

public class AddTelPersonActivity extends BaseActivity {
    private EditText fsearch;
    private TextView texttag,tip;
    private TelFriendListAdapter telFriendListAdapter;
    /**
     * Backing list of the adapter; it is only cleared and refilled in place, so the adapter built
     * in onCreate keeps seeing it.
     */
    private List<TelFriend> mData = new ArrayList<>();
    /**
     * Full unfiltered list, filled after loading; filtering reads it but never changes it.
     */
    private List<TelFriend> saveData = new ArrayList<>();
    private Handler handler;
    private InitTelTask initTelTask;
    private ListView newList;
    final TelFriendDB telFriendDB = new TelFriendDB();
    public void back(View view){finish();}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tel_person);
        initViews();
        // The adapter must exist before loadNewFriends, whose cache branch calls
        // notifyDataSetChanged on it.
        telFriendListAdapter = new TelFriendListAdapter(this,mData);
        newList.setAdapter(telFriendListAdapter);
        loadSearch();
        // Created before loadNewFriends runs, because getPersons receives this handler.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                List<Person> tdata = new ArrayList<>();
                // Reads the contact list from the message bundle under the key plsit; an empty
                // list skips the upload and shows the empty tip.
                tdata.addAll((List<Person>) msg.getData().getSerializable("plsit"));
                if(tdata.size()!=0){
                    initTelTask.upload(tdata, new InitTelTask.UpCallBack() {
                        @Override
                        public void res(String res) {
                            // After a successful upload the shown entries come from TelFriendDB,
                            // not from tdata.
                            if (telFriendDB.getAll() != null) {
                                mData.addAll(telFriendDB.getAll());
                            }

                            telFriendListAdapter.notifyDataSetChanged();

                            // saveData copies what is shown so later filtering starts from the
                            // full list.
                            saveData.addAll(mData);
                            if (mData.size() == 0) {
                                tip.setVisibility(View.VISIBLE);
                                texttag.setVisibility(View.GONE);
                            } else {
                                tip.setVisibility(View.GONE);
                                texttag.setVisibility(View.VISIBLE);
                            }

                            DialogUtil.cancel();
                        }

                        @Override
                        public void error(String error) {
                            // On upload failure only the dialog is closed; the list stays empty
                            // and the tips keep their state.
                            DialogUtil.cancel();
                        }
                    });
                }else{
                    DialogUtil.cancel();
                    tip.setVisibility(View.VISIBLE);
                    texttag.setVisibility(View.GONE);
                }

            }
        };
        loadNewFriends();
    }
    public void loadNewFriends(){
        // A null from getAll selects the contact-collection path; any non-null result, even an
        // empty one, is shown directly, with the dialog opened and closed in the same call.
        if(telFriendDB.getAll()==null){
            DialogUtil.getDialog(this,"加载中...");
            initTelTask = new InitTelTask(this);
            initTelTask.getPersons(handler);
        }else{
            DialogUtil.getDialog(this,"加载中...");
            mData.addAll(telFriendDB.getAll());
            saveData.addAll(mData);
            telFriendListAdapter.notifyDataSetChanged();
            if(mData.size()==0){
                tip.setVisibility(View.VISIBLE);
                texttag.setVisibility(View.GONE);
            }else{
                tip.setVisibility(View.GONE);
                texttag.setVisibility(View.VISIBLE);
            }
            DialogUtil.cancel();
        }

        newList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Indexes mData, which matches the filtered rows the adapter shows, then flips the
                // entry's expanded flag and redraws with the position selected.
                TelFriend p = mData.get(position);
                if(p.isEx()){
                    p.setEx(false);
                }else{
                    p.setEx(true);
                }
                telFriendListAdapter.setSelectedPosition(position);
                telFriendListAdapter.notifyDataSetInvalidated();
            }
        });

    }
    public void initViews(){
        fsearch = (EditText) findViewById(R.id.fsearch);

        texttag = (TextView) findViewById(R.id.list_index_tv_head);
        tip = (TextView) findViewById(R.id.tip);
        newList = (ListView) findViewById(R.id.lvShow);
        newList.setOnScrollListener(new AbsListView.OnScrollListener(){
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // hide the soft keyboard whenever the list scroll state changes
                InputMethodManager imm = (InputMethodManager) AddTelPersonActivity.this.getSystemService(AddTelPersonActivity.this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                    }
        });

    }

    public void loadSearch(){

        TextWatcher mTextWatcher = new TextWatcher() {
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
               // With an empty query the full list is restored from saveData; if saveData is empty
               // only the tip is shown.
               if(temp.length()==0){
                   if(saveData.size()==0){
                       texttag.setVisibility(View.GONE);
                       tip.setVisibility(View.VISIBLE);
                   }else{
                       texttag.setVisibility(View.VISIBLE);
                       tip.setVisibility(View.GONE);
                       mData.clear();
                       mData.addAll(saveData);
                       telFriendListAdapter.notifyDataSetChanged();
                   }

               }else {
                   texttag.setVisibility(View.GONE);

                   // temp+"" turns the CharSequence into a String. For example, with saveData
                   // names Anna, Andy, Bob and key An, mData becomes Anna and Andy.
                   search(saveData,temp+"");
                   if(mData.size()==0){
                       tip.setVisibility(View.VISIBLE);
                   }else{
                       telFriendListAdapter.notifyDataSetChanged();
                       tip.setVisibility(View.GONE);

                   }
               }
            }
        };

        fsearch.addTextChangedListener(mTextWatcher);

    }

    /**
     * Clears mData and refills it, in order, with entries whose username starts with key; the
     * match is case-sensitive and an empty key matches every entry.
     */
    public void search(List<TelFriend> sdata,String key){
        mData.clear();
        for (TelFriend telFriend : sdata){
            if(telFriend.getUsername().startsWith(key)){
                mData.add(telFriend);
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen loses focus so it does not stay open over the next
        // screen.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
