/*
 * Lists the phone's contacts in a letter-indexed list with a side letter bar and a floating
 * section header, lets the user search them by name or number prefix, and shows how many invites
 * are left. onCreate binds the views, shows a loading dialog and asks InitTelTask for the
 * contacts, which come back through a Handler message; only then are the letter index and the main
 * adapter built. getInfo separately fetches the invite limits as JSON. Typing in the search box
 * swaps the bottom area for a filtered list, and the back button or back key clears the box to
 * return.
 */
package com.raltalix.qsapp.Friends;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.Friends.adapter.TelPersonListAdapter;
import com.raltalix.qsapp.Friends.adapter.TelPersonListAdapterS;
import com.raltalix.qsapp.Friends.model.Person;
import com.raltalix.qsapp.Friends.task.InitTelTask;
import com.raltalix.qsapp.Friends.utils.DialogUtil;
import com.raltalix.qsapp.Friends.utils.ListContantsUtil;
import com.raltalix.qsapp.Friends.utils.SortListUtil;
import com.raltalix.qsapp.Friends.view.MySideBar;
import com.raltalix.qsapp.R;

import java.util.ArrayList;
import java.util.List;

public class InviteTelPersonActivity extends BaseActivity implements MySideBar.OnTouchingLetterChangedListener {

    private ListView lvShow, search_list;
    private MySideBar myView;
    private TelPersonListAdapter adapter;
    TelPersonListAdapterS SAdapter;
    /**
     * Every contact, filled once by the handler; lvShow's adapter and its tap handler both index
     * into this list.
     */
    private List<Person> userInfos = new ArrayList<>();
    /**
     * Current search results; SAdapter is bound to this list object, so seach clears and refills
     * it in place.
     */
    private List<Person> searchData = new ArrayList<>();
    private TextView head;
    private View hintLayout = null;
    private TextView i_num, i_max;
    InitTelTask initTelTask;
    private EditText fsearch;

    /**
     * True while search results are shown; the text watcher sets it, and back and onKeyDown check
     * it.
     */
    private boolean isSearch;
    private View rootView;
    private RelativeLayout iBottom;

    public void back(View view) {
        // Setting the text to empty fires the watcher's empty branch, which clears isSearch and
        // restores the bottom area; the screen stays open.
        if (isSearch) {
            //隐藏键盘
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            search_list.setVisibility(View.GONE);
            iBottom.setVisibility(View.VISIBLE);
            fsearch.setText("");
        } else {
            finish();
        }

    }

    public void initViews() {
        lvShow = (ListView) findViewById(R.id.lvShow);
        search_list = (ListView) findViewById(R.id.search_list);
        myView = (MySideBar) findViewById(R.id.myView);
        head = (TextView) findViewById(R.id.list_index_tv_head);
        i_num = (TextView) findViewById(R.id.i_num);
        i_max = (TextView) findViewById(R.id.i_max);
        hintLayout = (View) findViewById(R.id.head_hint_layout);
        fsearch = (EditText) findViewById(R.id.fsearch);
        iBottom = (RelativeLayout) findViewById(R.id.i_bottom);
        lvShow.setTextFilterEnabled(true);
        myView.setOnTouchingLetterChangedListener(this);

        // The search adapter exists from the start, while the main adapter is only created once
        // the contacts arrive.
        SAdapter = new TelPersonListAdapterS(this, searchData, rootView, fsearch);
        search_list.setAdapter(SAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.test_listview_index_layout, null);
        setContentView(rootView);
        initViews();

        // A Handler created with no looper argument belongs to the thread running onCreate, so
        // handleMessage updates views on the main thread.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The contacts arrive as a serializable list in the message data under the key
                // plsit.
                userInfos.addAll((List<Person>) msg.getData().getSerializable("plsit"));
                if (userInfos.size() != 0) {
                    head.setVisibility(View.VISIBLE);
                    // Builds the letter index from the contacts with the pinyin map;
                    // ListContantsUtil.AbcList and indexPositionMap are read right after this, and
                    // again by the side bar callback and configHeadView.
                    ListContantsUtil.putNameIndexToMap(userInfos, SortListUtil.getPinyinMap());
                    adapter = new TelPersonListAdapter(InviteTelPersonActivity.this, myView, userInfos, head, rootView, fsearch);
                    lvShow.setAdapter(adapter);
                    lvShow.setOnScrollListener(adapter);
                    myView.setIndexList(ListContantsUtil.AbcList, ListContantsUtil.indexPositionMap);
                    myView.setColorWhenListViewScrolling(Color.TRANSPARENT);
                    DialogUtil.cancel();
                } else {
                    // An empty contact list hides the header and shows a toast instead of building
                    // an adapter.
                    DialogUtil.cancel();
                    head.setVisibility(View.GONE);
                    Toast.makeText(InviteTelPersonActivity.this, "您通讯录没有任何人", Toast.LENGTH_SHORT).show();

                }
            }
        };


        // The dialog is dismissed in both branches of the handler.
        DialogUtil.getDialog(InviteTelPersonActivity.this, "加载中...");
        initTelTask = new InitTelTask(this);
        initTelTask.getPersons(handler);
        lvShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row position maps straight to userInfos; tapping toggles that contact's ex
                // flag, so a second tap undoes the first, then the row is marked selected and the
                // list redrawn.
                Person p = (Person) userInfos.get(position);
                if (p.isEx()) {
                    p.setEx(false);

                } else {
                    p.setEx(true);
                }

                adapter.setSelectedPosition(position);
                adapter.notifyDataSetInvalidated();

            }
        });
        loadSearch();


        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Person p = (Person) searchData.get(position);
                if (p.isEx()) {
                    p.setEx(false);

                } else {
                    p.setEx(true);
                }

                SAdapter.setSelectedPosition(position);
                SAdapter.notifyDataSetInvalidated();

            }
        });

        search_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state on the results hides the keyboard.
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        getInfo();

    }

    public void getInfo() {
        new InitTelTask(InviteTelPersonActivity.this).getInfo(new InitTelTask.UpCallBack() {
            @Override
            public void res(String res) {


                // The response carries an errno integer and a data object; any nonzero errno only
                // shows a toast.
                JSONObject obj = JSON.parseObject(res).getJSONObject("data");
                int error = JSON.parseObject(res).getInteger("errno");
                if (error != 0) {
                    Toast.makeText(InviteTelPersonActivity.this, "加载信息失败", Toast.LENGTH_SHORT).show();
                } else {
                    // Remaining invites are invite_max minus alreadysum: with 10 and 3, i_num
                    // shows 7/10 and i_max shows 7. Failures reported through error leave both
                    // counts as they were.
                    int all = obj.getInteger("invite_max");
                    int one = obj.getInteger("alreadysum");
                    i_num.setText((all - one) + "/" + (all));
                    i_max.setText("" + (all - one));
                }

            }

            @Override
            public void error(String error) {

            }
        });

    }

    @Override
    public void onTouchingLetterChanged(String s) {

        // Only letters present in the index move the list; it jumps to that letter's first row and
        // the floating header shows the letter.
        if (ListContantsUtil.indexPositionMap.containsKey(s)) {
            lvShow.setSelection(ListContantsUtil.indexPositionMap.get(s));
            setHeadView(0, s);
        }
    }

    int beforeFirstVisiablePosition = 0;

    /**
     * 顶部悬浮条一些变换
     *
     * @param offset         偏移量
     * @param height         头部的高度
     * @param section        组索引在AbcList中的位置
     */
    public void configHeadView(int offset, int height, int section) {

        // When offset is 4 or less and the first visible row differs from
        // beforeFirstVisiablePosition, the header shows the current section's letter. Otherwise it
        // shows the previous section's letter, so section 2 with offset 10 shows AbcList.get(1).
        int position = lvShow.getFirstVisiblePosition();

        if (offset <= 4 && beforeFirstVisiablePosition != position) {
            setHeadView(0, ListContantsUtil.AbcList.get(section));
        } else {
            setHeadView(-(height - offset), ListContantsUtil.AbcList.get(section - 1));
        }
    }

    /**
     * 设置悬浮条文字并显示
     */
    public void setHeadView(int offset, String string) {
        // Sets the letter and makes hintLayout visible.
        head.setText(string);
        setHeadViewVisibility(View.VISIBLE);
    }

    public void setFirstVisiablePosition(int offset) {


    }


    /**
     * 设置悬浮条的可见性
     */
    public void setHeadViewVisibility(int visibility) {
        // Requests for INVISIBLE are ignored; only VISIBLE and GONE reach hintLayout.
        if (visibility != View.INVISIBLE) {
            hintLayout.setVisibility(visibility);
        }
    }


    public void loadSearch() {

        TextWatcher mTextWatcher = new TextWatcher() {
            private CharSequence temp;


            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // temp holds the full text from onTextChanged; an empty box hides the keyboard and
                // the results and brings back the bottom area.
                if (temp.length() == 0) {//没有输入信息
                    isSearch = false;
                    //隐藏键盘
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search_list.setVisibility(View.GONE);
                    iBottom.setVisibility(View.VISIBLE);

                } else {

                    search_list.setVisibility(View.VISIBLE);
                    iBottom.setVisibility(View.GONE);

                    // temp + "" turns the CharSequence into a String key, and the results are
                    // rebuilt from all contacts on every edit before the adapter is told.
                    seach(userInfos, temp + "");
                    SAdapter.notifyDataSetChanged();
                    isSearch = true;

                }
            }
        };

        fsearch.addTextChangedListener(mTextWatcher);

    }

    /**
     * Keeps each contact whose name or number starts with key, case-sensitively, so key Li matches
     * Lisa but not Ali. A contact is added at most once even if both fields match. The watcher
     * never calls this with an empty key.
     */
    public void seach(List<Person> users, String key) {
        searchData.clear();
        for (Person p : users) {
            if (p.getName().startsWith(key) || p.getNumber().startsWith(key)) {
                searchData.add(p);
            }

        }

    }


    @Override
    protected void onPause() {
        // The soft keyboard is hidden whenever the screen pauses.
        super.onPause();

        //隐藏键盘
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In search mode the back key clears the search as back(View) does and returns true so the
        // event is consumed; otherwise the inherited handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isSearch) {
            //隐藏键盘
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            search_list.setVisibility(View.GONE);
            iBottom.setVisibility(View.VISIBLE);
            fsearch.setText("");

            return true;

        }
        return super.onKeyDown(keyCode, event);
    }


}
