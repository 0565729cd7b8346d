/*
 * Draws its text turned to read from bottom to top. onMeasure swaps the width and height specs and
 * then the results, so the view takes the rotated size. onDraw lays the text along a vertical path
 * instead of using the normal text drawing.
 */
package com.syterel.pack.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import widget.BaseTextView;

public class VerticalTextView extends BaseTextView {
    public VerticalTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int defaultColor = getTextColors().getDefaultColor();
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();
        int width = getWidth();
        int height = getHeight();
        Paint paint = getPaint();
        paint.setColor(defaultColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // The path sits at 9/11 of the width; a width of 110 puts it at x = 90.
        float x = (width * 9.0f) / 11.0f;
        Path path = new Path();
        // The path runs upward from height minus both paddings to paddingTop. With height 100 and
        // paddings of 10, it goes from y = 80 to y = 10, and CENTER alignment centres the text
        // along it.
        path.moveTo(x, (height - paddingBottom) - paddingTop);
        path.lineTo(x, paddingTop);
        canvas.drawTextOnPath(getText().toString(), path, 0.0f, 0.0f, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text measuring 200 wide by 40 tall is reported as 40 wide by 200 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}
