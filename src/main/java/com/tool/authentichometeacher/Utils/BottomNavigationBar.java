/*
 * Builds a horizontal strip of equal-width tabs in code, one per addTab call, and keeps them in a
 * list whose index is the position handed to the listener. selectedPosition tracks the one
 * selected tab. selectTab restyles the old and new tabs through showState, which sets the icon
 * tint, the title colour and the vertical offset, either at once or through TabAnimator. A tab
 * must be added before selectTab can select its position, because out-of-range positions are
 * ignored.
 */
package com.tool.authentichometeacher.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.tool.authentichometeacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, each an icon over a title, made from BottomBarItems in the order they are added.
 * The selected tab is tinted and raised a little. A tap on a tab selects it and tells the listener
 * its position, also when it is already selected (a screen opened from a tab without closing this
 * one comes back with that tab selected); selectTab selects without telling the listener.
 */
public class BottomNavigationBar extends LinearLayout {

    /**
     * Height in dp by which the selected tab is lifted; showState converts it with dp and applies
     * it as a negative translationY.
     */
    private static final int RAISE_DP = 4;

    private final List<LinearLayout> tabs = new ArrayList<>();
    /**
     * -1 means no tab is selected yet, which selectTab checks before restyling a previous tab.
     */
    private int selectedPosition = -1;
    private OnSelectListener onSelectListener;

    public BottomNavigationBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar addTab(BottomBarItem item) {
        // The position is fixed when the tab is added and is captured by its click listener; it
        // matches the tab's index in tabs because tabs are only ever appended.
        final int position = tabs.size();
        Context context = getContext();

        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int padding = dp(6);
        tab.setPadding(0, padding, 0, padding);

        ImageView icon = new ImageView(context);
        icon.setImageDrawable(item.getIconDrawable(context));
        // showState reads child 0 as the icon and child 1 as the title, so the icon must be added
        // first.
        tab.addView(icon, new LayoutParams(dp(24), dp(24)));

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        // A title of 0 means no string resource; the text view is still added so that it stays
        // child 1.
        if (item.getTitle() != 0) {
            title.setText(item.getTitle());
        }
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(position, true);
                if (onSelectListener != null) {
                    onSelectListener.onSelect(position);
                }
            }
        });

        tabs.add(tab);
        // Weight 1 with width 0 gives every tab the same width: four tabs on a 360dp bar get 90dp
        // each.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // New tabs start unselected and unraised; adding a tab never changes the selection.
        showState(position, false, false);
        return this;
    }

    /**
     * Marks the tab at position as selected, without calling the listener.
     */
    public void selectTab(int position, boolean animate) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        int previous = selectedPosition;
        selectedPosition = position;
        // When the same tab is selected again only it is restyled, so it stays selected and
        // raised.
        if (previous >= 0 && previous != position) {
            showState(previous, false, animate);
        }
        showState(position, true, animate);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private void showState(int position, boolean selected, boolean animate) {
        LinearLayout tab = tabs.get(position);
        int color = ContextCompat.getColor(getContext(),
                selected ? R.color.bottom_bar_selected : R.color.bottom_bar_unselected);
        ImageView icon = (ImageView) tab.getChildAt(0);
        Drawable drawable = icon.getDrawable();
        // If the item gives no icon, the drawable is null and only the title is tinted.
        if (drawable != null) {
            DrawableCompat.setTint(drawable, color);
        }
        ((TextView) tab.getChildAt(1)).setTextColor(color);
        // Example: at density 2.5, dp(4) is 10 pixels, so the selected tab sits 10 pixels up and
        // the others at 0.
        int translation = selected ? -dp(RAISE_DP) : 0;
        if (animate) {
            TabAnimator.animateTranslationY(tab, translation);
        } else {
            tab.setTranslationY(translation);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6dp at density 1.5 is 9, and 24dp at density 1.75 is 42.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }
}
