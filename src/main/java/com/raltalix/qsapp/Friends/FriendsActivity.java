/*
 * Shows the user's friends as an expandable list grouped by category, with a pinned group header
 * and a search box that swaps in a flat filtered list. onCreate binds the views and adapters,
 * attaches the search watcher, then asks FriendsTask for the groups and the per-group friend lists
 * through a callback. Each load replaces the contents of groupList, childList, childList2 and
 * searchData in place, so the adapters built in initViews keep pointing at the same list objects.
 * Typing switches to the search list and filters searchData. Clearing the box returns to the
 * grouped list, and the back button and back key do the same and also reload the data.
 */
package com.raltalix.qsapp.Friends;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.Friends.adapter.FriendsListAdapter;
import com.raltalix.qsapp.Friends.adapter.FriendsListAdapterS;
import com.raltalix.qsapp.Friends.model.Friend;
import com.raltalix.qsapp.Friends.model.Group;
import com.raltalix.qsapp.Friends.task.FriendsTask;
import com.raltalix.qsapp.Friends.utils.DialogUtil;
import com.raltalix.qsapp.Friends.view.PinnedHeaderExpandableListView;
import com.raltalix.qsapp.R;

import java.util.ArrayList;
import java.util.List;

public class FriendsActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener,
        PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    private FriendsListAdapter adapter;

    /**
     * Outer list of per-group friend lists, public static and shared with the adapter created in
     * initViews; its index lines up with groupList.
     */
    public static ArrayList<List<Friend>> childList = new ArrayList<>();

    /**
     * After each load this holds the same inner lists as childList, and onChildClick reads friends
     * from it by group and child position.
     */
    private ArrayList<List<Friend>> childList2 = new ArrayList<>();

    public static boolean isExtend = false;

    private PinnedHeaderExpandableListView expandableListView;

    public EditText fsearch;

    /**
     * True while the flat search list is shown; the text watcher sets it, and back and onKeyDown
     * check it.
     */
    private boolean isSearch;
    private ListView searchListView;
    public FriendsListAdapterS searchAdapter;
    /**
     * Every friend from all groups flattened into one list and rebuilt after each load; it is the
     * pool the search filters.
     */
    private List<Friend> searchData = new ArrayList<>();
    /**
     * Current search results; searchAdapter is bound to this very list, so it is only cleared and
     * refilled, never replaced.
     */
    private List<Friend> searchDataTemp = new ArrayList<>();
    View rootView;
    private ArrayList<Group> groupList = new ArrayList<>();

    public void back(View view) {


        // In search mode this leaves search instead of closing the screen. Setting the text to
        // empty fires the watcher, whose empty branch clears isSearch, and initData2 then reloads
        // the lists without re-expanding groups or re-attaching listeners.
        if (isSearch) {
            //隐藏键盘
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            searchListView.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            fsearch.setText("");
            initData2();
        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is inflated by hand so the same instance can be handed to both adapters.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_friends_list, null);
        setContentView(rootView);
        // Order matters: loadSearch uses fsearch and searchListView, which initViews finds, and
        // the load callback in initData notifies the adapter created there.
        initViews();

        loadSearch();

        initData();

    }

    public void initViews() {


        fsearch = (EditText) findViewById(R.id.fsearch);
        expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.expandablelist);
        searchListView = (ListView) findViewById(R.id.searchList);

        // Both adapters are bound to the list objects held in fields, so later loads and searches
        // must change those lists in place for notifyDataSetChanged to show the new rows.
        searchAdapter = new FriendsListAdapterS(this, searchDataTemp, rootView, fsearch);
        searchListView.setAdapter(searchAdapter);
        adapter = new FriendsListAdapter(this, groupList, childList, rootView);
        expandableListView.setAdapter(adapter);


        // Any change of scroll state on either list hides the soft keyboard.
        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                //隐藏键盘
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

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

                // temp is set in onTextChanged, which runs before afterTextChanged for the same
                // edit, so it holds the full current text; an empty box brings back the grouped
                // list.
                if (temp.length() == 0) {//没有输入信息
                    isSearch = false;
                    searchListView.setVisibility(View.GONE);
                    expandableListView.setVisibility(View.VISIBLE);

                } else {
                    isSearch = true;
                    expandableListView.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);

                    // The filter runs over the flattened searchData on every edit, and its result
                    // is copied into searchDataTemp so searchAdapter sees it.
                    List<Friend> res = new FriendsTask().getFriend(searchData, temp.toString());
                    searchDataTemp.clear();
                    searchDataTemp.addAll(res);
                    searchAdapter.notifyDataSetChanged();

                }
            }
        };

        fsearch.addTextChangedListener(mTextWatcher);


        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping a search row flips that friend's ex flag, so a second tap on the same
                // row undoes the first.
                Friend p = (Friend) searchDataTemp.get(position);


                if (p.isEx()) {
                    p.setEx(false);

                } else {
                    p.setEx(true);
                }

                // The selected position is recorded and the list invalidated so the adapter
                // redraws every row with the new state.
                searchAdapter.setSelectedPosition(position);
                searchAdapter.notifyDataSetInvalidated();

            }
        });

    }

    void initData() {
        // A loading dialog is shown first and dismissed in both the result and the error
        // callbacks.
        DialogUtil.getDialog(FriendsActivity.this, "加载好友中...");
        FriendsTask.CallBack callBack = new FriendsTask.CallBack() {
            @Override
            public void res(ArrayList<Group> groupLists, ArrayList<List<Friend>> childLists) {

                // Contents are replaced rather than the lists reassigned, which keeps the
                // adapters' references valid.
                groupList.clear();
                childList.clear();
                groupList.addAll(groupLists);
                childList.addAll(childLists);
                DialogUtil.cancel();
                adapter.notifyDataSetChanged();

                // 展开所有group
                for (int i = 0, count = expandableListView.getCount(); i < count; i++) {
                    expandableListView.expandGroup(i);
                }


                // childList2 and searchData are rebuilt from the fresh childList each time, so
                // clicks and searches always use the latest load.
                childList2.clear();
                childList2.addAll(childList);

                searchData.clear();
                for (List<Friend> list : childList) {
                    for (Friend item : list) {
                        searchData.add(item);
                    }
                }

                // Header and click listeners are attached only after a successful load; on error
                // none are registered.
                expandableListView.setOnHeaderUpdateListener(FriendsActivity.this);
                expandableListView.setOnChildClickListener(FriendsActivity.this);
                expandableListView.setOnGroupClickListener(FriendsActivity.this);
            }

            @Override
            public void error(String error) {
                DialogUtil.cancel();
                Toast.makeText(FriendsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        };

        new FriendsTask().getList(callBack);

    }

    /**
     * Same load as initData, used when leaving search: it refreshes every list but leaves group
     * expansion and listeners as they are.
     */
    void initData2() {
        DialogUtil.getDialog(FriendsActivity.this, "加载好友中...");
        FriendsTask.CallBack callBack = new FriendsTask.CallBack() {
            @Override
            public void res(ArrayList<Group> groupLists, ArrayList<List<Friend>> childLists) {
                Log.e("aaa", childLists.toString() + "+++");
                groupList.clear();
                childList.clear();
                groupList.addAll(groupLists);
                childList.addAll(childLists);
                adapter.notifyDataSetChanged();

                childList2.clear();
                childList2.addAll(childList);

                searchData.clear();
                for (List<Friend> list : childList) {
                    for (Friend item : list) {
                        searchData.add(item);
                    }
                }

                DialogUtil.cancel();
            }

            @Override
            public void error(String error) {
                DialogUtil.cancel();
                Toast.makeText(FriendsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        };

        new FriendsTask().getList(callBack);

    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning false leaves the click unhandled, so the list still expands or collapses the
        // group as usual.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Toggles the tapped friend's ex flag, marks that child as selected and invalidates so the
        // rows redraw; returning false lets the default child-click handling continue.
        Friend p = (Friend) childList2.get(groupPosition).get(childPosition);

        if (p.isEx()) {
            p.setEx(false);

        } else {
            p.setEx(true);
        }

        adapter.setSelectedPosition(childPosition, groupPosition);
        adapter.notifyDataSetInvalidated();

        return false;
    }

    @Override
    public View getPinnedHeader() {
        // The pinned-header list calls this to get a header view built from the same group layout,
        // full width and wrapped to its content height.
        View headerView = getLayoutInflater().inflate(
                R.layout.group, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos, boolean in) {

        // Refills the pinned header with the data of the first visible group each time the list
        // asks.
        Group firstVisibleGroup = (Group) adapter.getGroup(firstVisibleGroupPos);

        TextView textView = (TextView) headerView.findViewById(R.id.group);
        ImageView ghead = (ImageView) headerView.findViewById(R.id.ghead);
        ImageView image = (ImageView) headerView.findViewById(R.id.image);

        // Group ids 0 to 2 get a green title and their own icon, and id 3 gets a grey title; any
        // other id leaves the icon and colour the header already had.
        switch (firstVisibleGroup.getId()) {
            case 0:
                textView.setTextColor(getResources().getColor(R.color.green));
                ghead.setImageResource(R.mipmap.q4);
                break;
            case 1:
                textView.setTextColor(getResources().getColor(R.color.green));
                ghead.setImageResource(R.mipmap.q3);
                break;
            case 2:
                textView.setTextColor(getResources().getColor(R.color.green));
                ghead.setImageResource(R.mipmap.q2);
                break;
            case 3:
                ghead.setImageResource(R.mipmap.q1);
                textView.setTextColor(Color.parseColor("#ADADAD"));
                break;

        }


        // The title is followed by the group size in brackets, so a group of 5 friends titled
        // Family reads Family(5).
        textView.setText(firstVisibleGroup.getTitle() + "(" + firstVisibleGroup.getSize() + ")");

        // in picks the down arrow; otherwise the right arrow is shown.
        if (in) {
            image.setImageResource(R.mipmap.down);
        } else {
            image.setImageResource(R.mipmap.right);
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

        // In search mode the back key does what back(View) does and returns true to consume the
        // event; otherwise the inherited handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isSearch) {
            //隐藏键盘
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(fsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            searchListView.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            fsearch.setText("");
            initData2();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
