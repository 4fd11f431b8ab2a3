/*
 * Dialog show listener that starts ResultActivity's Excel export once the loading dialog is
 * displayed.
 */
package com.evvinor.kakao;

import android.content.DialogInterface;

class SaveOnShowListener implements DialogInterface.OnShowListener{

    final ResultActivity activity;

    SaveOnShowListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        activity.onSaveToExcelReady();
    }

}
