package com.evvinor.kakao.Listener;

import android.net.Uri;

/**
 * Implemented by the result screens for the fragments of their tabs.
 */
public interface ResultInteractionListener {
    void onFragmentInteraction(Uri uri);
}
