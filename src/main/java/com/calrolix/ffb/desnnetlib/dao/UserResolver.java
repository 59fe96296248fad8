/*
 * Builds the CREATE TABLE statement for User from its Table annotation name and its declared
 * fields, which are keyed by name and filtered by the inherited filterAnnotated.
 */
package com.calrolix.ffb.desnnetlib.dao;

import com.calrolix.ffb.desnnetlib.entity.User;
import com.galdeno.annotation.Table;
import com.galdeno.dao.base.BaseDao;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class UserResolver extends BaseDao<User> {
    @Override
    protected String buildCreateSql(User info, String tablePostfix) {
        String tableName = User.class.getAnnotation(Table.class).name();//表名
        Field[] fields = User.class.getDeclaredFields();//字段列表
        Map<String, Field> fieldMap = new HashMap<>();

        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                fieldMap.put(field.getName(), field);
            }
        }

        Map params = filterAnnotated(fieldMap);

        // The postfix is appended directly, so table t with postfix "_1" becomes "t_1".
        return createTableSql(tableName + tablePostfix, params);
    }
}
