/*
 * Photos come from the SelectPicFragHorizontal.newPhotoLoader loader and fill either a 3-column
 * grid or a horizontal pager that snaps one photo at a time. One selection list is shared: the
 * grid adapter holds the list itself, the pager's checkbox edits it, and onSelectedPhotoChange
 * redraws the send button. A grid tap opens another instance in seeBig mode for a result. The
 * selection it returns replaces this one, and a send there ends this screen with a send too.
 * Leaving by back or the toolbar also returns RESULT_OK, with key_send_pic false.
 */
package com.raltalix.qsapp.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.SeeOriginalPhotoAdapter;
import com.raltalix.qsapp.adapter.SelectPhotoAdapterGrid;
import com.raltalix.qsapp.fragment.SelectPicFragHorizontal;

import java.util.ArrayList;

/**
 * Host of hulu://seePhoto: the device's photos, all in a grid (key_frag_type "seeAll") or one at a
 * time from key_position ("seeBig"), with the selection (key_photos_selected) to change. It
 * returns the selection, and key_send_pic when the send button closed it.
 */
public class SeePhotoActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        SelectPhotoAdapterGrid.OnPhotoClickListener {

    /**
     * Passed to the grid adapter as is, so after onCreate it is only cleared and refilled, never
     * replaced.
     */
    private ArrayList<String> selectedPhotos;
    /**
     * Chooses the mode: gridAdapter exists only when true, bigAdapter and bigLayout only when
     * false.
     */
    private boolean seeAll;
    private RecyclerView photoList;
    private TextView btnSend;
    private CheckBox checkBig;
    private SelectPhotoAdapterGrid gridAdapter;
    private SeeOriginalPhotoAdapter bigAdapter;
    private LinearLayoutManager bigLayout;
    /**
     * Index of the photo shown in seeBig mode. It starts at key_position (0 if absent), is clamped
     * when the photos load, and moves when a swipe settles.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_photo);
        Bundle args = getIntent().getExtras();
        selectedPhotos = new ArrayList<>();
        // The extras must be present; without key_photos_selected the selection starts empty.
        if (args.getStringArrayList("key_photos_selected") != null) {
            selectedPhotos.addAll(args.getStringArrayList("key_photos_selected"));
        }
        seeAll = "seeAll".equals(args.getString("key_frag_type"));
        position = args.getInt("key_position");
        photoList = (RecyclerView) findViewById(R.id.photo_list);
        btnSend = (TextView) findViewById(R.id.btn_send);
        checkBig = (CheckBox) findViewById(R.id.btn_check);
        if (seeAll) {
            photoList.setLayoutManager(new GridLayoutManager(this, 3));
            gridAdapter = new SelectPhotoAdapterGrid(this, this, selectedPhotos);
            photoList.setAdapter(gridAdapter);
            checkBig.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.toolbar_title_view)).setText(R.string.title_all_photos);
        } else {
            bigLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            photoList.setLayoutManager(bigLayout);
            bigAdapter = new SeeOriginalPhotoAdapter(this);
            photoList.setAdapter(bigAdapter);
            new PagerSnapHelper().attachToRecyclerView(photoList);
            photoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // The first fully visible position is -1 while no photo fills the view; in
                    // that case the old position is kept.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && bigLayout.findFirstCompletelyVisibleItemPosition() >= 0) {
                        position = bigLayout.findFirstCompletelyVisibleItemPosition();
                        showBigState();
                    }
                }
            });
            checkBig.setChecked(args.getBoolean("key_is_checked"));
            checkBig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = bigAdapter.getPathAtPosition(position);
                    if (!checkBig.isChecked()) {
                        selectedPhotos.remove(path);
                    } else if (selectedPhotos.size() < 9) {
                        selectedPhotos.add(path);
                    } else {
                        checkBig.setChecked(false);
                        showToast(R.string.warn_select_photo_num);
                    }
                    onSelectedPhotoChange(selectedPhotos.size());
                }
            });
        }
        findViewById(R.id.toolbar_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection makes the send button do nothing.
                if (!selectedPhotos.isEmpty()) {
                    finishWith(true);
                }
            }
        });
        onSelectedPhotoChange(selectedPhotos.size());
        getSupportLoaderManager().initLoader(0, null, this);
    }

    private void showBigState() {
        ((TextView) findViewById(R.id.toolbar_title_view)).setText((position + 1) + "/" + bigAdapter.getItemCount());
        checkBig.setChecked(selectedPhotos.contains(bigAdapter.getPathAtPosition(position)));
    }

    /**
     * Always RESULT_OK; send tells the caller whether to send the selection or just take it over.
     */
    private void finishWith(boolean send) {
        Intent data = new Intent();
        data.putStringArrayListExtra("key_photos_selected", selectedPhotos);
        data.putExtra("key_send_pic", send);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return SelectPicFragHorizontal.newPhotoLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (seeAll) {
            gridAdapter.swapCursor(data);
        } else {
            bigAdapter.swapCursor(data);
            // Clamps the start to the loaded count: key_position 50 with 40 photos gives 39, and
            // no photos give 0.
            position = Math.min(position, Math.max(0, data.getCount() - 1));
            photoList.scrollToPosition(position);
            showBigState();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onSelectedPhotoChange(int count) {
        // A count above 9 only warns and leaves the button as it was.
        if (count > 9) {
            showToast(R.string.warn_select_photo_num);
            return;
        }
        btnSend.setSelected(count > 0);
        // The label gains the count in parentheses, so 3 selected photos give 发送(3).
        btnSend.setText(count > 0 ? "发送(" + count + ")" : "发送");
    }

    @Override
    public void onShowBigImage(String path, int position, int totalSize, boolean isChecked) {
        // The child gets the selection and this photo's checked state; it returns its edited
        // selection to onActivityResult.
        Bundle bundle = new Bundle();
        bundle.putInt("key_position", position);
        bundle.putBoolean("key_is_checked", isChecked);
        bundle.putString("key_frag_type", "seeBig");
        bundle.putStringArrayList("key_photos_selected", selectedPhotos);
        Intent intent = new Intent(this, SeePhotoActivity.class).putExtras(bundle);
        startActivityForResult(intent, 1101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data is taken as the child's, whatever the request code.
        if (resultCode == RESULT_OK && data != null) {
            selectedPhotos.clear();
            // Refilled in place so the grid adapter, which holds this list, sees the change.
            selectedPhotos.addAll(data.getStringArrayListExtra("key_photos_selected"));
            // A send in the child ends this screen with a send as well.
            if (data.getBooleanExtra("key_send_pic", false)) {
                finishWith(true);
                return;
            }
            // onShowBigImage is this activity's grid-adapter callback, and gridAdapter is set only
            // in seeAll mode.
            gridAdapter.notifyDataSetChanged();
            onSelectedPhotoChange(selectedPhotos.size());
        }
    }
}
