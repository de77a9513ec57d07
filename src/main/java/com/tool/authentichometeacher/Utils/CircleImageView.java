/*
 * Clips the image to a circle centred in the view and sized by the shorter side, and rebuilds the
 * path on every onDraw so the circle follows size changes.
 */
package com.tool.authentichometeacher.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that shows its image inside the largest circle that fits the view.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path circlePath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 200x120 view the radius is 60, so the circle is 120 across and 40 pixels are cut
        // off on the left and on the right.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        circlePath.reset();
        circlePath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Saving and restoring around super.onDraw keeps the clip from reaching anything drawn on
        // the canvas after this view.
        int saveCount = canvas.save();
        canvas.clipPath(circlePath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
