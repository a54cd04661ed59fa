/*
 * FrameLayout that measures itself as a square. When both given sizes are zero it measures
 * normally and trims to the smaller side; when one is zero it uses the other; otherwise it uses
 * the smaller one. Children are measured against that exact square.
 */
package com.PelbeTia.autumnleaves3d.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    private Context c;
    public SquareFrameLayout(Context context) {
        super(context);
        c = context;
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        c = context;
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        c = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int scrWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int scrHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // Both sizes are zero, as with unspecified specs: FrameLayout sizes to its children first,
        // then the result is squared to the smaller side.
        if (scrWidth == 0 && scrHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int minSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(minSize, minSize);
            return;
        }

        int size;
        // Example: width 300 with height 0 gives 300, and 300 with 500 gives 300. The incoming
        // spec modes are dropped, and the result always uses EXACTLY.
        if (scrWidth == 0 || scrHeight == 0) {
            size = Math.max(scrWidth, scrHeight);
        } else {
            size = Math.min(scrWidth, scrHeight);
        }
        int squareSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        super.onMeasure(squareSpec, squareSpec);
    }
}
