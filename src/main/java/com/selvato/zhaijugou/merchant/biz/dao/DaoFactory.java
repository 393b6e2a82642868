/*
 * Opens the local greenDAO database once per process and hands out DAO objects from its single
 * session. The constructor registers the DAO classes first, then builds an open helper whose
 * upgrade hook migrates those classes, and only then opens the writable database, which is when
 * any upgrade runs. getDao finds a DAO by calling the session getter named after the DAO class.
 */
package com.selvato.zhaijugou.merchant.biz.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

/**
 * @description: GreenDao 数据库创建工厂
 */

public class DaoFactory {

    private static final String DB_NAME = "zjgcdb";

    private static DaoFactory sFactory;

    private DaoSession mDaoSession;

    private List<Class<? extends AbstractDao<?, ?>>> mDaoClasses = new LinkedList<>();

    private Map<Class<? extends AbstractDao<?, ?>>, AbstractDao<?, ?>> mDaos = Collections
            .synchronizedMap(new HashMap<Class<? extends AbstractDao<?, ?>>, AbstractDao<?, ?>>());

    public static DaoFactory get(Context context) {
        if (sFactory == null) {
            synchronized (DaoFactory.class) {
                if (sFactory == null) {
                    sFactory = new DaoFactory(context);
                }
            }
        }

        return sFactory;
    }

    private DaoFactory(Context context) {
        loadAllDaoClasses();

        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME) {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // MigrationHelper takes an array, so the registered list is copied in order; a DAO
                // missing from the list is not passed to the migration.
                Class<? extends AbstractDao<?, ?>>[] daoClasses = new Class[mDaoClasses.size()];
                int i = 0;
                for (Class<? extends AbstractDao<?, ?>> daoClass : mDaoClasses) {
                    daoClasses[i++] = daoClass;
                }

                MigrationHelper.migrate(db, daoClasses);
            }
        };

        // Opening the writable database can fire onUpgrade, so mDaoClasses must already be filled
        // by loadAllDaoClasses above.
        DaoMaster master = new DaoMaster(helper.getWritableDb());
        mDaoSession = master.newSession();
    }

    private void loadAllDaoClasses() {
        mDaoClasses.add(UserDao.class);
    }

    public <T extends AbstractDao<?, ?>> T getDao(Class<T> daoClass) {
        T dao = (T) mDaos.get(daoClass);
        if (dao == null) {
            try {
                // The getter name comes from the simple class name, so UserDao.class resolves to
                // getUserDao on the session; if the lookup or call throws, dao stays null and null
                // is returned.
                Method method = mDaoSession.getClass().getDeclaredMethod("get" + daoClass.getSimpleName());
                method.setAccessible(true);
                dao = (T) method.invoke(mDaoSession);
            } catch (Exception e) {
            }
        }

        return dao;
    }
}
