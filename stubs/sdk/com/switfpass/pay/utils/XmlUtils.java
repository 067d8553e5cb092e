// Stand-in for SwiftPass's pay SDK: there is no billing service here; see README.
package com.switfpass.pay.utils;

import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class XmlUtils {
    public static String toXml(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("<xml>");
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append("<").append(e.getKey()).append(">")
                    .append(TextUtils.htmlEncode(String.valueOf(e.getValue())))
                    .append("</").append(e.getKey()).append(">");
        }
        return sb.append("</xml>").toString();
    }

    public static Map<String, String> parse(String xml) throws Exception {
        Map<String, String> map = new HashMap<>();
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                map.put(parser.getName(), parser.nextText());
            }
        }
        return map;
    }
}
