package com.tool.authentichometeacher.Model;

/**
 * One row of a profile: a label (name) and its value (details).
 */
public class Profile {
    String name;
    String details;

    /**
     * name is the label and details its value, in that order.
     */
    public Profile(String name, String details) {
        this.name = name;
        this.details = details;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }
}
