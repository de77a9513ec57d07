/*
 * Holds one subject's result row: an id, plus name, full marks, subject total, class highest and
 * grade point, all as text, with an expanded flag.
 */
package com.tool.authentichometeacher.Adapter;

public class SectionResult {
    private int id;
    private String name;
    private String fullmarks;
    private String subjectotal;
    private String classhighest;
    private String gradepoint;

    /**
     * Public and also reachable through isExpanded and setExpanded, so either path reads or
     * changes the same state.
     */
    public boolean isExpanded;


    /**
     * The highestmarks argument is stored as classhighest, and every new row starts collapsed.
     */
    public SectionResult(int id, String name, String fullmarks, String subjectotal, String highestmarks, String gradepoint) {

        this.id = id;
        this.name = name;
        this.fullmarks = fullmarks;
        this.subjectotal = subjectotal;
        this.classhighest = highestmarks;
        this.gradepoint = gradepoint;
        isExpanded = false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullmarks() {
        return fullmarks;
    }

    public void setFullmarks(String fullmarks) {
        this.fullmarks = fullmarks;
    }

    public String getSubjectotal() {
        return subjectotal;
    }

    public void setSubjectotal(String subjectotal) {
        this.subjectotal = subjectotal;
    }

    public String getClasshighest() {
        return classhighest;
    }

    public void setClasshighest(String classhighest) {
        this.classhighest = classhighest;
    }

    public String getGradepoint() {
        return gradepoint;
    }

    public void setGradepoint(String gradepoint) {
        this.gradepoint = gradepoint;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
