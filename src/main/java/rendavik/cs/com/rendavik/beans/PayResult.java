/*
 * Parses a semicolon-separated string of key={value} pairs into resultStatus and result; a null or
 * empty input leaves both fields null.
 */
package rendavik.cs.com.rendavik.beans;

import android.text.TextUtils;

public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String param : rawResult.split(";")) {
            // resultStatus must be tested first because it also starts with "result"; with the
            // branches reversed, its value would be stored in result.
            if (param.startsWith("resultStatus")) {
                resultStatus = getValue(param, "resultStatus");
            } else if (param.startsWith("result")) {
                result = getValue(param, "result");
            }
        }
    }

    /**
     * Returns the text between "key={" and the last "}", so "resultStatus={abc}" yields "abc".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
