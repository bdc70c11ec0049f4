/*
 * RecyclerView item decoration: getItemOffsets reserves space below each row equal to the
 * divider's intrinsic height, and onDraw paints the divider into that space. The drawable is read
 * once from the theme in the constructor. When the theme supplies none or the orientation is not
 * vertical, both methods do nothing.
 */
package com.elrorio.catalog2.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Draws the theme's list divider between the rows of a vertical list, inset by padding on both sides.
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final int padding;

    public DividerItemDecoration(Context context, int orientation, int padding) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        // getDrawable yields null when the theme leaves the attribute unset, which onDraw and
        // getItemOffsets check.
        divider = a.getDrawable(0);
        // The TypedArray is recycled at once because only the drawable is kept.
        a.recycle();
        this.orientation = orientation;
        this.padding = padding;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || orientation != LinearLayoutManager.VERTICAL) {
            return;
        }
        int left = parent.getPaddingLeft() + padding;
        int right = parent.getWidth() - parent.getPaddingRight() - padding;
        // The loop stops one short of the child count; with three attached children, dividers are
        // drawn below children 0 and 1 only.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // The top sits past the child's bottom margin, in the space getItemOffsets reserved; a
            // bottom of 200 with margin 8 starts the divider at 208.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider != null && orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }
}
