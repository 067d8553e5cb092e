/*
 * Adapts QQ login SDK results to HttpRequestCallBack. A non-empty JSON result goes to onResponse
 * as its string form. A null result, an empty JSON object, an error or a cancellation all go to
 * onCancel.
 */
package cs.wexin.sdk;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQBaseUiListener implements IUiListener {

    private HttpRequestCallBack mCallBack;

    public QQBaseUiListener(HttpRequestCallBack callBack){
        this.mCallBack=callBack;
    }

    @Override
    public void onComplete(Object value) {
        if (null == value) {
            Log.e("tag","登录失败");
            mCallBack.onCancel();
            return;
        }
        // 返回为空
        JSONObject jsonResponse = (JSONObject) value;
        if (null != jsonResponse && jsonResponse.length() == 0) {
            Log.e("tag","登录失败");
            mCallBack.onCancel();
            return;
        }
        onSuccess(jsonResponse.toString());
    }

    @Override
    public void onError(UiError uiError) {
        mCallBack.onCancel();
    }

    @Override
    public void onCancel() {
        mCallBack.onCancel();
    }

    //qq登录成功
    private void onSuccess(String value){
        mCallBack.onResponse(value);
    }




}
