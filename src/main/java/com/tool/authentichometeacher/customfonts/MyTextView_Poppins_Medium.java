package com.tool.authentichometeacher.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView set in Poppins Medium (assets/fonts/Poppins-Medium.ttf).
 */
public class MyTextView_Poppins_Medium extends AppCompatTextView {

    public MyTextView_Poppins_Medium(Context context) {
        super(context);
        init();
    }

    public MyTextView_Poppins_Medium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextView_Poppins_Medium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Poppins-Medium.ttf");
        setTypeface(typeface);
    }
}
