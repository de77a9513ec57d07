/*
 * Holds a result record: an int id plus string fields firsterm, secondterm, termavg, gp, lg and
 * chavg, and a second group named ct1, creative, mcq, total, lgfirst, status and position. The
 * constructor fills only the first group; the second is written only through setters. No
 * arithmetic happens here, so any derived value such as termavg is stored exactly as given.
 */
package com.tool.authentichometeacher.Model;

public class SubjectResults {
    /**
     * The only numeric field; every other value is kept as a String.
     */
    int id;

    /**
     * Sets seven of the fourteen fields; ct1, creative, mcq, total, lgfirst, status and position
     * stay null until their setters run, so readers must handle null for them.
     */
    public SubjectResults(int id, String firsterm, String secondterm, String termavg, String gp, String lg, String chavg) {
        this.id = id;
        this.firsterm = firsterm;
        this.secondterm = secondterm;
        this.termavg = termavg;
        this.gp = gp;
        this.lg = lg;
        this.chavg = chavg;
    }

    String firsterm;

    public String getCt1() {
        return ct1;
    }

    public void setCt1(String ct1) {
        this.ct1 = ct1;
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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getLgfirst() {
        return lgfirst;
    }

    public void setLgfirst(String lgfirst) {
        this.lgfirst = lgfirst;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Not touched by the constructor, so a fresh instance returns null from each of these getters.
     */
    String ct1;
    String creative;
    String mcq;
    String total;
    String lgfirst;
    String status;
    String position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirsterm() {
        return firsterm;
    }

    public void setFirsterm(String firsterm) {
        this.firsterm = firsterm;
    }

    public String getSecondterm() {
        return secondterm;
    }

    public void setSecondterm(String secondterm) {
        this.secondterm = secondterm;
    }

    public String getTermavg() {
        return termavg;
    }

    public void setTermavg(String termavg) {
        this.termavg = termavg;
    }

    public String getGp() {
        return gp;
    }

    public void setGp(String gp) {
        this.gp = gp;
    }

    public String getLg() {
        return lg;
    }

    public void setLg(String lg) {
        this.lg = lg;
    }

    public String getChavg() {
        return chavg;
    }

    public void setChavg(String chavg) {
        this.chavg = chavg;
    }

    String secondterm;
    String termavg;
    String gp;
    String lg;




    String chavg;
}
