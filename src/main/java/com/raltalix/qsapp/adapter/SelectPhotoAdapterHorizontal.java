/*
 * Binds each cursor row by moving the cursor to the position, making the holder current and
 * calling the inner adapter's bindView, which routes to bindCursor. The selection is the caller's
 * path list, capped at nine: check boxes add and remove paths, a swipe adds one and asks the
 * listener to send, and the listener hears each count change.
 */
package com.raltalix.qsapp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.helper.ItemTouchHelperAdapter;

import java.util.ArrayList;

/**
 * One row of MediaStore photos under the chat's input, each with a check box; a photo swiped up is
 * sent at once.
 */
public class SelectPhotoAdapterHorizontal extends RecyclerViewCursorAdapter<SelectPhotoAdapterHorizontal.PhotoViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * The caller's list, changed in place.
     */
    private final ArrayList<String> selectedPhotos;
    private final OnPhotoClickListener listener;

    public SelectPhotoAdapterHorizontal(Context context, OnPhotoClickListener listener, ArrayList<String> selectedPhotos) {
        super(context);
        // Starts with no cursor, so the row is empty until swapCursor.
        setupCursorAdapter(null, 0, R.layout.item_select_photo, false);
        this.listener = listener;
        this.selectedPhotos = selectedPhotos;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(mCursorAdapter.newView(mContext, mCursorAdapter.getCursor(), parent));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The cursor move and setViewHolder must come before bindView, as bindCursor reads the
        // current row into whichever holder was set.
        mCursorAdapter.getCursor().moveToPosition(position);
        setViewHolder(holder);
        mCursorAdapter.bindView(null, mContext, mCursorAdapter.getCursor());
    }

    @Override
    public void onItemDismiss(String path) {
        // Example: with nine paths chosen, a newly swiped photo is not added, yet onSendPic still
        // runs with the nine.
        if (!selectedPhotos.contains(path) && selectedPhotos.size() < 9) {
            selectedPhotos.add(path);
        }
        listener.onSendPic();
        // Redraws all rows so their check boxes match the list.
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // false: rows are never reordered.
        return false;
    }

    @Override
    public void onSelectedChanged() {
        listener.onChangeClip();
    }

    public interface OnPhotoClickListener {
        void onShowBigImage(String path, int position, int selectedNum, boolean isChecked);

        void onSelectedPhotoChange(int count);

        void onSendPic();

        void onChangeClip();
    }

    public class PhotoViewHolder extends RecyclerViewCursorViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        final ImageView mPhoto;
        final CheckBox mCheckBox;
        private String photoPath;

        PhotoViewHolder(View view) {
            super(view);
            mPhoto = (ImageView) view.findViewById(R.id.btnShowBig);
            mCheckBox = (CheckBox) view.findViewById(R.id.btn_check);
            mPhoto.setOnClickListener(this);
        }

        @Override
        public void bindCursor(Cursor cursor) {
            photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            // The swipe callback reads this tag to know which photo left.
            itemView.setTag(photoPath);
            Glide.with(mPhoto.getContext()).load(photoPath).centerCrop().dontAnimate().into(mPhoto);
            // The listener is off while the saved state is restored, so a recycled row's
            // setChecked does not add or remove paths.
            mCheckBox.setOnCheckedChangeListener(null);
            mCheckBox.setChecked(selectedPhotos.contains(photoPath));
            mCheckBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the tap with the current count and whether this photo is chosen.
            listener.onShowBigImage(photoPath, getAdapterPosition(), selectedPhotos.size(), selectedPhotos.contains(photoPath));
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && !selectedPhotos.contains(photoPath)) {
                // A tenth photo is refused and reported as 10.
                if (selectedPhotos.size() > 8) {
                    // This unchecking runs the method again with false, which removes nothing and
                    // reports 9 before the 10 below.
                    buttonView.setChecked(false);
                    listener.onSelectedPhotoChange(10);
                    return;
                }
                selectedPhotos.add(photoPath);
            } else if (!isChecked) {
                // Removing a path not in the list changes nothing.
                selectedPhotos.remove(photoPath);
            }
            listener.onSelectedPhotoChange(selectedPhotos.size());
        }
    }
}
