/*
 * Shows phone contacts as RecyclerView rows, each with a name, an avatar and a status tag chosen
 * by the contact's numeric status. onBindViewHolder passes each TelFriend and its position to
 * TelFriendViewHolder.bindView. bindView prefers the remark over the username, shows either a
 * loaded picture or a one-letter badge with the phone number, and maps the status to one of six
 * tag styles. Tapping the tag sends the friend and its position to the matching TelFriendCallback
 * method. The list is held by reference and may be null, which counts as empty.
 */
package com.raltalix.qsapp.adapter;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.friends.TelFriend;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;

import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class TelFriendListAdapterV2 extends RecyclerView.Adapter {

    /**
     * Named status values. bindView and onClick also compare raw numbers such as 1, 7 and 99, so
     * these names don't cover every status the rows handle.
     */
    public  static final int STATUS_NEED_VERIFY_ME = 0;
    public  static final int STATUS_NEED_VERIFY_BY_ME = 1;//需要我验证
    public static final int STATUS_ADD_SUCCESS = 2;//添加成功
    public  static final int STATUS_HINT_TO_ADD = 3;//提示我添加
    public  static final int STATUS_HINT_BLACK = 4;//黑名单用户
    public  static final int STATUS_HINT_INVITE = 5;//邀请好友

    /**
     * Held as the given reference. setData only assigns it, so callers must notify the
     * RecyclerView themselves.
     */
    protected List<TelFriend> data;
    public Context context;
    private TelFriendCallback mListener;
    public int selectedPosition = -1;

    public TelFriendCallback getListener() {
        return mListener;
    }

    public void setListener(TelFriendCallback mListener) {
        this.mListener = mListener;
    }

    public TelFriendListAdapterV2(Context context) {
        this.context = context;
    }

    public TelFriendListAdapterV2(Context context, List<TelFriend> data) {
        this.context = context;
        this.data = data;
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    public List<TelFriend> getData() {
        return data;
    }

    public void setData(List<TelFriend> data) {
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tellistitem_1, parent, false);
        TelFriendViewHolder tv = new TelFriendViewHolder(view);
        return tv;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TelFriend friend = data.get(position);
        if (holder instanceof TelFriendViewHolder) {
            ((TelFriendViewHolder) holder).bindView(friend, position);
            // The tag holds the position at bind time and goes stale after inserts or removals
            // until the row is bound again.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no row is bound before data is set.
        return data == null ? 0 : data.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so the same friend gets a different id once the list shifts.
        return position;
    }

    /**
     * Receives taps on the tag; each method gets the friend and the position from the row's last
     * bind.
     */
    public interface TelFriendCallback {
        void addFriends(TelFriend friend, int position);

        void waitForMe(TelFriend friend, int position);

        void invite(TelFriend friend, int position);

        void changOneWayToTwoWay(TelFriend friend, int position);
    }



    public class TelFriendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avat)
        TextView mAvat;
        @BindView(R.id.avatar)
        RelativeLayout mAvatar;
        @BindView(R.id.n_name)
        TextView mName;
        @BindView(R.id.rl_layout)
        RelativeLayout mRlLayout;
        @BindView(R.id.line_praise_bottom)
        View mLinePraiseBottom;
        @BindView(R.id.iv_status)
        ImageView mIvStatus;
        @BindView(R.id.ttag)
        TextView mTtag;
        @BindView(R.id.layout_status)
        RelativeLayout mLayoutStatus;
        @BindView(R.id.root_item)
        PercentRelativeLayout mRootItem;
        @BindView(R.id.iv_avatar)
        ImageView avatarView;
        @BindView(R.id.n_phone)
        TextView phoneView;

        /**
         * The friend and position from the last bind, which onClick reads so the callback gets
         * this row's current item.
         */
        TelFriend friend;
        int position;

        public TelFriendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bindView(TelFriend newFriend, int newPosition) {
            L.d("TelFriendListAdapterV2", newFriend.toString());
            friend = newFriend;
            position = newPosition;
            if (!TextUtils.isEmpty(newFriend.getRemark())) {
                mName.setText(friend.getRemark());
            } else {
                mName.setText(friend.getUsername());
            }
            // Initial letter of the name's pinyin, or of the name itself
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(friend.getUsername().charAt(0));
            // Only the username's first character is used, even when a remark is shown. For a
            // Chinese character such as 张, the library returns readings like "zhang1", which gives
            // "Z". For other characters it returns null, and the character itself is upper-cased.
            // An empty username throws at charAt(0).
            String avatarValue;
            if (pinyinArray != null && pinyinArray.length > 0) {
                avatarValue = String.valueOf(pinyinArray[0].toUpperCase().charAt(0));
            } else {
                avatarValue = String.valueOf(friend.getUsername().toUpperCase().charAt(0));
            }

            // Statuses 1, 4 and 5 show a loaded head picture and hide the phone number; all others
            // show the letter badge and the number. INVISIBLE rather than GONE keeps the avatar
            // area's size whichever view is showing.
            if (newFriend.status == 1 || newFriend.status == STATUS_HINT_BLACK || newFriend.status == STATUS_HINT_INVITE) {

                ImageLoader.loadAvatar(context, newFriend.headurl, avatarView);

                avatarView.setVisibility(View.VISIBLE);
                mAvat.setVisibility(View.INVISIBLE);
                phoneView.setVisibility(View.GONE);

            } else {
                mAvat.setText(avatarValue);
                avatarView.setVisibility(View.INVISIBLE);
                mAvat.setVisibility(View.VISIBLE);
                phoneView.setVisibility(View.VISIBLE);
                phoneView.setText(newFriend.getPhone());
            }


            // Maps the raw status to a display code for showStatusTag: 1 and 7 add, 2 accept,
            // 3 waiting, 4 icon only, 5 and 6 blocked label, 99 invite. Any other value leaves the tag
            // as the recycled row last had it.
            switch (friend.status) {
                case 1://未添加
                    showStatusTag(3);
                    break;
                case 2:
                    showStatusTag(1);
                    break;
                case 3:
                    showStatusTag(0);
                    break;
                case 4:
                    showStatusTag(2);
                    break;
                case 5:
                case 6:
                    showStatusTag(4);
                    break;
                case 7:
                    showStatusTag(3);
                    break;
                case 99:
                    showStatusTag(5);
                    break;
            }
        }

        /**
         * Each case sets both the tag and the status icon except 4, which hides the icon and keeps
         * its activated and selected states. Only case 2 sets selected, and no case clears it.
         * Values outside 0 to 5 change nothing.
         */
        private void showStatusTag(int i) {
            switch (i) {
                case 0:
                    //等待对方验证
                    mTtag.setVisibility(View.VISIBLE);
                    mTtag.setText("等待对方验证");
                    mIvStatus.setVisibility(View.INVISIBLE);
                    mIvStatus.setActivated(true);
                    break;
                case 1:
                    //等待我接收
                    mTtag.setVisibility(View.VISIBLE);
                    mTtag.setText("接受");
                    mIvStatus.setVisibility(View.INVISIBLE);
                    mIvStatus.setActivated(true);
                    break;
                case 2:
                    mTtag.setVisibility(View.INVISIBLE);
                    mIvStatus.setVisibility(View.VISIBLE);
                    mIvStatus.setActivated(false);
                    mIvStatus.setSelected(true);
                    break;
                case 3:
                    //可以添加
                    mTtag.setVisibility(View.VISIBLE);
                    mTtag.setText("添加");
                    mIvStatus.setVisibility(View.INVISIBLE);
                    mIvStatus.setActivated(true);
                    break;
                case 4:
                    mIvStatus.setVisibility(View.GONE);
                    mTtag.setVisibility(View.VISIBLE);
                    mTtag.setText("黑名单用户");
                    break;
                case 5:
                    //可以邀请
                    mTtag.setVisibility(View.VISIBLE);
                    mTtag.setText("邀请");
                    mIvStatus.setVisibility(View.INVISIBLE);
                    mIvStatus.setActivated(true);
                    break;
            }
        }

        @OnClick(R.id.ttag)
        public void onClick(View v) {

            // Only statuses 1, 2, 7 and 99 reach the callback. A tag shown for any other status,
            // such as the waiting or blocked labels, does nothing when tapped.
            int status = friend.getStatus();

            switch (status) {
                case 1://未添加
                    if (mListener != null) {
                        mListener.addFriends(friend,position);
                    }
                    break;
                case 2://等待我验证
                    if (mListener != null) {
                        mListener.waitForMe(friend,position);
                    }
                    break;
                case 7:
                    if (mListener!=null) {
                        mListener.changOneWayToTwoWay(friend, position);
                    }
                    break;
                case 99:
                    if (mListener!=null) {
                        mListener.invite(friend,position);
                    }
                    break;
                default:break;
            }

        }
    }

}
