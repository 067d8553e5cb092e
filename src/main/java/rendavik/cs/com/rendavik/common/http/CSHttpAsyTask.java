/*
 * Posts a form body to one of the gateway base URLs on a background thread and reports the outcome
 * to a callback on the main thread. doPost stores the context and callback, then executes with the
 * path and parameter map. doInBackground makes up to three attempts, first with the base URL saved
 * after the last success, then with untried entries of BASE_URLS. A 200 reply stores its base URL
 * and returns the body, which onPostExecute passes to onResponse; if every attempt fails, onCancel
 * is called instead.
 */
package rendavik.cs.com.rendavik.common.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CSHttpAsyTask extends AsyncTask<Object, Void, String> {

	/** 默认超时时间 */
	private static final int TIME_OUT = 20 * 1000;
	/** 缓冲区大小 */
	private static final int BUFFER_SIZE = 8 * 1024;
	private static final String TAG = "task";
	/** POST方式 */
	private static final String SERVLET_POST = "POST";

	private Context mContext;

	private CSMasterHttpCallBack callBack;
	private static final int MAX_RETRY_TIME = 3;
	/**
	 * Counts attempts by this instance and is never reset; the loop stops once it reaches
	 * MAX_RETRY_TIME.
	 */
	private int retryCount;

	public static CSHttpAsyTask newInstance() {
		return new CSHttpAsyTask();
	}

	public void doPost(Context context, String urlScheme, Map<String, Object> dataMap, CSMasterHttpCallBack callBack) {
		this.mContext = context;
		this.callBack = callBack;
		if (dataMap == null) {
			dataMap = new HashMap<String, Object>();
		}
		// An AsyncTask can be executed only once, so each request needs a fresh instance from
		// newInstance.
		execute(urlScheme, dataMap);
	}

	@Override
	protected String doInBackground(Object... objects) {
		// Copied into a LinkedList because the list from Arrays.asList does not support remove;
		// each base URL is removed once tried.
		final List<String> avaiableURL = new LinkedList<String>(Arrays.asList(Constants.BASE_URLS));
		HttpURLConnection urlConn = null;
		String result = null;
		while (result == null && retryCount < MAX_RETRY_TIME) {
			if (isCancelled()) {
				return null;
			}

			try {
				final String urlScheme = (String) objects[0];
				String baseUrl;
				// Example with saved base gateway-b: attempt 0 uses b and leaves [a, c], attempt 1
				// uses a, attempt 2 uses c. With nothing saved, the order is a, b, c.
				if (0 == retryCount) {
					if (SharedPreferenceUtil.contains(mContext, "cs_h5game_base_url")) {
						baseUrl = (String) SharedPreferenceUtil.getPreference(mContext, "cs_h5game_base_url", "");
						if (TextUtils.isEmpty(baseUrl)) {
							baseUrl = Constants.BASE_URLS[0];
						}
					} else {
						baseUrl = Constants.BASE_URLS[0];
					}
				} else {
					baseUrl = avaiableURL.get(0);
				}

				String url = baseUrl + urlScheme;
				avaiableURL.remove(baseUrl);

				Log.e("tag", url);

				URL u = new URL(url);
				urlConn = (HttpURLConnection) u.openConnection();

				urlConn.setConnectTimeout(TIME_OUT);
				urlConn.setDoOutput(true);
				urlConn.setUseCaches(false);
				urlConn.setRequestMethod(SERVLET_POST);
				urlConn.setInstanceFollowRedirects(true);
				urlConn.setRequestProperty("Charset", "UTF-8");
				urlConn.connect();

				// The map must be a HashMap; any other Map type throws ClassCastException, which
				// the generic catch turns into a failed attempt.
				HashMap<String, Object> dataMap = (HashMap<String, Object>) objects[1];
				String param = prepareParam(dataMap);
				Log.e("tag", "请求参数：" + param);

				DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
				out.write(param.getBytes("UTF-8"));
				out.flush();
				out.close();

				int httpCode = urlConn.getResponseCode();
				// Only 200 counts as success; any other code leaves result null, so the loop tries
				// the next base URL.
				if (httpCode == HttpURLConnection.HTTP_OK) {
					SharedPreferenceUtil.savePreference(mContext, "cs_h5game_base_url", baseUrl);

					InputStream inputStream = urlConn.getInputStream();
					byte[] b = readStream(inputStream);
					result = new String(b, "UTF-8");
					Log.e("tag", "Post请求方式成功，返回数据如下：" + result);
				} else {
					Log.i("tag", "Post方式请求失败");
				}
			} catch (ProtocolException e) {
				result = null;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				result = null;
			} finally {
				if (urlConn != null) {
					urlConn.disconnect();
				}
			}

			retryCount += 1;
		}

		return result;
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		// The callback is cleared after one delivery so it fires at most once; a cancelled task
		// reports through onCancelled instead.
		if (null != callBack && !isCancelled()) {
			if (s == null) {
				callBack.onCancel();
			} else {
				callBack.onResponse(s);
			}
			callBack = null;
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (null != callBack) {
			callBack.onCancel();
			callBack = null;
		}
	}

	/**
	 * Joins entries as key=value separated by "&" in map iteration order, writing each value's
	 * toString text without URL encoding; {a=1} gives "a=1" and an empty map gives "".
	 */
	public static String prepareParam(Map<String, Object> paramMap) {
		StringBuffer sb = new StringBuffer();
		if (paramMap.isEmpty()) {
			return "";
		} else {
			for (String key : paramMap.keySet()) {
				Object value = paramMap.get(key);
				if (sb.length() < 1) {
					sb.append(key).append("=").append(value);
				} else {
					sb.append("&").append(key).append("=").append(value);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Reads to end of stream in 1 KB chunks and closes the input stream before returning the
	 * collected bytes.
	 */
	public static byte[] readStream(InputStream inputStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		byte[] data = bos.toByteArray();
		inputStream.close();
		bos.close();
		return data;
	}

}
