package com.norneVio;

/**
 * One ad place of the game: its id and code, and what the agent reports back on it: the result of
 * the last open, whether the ad is opened or closed, and whether it was clicked.
 */
public class ADParam {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_OPENED = 1;
    public static final int STATUS_CLOSED = 2;

    private int mId;
    private String mCode;
    private Boolean mOpenResult = null;
    private int mStatus = STATUS_NONE;
    private boolean mClicked = false;

    public ADParam(int id, String code) {
        mId = id;
        mCode = code;
    }

    public int getId() {
        return mId;
    }

    public String getCode() {
        return mCode;
    }

    public void openSuccess() {
        mOpenResult = Boolean.TRUE;
    }

    public void openFail() {
        mOpenResult = Boolean.FALSE;
    }

    /** TRUE or FALSE after an open, null before any. */
    public Boolean getOpenResult() {
        return mOpenResult;
    }

    public void setStatusOpened() {
        mStatus = STATUS_OPENED;
    }

    public void setStatusClosed() {
        mStatus = STATUS_CLOSED;
    }

    public int getStatus() {
        return mStatus;
    }

    public void onClicked() {
        mClicked = true;
    }

    public boolean isClicked() {
        return mClicked;
    }
}
