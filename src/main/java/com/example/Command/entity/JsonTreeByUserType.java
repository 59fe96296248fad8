package com.example.Command.entity;

/**
 * One row of getJsonTreeByUserType: the id of a command the device type offers.
 */
public class JsonTreeByUserType {
    private int id;

    public int getId() {
        return id;
    }
}
