package com.tool.authentichometeacher.View;

import android.content.Intent;

/**
 * Shows a syllabus file, the "url" extra, in a WebView, as ViewNoteList does for a note. Back opens
 * the syllabus list again with the class position ("position") it was opened with.
 */
public class ViewSyllabusWebView extends ViewNoteList {

    @Override
    Intent backIntent() {
        return new Intent(this, Syllabus_List.class).putExtra("position", getIntent().getIntExtra("position", 0));
    }
}
