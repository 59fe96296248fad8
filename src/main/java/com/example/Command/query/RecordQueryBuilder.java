/*
 * Builds the CREATE TABLE statement for MultimediaRecord on top of BaseDao. The table name joins
 * the class's @Table name with a suffix given by the caller. The columns come from the class's
 * declared fields after the inherited filterAnnotated narrows them.
 */
package com.example.Command.query;

import com.example.Command.entity.MultimediaRecord;
import com.galdeno.annotation.Table;
import com.galdeno.dao.base.BaseDao;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class RecordQueryBuilder extends BaseDao<MultimediaRecord> {
    @Override
    protected String buildCreateSql(MultimediaRecord entity, String tableName) {
        // MultimediaRecord must carry @Table; otherwise table is null and name() throws
        // NullPointerException. The name and fields come from the class, not from entity.
        Table table = (Table) MultimediaRecord.class.getAnnotation(Table.class);
        String tbName = table.name();

        Field[] fields = MultimediaRecord.class.getDeclaredFields();
        // Keys are Java field names. getDeclaredFields includes private and static fields but not
        // inherited ones.
        Map<String, Field> columnToFieldMap = new HashMap<String, Field>();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                columnToFieldMap.put(field.getName(), field);
            }
        }

        columnToFieldMap = filterAnnotated(columnToFieldMap);

        // For example, a @Table name of "record" with tableName "_1" gives "record_1".
        return createTableSql(tbName + tableName, columnToFieldMap);
    }
}
