/*
 * Maps Profile objects to the PROFILE table, whose eight TEXT columns are keyed by the mobile
 * number. createTable and dropTable issue the DDL. The two bindValues overloads copy a Profile
 * into a prepared statement for writes, and readKey and the two readEntity methods turn a cursor
 * row back into a key or a Profile. The column order in createTable, the bind indexes, the cursor
 * offsets and the Properties ordinals must all line up, because each method addresses columns by
 * position, not by name. Since the key is the mobile string rather than a row id, key handling
 * comes straight from the entity.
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
 * String is the key type, matching the TEXT primary key MOBILE.
 */
public class ProfileDao extends AbstractDao<Profile, String> {

    /**
     * The SQL strings below spell the table name out again, so a rename has to change them as
     * well.
     */
    public static final String TABLENAME = "PROFILE";

    public ProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "PROFILE", which
        // does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the positions used everywhere else: MOBILE is 0 for cursors and
        // 1 for binds, and PINCODE is 7 and 8. MOBILE is NOT NULL, so saving a Profile with a null
        // mobile fails at the database.
        db.execSQL("CREATE TABLE " + constraint + "\"PROFILE\" (" +
                "\"MOBILE\" TEXT PRIMARY KEY NOT NULL ," + // 0: mobile
                "\"NAME\" TEXT," + // 1: name
                "\"EMAIL\" TEXT," + // 2: email
                "\"LANDMARK\" TEXT," + // 3: landmark
                "\"ADDRESS1\" TEXT," + // 4: address1
                "\"ADDRESS2\" TEXT," + // 5: address2
                "\"CITY\" TEXT," + // 6: city
                "\"PINCODE\" TEXT);"); // 7: pincode
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROFILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, Profile entity) {
        // Clearing first makes any field skipped below bind as NULL instead of keeping a value
        // bound earlier on the same statement.
        statement.clearBindings();

        String mobile = entity.getMobile();
        if (mobile != null) {
            // Bind indexes are 1-based, one higher than the cursor offsets used in readEntity.
            statement.bindString(1, mobile);
        }

        // Null fields are simply not bound, and after clearBindings they are stored as NULL. For
        // example, a Profile with only mobile and city set binds indexes 1 and 7 and leaves the
        // other six columns NULL.
        String name = entity.getName();
        if (name != null) {
            statement.bindString(2, name);
        }

        String email = entity.getEmail();
        if (email != null) {
            statement.bindString(3, email);
        }

        String landmark = entity.getLandmark();
        if (landmark != null) {
            statement.bindString(4, landmark);
        }

        String address1 = entity.getAddress1();
        if (address1 != null) {
            statement.bindString(5, address1);
        }

        String address2 = entity.getAddress2();
        if (address2 != null) {
            statement.bindString(6, address2);
        }

        String city = entity.getCity();
        if (city != null) {
            statement.bindString(7, city);
        }

        String pincode = entity.getPincode();
        if (pincode != null) {
            statement.bindString(8, pincode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Profile entity) {
        stmt.clearBindings();

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(1, mobile);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }

        String landmark = entity.getLandmark();
        if (landmark != null) {
            stmt.bindString(4, landmark);
        }

        String address1 = entity.getAddress1();
        if (address1 != null) {
            stmt.bindString(5, address1);
        }

        String address2 = entity.getAddress2();
        if (address2 != null) {
            stmt.bindString(6, address2);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(7, city);
        }

        String pincode = entity.getPincode();
        if (pincode != null) {
            stmt.bindString(8, pincode);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where PROFILE's columns start in the cursor, so this reads the first of them,
        // MOBILE.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Profile readEntity(Cursor cursor, int offset) {
        Profile entity = new Profile(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mobile
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // landmark
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // address1
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address2
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // city
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // pincode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Profile entity, int offset) {
        entity.setMobile(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLandmark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPincode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(Profile entity, long rowId) {
        return entity.getMobile();
    }

    @Override
    public String getKey(Profile entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getMobile();
        } else {
            return null;
        }
    }
  
    @Override
    public boolean hasKey(Profile entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument. A null mobile
        // counts as having no key.
        return entity.getMobile() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the DAO issue UPDATE statements for existing profiles.
        return true;
    }

    /**
     * Properties of entity {@link Profile}.
     * Can be used for parameterized where statements.
     */
    public static class Properties {
        /**
         * Key.
         */
        public final static Property mobile = new Property(0, String.class, "mobile", true, "MOBILE");
        /**
         * Each ordinal must equal the column's cursor position, and each column name must match
         * the DDL. Only mobile is flagged as the primary key.
         */
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property email = new Property(2, String.class, "email", false, "EMAIL");
        public final static Property landmark = new Property(3, String.class, "landmark", false, "LANDMARK");
        public final static Property address1 = new Property(4, String.class, "address1", false, "ADDRESS1");
        public final static Property address2 = new Property(5, String.class, "address2", false, "ADDRESS2");
        public final static Property city = new Property(6, String.class, "city", false, "CITY");
        public final static Property pincode = new Property(7, String.class, "pincode", false, "PINCODE");
    }

}
