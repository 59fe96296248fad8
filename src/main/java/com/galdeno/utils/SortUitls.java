package com.galdeno.utils;

/**
 * 排序方向，getName() 接在 order by 的列名之后
 */
public enum SortUitls {
    ASC("asc"), DESC("desc");

    private final String name;

    SortUitls(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
