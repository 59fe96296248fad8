/*
 * Gives entity subclasses an integer id plus reflection helpers that list persistable fields, deep
 * copy, copy into another class and print a JSON-like string. getTableFields is the shared entry
 * point: toString and cloneTo walk its result, and it fills FieldCache on first use per class so
 * later calls skip the reflection. clone and cloneTo both begin from Object.clone's shallow copy,
 * then rebuild nested entities and lists so the copy does not share them with the source.
 */
package com.calrolix.ffb.desnnetlib.entity;

import com.calrolix.ffb.desnnetlib.utils.FieldCache;
import com.calrolix.ffb.desnnetlib.utils.RuntimeMarker;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class BaseEntity implements Cloneable {
    private int id;

    /**
     * Walks from the given class up through every superclass, so subclass fields come before
     * inherited ones such as id. It then drops fields marked RuntimeMarker, static fields and
     * transient fields. A cache hit returns the stored list at once.
     */
    public static List<Field> getTableFields(Class table) {
        List<Field> fieldList = FieldCache.getCachedFields(table);

        if (fieldList != null) return fieldList;

        LogUtils.log("Sugar", "Fetching properties");
        fieldList = new ArrayList<Field>();

        List<Field> allFields = new ArrayList<Field>();
        allFields = collectFields(allFields, table);

        for (Field field : allFields) {
            if (!field.isAnnotationPresent(RuntimeMarker.class)
                    && !Modifier.isStatic(field.getModifiers())
                    && !Modifier.isTransient(field.getModifiers())) {
                fieldList.add(field);
            }
        }

        FieldCache.putCachedFields(table, fieldList);
        return fieldList;
    }

    private static List<Field> collectFields(List<Field> fieldList, Class type) {
        Collections.addAll(fieldList, type.getDeclaredFields());

        if (type.getSuperclass() != null)
            fieldList = collectFields(fieldList, type.getSuperclass());

        return fieldList;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
            // Only fields declared on the runtime class are revisited, so inherited fields keep
            // the shallow copy's values; for the int id that is already a full copy.
            Field[] fields = this.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    if (field.get(this) != null) {
                        Object value;
                        // Nested entities are cloned recursively, and lists are rebuilt with
                        // BaseEntity elements cloned and other elements shared; any other type
                        // keeps the shallow copy through continue. For example, a list of two
                        // child entities becomes a new list of two fresh clones, while a String
                        // field still points to the same string.
                        if (BaseEntity.class.isAssignableFrom(field.getType()))
                            value = ((BaseEntity) field.get(this)).clone();
                        else if (List.class.isAssignableFrom(field.getType())) {
                            List newList = new ArrayList();
                            for (Object obj : (List) field.get(o)) {
                                Object _cloneinstance;
                                if (BaseEntity.class.isAssignableFrom(obj.getClass()))
                                    _cloneinstance = ((BaseEntity) obj).clone();
                                else
                                    _cloneinstance = obj;

                                newList.add(_cloneinstance);
                            }
                            value = newList;
                        } else
                            continue;
                        field.set(o, value);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public <T> T cloneTo(Class<T> clazz) {
        // 这里没有执行复制构造函数
        Object o = null;
        T t = null;
        try {
            o = super.clone();
            // A target of the same class gets back only this shallow copy, without the nested
            // copying that clone does.
            if (o.getClass().equals(clazz))
                return (T) o;
            try {
                t = (T) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return t;
            }
            // 利用反射机制将源对象中的数据填入到克隆对象中
            try {
                for (Field field : getTableFields(this.getClass())) {
                    field.setAccessible(true);
                    // Fields match by name alone, scanning the target's list once per source
                    // field. Names missing from the target are skipped, and null source values
                    // leave the target's default in place.
                    for (Field _field : getTableFields(clazz)) {
                        if (_field.getName().equals(field.getName())) {
                            _field.setAccessible(true);
                            if (field.get(o) != null) {
                                Object value;
                                if (BaseEntity.class.isAssignableFrom(field.getType()))
                                    value = ((BaseEntity) field.get(o)).cloneTo(_field.getType());
                                else if (List.class.isAssignableFrom(field.getType())) {
                                    List newList = new ArrayList();
                                    for (Object obj : (List) field.get(o)) {
                                        Object _cloneinstance;
                                        if (BaseEntity.class.isAssignableFrom(obj.getClass()))
                                            _cloneinstance = ((BaseEntity) obj).clone();
                                        else
                                            _cloneinstance = obj;

                                        newList.add(_cloneinstance);
                                    }
                                    value = newList;
                                } else {
                                    // Differing declared types are bridged through text, so an int
                                    // count of 5 lands in a String target field as "5"; equal
                                    // types copy the reference.
                                    if (!field.getType().toString().equals(_field.getType().toString()))
                                        value = String.valueOf(field.get(o));
                                    else
                                        value = field.get(o);
                                }
                                _field.set(t, value);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failing field ends the whole copy loop, so later fields keep the target's
                // defaults while the partly filled object is still returned.
                e.printStackTrace();
            }

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return t;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Writes fields in getTableFields order as "name":value pairs. Primitives, Strings and enums
     * are quoted, lists become bracketed element toString values, and other objects are left
     * unquoted. A subclass with name "a" and id 3 gives {"name":"a","id":"3"}; a null String
     * prints as "null" in quotes and a null list as [].
     */
    @Override
    public String toString() {
        StringBuilder collect = new StringBuilder();
        collect.append("{");
        List<Field> flds = getTableFields(this.getClass());
        for (Field field : flds) {
            field.setAccessible(true);
            try {
                Object value = field.get(this);
                collect.append('"');
                collect.append(field.getName());
                collect.append("\":");

                if (field.getType().isPrimitive()
                        || field.getType() == String.class
                        || Enum.class.isAssignableFrom(field.getType())) {
                    collect.append('"');
                    collect.append(String.valueOf(value));
                    collect.append('"');
                } else if (List.class.isAssignableFrom(field.getType())) {
                    List list = (List) value;
                    collect.append('[');
                    for (int i = 0; list != null && i < list.size(); i++) {
                        collect.append(list.get(i).toString());
                        collect.append(',');
                    }

                    if (collect.toString().endsWith(","))
                        collect.deleteCharAt(collect.length() - 1);

                    collect.append(']');
                } else {
                    collect.append(String.valueOf(value));
                }

                collect.append(',');
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (collect.toString().endsWith(","))
            collect.deleteCharAt(collect.length() - 1);
        collect.append("}");
        return collect.toString();
    }
}
