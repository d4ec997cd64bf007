/*
 * Maps OldPresList entities to rows of the OLDPRES_LIST table through greenDAO, one row per image
 * entry. bindValues fills slots 1 to 5 and the readEntity overloads read positions offset+0 to
 * offset+4 in the column order fixed by createTable. The key is a Long rowid that SQLite generates
 * on insert when the entity's id is null, and updateKeyAfterInsert copies it back onto the entity.
 * The column order differs from OLDPRES: uploaded comes before imagePath here. This order must
 * therefore be kept separately from the other table.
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
 * greenDAO access object for the images of one past prescription order.
 */
public class OLDPresListDao extends AbstractDao<OldPresList, Long> {

    /**
     * This name also appears as a literal in the CREATE and DROP statements, so the three must
     * change together.
     */
    public static final String TABLENAME = "OLDPRES_LIST";

    public OLDPresListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the _id column means SQLite does not hand out an id again after its row
        // is deleted; new rows get ids above the largest ever used.
        db.execSQL("CREATE TABLE " + constraint + "\"OLDPRES_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PATIENT_NAME\" TEXT," + // 1: patientName
                "\"DOCTOR_NAME\" TEXT," + // 2: doctorName
                "\"UPLOADED\" INTEGER," + // 3: uploaded
                "\"IMAGE_PATH\" TEXT);"); // 4: imagePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OLDPRES_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, OldPresList entity) {
        // Clearing matters because a null id or field skips its bind; a reused statement would
        // otherwise keep the last entity's value in that slot.
        statement.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so on insert SQLite picks the next rowid; a non-null id
        // inserts or targets that exact row.
        if (id != null) {
            statement.bindLong(1, id);
        }

        String patientName = entity.getPatientName();
        if (patientName != null) {
            statement.bindString(2, patientName);
        }

        String doctorName = entity.getDoctorName();
        if (doctorName != null) {
            statement.bindString(3, doctorName);
        }

        Boolean uploaded = entity.getUploaded();
        if (uploaded != null) {
            // Slot 4 is UPLOADED, stored as 1 or 0; null stays NULL and reads back as null, not
            // false.
            statement.bindLong(4, uploaded ? 1L: 0L);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            statement.bindString(5, imagePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OldPresList entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String patientName = entity.getPatientName();
        if (patientName != null) {
            stmt.bindString(2, patientName);
        }

        String doctorName = entity.getDoctorName();
        if (doctorName != null) {
            stmt.bindString(3, doctorName);
        }

        Boolean uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(4, uploaded ? 1L: 0L);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(5, imagePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 read as a long; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OldPresList readEntity(Cursor cursor, int offset) {
        // The argument order id, patientName, doctorName, uploaded, imagePath must match
        // OldPresList's constructor; nonzero uploaded values read as true.
        OldPresList entity = new OldPresList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // patientName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // doctorName
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // uploaded
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // imagePath
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OldPresList entity, int offset) {
        // Overwrites every field of the existing entity, setting null wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatientName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDoctorName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUploaded(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setImagePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OldPresList entity, long rowId) {
        // Writing the generated rowid back means the caller's entity holds its key after insert,
        // e.g. the first insert into an empty table sets id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OldPresList entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OldPresList entity) {
        // Requires a non-null entity; an entity not yet inserted has a null id and reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity {@link OldPresList}.
     * Can be used for parameterized where statements.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 4 equal the cursor positions, and the primary-key flag is set only on
         * id, whose column is _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property patientName = new Property(1, String.class, "patientName", false, "PATIENT_NAME");
        public final static Property doctorName = new Property(2, String.class, "doctorName", false, "DOCTOR_NAME");
        public final static Property uploaded = new Property(3, Boolean.class, "uploaded", false, "UPLOADED");
        public final static Property imagePath = new Property(4, String.class, "imagePath", false, "IMAGE_PATH");
    }

}
