package com.selnoVio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Posts the UI jobs (toast, notice dialog, offers) on the UI thread of the game's Activity.
 */
public class CoreManager {
    private static final CoreManager instance = new CoreManager();
    // The game's Activity, set by init; the runnables cast it to Activity.
    static Context context;

    public static CoreManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void init(Activity activity) {
        context = activity;
    }

    public void showToast(String message) {
        post(new ToastRunnable(message));
    }

    public void showNotice(String noticeText) {
        post(new NoticeDialogRunnable(noticeText));
    }

    public void showOffers(String offerTag) {
        post(new OffersShowRunnable(offerTag));
    }

    public void retryOffers(String offerTag) {
        post(new OffersRetryRunnable(this, offerTag));
    }

    public void displayOffers() {
        post(new OffersDisplayRunnable(this));
    }

    private static void post(Runnable runnable) {
        ((Activity) context).runOnUiThread(runnable);
    }

    public static void showNetworkError(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("网络连接失败，请检查网络设置")
                .setPositiveButton("确定", new DismissClickListener())
                .show();
    }
}
