package com.tool.authentichometeacher.Model;

/**
 * A teacher of the teacher list with the phone number to dial.
 */
public class Teacher {
    String id;
    String name;
    String phone;

    /**
     * phone is the number dialled; id is stored but has no getter.
     */
    public Teacher(String id, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
