package com.evvinor.kakao.Listener;

import android.net.Uri;

/**
 * Implemented by MainActivity for the fragments of its pages.
 */
public interface FragmentInteractionListener {
    void onFragmentInteraction(Uri uri);

    void onLoading(boolean isLoading);
}
