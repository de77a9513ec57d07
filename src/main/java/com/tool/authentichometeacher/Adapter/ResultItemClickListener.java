/*
 * Callback for result clicks, with overloads for a SubjectResults item and a SectionResult row.
 */
package com.tool.authentichometeacher.Adapter;

import com.tool.authentichometeacher.Model.SubjectResults;

public interface ResultItemClickListener {
    public void itemClicked(SubjectResults item);
    public void itemClicked(SectionResult subject);
}
