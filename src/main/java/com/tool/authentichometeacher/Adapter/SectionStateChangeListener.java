/*
 * Told when a Section opens or closes, with its new open state.
 */
package com.tool.authentichometeacher.Adapter;

public interface SectionStateChangeListener {

    public void onSectionStateChanged(Section subject, boolean isOpen);


}
