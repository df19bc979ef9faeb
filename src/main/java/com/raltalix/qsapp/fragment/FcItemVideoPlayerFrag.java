/*
 * Shows one friend-circle video as a page: a cover image, an "n/total" counter, and playback
 * through a VideoPlayerManager supplied by the host. startPlayVideo stores the host's manager and
 * callback, then plays the cached file or starts a download; when MsgManager reports the download
 * finished, onVideoEnabled plays the result. Every play passes through isAllowPlay, which needs
 * that callback and a visible, resumed fragment, so nothing plays until the host has called
 * startPlayVideo. updateData reuses the page for another item, and taps on the root view go to the
 * listener set by setOnClickListener.
 */
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.chat.service.IMSDKManager;
import com.raltalix.qsapp.chat.ui.UIDownloadDescription;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.chat.ui.service.VideoDownloadListener;
import com.raltalix.qsapp.model.friendcircle.FriendCircle;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.ImageLoader;
import com.sankuai.xm.im.download2.DownloadManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.VideoMetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.io.File;

public class FcItemVideoPlayerFrag extends BaseFragment implements View.OnClickListener, VideoDownloadListener {

	@BindView(R.id.cover_view)
	ImageView mCoverView;
	@BindView(R.id.VideoPlayerView)
	VideoPlayerView mVideoPlayerView;
	@BindView(R.id.tv_video_count)
	TextView mTvVideoCount;
	private FriendCircle mData;
	private int mIndex;
	/**
	 * mPosition is the 0-based slot shown in the counter; mIndex and mPosition together are what
	 * the callback uses to decide whether this page may play.
	 */
	private int mPosition;
	private int mTotal;
	/**
	 * Set only by startPlayVideo; while it is null, isAllowPlay is false and nothing plays.
	 */
	private FcItemVideoPlayerCallback mPlayerCallback;
	private VideoPlayerManager mPlayerManager;
	private View.OnClickListener mOnClickListener;


	public static FcItemVideoPlayerFrag newInstance(FriendCircle data, int position, int index, int size) {
		FcItemVideoPlayerFrag fragment = new FcItemVideoPlayerFrag();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		bundle.putInt("position", position);
		bundle.putInt("index", index);
		bundle.putInt("total", size);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void onInflated(View inflated, Bundle savedInstanceState) {
		mData = (FriendCircle) getArguments().getSerializable("data");
		mPosition = getArguments().getInt("position");
		mIndex = getArguments().getInt("index");
		mTotal = getArguments().getInt("total");
		updateViews();
		getView().setOnClickListener(this);
	}

	public void updateData(FriendCircle data, int position, int index, int size) {
		mPosition = position;
		mIndex = index;
		mTotal = size;
		// A new URL restarts playback only after startPlayVideo has supplied the manager and
		// callback. mData is swapped first so startPlayVideo reads the new URL, and the fields
		// above are set first so isAllowPlay checks the new index and position.
		if (mData != null && mPlayerManager != null && mPlayerCallback != null) {
			if (!TextUtils.equals(data.videourl, mData.videourl)) {
				mPlayerManager.stopAnyPlayback();
				mData = data;
				startPlayVideo(mPlayerManager, mPlayerCallback);
			}
		}
		mData = data;
		updateViews();
	}

	private void updateViews() {
		// updateData can run before the view is inflated or after it is gone, when the bound views
		// can't be used.
		if (!isAdded() || isDetached()) return;
		if (mData == null) return;
		FriendCircle data = mData;
		ImageLoader.loadImage(getActivity(), data.thumburl, mCoverView);
		// The counter is 1-based, so position 1 of 3 shows "2/3"; a single video hides it with
		// INVISIBLE, which keeps its layout space.
		if (mTotal > 1) {
			mTvVideoCount.setText((mPosition + 1) + "/" + mTotal);
			mTvVideoCount.setVisibility(View.VISIBLE);
		} else {
			mTvVideoCount.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Once the host has called startPlayVideo, returning to this page restarts playback with
		// the stored manager and callback.
		if (isAllowPlay()) {
			startPlayVideo(mPlayerManager, mPlayerCallback);
		}
	}

	public void startPlayVideo(VideoPlayerManager playerManager, FcItemVideoPlayerCallback callback) {
		// The manager and callback are stored before any check, so onResume and updateData can
		// reuse them even when this call returns early.
		mPlayerManager = playerManager;
		mPlayerCallback = callback;
		if (mData == null) {
			showToast("朋友圈视频信息异常(" + mIndex + ")");
			return;
		}

		FriendCircle data = mData;
		String videoUrl = data.videourl;
		File downloadFile = IMSDKManager.getInstance().getDownloadFile(videoUrl);
		// A cached file plays at once; otherwise a download starts, unless one is already running
		// for this URL.
		if (downloadFile != null && downloadFile.exists()) {
			playVideo(downloadFile.getAbsolutePath());
		} else if (!isVideoDownloading(videoUrl)) {
			startDownload(videoUrl);
		}
	}

	private boolean isVideoDownloading(String videoUrl) {
		return DownloadManager.getInstance().isDownloading(videoUrl);
	}

	private void startDownload(String videoUrl) {
		// Registered under TAG before the download begins so onVideoEnabled receives the
		// completion; onDestroyView removes it by the same key.
		MsgManager.getInstance().registerVideoDownloadListener(TAG, this);
		UIDownloadDescription desc = new UIDownloadDescription(null, -1, null);
		IMSDKManager.getInstance().download(videoUrl, true, desc);
	}

	private void playVideo(String absolutePath) {
		if (mPlayerManager == null) {
			showToast("请初始化VideoPlayerManager");
			return;
		}

		// Checked again because a download can finish after the page has been paused or scrolled
		// out of view.
		if (!isAllowPlay()) return;
		mPlayerManager.playNewVideo(new VideoMetaData(), mVideoPlayerView, absolutePath);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.frag_fc_item_videoplayer;
	}

	@Override
	protected void onPrepareLoading() {

	}

	@Override
	protected void onStartLoading() {

	}

	@Override
	public String getPage() {
		return null;
	}

	public boolean isAllowPlay() {
		// Needs the callback from startPlayVideo, a visible and resumed fragment, and the host's
		// consent for this index and position.
		return mPlayerCallback != null && isAdded() && isVisible() && !isDetached() && isResumed() && mPlayerCallback.isAllowPlay(mIndex, mPosition);
	}

	@Override
	public void onDownloadProgress(String url, int progress) {

	}

	@Override
	public void onVideoEnabled(final String url) {
		// The URL check drops completions for a video this page no longer shows, such as one
		// replaced through updateData.
		if (isAllowPlay() && TextUtils.equals(url, mData.videourl)) {
			// runOnUiThread makes playNewVideo touch the player view on the main thread; the file
			// played is the path that FileUtils.getDecVideoPath gives for the URL.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String videoDecPath = FileUtils.getDecVideoPath(url);
					playVideo(videoDecPath);
				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		// Removed before the base class tears down the views, so download callbacks under TAG stop
		// first.
		MsgManager.getInstance().removeVideoDownloadListener(TAG);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		if (mOnClickListener != null) {
			mOnClickListener.onClick(v);
		}
	}

	public void setOnClickListener(View.OnClickListener listener) {
		mOnClickListener = listener;
	}

	/**
	 * Implemented by the host to say whether the page at this index and position is the one
	 * allowed to play.
	 */
	public interface FcItemVideoPlayerCallback {
		boolean isAllowPlay(int index, int position);
	}

}
