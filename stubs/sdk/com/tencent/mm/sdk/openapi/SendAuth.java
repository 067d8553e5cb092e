// Stand-in for WeChat's SDK: WeChat is not on this device; see README.
package com.tencent.mm.sdk.openapi;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String token;

        public int getType() {
            return 1;
        }
    }
}
