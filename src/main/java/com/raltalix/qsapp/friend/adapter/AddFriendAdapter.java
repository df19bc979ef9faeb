/*
 * Shows friends or recommended users in a RecyclerView, with an avatar, a display name and a
 * status hint on each row, plus a mutual-friend count for recommendations. The two constructor
 * flags are fixed for the adapter's life. mIsMore picks the row layout, and mIsRecommend picks how
 * a status code maps to the hint and which action a hint tap triggers. A tap on the avatar opens
 * the user profile. A tap on the hint goes to the registered AddFriendCallback with the friend and
 * its position, so the caller performs the request.
 */
package com.raltalix.qsapp.friend.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.view.RoundImageView;

public class AddFriendAdapter<T extends Friend> extends BaseAdapter2<AddFriendAdapter<T>.AddFriendHolder, T> {


    /**
     * True for recommendations: the phone line becomes a mutual-friend count, status codes map
     * differently, and hint taps go to handleAddAction instead of handleWaitAction.
     */
    private boolean mIsRecommend;

    /**
     * These are states for setHintState, not raw Friend status codes; bindData translates raw
     * codes into them.
     */
    public static final int STATUS_NEED_VERIFY_ME = 0;
    public static final int STATUS_NEED_VERIFY_BY_ME = 1;
    public static final int STATUS_ADD_SUCCESS = 2;
    public static final int STATUS_HINT_TO_ADD = 3;


    /**
     * Only chooses the row layout; both layouts are bound by the same holder class.
     */
    private boolean mIsMore;

    public AddFriendCallback getListener() {
        return mListener;
    }

    public void setListener(AddFriendCallback listener) {
        mListener = listener;
    }

    /**
     * May be null; every call site checks it, so hint taps without a listener do nothing.
     */
    private AddFriendCallback mListener;

    public AddFriendAdapter(boolean isRecommend, boolean isMore) {
        this.mIsRecommend = isRecommend;
        this.mIsMore = isMore;
    }

    @Override
    public AddFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AddFriendHolder holder = null;
        if (mIsMore) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_friend1, parent, false);
            holder = new AddFriendHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_scroll, parent, false);
            holder = new AddFriendHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(AddFriendHolder holder, int position) {
        holder.bindData(getData(position), position);
    }

    public class AddFriendHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar)
        RoundImageView avatar;
        @BindView(R.id.name_view)
        TextView nameView;
        @BindView(R.id.hint_view)
        TextView hintFrom;
        @BindView(R.id.iv_status)
        ImageView ivStatus;
        @BindView(R.id.hint_need_verify)
        TextView hintNeedVerify;
        @BindView(R.id.phone)
        TextView phone;

        /**
         * Both are overwritten on each bindData, so click handlers act on the data and position
         * last bound to this holder.
         */
        int position;
        T friend;

        public AddFriendHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.avatar, R.id.hint_need_verify})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.avatar:
                    Bundle bundle = new Bundle();
                    // Opens the profile of the bound friend, passed under the key uid.
                    bundle.putString("uid", friend.getUid());
                    HuluNavigator.navToUserProfile(v.getContext(), bundle, -1);
                    break;
                case R.id.hint_need_verify:
                    if (!mIsRecommend) {
                        handleWaitAction();
                    } else {
                        handleAddAction();
                    }
                    break;
                default:
                    break;
            }
        }

        public void bindData(T data, int position) {
            this.friend = data;
            this.position = position;
            // A non-empty remark wins over the username; for example, remark "" with username Amy
            // shows Amy.
            String name = friend.getRemark();
            if (TextUtils.isEmpty(name)) {
                name = friend.getUsername();
            }
            nameView.setText(name);
            String url = friend.getHeadurl();
            // Glide loads the head URL with a 1000 ms cross-fade and replaces any earlier load on
            // this recycled ImageView.
            Glide.with(avatar.getContext()).load(url).crossFade(1000).into(avatar);

            if (mIsRecommend) {
                phone.setVisibility(View.VISIBLE);
                // For example, sameFriendNum 3 shows 3位共同好友.
                phone.setText(friend.sameFriendNum + "位共同好友");
                // Raw codes in recommend mode: 0 and 1 show add, 2 shows accept, 3 shows waiting
                // for the other side, and 4 to 7 show the added icon. Any other code leaves the
                // hint and icon as they were.
                switch (friend.status) {
                    case 0:
                        setHintState(3);
                        break;
                    case 1:
                        setHintState(3);
                        break;
                    case 2:
                        setHintState(STATUS_NEED_VERIFY_BY_ME);
                        break;
                    case 3:
                        setHintState(STATUS_NEED_VERIFY_ME);
                        break;
                    case 4:
                        setHintState(STATUS_ADD_SUCCESS);
                        break;
                    case 5:
                    case 6:
                    case 7:
                        setHintState(STATUS_ADD_SUCCESS);
                        break;
                    default:
                        break;
                }
            } else {
                // Here 1 or 2 shows accept, 3 or 4 shows added and 7 shows add; other values hide
                // both the hint and the icon. The phone view is never touched on this path.
                switch (friend.getStatus()) {
                    case 1:
                    case 2:
                        setHintState(STATUS_NEED_VERIFY_BY_ME);
                        break;
                    case 3:
                    case 4:
                        setHintState(STATUS_ADD_SUCCESS);
                        break;
                    case 7:
                        setHintState(STATUS_HINT_TO_ADD);
                        break;
                    default:
                        hintNeedVerify.setVisibility(View.INVISIBLE);
                        ivStatus.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }

        /**
         * Turns a STATUS_ constant into hint text and icon state. Each of the four branches sets
         * the visibility of both views. The added state shows the icon with activated false and
         * selected true, and the other states show the hint and keep the icon hidden but
         * activated. Values outside 0 to 3 change nothing.
         */
        private void setHintState(int i) {
            switch (i) {
                case STATUS_NEED_VERIFY_ME:
                    hintNeedVerify.setVisibility(View.VISIBLE);
                    hintNeedVerify.setText("等待对方验证");
                    ivStatus.setVisibility(View.INVISIBLE);
                    ivStatus.setActivated(true);
                    break;
                case STATUS_NEED_VERIFY_BY_ME:
                    hintNeedVerify.setVisibility(View.VISIBLE);
                    hintNeedVerify.setText("接受");
                    ivStatus.setVisibility(View.INVISIBLE);
                    ivStatus.setActivated(true);
                    break;
                case STATUS_ADD_SUCCESS:
                    hintNeedVerify.setVisibility(View.INVISIBLE);
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setActivated(false);
                    ivStatus.setSelected(true);
                    break;
                case STATUS_HINT_TO_ADD:
                    hintNeedVerify.setVisibility(View.VISIBLE);
                    hintNeedVerify.setText("添加");
                    ivStatus.setVisibility(View.INVISIBLE);
                    ivStatus.setActivated(true);
                    break;
            }
        }

        /**
         * Hint tap outside recommend mode: raw status 2, shown as accept, calls waitForMe, and
         * status 7, shown as add, calls changOneWayToTwoWay. Other codes do nothing.
         */
        private void handleWaitAction() {
            switch (friend.getStatus()) {
                case 2:
                    if (mListener != null) {
                        mListener.waitForMe(friend, position);
                    }
                    break;
                case 7:
                    if (mListener != null) {
                        mListener.changOneWayToTwoWay(friend, position);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Hint tap in recommend mode compares the raw status with the constants 0 and 1, the two
         * codes bindData shows as add, and calls addFriends for either of them.
         */
        private void handleAddAction() {
            int status = friend.getStatus();
            switch (status) {
                case STATUS_NEED_VERIFY_ME:
                    if (mListener != null) {
                        mListener.addFriends(friend, position);
                    }
                    break;
                case STATUS_NEED_VERIFY_BY_ME:
                    if (mListener != null) {
                        mListener.addFriends(friend, position);
                    }
                    break;
            }

        }
    }


    /**
     * Implemented by whoever calls setListener; each method receives the tapped Friend and the
     * position recorded at its last bind.
     */
    public interface AddFriendCallback {
        void addFriends(Friend friend, int position);

        void waitForMe(Friend friend, int position);

        void changOneWayToTwoWay(Friend friend, int position);
    }

}
