/*
 * Serves page resources from the app's bundled assets inside the imported WebView SDK.
 * shouldInterceptRequest passes each URL and the default response to getWebResourceResponse. That
 * method takes the path after the host, rejects it through isWithinAssets if it is absolute or has
 * a ".." segment, and otherwise opens the same path from assets with a MIME type chosen from the
 * URL. When the check fails or the asset cannot be opened, the default response is returned
 * unchanged. SSL errors stop the load; the other callbacks only log and delegate.
 */
package rendavik.cs.com.rendavik.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;

public class MyWebViewClient extends WebViewClient {

	private Context mContext;
	public MyWebViewClient(Context mContext){
		this.mContext = mContext;
	}
	
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		Log.e("tag", "拦截URL:" + url);
		return getWebResourceResponse(super.shouldInterceptRequest(view, url), url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		Log.e("tag", "shouldOverrideUrlLoading：" + request.getUrl());
		return super.shouldOverrideUrlLoading(view, request);
	}

	/**
	 * Every certificate error cancels the request; no case lets the load proceed.
	 */
	public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
		sslErrorHandler.cancel();
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		Log.e("tag", "onLoadResource加载资源：" + url);
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
		super.onPageStarted(webview, url, bitmap);
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		super.onPageFinished(webview, url);
	}

	private WebResourceResponse getWebResourceResponse(WebResourceResponse webResourceResponse, String url) {
		Log.e("tag", "截取url:" + url);
		String suffix = ".";
		
		// 取主机名之后的路径，从assets中读取同名资源
		String assetPath = url.substring(url.indexOf("/", url.indexOf("//") + 2) + 1);
		if (!isWithinAssets(assetPath)) {
			return webResourceResponse;
		}
		// Branch order matters because png, jpg, gif and css match ".ext" anywhere in the URL, so
		// "x.css?y.png" is served as image/png. Only the js branch checks the path before any "?"
		// or "#".
		if (url.contains(suffix + "png")) {
			try {
				webResourceResponse = new WebResourceResponse("image/png", "UTF-8", mContext.getAssets().open(assetPath));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else if (url.contains(suffix + "jpg")) {
			try {
				webResourceResponse = new WebResourceResponse("image/jpeg", "UTF-8", mContext.getAssets().open(assetPath));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else if (url.contains(suffix + "gif")) {
			try {
				webResourceResponse = new WebResourceResponse("image/gif", "UTF-8", mContext.getAssets().open(assetPath));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else if (url.split("[?#]")[0].endsWith(suffix + "js")) {
			try {
				webResourceResponse = new WebResourceResponse("application/x-javascript", "UTF-8", mContext.getAssets().open(assetPath));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else if (url.contains(suffix + "css")) {
			try {
				webResourceResponse = new WebResourceResponse("text/css", "UTF-8", mContext.getAssets().open(assetPath));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			try {
				// Any other extension gets a null MIME type, leaving the type to the WebView.
				webResourceResponse = new WebResourceResponse(null, "UTF-8", mContext.getAssets().open(assetPath));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		// When open throws, the exception is only printed and the default response passed in is
		// returned.
		return webResourceResponse;
	}

	/**
	 * Returns false for a leading "/" or "\" and for any ".." segment, splitting on / \ ? and #,
	 * so "img/../x.png" is refused while "img/x.png" passes.
	 */
	private static boolean isWithinAssets(String path) {
		if (path.startsWith("/") || path.startsWith("\\")) {
			return false;
		}
		for (String segment : path.split("[/\\\\?#]")) {
			if ("..".equals(segment)) {
				return false;
			}
		}
		return true;
	}
}
