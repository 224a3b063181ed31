/*
 * Dialog click handler that dismisses the dialog, whichever button was pressed.
 */
package com.selnoVio;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
