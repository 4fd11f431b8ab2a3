/*
 * Spaces RecyclerView items vertically: getItemOffsets gives every item a bottom gap of space,
 * adds the same gap above the first item only, and pads both sides with side.
 */
package com.evvinor.kakao.Component;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalItemDecoration extends RecyclerView.ItemDecoration {
    private int space = 0;
    private int side = 0;

    public VerticalItemDecoration(int space) {
        this.space = space;
    }

    public VerticalItemDecoration(int space, int side) {
        this.space = space;
        this.side = side;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Only position 0 gets a top offset; each later item is already separated by the previous
        // item's bottom gap, so the gaps stay equal instead of doubling.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }

        outRect.bottom = space;

        outRect.left = side;
        outRect.right = side;
    }
}
