package com.tool.authentichometeacher.Model;

/**
 * One note row of the note list: serial number, subject, date, description, the note's file
 * name (pdflink) and the note id.
 */
public class Item {
    String srlno;
    String subject;
    String date;
    String description;
    String pdflink;
    int id;

    /**
     * The five Strings go in field order and are easy to swap unnoticed; id, the note id, is the
     * only int.
     */
    public Item(String srlno, String subject, String date, String description, String pdflink, int id) {
        this.srlno = srlno;
        this.subject = subject;
        this.date = date;
        this.description = description;
        this.pdflink = pdflink;
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getPdflink() {
        return pdflink;
    }

    public int getId() {
        return id;
    }
}
