package com.tool.authentichometeacher.Model;

/**
 * One notice of the ticker: id, title, full text (subtitle) and the date it was made.
 */
public class Items {
    int id;
    String title;
    String subtitle;
    String datetime;

    /**
     * Takes the id, the title, the full notice text and the date it was made, in that order.
     */
    public Items(int id, String title, String subtitle, String datetime) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.datetime = datetime;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDatetime() {
        return datetime;
    }
}
