package com.evritia.consumerapp.utility;

import android.app.Application;

import com.evritia.consumerapp.db.DaoMaster;
import com.google.firebase.FirebaseApp;
import com.evritia.consumerapp.db.DaoSession;

/**
 * The Application: opens the local database once and hands out its one greenDAO session.
 */
public class AppController extends Application {

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "evritia-db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
