package com.sellevex.customscalculator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid as tall as all its rows, so that it can sit inside a scroll view.
 */
public class WrapGridView extends GridView {

    public WrapGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
        // it holds; AT_MOST then lets every row be measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
