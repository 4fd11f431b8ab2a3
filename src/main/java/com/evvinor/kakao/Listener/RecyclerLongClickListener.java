/*
 * Callback for a long-pressed list row, given its view and adapter position.
 */
package com.evvinor.kakao.Listener;

import android.view.View;

public interface RecyclerLongClickListener {
    void onLongClick(View v, int position);
}
