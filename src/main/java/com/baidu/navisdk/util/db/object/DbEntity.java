/*
 * Contract for stored entities, where the table passes each inserted row id through setOrder.
 */
package com.baidu.navisdk.util.db.object;

/**
 * 这里定义的是普通实体类
 */
public interface DbEntity {
    public void setOrder(int order);
}
