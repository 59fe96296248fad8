/*
 * Builds the CREATE TABLE statement for AListOfServer: the table name comes from its Table
 * annotation, and its declared fields are keyed by name, narrowed by the inherited
 * filterAnnotated, then handed to createTableSql with the postfixed name.
 */
package com.calrolix.ffb.desnnetlib.dao;

import com.calrolix.ffb.desnnetlib.entity.AListOfServer;
import com.galdeno.annotation.Table;
import com.galdeno.dao.base.BaseDao;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AListOfServerResolver extends BaseDao<AListOfServer> {
    @Override
    protected String buildCreateSql(AListOfServer info, String tablePostfix) {
        // AListOfServer must carry Table, or getAnnotation returns null and name() throws
        // NullPointerException.
        String tableName = AListOfServer.class.getAnnotation(Table.class).name();//表名
        Field[] fields = AListOfServer.class.getDeclaredFields();//字段列表

        Map<String, Field> fieldMap = new HashMap<>();

        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                fieldMap.put(field.getName(), field);
            }
        }

        Map params = filterAnnotated(fieldMap);

        return createTableSql(tableName + tablePostfix, params);
    }
}
