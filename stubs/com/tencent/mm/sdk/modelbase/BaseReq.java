// Stand-in for the WeChat SDK's request base type: what this library's callers use of it.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
    public String transaction;
}
