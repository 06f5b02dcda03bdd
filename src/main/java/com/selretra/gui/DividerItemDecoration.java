/*
 * Draws one divider after each visible child of a RecyclerView. The constructor reads the drawable
 * once from the theme's listDivider attribute, and onDraw positions it for each child.
 */
package com.selretra.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider between the rows of a RecyclerView. Orientation 1 is vertical
 * (a line under each row), 0 horizontal (a line after each column).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable Divisor;
    private final int Orientacion;

    public DividerItemDecoration(Context context, int orientacion) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        // This can be null when the theme has no list divider, and then onDraw draws nothing.
        Divisor = a.getDrawable(0);
        a.recycle();
        Orientacion = orientacion;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (Divisor == null)
            return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View hijo = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) hijo.getLayoutParams();
            if (Orientacion == 1) {
                // The band starts below the child's bottom margin and spans the parent's width
                // inside its padding. For example, a child ending at 120 with a 4 px margin and a
                // 2 px divider gets the band from 124 to 126.
                int top = hijo.getBottom() + params.bottomMargin;
                Divisor.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + Divisor.getIntrinsicHeight());
            } else {
                int left = hijo.getRight() + params.rightMargin;
                Divisor.setBounds(left, parent.getPaddingTop(), left + Divisor.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            Divisor.draw(c);
        }
    }
}
