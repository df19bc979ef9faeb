/*
 * Shows a horizontal strip of the device's JPEG photos for picking images to send in a chat. A
 * CursorLoader queries MediaStore and hands its cursor to SelectPhotoAdapterHorizontal, which
 * shares the selected-path list that this fragment takes from ChatActivity. Tapping a photo or the
 * view-all button opens the photo screen through HuluNavigator with request code 1101 or 1100,
 * carrying the current selection. The send button asks ChatActivity to send and then re-queries.
 * currentNum caches the selection size so that onVisible can tell when the send label needs
 * refreshing.
 */
package com.raltalix.qsapp.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.activity.ChatActivity;
import com.raltalix.qsapp.adapter.SelectPhotoAdapterHorizontal;
import com.raltalix.qsapp.adapter.helper.SimpleItemTouchHelperCallback;
import com.raltalix.qsapp.view.utility.GridSpacingItemDecoration;

import java.util.ArrayList;

public class SelectPicFragHorizontal extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        SelectPhotoAdapterHorizontal.OnPhotoClickListener {

    private static final String TAG = SelectPicFragHorizontal.class.getSimpleName();

    @BindView(R.id.photoRecyclerView)
    RecyclerView mPhotoRecyclerView;
    @BindView(R.id.btn_view_photos)
    View titleView;
    @BindView(R.id.btn_send)
    TextView btnSend;

    /**
     * Receives each new cursor from onLoadFinished and has it cleared in onLoaderReset.
     */
    private SelectPhotoAdapterHorizontal mPhotoAdatper;
    /**
     * Taken from ChatActivity in onInflated; the adapter and both photo-screen bundles get this
     * same reference, so their changes to it are visible here.
     */
    private ArrayList<String> selectedPhotos;

    /**
     * Last selection size shown on the send button; onVisible compares it with the list size to
     * decide whether the label needs refreshing.
     */
    private int currentNum;

    private ItemTouchHelper mItemTouchHelper;
    /**
     * The layout manager reads this on every scroll check, so a change through
     * setCanScrollVertically applies without rebuilding the list.
     */
    private boolean canScrollVertically = false;

    /**
     * Sent to the big-image screen as key_total_num; it stays at 100 until the first load replaces
     * it with the cursor's row count.
     */
    private int totalNum = 100;

    public void setCanScrollVertically(boolean canScrollVertically) {
        this.canScrollVertically = canScrollVertically;
    }

    public static SelectPicFragHorizontal newInstance(@NonNull Bundle args) {
        SelectPicFragHorizontal f = new SelectPicFragHorizontal();
        f.setArguments(args);
        return f;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return newPhotoLoader(getContext());
    }

    /**
     * The device's photos, as the picker and the photo screen list them.
     */
    public static CursorLoader newPhotoLoader(Context context) {
        // Keeps only JPEGs larger than 10 bytes, newest-modified first, and returns the file path
        // (DATA) and _ID columns.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projections = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.SIZE + " > ? "+" AND " + MediaStore.Images.Media.MIME_TYPE + "= ?";
        String[] selectionArgs = {"10","image/jpeg"};
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        CursorLoader cursorLoader = new CursorLoader(context, uri, projections, selection, selectionArgs, sortOrder);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mPhotoAdatper.swapCursor(data);
        // The row count is kept so that onShowBigImage can tell the big-image screen how many
        // photos exist.
        totalNum = data.getCount();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so that it no longer reads rows after the loader lets the
        // data go.
        mPhotoAdatper.swapCursor(null);
    }

    @Override
    public String getPage() {
        return null;
    }


    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        // A horizontal, non-reversed list whose vertical scrolling follows the canScrollVertically
        // field rather than being fixed at creation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return SelectPicFragHorizontal.this.canScrollVertically;
            }
        };
        mPhotoRecyclerView.setLayoutManager(layoutManager);
        // The selection list comes only from ChatActivity, and the size check just below needs it
        // to be set.
        if (getActivity() instanceof ChatActivity) {
            ChatActivity activity = (ChatActivity) getActivity();
            selectedPhotos = activity.getSelectedPics();
        }
        currentNum = selectedPhotos.size();
        // Sets the send button's label and state for a selection that already exists before the
        // adapter is built.
        onSelectedPhotoChange(currentNum);

        mPhotoAdatper = new SelectPhotoAdapterHorizontal(getContext(), this,selectedPhotos);
        mPhotoRecyclerView.setAdapter(mPhotoAdatper);
        // Loader id 0 is reused by restartLoader in onVisible and onUpdate, which re-query the
        // same data.
        getLoaderManager().initLoader(0, null, this);

        // Attaches touch handling to the list through SimpleItemTouchHelperCallback, which wraps
        // the adapter.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mPhotoAdatper);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mPhotoRecyclerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_photo_select_horizontal;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onVisible(Bundle args) {
        // Re-queries on every showing, so that photos added while away appear.
        getLoaderManager().restartLoader(0, null, this);
        // Example: if 2 photos were shown before and the photo screen raised the count to 3, the
        // label is refreshed to 3.
        if(selectedPhotos.size() != currentNum){
            onSelectedPhotoChange(selectedPhotos.size());
        }
    }
    private void applyCanScrollVertically(boolean canScrollVertically) {
        setCanScrollVertically(canScrollVertically);
    }

    @OnClick({R.id.btn_view_photos, R.id.btn_send})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_view_photos: {
                Bundle bundle = new Bundle();
                // The view-all screen gets the same list reference and opens in "seeAll" mode.
                bundle.putStringArrayList("key_photos_selected",selectedPhotos);
                bundle.putString("key_frag_type","seeAll");
                HuluNavigator.navToPhoto(getActivity(), bundle, 1100);
            }
            break;
            case R.id.btn_send: {
                // Sending needs at least one selected path; with none, the tap does nothing.
                if (selectedPhotos != null && selectedPhotos.size() >= 1) {
                    sendPhotos();
                }
            }
            break;
        }
    }

    private void sendPhotos() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ChatActivity) {
            ((ChatActivity) activity).sendImage();
        }
        // Reuses onVisible to re-query and to refresh the send label once ChatActivity has handled
        // the send.
        onVisible(null);
    }

    private void exitAndClearSelection() {
        // The back press comes first, then the shared list is emptied, so the activity's selection
        // is cleared as well.
        getActivity().onBackPressed();
        selectedPhotos.clear();
        currentNum = 0;
        titleView.setVisibility(View.INVISIBLE);
    }

    @Deprecated
    public void changeScrollState(boolean canScrollVertically) {
        applyCanScrollVertically(canScrollVertically);
    }

    @Deprecated
    public void onClose() {
       exitAndClearSelection();
    }

    @Override
    public void onShowBigImage(String currentPath, int currentPosition, int selectedNum, boolean pressedSelected) {
        // Records the size at the moment the big image opens, so that onVisible can detect
        // selections made on that screen.
        currentNum = selectedPhotos.size();
        Bundle bundle = new Bundle();

        bundle.putInt("key_position", currentPosition);
        bundle.putInt("key_selected_num", selectedNum);
        bundle.putString("key_current_path", currentPath);
        bundle.putInt("key_total_num", totalNum);
        bundle.putBoolean("key_is_checked", pressedSelected);
        bundle.putString("key_frag_type", "seeBig");
        bundle.putStringArrayList("key_photos_selected",selectedPhotos);
        // The big image opens in "seeBig" mode with the tapped path, its position, the selected
        // and total counts and whether the photo is checked.
        HuluNavigator.navToPhoto(getActivity(), bundle, 1101);
    }

    public void onUpdate() {
        currentNum = selectedPhotos.size();
        onSelectedPhotoChange(currentNum);
        // Re-syncs the count and label with the shared list, then re-queries the photos.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onSelectedPhotoChange(int currentNum) {
        // Counts above 9 only show a warning and leave the button and currentNum unchanged; for
        // example, 10 keeps the label from the previous count.
        if(currentNum > 9){
            showToast(R.string.warn_select_photo_num);
        }else{
            this.currentNum = currentNum;
            // A count of 3 marks the button selected and adds "(3)" to its label; 0 unselects it
            // and shows the bare label.
            btnSend.setSelected(currentNum > 0);
            String text = currentNum > 0 ? "发送(" + currentNum + ")" :"发送";
            btnSend.setText(text);
        }
    }

    @Override
    public void onSendPic() {
        sendPhotos();

    }

    @Override
    public void onChangeClip() {
    }

    private void addGridDecoration(int spacing,int spanCount, boolean includeEdge){
        // Each call adds one more decoration, and RecyclerView applies all of them, so the spacing
        // stacks if this is called twice.
        mPhotoRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, spanCount, includeEdge));
    }
    public static void setAllParentsClip(View v, boolean enabled) {
        if (v != null) {
            // Walks up through the ViewGroup ancestors, setting both clip flags on each, and stops
            // at the first parent that is not a ViewGroup; a null view does nothing.
            while (v.getParent() != null && v.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) v.getParent();
                v = viewGroup;
                viewGroup.setClipChildren(enabled);
                viewGroup.setClipToPadding(enabled);
            }
        }
    }
}
