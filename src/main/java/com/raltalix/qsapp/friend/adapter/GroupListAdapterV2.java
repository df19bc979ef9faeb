/*
 * Shows each group with its avatar, name and size, using the shared friend row layout with its
 * selection icon hidden. A tap posts CommonEvent("group_position", index) on the default EventBus,
 * and the list screen turns that into a group chat. The adapter keeps the caller's list by
 * reference, so the caller must notify it after a change.
 */
package com.raltalix.qsapp.friend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.utils.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The group grid: avatar, name and size of each group. A tap posts CommonEvent("group_position",
 * index), which the list screen turns into a group chat.
 */
public class GroupListAdapterV2 extends RecyclerView.Adapter<GroupListAdapterV2.GroupHolder> {

    private final Context mContext;
    /**
     * The caller's list is used as given; changes to it appear only after a notify call.
     */
    private final List<MyGroup> mGroups;

    public GroupListAdapterV2(Context context, List<MyGroup> groups) {
        this.mContext = context;
        this.mGroups = groups;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(mContext).inflate(R.layout.item_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, final int position) {
        MyGroup group = mGroups.get(position);
        holder.name.setText(group.getName());
        // The size is shown in brackets, e.g. "(12)".
        holder.size.setText("(" + group.groupsize + ")");
        holder.size.setVisibility(View.VISIBLE);
        // item_friend is shared with other lists; the selection icon is hidden for groups.
        holder.select.setVisibility(View.GONE);
        ImageLoader.loadAvatar(mContext, group.getGheadurl(), holder.avatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, so it indexes mGroups as they
                // were at that bind.
                EventBus.getDefault().post(new CommonEvent<>("group_position", position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final ImageView select;
        final TextView name;
        final TextView size;

        GroupHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.image);
            select = (ImageView) itemView.findViewById(R.id.tel_img);
            name = (TextView) itemView.findViewById(R.id.adapter_list_index_tv_body);
            size = (TextView) itemView.findViewById(R.id.tv_group_size);
        }
    }
}
