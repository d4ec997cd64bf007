/*
 * Stores Notification objects in the NOTIFICATION table through greenDAO's AbstractDao. The two
 * bindValues overloads write the twelve fields into slots 1 to 12, and readKey and the two
 * readEntity methods read them back from cursor positions offset to offset + 11 in the same order.
 * The key is the SQLite row id in _id: SQLite fills it in when the record has none, and
 * updateKeyAfterInsert copies it back. read and deleted are stored as 1 or 0, timestamp as a
 * 64-bit integer, and date stays text. The Properties ordinals follow the column order too.
 */
package com.evritia.consumerapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access object for stored push notifications.
 */
public class NotificationDao extends AbstractDao<Notification, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "NOTIFICATION";

    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call does nothing on an existing table; with false, SQLite
        // raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order sets the cursor positions, from _id at 0 to TIMESTAMP at 11. TIMESTAMP is
        // INTEGER, so ordering by it is numeric, while DATE is TEXT and orders as a string.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"MESSAGE\" TEXT," + // 2: message
                "\"TYPE\" TEXT," + // 3: type
                "\"LINK\" TEXT," + // 4: link
                "\"IMAGE_URL\" TEXT," + // 5: imageUrl
                "\"STATUS\" TEXT," + // 6: status
                "\"CATEGORY\" TEXT," + // 7: category
                "\"DATE\" TEXT," + // 8: date
                "\"READ\" INTEGER," + // 9: read
                "\"DELETED\" INTEGER," + // 10: deleted
                "\"TIMESTAMP\" INTEGER);"); // 11: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, Notification entity) {
        // The statement is reused, so old values are cleared; any field skipped below for being
        // null then goes in as NULL.
        statement.clearBindings();

        // A null id leaves slot 1 unbound, letting SQLite assign the next row id on insert.
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            statement.bindString(2, title);
        }

        String message = entity.getMessage();
        if (message != null) {
            statement.bindString(3, message);
        }

        String type = entity.getType();
        if (type != null) {
            statement.bindString(4, type);
        }

        String link = entity.getLink();
        if (link != null) {
            statement.bindString(5, link);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            statement.bindString(6, imageUrl);
        }

        String status = entity.getStatus();
        if (status != null) {
            statement.bindString(7, status);
        }

        String category = entity.getCategory();
        if (category != null) {
            statement.bindString(8, category);
        }

        // date is stored as the string the record holds; nothing here parses it.
        String date = entity.getDate();
        if (date != null) {
            statement.bindString(9, date);
        }

        // read goes to slot 10 as 1 or 0, or as NULL when the Boolean is null; deleted follows in
        // slot 11.
        Boolean read = entity.getRead();
        if (read != null) {
            statement.bindLong(10, read ? 1L: 0L);
        }

        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            statement.bindLong(11, deleted ? 1L: 0L);
        }

        // Bound as a full 64-bit integer and read back with getLong, so any Long value round-trips
        // unchanged.
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            statement.bindLong(12, timestamp);
        }
    }

    /**
     * Same twelve slots as the DatabaseStatement overload, here for a raw SQLiteStatement; a new
     * field must be added to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Notification entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(5, link);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(8, category);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(9, date);
        }

        Boolean read = entity.getRead();
        if (read != null) {
            stmt.bindLong(10, read ? 1L: 0L);
        }

        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(11, deleted ? 1L: 0L);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(12, timestamp);
        }
    }

    /**
     * Reads the id at position offset, returning null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a record from positions offset to offset + 11. The NULL checks keep the read and
     * deleted values null when missing, instead of false from getShort's 0.
     */
    @Override
    public Notification readEntity(Cursor cursor, int offset) {
        Notification entity = new Notification(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // link
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // category
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // date
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // read
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // deleted
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // timestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Notification entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLink(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCategory(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any nonzero stored value reads back as true: 1 gives true, 0 gives false, NULL gives
        // null.
        entity.setRead(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setDeleted(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setTimestamp(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /**
     * Copies the row id SQLite returned onto the notification, so later updates and deletes by key
     * find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Notification entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null notification instead of throwing.
     */
    @Override
    public Long getKey(Notification entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A notification has a key once its id is non-null; a null argument throws
     * NullPointerException here.
     */
    @Override
    public boolean hasKey(Notification entity) {
        return entity.getId() != null;
    }

    /**
     * Lets greenDAO refresh held notifications in place through the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity {@link Notification}.
     * Can be used for parameterized where statements.
     */
    public static class Properties {
        /**
         * Only id has the key flag set. Each ordinal equals the cursor position, and the last
         * argument is the column name used in where-clauses.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property link = new Property(4, String.class, "link", false, "LINK");
        public final static Property imageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property status = new Property(6, String.class, "status", false, "STATUS");
        public final static Property category = new Property(7, String.class, "category", false, "CATEGORY");
        public final static Property date = new Property(8, String.class, "date", false, "DATE");
        /**
         * read and deleted are typed Boolean to match their 1/0 INTEGER columns.
         */
        public final static Property read = new Property(9, Boolean.class, "read", false, "READ");
        public final static Property deleted = new Property(10, Boolean.class, "deleted", false, "DELETED");
        /**
         * Typed Long like the entity field, matching the INTEGER column and the getLong read.
         */
        public final static Property timestamp = new Property(11, Long.class, "timestamp", false, "TIMESTAMP");
    }

}
