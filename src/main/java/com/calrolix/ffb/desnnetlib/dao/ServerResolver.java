/*
 * Builds the CREATE TABLE statement for Server from its Table annotation name plus the given
 * postfix and its declared fields, keyed by field name and passed through the inherited
 * filterAnnotated before createTableSql.
 */
package com.calrolix.ffb.desnnetlib.dao;

import com.calrolix.ffb.desnnetlib.entity.Server;
import com.galdeno.annotation.Table;
import com.galdeno.dao.base.BaseDao;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ServerResolver extends BaseDao<Server> {
    @Override
    protected String buildCreateSql(Server info, String tablePostfix) {
        String tableName = Server.class.getAnnotation(Table.class).name();//表名
        Field[] fields = Server.class.getDeclaredFields();//字段列表

        Map<String, Field> fieldMap = new HashMap<>();

        // Only fields declared on Server itself are collected, not inherited ones.
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                fieldMap.put(field.getName(), field);
            }
        }

        Map params = filterAnnotated(fieldMap);

        return createTableSql(tableName + tablePostfix, params);
    }
}
