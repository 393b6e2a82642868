// Stand-in for the greenDAO migration helper: each DAO's table is renamed, created anew from the
// DAO, refilled with the columns both share, and the old copy dropped.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lannedor.common.util.LogUtil;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each DAO's table is renamed, recreated, refilled and its copy dropped before the next DAO is
 * touched, whereas the library first copies every table, then drops and recreates them all, and
 * only then restores the data.
 */
public class MigrationHelper {

    private static final String TAG = "MigrationHelper";

    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database database = new StandardDatabase(db);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(database, daoClass);
            String table = config.tablename;
            String tempTable = table + "_TEMP";
            boolean exists = tableExists(db, table);
            if (exists) {
                db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
            }
            try {
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, database, false);
            } catch (Exception e) {
                throw new RuntimeException("createTable of " + daoClass.getName() + " failed", e);
            }
            if (exists) {
                List<String> columns = new ArrayList<>(Arrays.asList(config.allColumns));
                columns.retainAll(getColumns(db, tempTable));
                if (!columns.isEmpty()) {
                    String columnList = "\"" + TextUtils.join("\",\"", columns) + "\"";
                    db.execSQL("INSERT INTO \"" + table + "\" (" + columnList + ") SELECT " + columnList
                            + " FROM \"" + tempTable + "\"");
                }
                db.execSQL("DROP TABLE \"" + tempTable + "\"");
            }
            LogUtil.d(TAG, "migrated ", table);
        }
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(SQLiteDatabase db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
