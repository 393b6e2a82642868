/*
 * Maps User entities to the USER table, whose only column is the autoincrement _id. Writes bind id
 * at index 1 when it is set, and reads take it from the cursor at the given offset. An insert
 * without an id gets the new row id written back through updateKeyAfterInsert.
 */
package com.selvato.zhaijugou.merchant.biz.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selvato.zhaijugou.merchant.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER", written in the form greenDAO generates (DaoConfig reads TABLENAME and
 * Properties by reflection).
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    public static class Properties {
        /**
         * Ordinal 0 is the key, stored in column _id; the bind index is this ordinal plus one, and
         * reads use the cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "USER" ...;
        // DaoMaster passes false, so the SQL fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, User entity) {
        stmt.clearBindings();
        // A null id leaves the slot unbound after clearBindings, so SQLite stores NULL there and
        // assigns the next row id.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL key column reads as null rather than as a number.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, User entity, int offset) {
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Writes the id onto the passed entity, so it becomes the key for later updates and
        // deletes.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(User entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean hasKey(User entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
