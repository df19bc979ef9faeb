/*
 * Binds a RecyclerView of friends or groups whose rows show an avatar, a name, a member count for
 * groups and, when showSelectView is true, a selection icon. Selection state lives in each item's
 * isselected field, so it survives row recycling. A click is offered to the OnItemClickListener
 * first, and the holder flips isselected and redraws the icon only if the listener returns true. A
 * friend whose uid equals chatUid is forced selected and its row disabled.
 */
package com.raltalix.qsapp.friend.adapter;

import android.content.Context;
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

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.utils.ImageLoader;

/**
 *
 * 好友列表适配器
 */

public class FriendsAdapter<T> extends BaseAdapter2<FriendsAdapter.FriendViewHolder, T> {

    private Context mContext;
    /**
     * Raw-typed listener; when null, clicks do nothing.
     */
    private OnItemClickListener mListener;
    /**
     * Fixed for the adapter's life: when false, every holder hides the icon and refreshSelectIcon
     * returns at once, so clicks never change a selection flag.
     */
    private boolean mShowSelectView;
    private LayoutInflater mInflater;
    /**
     * Uid of the current chat's friend, or null with the two-argument constructor.
     * TextUtils.equals then matches only friends whose uid is also null.
     */
    private String chatUid;

    public FriendsAdapter(Context context, boolean showSelectView) {
        this.mContext = context;
        this.mShowSelectView = showSelectView;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public FriendsAdapter(Context context, boolean showSelectView, String chatUid) {
        this.mContext = context;
        this.mShowSelectView = showSelectView;
        this.chatUid=chatUid;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Empties dataList in place when it exists, then refreshes the list.
     */
    public void clearData(){
        if(dataList!=null){
            dataList.clear();
        }
        notifyDataSetChanged();
    }
    /**
     *
     * Item点击回调
     */
    public interface OnItemClickListener<T> {

        /**
         * @param position 列表位置
         * @param data 数据
         * @return true: update select status; false: cancel the action
         */
        boolean onItemClickListener(int position, T data);
    }

    public OnItemClickListener getListener() {
        return mListener;
    }

    public void setListener(OnItemClickListener<T> listener) {
        this.mListener = listener;
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = mInflater.inflate(R.layout.item_friend, parent, false);
        return new FriendViewHolder(root);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        holder.bindData(getData(position), position);
    }

    class FriendViewHolder<HT> extends RecyclerView.ViewHolder {

        @BindView(R.id.image) ImageView mImage;
        @BindView(R.id.adapter_list_index_tv_body) TextView mAdapterListIndexTvBody;
        @BindView(R.id.tel_img) ImageView mTelImg;
        @BindView(R.id.tv_group_size) TextView mTvGroupSize;
        @BindView(R.id.root_item_friend)
        View rootView;

        /**
         * Item currently bound; isSelected, setSelected and onClick read it back.
         */
        private HT mData;
        private int mPosition;

        public FriendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            if (mShowSelectView) {
                mTelImg.setVisibility(View.VISIBLE);
            } else {
                mTelImg.setVisibility(View.GONE);
            }
        }

        @SuppressWarnings("unchecked")
        public void bindData(HT data, int position) {
            this.mData = data;
            this.mPosition = position;
            // Items other than Friend and MyGroup update none of the row's views.
            if (data instanceof Friend) {
                Friend friend = (Friend) data;
                mAdapterListIndexTvBody.setText(friend.getDisplayName());
                ImageLoader.loadAvatar(mContext, friend.getHeadurl(), mImage);
                mTvGroupSize.setVisibility(View.GONE);
                // The chat's own friend is forced selected and disabled. Every other row is
                // re-enabled, because a recycled view may still carry the disabled state.
                if(TextUtils.equals(chatUid,friend.getUid())){
                    friend.isselected = true;
                    rootView.setEnabled(false);
                }else{
                    rootView.setEnabled(true);
                }
                // Redraws the icon from the stored flag; refreshSelectIcon writes the same value
                // back.
                refreshSelectIcon(friend.isselected);
            } else if (data instanceof MyGroup) {
                MyGroup group = (MyGroup) data;
                mAdapterListIndexTvBody.setText(group.getName());
                ImageLoader.loadAvatar(mContext, group.getGheadurl(), mImage);
                // Group rows show the member count in parentheses, for example (5) for a groupsize
                // of 5.
                mTvGroupSize.setText("(" + group.groupsize + ")");
                mTvGroupSize.setVisibility(View.VISIBLE);

                refreshSelectIcon(group.isselected);
            }
        }

        public boolean isSelected() {
            if (mData instanceof Friend) {
                return ((Friend) mData).isselected;
            } else if (mData instanceof MyGroup) {
                return ((MyGroup) mData).isselected;
            }

            return false;
        }

        public void setSelected(Boolean select) {
            if (mData instanceof Friend) {
                ((Friend) mData).isselected = select;
            } else if (mData instanceof MyGroup) {
                ((MyGroup) mData).isselected = select;
            }
        }

        /**
         * The listener sees the item before any change and decides: true flips the stored flag and
         * icon, false leaves both. Example: an unselected friend clicked while the listener
         * returns true becomes selected and shows select_true.
         */
        @SuppressWarnings("unchecked")
        @OnClick(R.id.root_item_friend)
        public void onClick(View view) {

            if (mListener == null) return;
            boolean select = mListener.onItemClickListener(mPosition, mData);
            if (select) {
                refreshSelectIcon(!isSelected());
            }
        }

        /**
         * Returns at once when selection is hidden; otherwise it stores select on the item and
         * shows select_true or select_false.
         */
        private void refreshSelectIcon(boolean select) {
            if (!mShowSelectView) return;

            setSelected(select);
            mTelImg.setImageResource(select ? R.drawable.select_true : R.drawable.select_false);
        }
    }
}
