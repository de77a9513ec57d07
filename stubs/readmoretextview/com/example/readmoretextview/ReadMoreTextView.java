/*
 * Stand-in for com.example.readmoretextview.ReadMoreTextView, a third-party helper that no
 * package registry serves. Written from its one caller (Adapter/ScrollStockAdapter) only, with
 * just the members that caller uses: it shortens a TextView to a number of lines and ends it with
 * a clickable word, in a given colour, that expands the text; the expanded text ends with a word
 * that collapses it again. Text that already fits in the lines is left as it is.
 */
package com.example.readmoretextview;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ReadMoreTextView {

    private static final String ELLIPSIS = "... ";

    private TextView textView;
    private int maximumLine = 2;
    private String collapseText = "See Less";
    private String expandText = "See More";
    private int color = Color.BLUE;
    private CharSequence fullText = "";
    private CharSequence collapsedText;

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setMaximumLine(int maximumLine) {
        this.maximumLine = maximumLine;
    }

    public void setCollapseText(String collapseText) {
        this.collapseText = collapseText;
    }

    public void setExpandText(String expandText) {
        this.expandText = expandText;
    }

    public void setColorCode(String colorCode) {
        this.color = Color.parseColor(colorCode);
    }

    /**
     * Shortens the text view's current text once the view is laid out and its width is known.
     */
    public void setReadMore() {
        fullText = textView.getText().toString();
        collapsedText = null;
        textView.post(new Runnable() {
            @Override
            public void run() {
                // The view may have been given other text meanwhile (a recycled row); leave it.
                if (!textView.getText().toString().contentEquals(fullText)) {
                    return;
                }
                Layout layout = textView.getLayout();
                if (layout == null || layout.getLineCount() <= maximumLine) {
                    return;
                }
                collapsedText = shorten(layout.getLineEnd(maximumLine - 1), layout.getWidth());
                collapse();
            }
        });
    }

    /**
     * The longest start of the text that, followed by the ellipsis and the expand word, still
     * fits in maximumLine lines of the given width.
     */
    private CharSequence shorten(int end, int width) {
        TextPaint paint = textView.getPaint();
        String tail = ELLIPSIS + expandText;
        while (end > 0) {
            String head = fullText.subSequence(0, end).toString().trim();
            StaticLayout trial = new StaticLayout(head + tail, paint, width, Layout.Alignment.ALIGN_NORMAL,
                    textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
            if (trial.getLineCount() <= maximumLine) {
                return head;
            }
            end--;
        }
        return "";
    }

    private void collapse() {
        SpannableStringBuilder builder = new SpannableStringBuilder(collapsedText).append(ELLIPSIS);
        appendLink(builder, expandText, new Runnable() {
            @Override
            public void run() {
                expand();
            }
        });
        show(builder);
    }

    private void expand() {
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText).append(" ");
        appendLink(builder, collapseText, new Runnable() {
            @Override
            public void run() {
                collapse();
            }
        });
        show(builder);
    }

    private void appendLink(SpannableStringBuilder builder, String word, final Runnable action) {
        int start = builder.length();
        builder.append(word);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                action.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void show(CharSequence text) {
        textView.setText(text, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
