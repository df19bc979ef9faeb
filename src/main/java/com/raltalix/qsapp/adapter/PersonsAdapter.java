/*
 * A RecyclerView adapter that lists the Person entries held in BaseAdapter2's dataList, using one
 * item_person row each. onBindViewHolder hands the person at each position to
 * PersonViewHolder.bindData, which fills in the name and number and works out a one-letter badge.
 * Taps on the tel_img view go to the optional OnItemClickListener, together with the bound
 * position and person.
 */
package com.raltalix.qsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.friends.Person;
import com.raltalix.qsapp.utils.Pinyin4j;
import com.raltalix.qsapp.utils.StringUtils;

import java.util.Locale;

/**
 * 好友列表adapter
 */

public class PersonsAdapter extends BaseAdapter2<PersonsAdapter.PersonViewHolder, Person> {
    private Context mContext;
    private OnItemClickListener mListener;

    public PersonsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Empties the list in place and refreshes the view; does nothing when dataList is null.
     */
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    public OnItemClickListener getListener() {
        return mListener;
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it, since RecyclerView attaches it itself.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_person, parent, false);
        PersonViewHolder viewHolder = new PersonViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, int position) {
        holder.bindData(getData(position),position);
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, Person person);
    }

    class PersonViewHolder extends RecyclerView.ViewHolder {
        Person person;
        /**
         * The position as of the last bind, which onClick reports; it is not re-read from the
         * adapter.
         */
        int position;
        @BindView(R.id.adapter_list_index_tv_body)
        TextView mTvNmae;
        @BindView(R.id.number)
        TextView mTvNumber;
        @BindView(R.id.avat)
        TextView avat;

        public PersonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(Person person, int position) {
            this.person = person;
            this.position = position;
            mTvNmae.setText(person.getName());
            mTvNumber.setText(person.getNumber());
            // The badge stays "#" for an empty name. Otherwise the name is converted to pinyin and
            // uppercased, and the first letter is kept only if StringUtils.isPinyin accepts the
            // result. For example, "li" becomes "LI", and then "L" if accepted; else it falls back
            // to "#".
            String char_avat="#";
            if (!TextUtils.isEmpty(person.getName())){
                char_avat = Pinyin4j.getStringPinYin(person.getName());
                char_avat = char_avat.toUpperCase(Locale.CHINA);
                if (StringUtils.isPinyin(char_avat))
                    char_avat = char_avat.substring(0,1);
                else
                    char_avat="#";
            }
            avat.setText(char_avat);
        }

        @OnClick(R.id.tel_img)
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (mListener != null) {
                mListener.onItemClickListener(position, person);
            }
        }
    }
}
