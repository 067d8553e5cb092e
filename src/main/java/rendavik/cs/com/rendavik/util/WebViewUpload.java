/*
 * Lets a page shown in the com.tencent.smtt WebView pick an image from the device. Every
 * openFileChooser overload stores the page's callback and opens a system chooser for images with
 * REQUEST_CODE. The host activity must pass its matching activity result to
 * uploadImgFromSysPhotos, which hands the chosen Uri back to the page.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * 网页选择文件时跳转系统相册选择图片
 */
public class WebViewUpload extends WebChromeClient {

    public static final int REQUEST_CODE = 10001;
    //这个参数时用来接受上传的文件的
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Used to start the chooser, so the result comes back to this activity's onActivityResult.
     */
    private Activity mActivity;

    public WebViewUpload(Activity activity){
        super();
        mActivity = activity;
    }

    public void openFileChooser( ValueCallback uploadMsg) {
        mUploadMessage = uploadMsg;
        goToPhotos();
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        // The accept type and capture mode are ignored; images are always requested.
        openFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg);
    }

        /*
     * 跳转系统相册
     */
    public void goToPhotos(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, "选择操作"), REQUEST_CODE);
    }


    /**
     * 在手机相册选择图片后的 intent 回调到这里
     *
     * @param resultCode        回调的结果码
     * @param data              回调的data
     */
    public void uploadImgFromSysPhotos(int resultCode,Intent data){
        // A cancelled pick or missing data sends null to the page. This must only be called while
        // a callback stored by openFileChooser is pending.
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null :
                data.getData();
        mUploadMessage.onReceiveValue(result);
        // Cleared so the same callback is never answered twice.
        mUploadMessage = null;
    }

}
