// Stand-in for SwiftPass's pay SDK: there is no billing service here; see README.
package com.switfpass.pay.utils;

public class Util {
    public static byte[] httpPost(String url, String entity) {
        return null;
    }
}
