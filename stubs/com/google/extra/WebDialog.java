// Stand-in for the platform library's WebDialog (com.google.extra): a plain dialog with a title and a text.
package com.google.extra;

import android.app.Activity;
import android.app.AlertDialog;

public class WebDialog extends AlertDialog {
    public WebDialog(Activity activity, String title, String text) {
        super(activity);
        setTitle(title);
        setMessage(text);
    }
}
