// Stand-in for the AppUnion ad SDK's banner logo. No networking: the view draws a plain
// placeholder itself (an orange rectangle with "AD"); a click on it calls the listener.
package com.qapp.appunion.sdk.logo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class WbLogo extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnLogoClickListener {
        void onLogoClick();
    }

    public WbLogo(Context context, String appId, String adCode, String placeCode, boolean need) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBannerType(LogoType type) {
    }

    public void setListener(final OnLogoClickListener listener) {
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                listener.onLogoClick();
            }
        });
    }

    // Nothing to fetch: the placeholder is drawn as it is.
    public void loadLogoData() {
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float dp = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (96 * dp), widthSpec), resolveSize((int) (48 * dp), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xFFFF8800);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getHeight() / 2f);
        canvas.drawText("AD", getWidth() / 2f, getHeight() * 0.68f, paint);
    }
}
