/*
 * A grid of MediaStore photos in which each cell can be checked. The selected-path list belongs to
 * the caller and is edited in place. Binding follows the same steps as SeeOriginalPhotoAdapter:
 * move the shared cursor, register the holder and let the inner cursor adapter bind. bindCursor
 * then loads the image and sets the check box from whether its path is in the list. Tapping a
 * photo reports its path, position, selection count and checked state through onShowBigImage.
 * Toggling the box adds or removes the path, up to a limit of nine, and reports the new count
 * through onSelectedPhotoChange. The listener may be null.
 */
package com.raltalix.qsapp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltalix.qsapp.R;

import java.util.ArrayList;

/**
 * Grid of MediaStore photos with a check box for selecting each one.
 */
public class SelectPhotoAdapterGrid extends RecyclerViewCursorAdapter<SelectPhotoAdapterGrid.PhotoViewHolder> {

    private static final String TAG = SelectPhotoAdapterGrid.class.getSimpleName();
    private static final int NAME_INDEX = 1;
    /**
     * The same list object the caller passed in, so additions and removals here show up in the
     * caller's list.
     */
    private ArrayList<String> seletedPhotos;
    private OnPhotoClickListener listener;

    public SelectPhotoAdapterGrid(Context context, @Nullable OnPhotoClickListener listener,ArrayList<String> seletedPhotos) {
        super(context);
        setupCursorAdapter(null, 0, R.layout.item_select_photo, false);
        this.seletedPhotos = seletedPhotos;
        this.listener = listener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
        mCursorAdapter.getCursor().moveToPosition(position);
        setViewHolder(holder);
        mCursorAdapter.bindView(null, mContext, mCursorAdapter.getCursor());
    }

    public interface OnPhotoClickListener {
        void onSelectedPhotoChange(int count);
        void onShowBigImage(String path, int position, int totalSize, boolean isChecked);
    }

    public class PhotoViewHolder extends RecyclerViewCursorViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        public final ImageView mPhoto;
        public final CheckBox mCheckBox;

        public PhotoViewHolder(View view) {
            super(view);
            mPhoto = (ImageView) view.findViewById(R.id.btnShowBig);
            mCheckBox = (CheckBox) view.findViewById(R.id.btn_check);

            mPhoto.setOnClickListener(this);
            mCheckBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void bindCursor(Cursor cursor) {
            String photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            Glide.with(mPhoto.getContext()).load(photoPath).dontAnimate().into(mPhoto);
            boolean isChecked = seletedPhotos.contains(photoPath);
            // The check-box listener stays attached during binding, so setChecked runs
            // onCheckedChanged whenever it changes the box's state.
            mCheckBox.setChecked(isChecked);
            // The selected state mirrors the checked state so the view's drawable state matches.
            mCheckBox.setSelected(isChecked);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                String path=getPhotoPath();
                // Checked state is taken from list membership, not from the check box.
                boolean isChecked=seletedPhotos.contains(path);
                listener.onShowBigImage(getPhotoPath(),getAdapterPosition(),seletedPhotos.size(),isChecked);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String currentPhoto = getPhotoPath();
            if(isChecked){
                // size() > 8 means nine or more paths. When a new path is checked at that point,
                // the box is unchecked with the listener detached, so the revert does not re-enter
                // this method. The listener then gets 10 instead of the real count, and the method
                // returns before the usual report.
                if (seletedPhotos.size() > 8 && !seletedPhotos.contains(currentPhoto)) {//已选9张，不再添加，通知上限
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(false);
                    buttonView.setOnCheckedChangeListener(this);
                    if (listener != null)
                        listener.onSelectedPhotoChange(10);
                    return;
                }
                // The contains check keeps a path from being added twice.
                if (!seletedPhotos.contains(currentPhoto)) {
                    seletedPhotos.add(currentPhoto);
                    buttonView.setSelected(true);
                }

            }else{
                if (seletedPhotos.contains(currentPhoto)) {
                    seletedPhotos.remove(currentPhoto);
                    buttonView.setSelected(false);
                }

            }
            // Runs after every toggle that is not blocked, even when the list did not change.
            if (listener != null)
                listener.onSelectedPhotoChange(seletedPhotos.size());
        }

        private String getPhotoPath() {

            // Looked up by the holder's current adapter position; returns "" when the item is not
            // a Cursor.
            Object objectItem = mCursorAdapter.getItem(getAdapterPosition());
            String photoPath = "";
            if (objectItem instanceof Cursor) {
                photoPath = ((Cursor) objectItem).getString(((Cursor) objectItem).getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            }
            return photoPath;
        }
    }


}
