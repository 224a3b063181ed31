package com.selnoVio;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final String message;

    ToastRunnable(String message){
        this.message = message;
    }

    public void run() {
        // Toast needs a looper thread, so post this there.
        Toast.makeText(CoreManager.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
