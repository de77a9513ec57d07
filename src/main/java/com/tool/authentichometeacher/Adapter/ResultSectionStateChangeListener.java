/*
 * Told when a SectionResult section opens or closes, with its new state.
 */
package com.tool.authentichometeacher.Adapter;

public interface ResultSectionStateChangeListener {

    public void onSectionStateChanged(SectionResult subject, boolean isOpen);

}
