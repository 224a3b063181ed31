package com.selnoVio;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final String message;

    ToastRunnable(String message){
        this.message = message;
    }

    public void run() {
        // 0 is Toast.LENGTH_SHORT. Toast needs a looper thread, so post this there.
        Toast.makeText(CoreManager.getInstance().getContext(), message, 0).show();
    }
}
