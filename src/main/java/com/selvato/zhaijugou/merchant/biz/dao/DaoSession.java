/*
 * Per-session holder of the User DAO, built by DaoMaster.newSession from the DAO configs that all
 * sessions share.
 */
package com.selvato.zhaijugou.merchant.biz.dao;

import com.selvato.zhaijugou.merchant.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per table. DaoFactory finds each getter by name ("get" + DAO class name).
 */
public class DaoSession extends AbstractDaoSession {

    private final UserDao mUserDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned before initIdentityScope so the scope is set on this session's copy, not on the
        // map entry that every session shares.
        DaoConfig userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        mUserDao = new UserDao(userDaoConfig, this);
        // Registering under the entity class lets the session's generic entity calls find this
        // DAO.
        registerDao(User.class, mUserDao);
    }

    public UserDao getUserDao() {
        return mUserDao;
    }
}
