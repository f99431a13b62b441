/*
 * A relative layout that keeps width divided by height equal to mAspectRatio. It derives the free
 * side from whichever side is measured exactly.
 */
package com.evberen.ott;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FixedAspectRatioRelativeLayout extends RelativeLayout {
    public float mAspectRatio;

    public FixedAspectRatioRelativeLayout(Context context) {
        super(context);
        mAspectRatio = 1;
    }

    public FixedAspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioRelativeLayout);

        // Reads index 0 of the styleable as a fraction with both bases 1. A missing attribute
        // gives 1, a square.
        mAspectRatio = a.getFraction(0, 1, 1, 1f);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            // Width wins when it is exact. For example, 1600 px at ratio 16/9 gives a height of
            // 1600 / 1.777 = 900 px, truncated to int.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)((float)MeasureSpec.getSize(widthMeasureSpec) / mAspectRatio), MeasureSpec.EXACTLY));
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(MeasureSpec.makeMeasureSpec((int)((float)MeasureSpec.getSize(heightMeasureSpec) * mAspectRatio), MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            // With neither side exact, no ratio is applied.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
