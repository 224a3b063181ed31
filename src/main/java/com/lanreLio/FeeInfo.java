/*
 * Holds a channel's pay points, each with an id, a price, a code and a description, and finds one
 * by its id and price together. PayAgent.loadFeeInfo fills it through addFeeItem.
 */
package com.lanreLio;

import java.util.ArrayList;
import java.util.List;

public class FeeInfo
{
    private final List<FeeItem> feeItems = new ArrayList<FeeItem>();

    void addFeeItem(FeeItem feeItem) {
        feeItems.add(feeItem);
    }

    // The pay point with this id and price, or null.
    public FeeItem getFeeItem(int payId, int payPrice) {
        // This is a linear scan in insertion order, so if two items share an id and price, the
        // first one added is returned.
        for (FeeItem feeItem : feeItems) {
            if (feeItem.payId == payId && feeItem.payPrice == payPrice) {
                return feeItem;
            }
        }
        return null;
    }

    public static class FeeItem
    {
        private final int payId;
        private final int payPrice;
        private final String payCode;
        private final String payDesc;

        public FeeItem(int payId, int payPrice, String payCode, String payDesc) {
            this.payId = payId;
            this.payPrice = payPrice;
            this.payCode = payCode;
            this.payDesc = payDesc;
        }

        public String getPayCode() {
            return payCode;
        }

        public String getPayDesc() {
            return payDesc;
        }
    }
}
