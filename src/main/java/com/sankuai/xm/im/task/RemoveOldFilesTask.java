/*
 * Timer task that keeps a folder's total size within a capacity. It measures the folder
 * recursively, and if usage is over capacity it deletes files, oldest modification first and
 * skipping .nomedia files, until the overflow plus a 10 MB margin has been counted as freed.
 * Exceptions are caught and logged.
 */
package com.sankuai.xm.im.task;

import android.text.TextUtils;

import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.L;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimerTask;

public class RemoveOldFilesTask extends TimerTask {
	private long mCapacity;
	private File mFolder;
	private String mFolderPath;

	public RemoveOldFilesTask(long capacity, String folderPath) {
		mCapacity = capacity;
		mFolderPath = folderPath;
	}

	@Override
	public void run() {
		long start = System.currentTimeMillis();
		if (TextUtils.isEmpty(mFolderPath)) {
			return;
		}
		try {
			mFolder = new File(mFolderPath);

			long availableSpace = getAvailableSpace();
			// Only a negative value means the folder is over capacity. Exactly full, or a missing
			// folder, which yields 0, leaves every file in place.
			if (availableSpace >= 0) {
				L.w("IMRemoveOldFilesTask.run, ts=" + (System.currentTimeMillis() - start) + ",avalibleSpace = "
						+ availableSpace);
				return;
			}

			// free the overflow plus 10 MB of headroom
			long toFreeSpace = 10 * 1024 * 1024 - availableSpace;

			ArrayList<File> files = collectFiles(mFolder);
			if (files == null || files.isEmpty()) {
				L.w("IMRemoveOldFilesTask.run, ts=" + (System.currentTimeMillis() - start) + ",folder is empty");
				return;
			}

			// oldest first
			Collections.sort(files, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					return compareByLastModified((File)lhs,(File)rhs);
				}

				// Returns 1, 0 or -1 rather than a difference, so the long timestamps never need
				// narrowing to int.
				public int compareByLastModified(File lhs, File rhs) {
					return lhs.lastModified() > rhs.lastModified() ? 1
							: (lhs.lastModified() == rhs.lastModified() ? 0 : -1);
				}
			});

			for (File file : files) {
				if (file.getName().endsWith(".nomedia")) {
					continue;
				}

				// A file's size counts as freed as soon as its delete is requested. The loop stops
				// only after the running total goes past the target, so the last deletion can free
				// more than was needed.
				toFreeSpace -= file.length();
				FileUtils.deleteFile(file);
				if (toFreeSpace < 0) {
					break;
				}
			}

			files.clear();

		} catch (Exception e) {
			L.e("IMRemoveOldFilesTask.run,e=" + e.getMessage());
		}
		L.i("IMRemoveOldFilesTask.run, ts=" + (System.currentTimeMillis() - start));
	}

	/**
	 * Returns the capacity minus the bytes in use, counting the whole tree for a directory or the
	 * file length for a plain file. A null or missing folder returns 0, which run treats as
	 * nothing to free.
	 */
	private long getAvailableSpace() {
		long usedSize = 0;
        long availableSpace = 0;
		if (mFolder != null && mFolder.exists()) {
			if (mFolder.isDirectory()) {
				usedSize = FileUtils.getFolderUsedSize(mFolder);

			} else {
				usedSize = mFolder.length();
			}

			availableSpace = mCapacity - usedSize;
		}

		return availableSpace;

	}

	/**
	 * Recursively flattens every regular file under the folder into one list. Directories are not
	 * added, so folders emptied by deletion remain. Returns null if the folder is missing or
	 * cannot be listed.
	 */
	private ArrayList<File> collectFiles(File folder) throws Exception {
		if (folder == null || !folder.exists()) {
			return null;
		}

		File[] files = folder.listFiles();
		if (files == null) {
			return null;
		}

		ArrayList<File> fileList = new ArrayList<>();
		for (File f : files) {
			if (f.isDirectory()) {
				ArrayList<File> fs = collectFiles(f);
				if (fs != null && !fs.isEmpty()) {
					fileList.addAll(fs);
				}

			} else {
				fileList.add(f);
			}

		}

		return fileList;
	}

}
