package com.tool.authentichometeacher.Model;

/**
 * One book of the book list: serial number, book name, writer and the link to read it.
 */
public class Books {
    String srlno;
    String bookname;
    String writer;
    String link;

    /**
     * All four are Strings in the order serial number, name, writer, link, so swapped arguments
     * still compile.
     */
    public Books(String srlno, String bookname, String writer, String link) {
        this.srlno = srlno;
        this.bookname = bookname;
        this.writer = writer;
        this.link = link;
    }

    public String getBookname() {
        return bookname;
    }

    public String getWriter() {
        return writer;
    }

    public String getLink() {
        return link;
    }
}
