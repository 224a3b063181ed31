/*
 * Runnable that, when run, shows a WebDialog titled "最新公告" with the stored notice text, using
 * CoreManager.context cast to Activity.
 */
package com.selnoVio;

import android.app.Activity;

import com.google.extra.WebDialog;

final class NoticeDialogRunnable implements Runnable {
    final String noticeText;

    NoticeDialogRunnable(String noticeText){
        this.noticeText = noticeText;
    }

    public void run() {
        // The cast throws ClassCastException if CoreManager.context is not an Activity.
        new WebDialog((Activity) CoreManager.context, "最新公告", noticeText).show();
    }
}
