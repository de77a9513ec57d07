package com.tool.authentichometeacher.Model;

/**
 * A library book row: book name, writer and status with a date; for a loan of the teacher the
 * status is the loan's and the date the day it was made.
 */
public class LibraryBooks {
    String bookName;
    String writerName;
    String bookStatus;
    String createAt;

    /**
     * SearchBook passes a book title as bookName. Nulls reach the screen as the text "null"
     * because the adapter uses String.valueOf.
     */
    public LibraryBooks(String bookName, String writerName, String bookStatus, String createAt) {
        this.bookName = bookName;
        this.writerName = writerName;
        this.bookStatus = bookStatus;
        this.createAt = createAt;
    }

    public String getBookName() {
        return bookName;
    }

    public String getWriterName() {
        return writerName;
    }

    public String getBookStatus() {
        return bookStatus;
    }

    public String getCreateAt() {
        return createAt;
    }
}
