/*
 * Shows photos from a MediaStore cursor held in the base class's inner mCursorAdapter. The
 * constructor sets that adapter up with no cursor and the item_original_photo layout, so a cursor
 * must be supplied later through the base class before any rows appear. onBindViewHolder moves the
 * shared cursor to the row, registers the holder with setViewHolder and then calls bindView with a
 * null view, leaving the filling to the base class. PhotoViewHolder reads the file path from the
 * DATA column and loads it with Glide. getPathAtPosition reads the same column for any row.
 */
package com.raltalix.qsapp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltalix.qsapp.R;

/**
 * Shows the photos of a MediaStore cursor.
 */
public class SeeOriginalPhotoAdapter extends RecyclerViewCursorAdapter<SeeOriginalPhotoAdapter.PhotoViewHolder> {

    private static final String TAG = SeeOriginalPhotoAdapter.class.getSimpleName();
    private static final int NAME_INDEX = 1;

    public SeeOriginalPhotoAdapter(Context context) {
        super(context);
        setupCursorAdapter(null, 0, R.layout.item_original_photo, false);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row view comes from the inner cursor adapter rather than a direct inflate.
        View convertView = mCursorAdapter.newView(mContext, mCursorAdapter.getCursor(), parent);
        PhotoViewHolder viewHolder = new PhotoViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // One cursor serves every row, so it is moved to this row before binding. The holder is
        // registered before bindView is called.
        mCursorAdapter.getCursor().moveToPosition(position);
        setViewHolder(holder);
        mCursorAdapter.bindView(null, mContext, mCursorAdapter.getCursor());
    }

    /**
     * Returns "" when the inner adapter's item at that position is not a Cursor.
     */
    public String getPathAtPosition(int position) {
        Object objectItem = mCursorAdapter.getItem(position);
        String photoPath = "";
        if (objectItem instanceof Cursor) {
            photoPath = ((Cursor) objectItem).getString(((Cursor) objectItem).getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        }
        return photoPath;
    }

    public class PhotoViewHolder extends RecyclerViewCursorViewHolder {
        private final ImageView mPhoto;
        private String photoPath;
        private boolean isChecked;

        public PhotoViewHolder(View view) {
            super(view);
            mPhoto = (ImageView) view.findViewById(R.id.ivOriginalPhoto);
        }

        @Override
        public void bindCursor(Cursor cursor) {
            photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            // centerCrop fills the cell, trimming edges instead of letterboxing.
            Glide.with(mPhoto.getContext()).load(photoPath).centerCrop().dontAnimate().into(mPhoto);
        }
    }

    public interface OnPhotoClickListener {
        void onSelectedPhotoChange(String path, int position, int totalSize, boolean isChecked);
    }

}
