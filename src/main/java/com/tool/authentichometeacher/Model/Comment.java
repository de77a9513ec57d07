package com.tool.authentichometeacher.Model;

/**
 * One of the teacher's comments with its date and the reply to it.
 */
public class Comment {
    String serialid;
    String id;
    String comment;
    String commentdate;
    String reply;

    /**
     * The five Strings go in the order serial id, id, comment, date, reply; the compiler cannot
     * catch two swapped.
     */
    public Comment(String serialid, String id, String comment, String commentdate, String reply) {
        this.serialid = serialid;
        this.id = id;
        this.comment = comment;
        this.commentdate = commentdate;
        this.reply = reply;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentdate() {
        return commentdate;
    }

    public String getReply() {
        return reply;
    }
}
