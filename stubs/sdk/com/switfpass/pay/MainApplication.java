// Stand-in for SwiftPass's pay SDK: there is no billing service here; see README.
package com.switfpass.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
