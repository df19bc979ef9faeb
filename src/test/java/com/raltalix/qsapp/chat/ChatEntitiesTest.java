package com.raltalix.qsapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltalix.qsapp.chat.ui.XmppDiskLruCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

public class ChatEntitiesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * init creates the cache directory, then removes the least recently modified files until the
     * rest fits under the limit.
     */
    @Test
    public void diskCacheInitCreatesDirAndTrimsOldestFirst() throws Exception {
        File dir = new File(tmp.getRoot(), "pub_image");
        XmppDiskLruCache.getInstance().init(dir, 100);
        assertTrue(dir.isDirectory());

        File old = file(dir, "old", 60, 1000);
        File mid = file(dir, "mid", 50, 2000);
        File recent = file(dir, "new", 40, 3000);
        XmppDiskLruCache.getInstance().init(dir, 100);
        assertFalse(old.exists());
        assertTrue(mid.exists() && recent.exists());

        XmppDiskLruCache.getInstance().init(dir, 40);
        assertFalse(mid.exists());
        assertEquals(1, dir.list().length);
    }

    private static File file(File dir, String name, int size, long modified) throws Exception {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        f.setLastModified(modified);
        return f;
    }
}
