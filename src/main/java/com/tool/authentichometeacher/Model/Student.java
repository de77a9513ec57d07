package com.tool.authentichometeacher.Model;

/**
 * A student of the results list. srno is the student id, which the row hands on to the report.
 */
public class Student {
    String serialid;
    String srno;
    String name;
    String studentno;
    String roll;

    /**
     * srno, not serialid, is the student id to hand on. The five Strings go in field order.
     */
    public Student(String serialid, String srno, String name, String studentno, String roll) {
        this.serialid = serialid;
        this.srno = srno;
        this.name = name;
        this.studentno = studentno;
        this.roll = roll;
    }

    public String getSrno() {
        return srno;
    }

    public String getName() {
        return name;
    }

    public String getStudentno() {
        return studentno;
    }

    public String getRoll() {
        return roll;
    }
}
