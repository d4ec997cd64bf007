/*
 * Sets up the app's greenDAO database at schema version 2. The constructor registers seven DAO
 * classes, which puts a config for each into daoConfigMap, and newSession hands that map to a
 * DaoSession. createAllTables and dropAllTables run each DAO's static DDL in the same fixed order.
 * OpenHelper creates the tables when the database is first created. DevOpenHelper handles a
 * version change by dropping every table and recreating it, so stored rows do not survive an
 * upgrade.
 */
package com.evritia.consumerapp.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /** Registers all DAO classes for schema version 2. */
    public DaoMaster(Database db) {
        // The 2 here is the schema version and must match the 2 passed to the helper in
        // OpenHelper.
        super(db, 2);
        // Each registered class gets a DaoConfig in daoConfigMap. DaoSession looks up all seven by
        // class, so a DAO left out here would make that lookup return null.
        registerDaoClass(ImagesUriDao.class);
        registerDaoClass(GetShortageDao.class);
        registerDaoClass(GetShortagePresDao.class);
        registerDaoClass(OLDPresDao.class);
        registerDaoClass(ProfileDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(OLDPresListDao.class);
    }

    public DaoSession newSession() {
        // The default session uses a Session identity scope, so within one session, loading the
        // same key returns the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, this.daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, this.daoConfigMap);
    }

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ImagesUriDao.createTable(db, ifNotExists);
        GetShortageDao.createTable(db, ifNotExists);
        GetShortagePresDao.createTable(db, ifNotExists);
        OLDPresDao.createTable(db, ifNotExists);
        ProfileDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        OLDPresListDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ImagesUriDao.dropTable(db, ifExists);
        GetShortageDao.dropTable(db, ifExists);
        GetShortagePresDao.dropTable(db, ifExists);
        OLDPresDao.dropTable(db, ifExists);
        ProfileDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        OLDPresListDao.dropTable(db, ifExists);
    }

    /**
     * Creates underlying database table using DAOs.
     */
    public abstract static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            // The platform helper compares this 2 with the stored version and calls onUpgrade when
            // an older database is opened.
            super(context, name, 2);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 2");
            // false means a plain CREATE TABLE, which fits because onCreate runs only for a
            // database that has no tables yet.
            createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps the drop from failing if a table was never created. Every row in
            // all seven tables is lost here.
            dropAllTables(db, true);
            // Recreates the schema along the same path as a fresh install.
            onCreate(db);
        }
    }

}
