package com.tool.authentichometeacher.Model;

/**
 * A book found by the library search: a LibraryBooks row whose name is the book's title.
 */
public class SearchBook extends LibraryBooks {

    /**
     * The title goes in as the book name, so the shared adapter shows it in the name column.
     */
    public SearchBook(String bookTitle, String writerName, String bookStatus, String createAt) {
        super(bookTitle, writerName, bookStatus, createAt);
    }
}
