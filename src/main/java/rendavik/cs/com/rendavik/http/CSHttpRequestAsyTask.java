/*
 * One-shot AsyncTask that sends a form-encoded POST and passes the outcome to a
 * CSMasterHttpCallBack. doPost stores the callback and starts execution with the url and data map.
 * doInBackground performs the request off the main thread and returns the UTF-8 body or null.
 * onPostExecute then calls onResponse for a body or onCancel for null, and clears the callback.
 */
package rendavik.cs.com.rendavik.http;

import android.os.AsyncTask;
import android.util.Log;

import rendavik.cs.com.rendavik.common.http.CSHttpAsyTask;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class CSHttpRequestAsyTask extends AsyncTask<Object, Void, String> {

    /** 默认超时时间 */
    private static final int TIME_OUT = 20 * 1000;

    /**
     * Set by doPost and nulled after the first delivery, so the callback fires at most once per
     * task.
     */
    private CSMasterHttpCallBack callBack;

    public static CSHttpRequestAsyTask newInstance() {
        return new CSHttpRequestAsyTask();
    }

    /**
     * Call this on a fresh instance from newInstance for each request, because an AsyncTask can be
     * executed only once.
     */
    public void doPost(String url, Map<String, Object> dataMap, CSMasterHttpCallBack callBack) {
        this.callBack = callBack;
        if (dataMap == null) {
            // Replacing null with an empty map means prepareParam always receives a map.
            dataMap = new HashMap<String, Object>();
        }
        // The arguments reach doInBackground as objects[0], the url string, and objects[1], the
        // map, so their order must match the casts there.
        execute(url, dataMap);
    }

    @Override
    protected String doInBackground(Object... objects) {
        HttpURLConnection urlConn = null;
        try {
            Log.e("tag", String.valueOf(objects[0]));
            urlConn = (HttpURLConnection) new URL((String) objects[0]).openConnection();
            // The 20000 ms limit is applied separately to connecting and to reading.
            urlConn.setConnectTimeout(TIME_OUT);
            urlConn.setReadTimeout(TIME_OUT);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            urlConn.setRequestMethod("POST");
            urlConn.setRequestProperty("Charset", "UTF-8");
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // The string built from the map is written as the UTF-8 request body, and the stream
            // is closed before the response code is read.
            String param = CSHttpAsyTask.prepareParam((Map<String, Object>) objects[1]);
            Log.e("tag", "请求参数：" + param);
            OutputStream out = urlConn.getOutputStream();
            out.write(param.getBytes("UTF-8"));
            out.close();

            // Any status other than 200, including other 2xx codes such as 201, returns null and
            // so ends in onCancel.
            if (urlConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.i("tag", "Post方式请求失败");
                return null;
            }
            // An empty 200 body is a non-null string, so it reaches onResponse rather than
            // onCancel.
            return new String(CSHttpAsyTask.readStream(urlConn.getInputStream()), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is released on every path, including early returns and exceptions.
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (callBack == null) {
            return;
        }
        if (s == null) {
            callBack.onCancel();
        } else {
            callBack.onResponse(s);
        }
        callBack = null;
    }
}
