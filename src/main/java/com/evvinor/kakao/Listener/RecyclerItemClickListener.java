/*
 * Callback for a tapped list row, given the row view and its adapter position.
 */
package com.evvinor.kakao.Listener;

import android.view.View;

public interface RecyclerItemClickListener {
    void onClick(View v, int position);
}
