/*
 * Holds one row of string values named srlno, name, roll, creative, mcq and classtest, with a
 * getter and a setter for each. Nothing is parsed or checked: whatever strings, including null,
 * are passed in are stored and returned unchanged.
 */
package com.tool.authentichometeacher.Model;

public class Marks {
    String srlno;
    String name;
    String roll;
    String creative;

    /**
     * Each argument goes to the field of the same name; mcq and classtest are declared below this
     * constructor, which Java allows, so their position has no effect.
     */
    public Marks(String srlno, String name, String roll, String creative, String mcq, String classtest) {
        this.srlno = srlno;
        this.name = name;
        this.roll = roll;
        this.creative = creative;
        this.mcq = mcq;
        this.classtest = classtest;
    }

    String mcq;
    String classtest;

    public String getSrlno() {
        return srlno;
    }

    public void setSrlno(String srlno) {
        this.srlno = srlno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoll() {
        return roll;
    }

    public void setRoll(String roll) {
        this.roll = roll;
    }

    public String getCreative() {
        return creative;
    }

    public void setCreative(String creative) {
        this.creative = creative;
    }

    public String getMcq() {
        return mcq;
    }

    public void setMcq(String mcq) {
        this.mcq = mcq;
    }

    public String getClasstest() {
        return classtest;
    }

    public void setClasstest(String classtest) {
        this.classtest = classtest;
    }
}
