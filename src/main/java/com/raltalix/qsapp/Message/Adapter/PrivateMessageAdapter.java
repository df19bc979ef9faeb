/*
 * Backs a list view with RongIM Message objects, one row per message, each built from the
 * private_message_item layout. getCount and getItem read straight from the list handed to the
 * constructor, so the adapter shows whatever that list holds when the view asks. getView reuses
 * recycled rows and keeps each row's child views in a ViewHolder that the holder's constructor
 * stores as the row's tag.
 */
package com.raltalix.qsapp.Message.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalix.qsapp.R;

import io.rong.imlib.model.Message;

import java.util.List;

public class PrivateMessageAdapter extends BaseAdapter {
    /**
     * Used only to inflate new rows in getView.
     */
    Context context;

    /**
     * Keeps the caller's list reference as given, so later edits by the caller show up at the next
     * layout pass; getCount and getItem assume it is non-null.
     */
    public PrivateMessageAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    List<Message> messages;

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row needs inflating and a holder; a recycled convertView already carries
        // its holder as a tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.private_message_item, null);
            ViewHolder vh = new ViewHolder(convertView);
        }
        // Works for both new and recycled rows because the ViewHolder constructor called setTag on
        // the view.
        ViewHolder vh = (ViewHolder) convertView.getTag();
        Message message = getItem(position);
        return convertView;
    }

    /**
     * Looks up every child view once per inflated row, so binding a recycled row needs no further
     * findViewById calls.
     */
    class ViewHolder {

        LinearLayout header_lay;
        LinearLayout text_lay;
        LinearLayout video_lay;
        LinearLayout image_lay;
        ImageView header_img;
        ImageView video_img;
        ImageView image_img;
        TextView header_name;
        TextView text_txt;
        TextView video_state;


        public ViewHolder(View convertView) {
            header_lay = (LinearLayout) convertView.findViewById(R.id.privatemessage_item_header_lay);
            text_lay = (LinearLayout) convertView.findViewById(R.id.privatemessage_item_text_lay);
            video_lay = (LinearLayout) convertView.findViewById(R.id.privatemessage_item_video_lay);
            image_lay = (LinearLayout) convertView.findViewById(R.id.privatemessage_item_image_lay);
            header_img = (ImageView) convertView.findViewById(R.id.privatemessage_item_header_ima);
            video_img = (ImageView) convertView.findViewById(R.id.privatemessage_item_video);
            image_img = (ImageView) convertView.findViewById(R.id.privatemessage_item_image);
            header_name = (TextView) convertView.findViewById(R.id.privatemessage_item_header_name);
            text_txt = (TextView) convertView.findViewById(R.id.privatemessage_item_text);
            video_state = (TextView) convertView.findViewById(R.id.privatemessage_item_video_stats);
            // Without this tag the cast in getView would yield null for every row.
            convertView.setTag(this);
        }
    }
}
