package com.dratatec.renzi.app;

import android.app.Application;
import android.content.Context;

import com.dratatec.renzi.ImageLoaderManager;
import com.dratatec.renzi.greendao.DaoMaster;
import com.dratatec.renzi.greendao.DaoSession;

/**
 * The application: opens the local dictionary database and sets up image loading.
 */
public class APP extends Application {
    private static Context context;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "renzi.db").getWritableDb()).newSession();
        ImageLoaderManager.getInstance().init(this);
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * The application context, for helpers that are called without one.
     */
    public static Context getContext() {
        return context;
    }
}
