package com.sellevex.customscalculator;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Folds a view away or out over the given time. Type 1 shrinks a visible view to height 0 and
 * leaves it GONE; type 0 makes a gone view VISIBLE and grows it to its measured height.
 */
public class ExpandCollapseAnimation extends Animation {

    private final View mView;
    private final int mType;
    private final int mHeight;

    public ExpandCollapseAnimation(View view, int durationMs, int type) {
        mView = view;
        mType = type;
        setDuration(durationMs);
        if (type == 0) {
            // The parent must already be laid out; its width is used exactly, and the unbounded
            // height yields the full content height.
            int width = ((View) view.getParent()).getWidth();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mHeight = view.getMeasuredHeight();
            // Height goes to 0 before the view turns visible, so it never shows at full size
            // first.
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
        } else {
            // A view not yet laid out has height 0 and collapses at once.
            mHeight = view.getHeight();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime < 1) {
            float shown = mType == 0 ? interpolatedTime : 1 - interpolatedTime;
            // With a height of 200 at time 0.25, expanding shows 50 and collapsing 150.
            mView.getLayoutParams().height = (int) (mHeight * shown);
        } else {
            // Back to WRAP_CONTENT so later content changes resize the view. Any type other than 0
            // animates like 1, but only type 1 ends GONE.
            mView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (mType == 1) {
                mView.setVisibility(View.GONE);
            }
        }
        mView.requestLayout();
    }
}
