// Stand-in for the WeChat SDK's response base type: the error code and the codes that the library reads.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
}
