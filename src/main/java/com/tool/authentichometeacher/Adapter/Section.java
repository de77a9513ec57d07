/*
 * Holds a named section with a subtitle, plus an expanded flag that starts false and that callers
 * change directly.
 */
package com.tool.authentichometeacher.Adapter;

public class Section {


    private final String name,subname;

    public boolean isExpanded;


    public Section(String name,String subname){

        this.name = name;
        this.subname = subname;
        isExpanded = false;
    }

    public String getName(){
        return name;
    }

    public String getSubName(){
        return subname;
    }


}
