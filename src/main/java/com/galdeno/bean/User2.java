/*
 * Describes one row of the user table: the class annotation names the table and each public
 * field's Column annotation names its column and SQL type.
 */
package com.galdeno.bean;

import com.galdeno.annotation.Column;
import com.galdeno.annotation.Table;

@Table(name = "user")
public class User2 {
    /**
     * Boxed Integer so an unset age stays null; the DAO skips null fields when building inserts
     * and filters, while a primitive int would always add an age value.
     */
    @Column(name = "age", type = "Integer")
    public Integer age;
    @Column(name = "name", type = "varchar", length = 20)
    public String name;
    @Column(name = "pwd", type = "varchar", length = 20)
    public String password;
    @Column(name = "province", type = "varchar", length = 20)
    public String province;

    /**
     * Needed because the DAO creates entities with newInstance when reading rows and during table
     * setup.
     */
    public User2() {
    }

    public User2(int age, String name, String password) {
        this.age = age;
        this.name = name;
        this.password = password;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    public String toString() {
        return "User{" +
                "age=" + age +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", province='" + province + '\'' +
                '}';
    }
}
