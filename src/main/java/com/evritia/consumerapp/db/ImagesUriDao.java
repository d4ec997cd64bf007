/*
 * Stores ImageUri objects in the IMAGES_URI table through greenDAO's AbstractDao, which calls the
 * bind and read methods here. bindValues copies the ten fields into statement slots 1 to 10, and
 * the readEntity pair takes them back from cursor positions offset to offset + 9. The key is the
 * SQLite row id in _id. A record with no id is inserted with that slot NULL, SQLite picks the id,
 * and updateKeyAfterInsert writes it back onto the record. Booleans are stored as 1 or 0 and
 * retryCount as an integer, and the Properties ordinals follow the same column order.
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
 * greenDAO access object for picked prescription images. greenDAO finds its nested Properties
 * class by the name ImagesUriDao$Properties.
 */
public class ImagesUriDao extends AbstractDao<ImageUri, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "IMAGES_URI";

    public ImagesUriDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating the table a second time makes SQLite raise an error;
        // with true the call does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite assigns _id values that keep increasing and are not reused
        // after rows are deleted. SELECTED, UPLOADED and DIRTY hold 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGES_URI\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"IMAGEPATH\" TEXT," + // 1: imagePath
                "\"REAL_PATH\" TEXT," + // 2: realPath
                "\"SID\" TEXT," + // 3: sid
                "\"SELECTED\" INTEGER," + // 4: selected
                "\"UPLOADED\" INTEGER," + // 5: uploaded
                "\"REMOTE_URL\" TEXT," + // 6: remoteUrl
                "\"LOCAL_URL\" TEXT," + // 7: localUrl
                "\"DIRTY\" INTEGER," + // 8: dirty
                "\"RETRY_COUNT\" INTEGER);"); // 9: retryCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGES_URI\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, ImageUri entity) {
        // Clearing first means a null field is written as NULL rather than a value left over from
        // the previous row bound to this reused statement.
        statement.clearBindings();

        // A null id leaves slot 1 unbound, so an insert gets a fresh id from SQLite. An id that is
        // set is written as given and must not match an existing row on insert.
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            statement.bindString(2, imagePath);
        }

        String realPath = entity.getRealPath();
        if (realPath != null) {
            statement.bindString(3, realPath);
        }

        String sid = entity.getSid();
        if (sid != null) {
            statement.bindString(4, sid);
        }

        // Slot 5 gets 1 for true, 0 for false and NULL for null; uploaded and dirty below follow
        // the same rule.
        Boolean selected = entity.getSelected();
        if (selected != null) {
            statement.bindLong(5, selected ? 1L: 0L);
        }

        Boolean uploaded = entity.getUploaded();
        if (uploaded != null) {
            statement.bindLong(6, uploaded ? 1L: 0L);
        }

        String remoteUrl = entity.getRemoteUrl();
        if (remoteUrl != null) {
            statement.bindString(7, remoteUrl);
        }

        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            statement.bindString(8, localUrl);
        }

        Boolean dirty = entity.getDirty();
        if (dirty != null) {
            statement.bindLong(9, dirty ? 1L: 0L);
        }

        // retryCount is widened to long for binding and read back with getInt, which holds any
        // value an Integer can carry.
        Integer retryCount = entity.getRetryCount();
        if (retryCount != null) {
            statement.bindLong(10, retryCount);
        }
    }

    /**
     * Same slots as the DatabaseStatement overload, here for a raw SQLiteStatement; the two must
     * be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageUri entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(2, imagePath);
        }

        String realPath = entity.getRealPath();
        if (realPath != null) {
            stmt.bindString(3, realPath);
        }

        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(4, sid);
        }

        Boolean selected = entity.getSelected();
        if (selected != null) {
            stmt.bindLong(5, selected ? 1L: 0L);
        }

        Boolean uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(6, uploaded ? 1L: 0L);
        }

        String remoteUrl = entity.getRemoteUrl();
        if (remoteUrl != null) {
            stmt.bindString(7, remoteUrl);
        }

        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(8, localUrl);
        }

        Boolean dirty = entity.getDirty();
        if (dirty != null) {
            stmt.bindLong(9, dirty ? 1L: 0L);
        }

        Integer retryCount = entity.getRetryCount();
        if (retryCount != null) {
            stmt.bindLong(10, retryCount);
        }
    }

    /**
     * Reads the row id at position offset; NULL gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new record from positions offset to offset + 9. Each column is NULL-checked first,
     * so the Boolean fields stay null rather than turning into false from getShort's 0.
     */
    @Override
    public ImageUri readEntity(Cursor cursor, int offset) {
        ImageUri entity = new ImageUri(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imagePath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // realPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sid
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // selected
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // uploaded
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remoteUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localUrl
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // dirty
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // retryCount
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing record from the same positions, setting null where a
     * column is NULL. greenDAO may use it because isEntityUpdateable returns true.
     */
    @Override
    public void readEntity(Cursor cursor, ImageUri entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImagePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRealPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSelected(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setUploaded(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setRemoteUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocalUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDirty(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setRetryCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /**
     * Receives the row id SQLite assigned and stores it on the record, so getKey and hasKey see it
     * afterwards. For example, the first insert into a new table gets id 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(ImageUri entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null record instead of throwing.
     */
    @Override
    public Long getKey(ImageUri entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once an id is set, either by the caller or by updateKeyAfterInsert. The record itself
     * must not be null.
     */
    @Override
    public boolean hasKey(ImageUri entity) {
        return entity.getId() != null;
    }

    /**
     * Allows greenDAO to refresh held records through the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column properties of the saved URI table (ImagesUriDao; greenDAO looks this class up by name).
     * Can be used for parameterized where statements.
     */
    public static class Properties {
        /**
         * id is the only property flagged as the key; ordinals 0-9 and the column names are what
         * where-clauses use.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column is IMAGEPATH without an underscore, unlike REAL_PATH; where-clauses use the
         * column name declared here.
         */
        public final static Property imagePath = new Property(1, String.class, "imagepath", false, "IMAGEPATH");
        public final static Property realPath = new Property(2, String.class, "realPath", false, "REAL_PATH");
        public final static Property sid  = new Property(3, String.class, "sid", false, "SID");
        /**
         * Boolean properties match the 1/0 INTEGER columns written by bindValues.
         */
        public final static Property selected = new Property(4, Boolean.class, "selected", false, "SELECTED");
        public final static Property uploaded = new Property(5, Boolean.class, "uploaded", false, "UPLOADED");
        public final static Property remoteUrl = new Property(6, String.class, "remoteUrl", false, "REMOTE_URL");
        public final static Property localUrl = new Property(7, String.class, "localUrl", false, "LOCAL_URL");
        public final static Property dirty = new Property(8, Boolean.class, "dirty", false, "DIRTY");
        /**
         * Declared Integer to match the getInt read in readEntity, although bindValues binds the
         * value as long.
         */
        public final static Property retryCount = new Property(9, Integer.class, "retryCount", false, "RETRY_COUNT");
   
    }

}
