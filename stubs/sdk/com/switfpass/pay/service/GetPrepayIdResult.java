// Stand-in for SwiftPass's pay SDK: there is no billing service here; see README.
package com.switfpass.pay.service;

import com.switfpass.pay.utils.XmlUtils;

import java.util.Map;

public class GetPrepayIdResult {
    public String errCode;
    public String errMsg;

    public void parseFrom(String content) {
        try {
            Map<String, String> map = XmlUtils.parse(content);
            errCode = map.get("status");
            errMsg = map.get("message");
        } catch (Exception e) {
            errMsg = e.toString();
        }
    }
}
