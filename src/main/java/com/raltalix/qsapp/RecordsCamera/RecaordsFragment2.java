/*
 * Shows the records page: a message list read from MsgListDB, a network hint bar, and title
 * buttons that open an add/invite popup, return to the camera page or open the friends screen.
 * onActivityCreated stores the instance in a static field and calls init, which finds the views,
 * sizes the title bar, loads the list and attaches the click handlers. The list is read again when
 * the page becomes visible to the user and when myHandler gets message 1. getPop and closePop
 * share the pop and ceng fields: the popup fades ceng in, and closing it fades ceng out.
 */
package com.raltalix.qsapp.RecordsCamera;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalix.qsapp.Camera2.utils.DisplayUtil;
import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.Friends.FriendsActivity;
import com.raltalix.qsapp.Friends.InviteTelPersonActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.RecordsCamera.Adapter.MsgAdapter;
import com.raltalix.qsapp.RecordsCamera.Bean.MsgListBean;
import com.raltalix.qsapp.RecordsCamera.Utils.MsgListDB;
import com.raltalix.qsapp.RecordsCamera.View.SwipeMenu;
import com.raltalix.qsapp.RecordsCamera.View.SwipeMenuCreator;
import com.raltalix.qsapp.RecordsCamera.View.SwipeMenuItem;
import com.raltalix.qsapp.Utils.DisplayUtils;

import java.util.List;

public class RecaordsFragment2 extends Fragment{
    View rootview;
    LinearLayout invate_person;
    LinearLayout add_person;
    public View layout;
    PopupWindow pop;

    ListView recaord_listView;
    ImageView tagimg,records_title_add;
    private TextView ceng;

    /**
     * Replaced on every initListView by MsgListDB.getAll(). When that returns null, no adapter is
     * set and the list keeps the one it already had.
     */
    List<MsgListBean> mAppList ;
    MsgAdapter mAdapter = null;
    public static RecaordsFragment2 recaordsFragment;

    public static boolean isswipe = false;
    public static int swipecount = 0;
    /**
     * Assigned in init after initListView. Both setv and myHandler's case 0 read it, so neither
     * may run before init.
     */
    View netlay;
    /**
     * The pager adapter calls this as pages become current. The reload runs only when isVisible()
     * is already true, so calls made before the view exists are skipped and init performs the
     * first load instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisible()&&isVisibleToUser) {

            try {
                initListView();
            }catch (Exception e){e.printStackTrace();}

         }
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container. The child views are looked up later in
        // init, once onActivityCreated has run.
        rootview = inflater.inflate(R.layout.fragment_fragment2, container, false);
        return rootview;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before init so the instance is reachable through the static field as soon as the
        // views are wired.
        recaordsFragment = this;
        init();

    }
    /**
     * Shows the hint bar while Constants.ISNETWORK is true and hides it otherwise. netlay must
     * already have been found by init.
     */
    public void setv(){
        if(Constants.ISNETWORK){
            netlay.setVisibility(View.VISIBLE);
        }else{
            netlay.setVisibility(View.GONE);
        }
    }

    /**
     * Every lookup goes through rootview, so this must run after onCreateView. initListView is
     * called before netlay, tagimg and ceng are found, and it uses only recaord_listView, which is
     * assigned just above.
     */
    public void init() {
        records_title_add = (ImageView) rootview.findViewById(R.id.records_title_add);
        recaord_listView = (ListView)rootview.findViewById(R.id.recaord_listView);
        try {
            RelativeLayout rll = (RelativeLayout) rootview.findViewById(R.id.records_title_lay);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rll.getLayoutParams();
            DisplayUtils du = new DisplayUtils(getActivity());
            // From OSVER 19 the title bar is 65 dp tall, otherwise 50 dp. PageFragmentActivity
            // makes the status bar translucent from API 19 onward. A failure here is only printed,
            // and the list is still loaded.
            if (Constants.OSVER >= 19) {
                params.height = du.dip2px(65);
                rll.setLayoutParams(params);
            } else {
                params.height = du.dip2px(50);
                rll.setLayoutParams(params);
            }
        }catch (Exception e){e.printStackTrace();}
        initListView();
        netlay =  rootview.findViewById(R.id.recaord_network_lay);
        tagimg = (ImageView) rootview.findViewById(R.id.tagimg);
        ceng = (TextView) rootview.findViewById(R.id.ceng);
        // ceng becomes visible only when getPop opens the popup, so a tap on it always has a popup
        // to close.
        ceng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePop();
            }
        });
        records_title_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPop();
            }
        });
        /**
         * 切换到相机页面
         */
        ImageView imgCamera = (ImageView) rootview.findViewById(R.id.records_title_camera);
        // The camera button switches the host pager back to page 0 through page(), so it gets the
        // 200 duration. The cast requires that the host activity is PageFragmentActivity.
        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PageFragmentActivity)getActivity()).page(0);
            }
        });

        ImageView imgFriends = (ImageView) rootview.findViewById(R.id.records_title_friends);
        imgFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(getActivity(), FriendsActivity.class);

                // Starts the friends screen with request code 0, then sets the slide-in animation
                // for that transition.
                startActivityForResult(in,0);
                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });
    }


    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment, normally the main thread. That binding lets handleMessage change views.
     */
    public Handler myHandler = new Handler() {
        // 根据网络状态显示或隐藏网络提示
        public void handleMessage(android.os.Message msg) {
            Log.i("NewworkTimer","   Handler");

            // what == 0: the hint is hidden while ISNETWORK is true and shown otherwise. what ==
            // 1: a message arrived, the list is read again. Other codes are ignored.
            switch (msg.what) {
                case 0:
                    if(Constants.ISNETWORK){
                        netlay.setVisibility(View.GONE);
                    }else {
                        netlay.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    initListView();
                    break;



            }
            super.handleMessage(msg);
        }
    };

    /**
     * 创建列表点击事件一类
     */
    private void initListView(){

        // Reads every row from MsgListDB each time and builds a new MsgAdapter instead of updating
        // the old one.
        mAppList = MsgListDB.getAll();

        mAdapter = new MsgAdapter(getContext(), mAppList);

        if(mAppList != null){
            recaord_listView.setAdapter(mAdapter);
        }
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem openItem = new SwipeMenuItem(
                        getContext());

                openItem.setBackground(new ColorDrawable(Color.rgb(201, 201,
                        206)));

                openItem.setWidth(dp2px(90));

                openItem.setTitle("Open");

                openItem.setTitleSize(18);

                openItem.setTitleColor(Color.WHITE);

                SwipeMenuItem deleteItem = new SwipeMenuItem(

                        getContext());

                deleteItem.setBackground(R.color.green);

                deleteItem.setWidth(dp2px(90));

                openItem.setTitle("删除");
                openItem.setTitleSize(24);


                // add to menu

                menu.addMenuItem(deleteItem);

            }

        };

        // Returning false leaves long presses unconsumed; the click listener below does nothing
        // with a tap.
        recaord_listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int position, long id) {

                return false;

            }

        });

        recaord_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
    }
    /**
     * Starts the given activity class from the host context with the same slide animation as the
     * friends button. getContext must be a PageFragmentActivity or the cast throws
     * ClassCastException.
     */
    private void intentTo(Class loginActivityClass) {
        Log.i("intentTo","intentTo");
        PageFragmentActivity ma = (PageFragmentActivity) getContext();
        Intent in = new Intent(ma,loginActivityClass);
        startActivity(in);
        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

    }


    /**
     * Inflates a new pop_ms layout on every call and wires its two rows. The popup is shown below
     * tagimg, shifted 35 dp right and 10 dp down, with wrap-content width and a height of 110 dp.
     * Calling it again replaces pop with a new window.
     */
    public void getPop(){
        layout = LayoutInflater.from(getActivity()).inflate(R.layout.pop_ms, null);
        add_person=(LinearLayout)layout.findViewById(R.id.add_person);
        invate_person = (LinearLayout)layout.findViewById(R.id.invate_person);
        add_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before navigating, so it is not left over the next
                // screen.
                closePop();
                // Adding a friend is the current version's screen.
                HuluNavigator.navToAddFriend(getActivity(), null, -1);
                getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });
        invate_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePop();
                intentTo(InviteTelPersonActivity.class);
            }
        });

        pop=new PopupWindow(layout,ViewGroup.LayoutParams.WRAP_CONTENT,DisplayUtil.dip2px(getActivity(),110));
        pop.setFocusable(true);
        // A transparent background is set because PopupWindow needs a background drawable for
        // outside touches and the back key to dismiss it on older platform versions.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pop.setBackgroundDrawable(dw);
        pop.setAnimationStyle(R.style.popwin_anim_style);
        pop.showAsDropDown(tagimg, DisplayUtil.dip2px(getActivity(),35), DisplayUtil.dip2px(getActivity(),10));
        // Fades ceng in over 300 ms, from alpha 0 to 1, while the popup appears.
        Animation translateOut = new AlphaAnimation(0,1);
        translateOut.setDuration(300);
        ceng.startAnimation(translateOut);
        ceng.setVisibility(View.VISIBLE);
        // Fades ceng out whenever the popup closes, whether by an outside touch, the back key or
        // closePop. On the closePop path the same fade is started twice.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                Animation translateOut = new AlphaAnimation(1,0);
                translateOut.setDuration(300);
                ceng.startAnimation(translateOut);
                ceng.setVisibility(View.GONE);
            }
        });


    }

    /**
     * pop must already exist from getPop. The callers are the ceng tap and the popup rows, and
     * both can only be reached after getPop has run.
     */
    public void closePop() {
        pop.dismiss();
        Animation translateOut = new AlphaAnimation(1,0);
        translateOut.setDuration(300);
        ceng.startAnimation(translateOut);
        ceng.setVisibility(View.GONE);


    }
    /**
     * TypedValue scales by the display density and the cast truncates. For example, 90 dp at
     * density 3.0 gives 270.0, which becomes 270 px; at density 1.5 it gives exactly 135 px.
     */
    private int dp2px(int dp) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,

                getResources().getDisplayMetrics());

    }
}
