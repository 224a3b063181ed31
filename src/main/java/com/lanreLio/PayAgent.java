package com.lanreLio;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public abstract class PayAgent
{
    protected boolean mInited = false;
    protected FeeInfo feeInfo;

    public abstract boolean init(PayParams payParams);

    public abstract void pay(PayParams payParams);

    public abstract int getPayChannelId();

    public abstract String getConfigFileName();

    // Reads the pay points of the asset getConfigFileName() into feeInfo:
    // <fee id="..." price="..." code="..." desc="..."/> elements.
    // On failure feeInfo is left without items and false is returned.
    public boolean loadFeeInfo(Context context) {
        feeInfo = new FeeInfo();
        try (InputStream in = context.getAssets().open(getConfigFileName())) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "fee".equals(parser.getName())) {
                    feeInfo.addFeeItem(new FeeInfo.FeeItem(
                            Integer.parseInt(parser.getAttributeValue(null, "id")),
                            Integer.parseInt(parser.getAttributeValue(null, "price")),
                            parser.getAttributeValue(null, "code"),
                            parser.getAttributeValue(null, "desc")));
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Hands the result of a pay on to the game.
    public void onPayFinish(PayParams payParams) {
        PayManager.getInstance().onPayFinish(payParams);
    }
}
