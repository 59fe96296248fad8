package com.galdeno.dao.factory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galdeno.dao.base.BaseDao;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用唯一的数据库；每个 (Dao类, 实体类, 表后缀) 只建一个 Dao
 */
public class DaoFactory {

    private static final String DB_NAME = "galdeno.db";
    private static DaoFactory instance;

    private final SQLiteDatabase database;
    private final Map<String, BaseDao<?>> daos = new HashMap<>();

    private DaoFactory(File file) {
        file.getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    public static synchronized DaoFactory getInstance(Context context) {
        File file = context.getApplicationContext().getDatabasePath(DB_NAME);
        if (instance == null || !instance.database.isOpen() || !file.getPath().equals(instance.database.getPath())) {
            instance = new DaoFactory(file);
        }
        return instance;
    }

    public <T, D extends BaseDao<T>> D getDao(Class<D> daoClass, Class<T> entityClass) {
        return getDao(daoClass, entityClass, "");
    }

    public synchronized <T, D extends BaseDao<T>> D getDao(Class<D> daoClass, Class<T> entityClass, String tableSuffix) {
        String key = daoClass.getName() + "/" + entityClass.getName() + "/" + tableSuffix;
        D dao = (D) daos.get(key);
        if (dao == null) {
            try {
                dao = daoClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(daoClass.getName(), e);
            }
            dao.init(entityClass, database, tableSuffix);
            daos.put(key, dao);
        }
        return dao;
    }
}
