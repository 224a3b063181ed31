// Stand-in for the AppUnion ad SDK's interstitial dialog. No networking: it shows a plain "AD"
// placeholder; a tap on it (or dismiss()) closes the dialog and then calls the close listener.
package com.qapp.appunion.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class WebDialog extends Dialog {

    public interface OnCloseListener {
        void onClose();
    }

    public WebDialog(Context context, String appId, String adCode, String placeCode,
            final OnCloseListener listener, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        TextView placeholder = new TextView(context);
        placeholder.setText("AD  \u00d7");
        placeholder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(placeholder);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                listener.onClose();
            }
        });
    }
}
