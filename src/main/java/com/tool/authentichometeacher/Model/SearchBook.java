package com.tool.authentichometeacher.Model;

/**
 * A book found by the library search: title, writer, status and the date it was added.
 */
public class SearchBook {
    String bookTitle;
    String writerName;
    String bookStatus;
    String createAt;

    public SearchBook(String bookTitle, String writerName, String bookStatus, String createAt) {
        this.bookTitle = bookTitle;
        this.writerName = writerName;
        this.bookStatus = bookStatus;
        this.createAt = createAt;
    }

    public String getBookTitle() {
        return bookTitle;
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
