/*
 * Holds one row of three strings, srlno, classname and read, each with a getter and setter; values
 * are stored without checks.
 */
package com.tool.authentichometeacher.Model;

public class Syllabus {
    String srlno;
    String classname;
    String read;

    public String getSrlno() {
        return srlno;
    }

    public void setSrlno(String srlno) {
        this.srlno = srlno;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    /**
     * Arguments map one-to-one, in declaration order, onto the three fields.
     */
    public Syllabus(String srlno, String classname, String read) {
        this.srlno = srlno;
        this.classname = classname;
        this.read = read;
    }
}
