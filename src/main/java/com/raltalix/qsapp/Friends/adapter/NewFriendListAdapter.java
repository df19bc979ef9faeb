/*
 * Lists suggested friends, each with a name, a source label and an add button. Tapping the add
 * button calls AddFriendsTask.add with the person's uid. On any response status it sets the
 * entry's status to 4 and swaps the button image, so later rebinds show the entry as added and
 * attach no listener.
 */
package com.raltalix.qsapp.Friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.qsapp.Friends.model.NewFriend;
import com.raltalix.qsapp.Friends.task.AddFriendsTask;
import com.raltalix.qsapp.R;

import java.util.List;

public class NewFriendListAdapter extends BaseAdapter {

	protected Context context;
	protected List<NewFriend> data;

	public NewFriendListAdapter(Context context, List<NewFriend> data) {
		this.context = context;
		this.data = data;
	}

	private int selectedPosition = -1;

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.newlistitem,
				null);
		TextView name = (TextView) view.findViewById(R.id.n_name);
		TextView name2 = (TextView) view.findViewById(R.id.n_name2);
		final ImageView img = (ImageView) view.findViewById(R.id.n_img);
		final NewFriend newFriend = data.get(position);
		name.setText(newFriend.getUsername());
		// A getFrom() value of 1 selects the first source label; any other value selects the
		// second.
		if (newFriend.getFrom() == 1) {
			name2.setText("我的通讯录");
		} else {
			name2.setText("朋友通讯录");
		}
		// The source label shows only on the selected row when isEx is false. Unselected rows have
		// isEx reset to true and the label hidden.
		if (selectedPosition == position) {
			if (newFriend.isEx()) {
				name2.setVisibility(View.GONE);
			} else {
				name2.setVisibility(View.VISIBLE);
			}
		} else {
			newFriend.setEx(true);
			name2.setVisibility(View.GONE);
		}
		// Entries with status 4 get the added image and no click listener, so they cannot be
		// tapped again.
		if (newFriend.getStatus() == 4) {
			img.setImageResource(R.mipmap.addf2);
		} else {
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AddFriendsTask af = new AddFriendsTask();
					af.add(newFriend.getUid(), new AddFriendsTask.CallBack() {
						@Override
						public void res(int status) {
							// Status 20002 also shows a toast, but the entry is still set to
							// status 4 and its image changed, as with any other status. The error
							// callback changes nothing.
							if (status == 20002) {
								Toast.makeText(context, "自己不能添加自己",
										Toast.LENGTH_SHORT).show();
							}
							newFriend.setStatus(4);
							img.setImageResource(R.mipmap.addf2);
						}

						@Override
						public void error(String error) {
						}
					});

				}
			});
		}

		return view;
	}

}
