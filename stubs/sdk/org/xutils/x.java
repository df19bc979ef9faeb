/*
 * Holds the Application given to Ext.init, one lazily made ImageManager and one DbManager for each
 * database path, replaced once it is closed.
 */
package org.xutils;

import android.app.Application;
import android.content.Context;

import org.xutils.image.ImageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for xUtils 3's entry class x: the application, the image loader and the databases.
 */
public final class x {

    private static Application app;
    private static ImageManager imageManager;
    private static final Map<String, DbManager> dbs = new HashMap<>();

    private x() {
    }

    public static Application app() {
        return app;
    }

    public static synchronized ImageManager image() {
        if (imageManager == null) {
            imageManager = new ImageManager();
        }
        return imageManager;
    }

    /**
     * One open manager for each database file.
     */
    public static synchronized DbManager getDb(DbManager.DaoConfig config) {
        String path = config.getDbPath(app);
        DbManager db = dbs.get(path);
        if (db == null || !db.isOpen()) {
            db = new DbManager(app, config);
            dbs.put(path, db);
        }
        return db;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }

    static Context context() {
        return app;
    }
}
