package com.galdeno.dao.api;

import java.util.List;

/**
 * 数据表操作；实体中非空字段作为写入值或查询条件
 */
public interface Dao<T> {

    Long insert(T obj);

    Long insertAll(List<T> list);

    Integer update(T obj, T where);

    Integer delete(T where);

    Integer deleteList(List<T> list);

    Integer deleteAll();

    List<T> query(T entity, String groupBy, String having, String orderBy, Integer startIndex, Integer limit);

    List<T> queryByColumns(T entity, String[] columns, String[] args, String[] targetColumns, String orderBy, String limit);

    List<T> queryOrderBy(T obj, String orderBy);

    List<T> queryAll(T obj);
}
