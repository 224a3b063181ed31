// Stand-in for the AppUnion ad SDK's floating banner logo: the same placeholder as WbLogo.
package com.qapp.appunion.sdk.logo;

import android.content.Context;
import android.util.AttributeSet;

public class WbSuspensionLogo extends WbLogo {

    public WbSuspensionLogo(Context context, AttributeSet attrs, String appId, String adCode,
            String placeCode, boolean need) {
        super(context, appId, adCode, placeCode, need);
    }
}
