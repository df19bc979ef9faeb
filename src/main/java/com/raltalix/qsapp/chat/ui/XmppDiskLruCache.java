/*
 * Trims a directory to a byte limit once, when init is called on the single shared instance. Every
 * entry's length is summed, entries are sorted from least to most recently modified, and deleting
 * starts with the oldest until the total is at or under maxSize. The trimming happens only inside
 * init.
 */
package com.raltalix.qsapp.chat.ui;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disk cache of public images: one directory kept under a byte limit, the least recently
 * modified files going first.
 */
public class XmppDiskLruCache {

    private static final XmppDiskLruCache sInstance = new XmppDiskLruCache();

    public static XmppDiskLruCache getInstance() {
        return sInstance;
    }

    /**
     * Synchronized on the shared instance, so two calls cannot trim the same directory at once.
     */
    public synchronized void init(File dir, long maxSize) throws IOException {
        // Throws when the path is not a directory and cannot be created, for example when a plain
        // file already sits at that path.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("XmppDiskLruCache.init, mkdirs failed, dir=" + dir);
        }
        File[] files = dir.listFiles();
        long size = 0;
        for (File f : files) {
            // Every entry's length is counted, including the length reported for a subdirectory.
            size += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Example with maxSize 100 and files of 60 (oldest), 50 and 30: the total is 140, deleting
        // the 60 leaves 80, and the loop stops with the other two kept.
        for (int i = 0; i < files.length && size > maxSize; i++) {
            long len = files[i].length();
            // Directories, and files whose delete fails, are skipped without lowering the total,
            // so the loop can end still above maxSize.
            if (files[i].isFile() && files[i].delete()) {
                size -= len;
            }
        }
    }
}
