// Stand-in for WeChat's SDK: WeChat is not on this device; see README.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
