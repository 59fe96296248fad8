/*
 * Supplies the create-table SQL for User2 by collecting User2's Column-annotated fields and
 * passing them to the base class's createTableSql. The table name comes from User2's Table
 * annotation, and neither argument of buildCreateSql is used.
 */
package com.galdeno.dao;

import com.galdeno.annotation.Table;
import com.galdeno.bean.User2;
import com.galdeno.dao.base.BaseDao;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class UserDao extends BaseDao<User2> {
    @Override
    protected String buildCreateSql(User2 entity, String tableSuffix) {
        String tableName = User2.class.getAnnotation(Table.class).name();
        Field[] fields = User2.class.getDeclaredFields();
        Map<String, Field> fieldMap = new HashMap<>();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                fieldMap.put(field.getName(), field);
            }
        }
        return createTableSql(tableName, filterAnnotated(fieldMap));
    }
}
