/*
 * Lets the user search for another user by text and send a request to add them. Each edit of
 * fsearch runs a NewFriendsTask search; the result fills the s_con row with a username, shows or
 * hides the add image sImg, and stores the found uid and status in fields. Tapping sImg sends that
 * stored uid to AddFriendsTask while a DialogUtil progress dialog is shown, so adding relies on an
 * earlier search having set uid. Clearing the field hides the result row and the tip instead of
 * searching.
 */
package com.raltalix.qsapp.Friends;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.Friends.model.SearchFriend;
import com.raltalix.qsapp.Friends.task.AddFriendsTask;
import com.raltalix.qsapp.Friends.task.NewFriendsTask;
import com.raltalix.qsapp.Friends.utils.DialogUtil;
import com.raltalix.qsapp.R;

public class SearchActivity extends BaseActivity {
    private TextView sName,stip;
    private EditText fsearch;
    private ImageView sImg;
    /**
     * Holds the whole result row; it is hidden while the query is empty or after a failed search.
     */
    RelativeLayout scon;
    /**
     * Takes a View so its signature matches an Android click handler; it only closes this screen.
     */
    public void back(View view){
        finish();
    }
    /**
     * Id of the last user a search found; it is set only when a result has a non-null uid, and the
     * add click sends it.
     */
    private String uid;
    /**
     * Status from the last successful search; a value of 4 turns the add image into a
     * non-clickable addf2 image.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        stip= (TextView) findViewById(R.id.stip);
        //搜索结果
        sName= (TextView)findViewById(R.id.s_name);
        //搜索内容
        fsearch= (EditText)findViewById(R.id.fsearch);
        //添加好友
        sImg= (ImageView)findViewById(R.id.s_img);

        scon= (RelativeLayout) findViewById(R.id.s_con);

        // sImg is visible only after a search found someone, so uid is set by the time this
        // handler can fire.
        sImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.getDialog(SearchActivity.this,"添加中...");
                new AddFriendsTask().add(uid, new AddFriendsTask.CallBack() {
                    @Override
                    public void res(int status) {
                        // Status 20002 shows a toast saying one cannot add oneself and leaves the
                        // image unchanged; any other status switches it to addf2. The dialog is
                        // closed in both cases.
                        if (status==20002){
                            Toast.makeText(SearchActivity.this,"自己不能添加自己",Toast.LENGTH_SHORT).show();
                        }else{
                        sImg.setImageResource(R.mipmap.addf2);
                        }
                        DialogUtil.cancel();
                    }

                    @Override
                    public void error(String res) {
                        // A failed request only closes the progress dialog and shows no message.
                        DialogUtil.cancel();
                    }
                });
            }
        });
        // Registers the search watcher once the views it updates have been looked up.
        loadSearch();
    }

    public void loadSearch() {

        // onTextChanged stores the new text in temp, and Android calls it before afterTextChanged,
        // so temp is current when afterTextChanged reads it.
        TextWatcher mTextWatcher = new TextWatcher() {
            private CharSequence temp;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length()==0){
                    stip.setVisibility(View.GONE);
                    scon.setVisibility(View.GONE);
                }else {
                    // Sends one search per edit, and each response overwrites the same result row.
                    new NewFriendsTask().search(temp + "", new NewFriendsTask.CallBack() {
                        @Override
                        public void res(SearchFriend searchFriend) {
                            scon.setVisibility(View.VISIBLE);
                            // A null uid means no match: the row shows the typed text as the name,
                            // the tip shows "not found" and the add image is hidden.
                            if (searchFriend.getUid() == null) {
                                stip.setVisibility(View.VISIBLE);
                                sName.setText(temp);
                                stip.setText("未搜到");
                                sImg.setVisibility(View.GONE);
                            } else {
                                uid = searchFriend.getUid();
                                status=searchFriend.getStatus();
                                sImg.setVisibility(View.VISIBLE);
                                stip.setVisibility(View.GONE);
                                // Clickability is reset on every result, so a later match with
                                // another status can be added again.
                                if (status == 4) {
                                    sImg.setImageResource(R.mipmap.addf2);
                                    sImg.setClickable(false);
                                }else {
                                sImg.setClickable(true);
                                sImg.setImageResource(R.mipmap.addf);
                                }
                                sName.setText(searchFriend.getUsername());
                            }
                        }

                        @Override
                        public void error(String error) {
                            // On error the row is hidden and a "search failed" toast is shown,
                            // leaving uid at its last value.
                            scon.setVisibility(View.GONE);
                            Toast.makeText(SearchActivity.this,"搜索失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        };
        fsearch.addTextChangedListener(mTextWatcher);

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard tied to fsearch's window whenever the screen loses the foreground.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
