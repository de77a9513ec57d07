/*
 * Holds one profile as seven strings: serialid, srl, name, srlname, mobile, roll and gender. The
 * constructor sets all of them at once, and each can then be read or replaced on its own; no value
 * is parsed or validated.
 */
package com.tool.authentichometeacher.Model;

public class StudentProfiles {
    String srl;
    String name;

    public String getSrl() {
        return srl;
    }

    public void setSrl(String srl) {
        this.srl = srl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrlname() {
        return srlname;
    }

    public void setSrlname(String srlname) {
        this.srlname = srlname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRoll() {
        return roll;
    }

    public void setRoll(String roll) {
        this.roll = roll;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSerialid() {
        return serialid;
    }

    public void setSerialid(String serialid) {
        this.serialid = serialid;
    }

    /**
     * Argument order differs from the field layout: serialid comes first and roll last, after
     * gender. Since every parameter is a String, swapping two arguments still compiles and
     * silently stores values under the wrong fields.
     */
    public StudentProfiles(String serialid, String srl, String name, String srlname, String mobile, String gender,String roll) {
        this.serialid = serialid;
        this.srl = srl;
        this.name = name;
        this.srlname = srlname;
        this.mobile = mobile;
        this.gender = gender;
        this.roll = roll;
    }

    String srlname;
    String mobile;
    String roll;
    String gender;
    String serialid;
}
