package com.evritia.consumerapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access object for picked prescription images. Its Properties are the top-level class
 * ImagesUriDao$Properties, which greenDAO finds by that name.
 */
public class ImagesUriDao extends AbstractDao<ImageUri, Long> {

    public static final String TABLENAME = "IMAGES_URI";

    public ImagesUriDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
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
        statement.clearBindings();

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

        Integer retryCount = entity.getRetryCount();
        if (retryCount != null) {
            statement.bindLong(10, retryCount);
        }
    }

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

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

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
    
    @Override
    protected final Long updateKeyAfterInsert(ImageUri entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImageUri entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImageUri entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
