/*
 * Holds one row of four strings, srlno, title, writername and link, readable and replaceable
 * through getters and setters. Nothing is validated, so link is kept as whatever text was given.
 */
package com.tool.authentichometeacher.Model;

public class TableData {
    String srlno;
    String title;
    String writername;
    String link;

    public String getSrlno() {
        return srlno;
    }

    public void setSrlno(String srlno) {
        this.srlno = srlno;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWritername() {
        return writername;
    }

    public void setWritername(String writername) {
        this.writername = writername;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Parameters follow the field order, and all four must be supplied together here.
     */
    public TableData(String srlno, String title, String writername, String link) {
        this.srlno = srlno;
        this.title = title;
        this.writername = writername;
        this.link = link;
    }
}
