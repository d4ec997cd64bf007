/*
 * Maps OldPres entities to rows of the OLDPRES table through greenDAO. createTable and dropTable
 * manage the schema, bindValues writes the five fields into statement slots 1 to 5, and the
 * readEntity overloads read them back from cursor positions offset+0 to offset+4. The CREATE TABLE
 * column order, the bind indexes, the cursor offsets and the Properties ordinals must all stay in
 * the same order, or fields land in the wrong columns. The string presId is the primary key, so
 * SQLite never generates it; the entity has to carry it before insert.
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
 * greenDAO access object for past prescription orders. The key is presId, the order id.
 */
public class OLDPresDao extends AbstractDao<OldPres, String> {

    /**
     * The same name is written out literally in the CREATE and DROP statements below, so a rename
     * must change all three places.
     */
    public static final String TABLENAME = "OLDPRES";

    public OLDPresDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched, so column changes made here
        // do not reach a table that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because PRES_ID is NOT NULL, inserting an entity whose presId is null fails: bindValues
        // leaves slot 1 unbound, which binds SQL NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"OLDPRES\" (" +
                "\"PRES_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: presId
                "\"PATIENT_NAME\" TEXT," + // 1: patientName
                "\"DOCTOR_NAME\" TEXT," + // 2: doctorName
                "\"IMAGE_PATH\" TEXT," + // 3: imagePath
                "\"SYNCED\" INTEGER);"); // 4: synced
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OLDPRES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, OldPres entity) {
        // Fields that are null skip their bind, so clearing first makes those slots NULL instead
        // of keeping the previous entity's value on a reused statement.
        statement.clearBindings();

        String presId = entity.getPresId();
        if (presId != null) {
            // Bind indexes start at 1, so slot 1 is column 0 (PRES_ID), and every later slot is
            // its column index plus one.
            statement.bindString(1, presId);
        }

        String patientName = entity.getPatientName();
        if (patientName != null) {
            statement.bindString(2, patientName);
        }

        String doctorName = entity.getDoctorName();
        if (doctorName != null) {
            statement.bindString(3, doctorName);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            statement.bindString(4, imagePath);
        }

        Boolean synced = entity.getSynced();
        if (synced != null) {
            // True is stored as 1 and false as 0; a null synced stays NULL, which readEntity turns
            // back into null rather than false.
            statement.bindLong(5, synced ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OldPres entity) {
        // This overload does the same work on the platform SQLiteStatement; any change to one
        // bindValues must be made to the other.
        stmt.clearBindings();

        String presId = entity.getPresId();
        if (presId != null) {
            stmt.bindString(1, presId);
        }

        String patientName = entity.getPatientName();
        if (patientName != null) {
            stmt.bindString(2, patientName);
        }

        String doctorName = entity.getDoctorName();
        if (doctorName != null) {
            stmt.bindString(3, doctorName);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(4, imagePath);
        }

        Boolean synced = entity.getSynced();
        if (synced != null) {
            stmt.bindLong(5, synced ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset lets the entity's columns start partway through a row, e.g. with offset 3 presId
        // is read from cursor position 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public OldPres readEntity(Cursor cursor, int offset) {
        // The arguments follow OldPres's constructor order; for synced any nonzero stored value
        // reads as true (e.g. 2 gives true) and NULL gives null.
        OldPres entity = new OldPres(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // presId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // patientName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // doctorName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imagePath
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // synced
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OldPres entity, int offset) {
        // Every field is overwritten in place, including with null for NULL columns, so stale
        // values on the passed entity do not survive.
        entity.setPresId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPatientName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDoctorName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImagePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSynced(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(OldPres entity, long rowId) {
        // The key is the entity's own presId, so the SQLite rowId is ignored and nothing is
        // written back to the entity.
        return entity.getPresId();
    }
    
    @Override
    public String getKey(OldPres entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getPresId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OldPres entity) {
        // Unlike getKey, this dereferences entity directly, so it requires a non-null argument.
        return entity.getPresId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity {@link OldPres}.
     * Can be used for parameterized where statements.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal equals the column's cursor position.
         */
        public final static Property presId = new Property(0, String.class, "presId", true, "PRES_ID");
        public final static Property patientName = new Property(1, String.class, "patientName", false, "PATIENT_NAME");
        public final static Property doctorName = new Property(2, String.class, "doctorName", false, "DOCTOR_NAME");
        public final static Property imagePath = new Property(3, String.class, "imagePath", false, "IMAGE_PATH");
        /**
         * Declared Boolean though the column is INTEGER; the 0/1 conversion happens in bindValues
         * and readEntity.
         */
        public final static Property synced = new Property(4, Boolean.class, "synced", false, "SYNCED");
    }

}
