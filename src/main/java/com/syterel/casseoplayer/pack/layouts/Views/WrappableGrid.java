/*
 * A GridView that, when its layout height is WRAP_CONTENT, swaps the incoming height spec for an
 * AT_MOST spec with a very large limit. This lets the measured height grow to fit all of its rows.
 */
package com.syterel.casseoplayer.pack.layouts.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class WrappableGrid extends GridView {
    public WrappableGrid(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any other layout height passes the parent's height spec through unchanged.
        super.onMeasure(widthMeasureSpec, getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
}
