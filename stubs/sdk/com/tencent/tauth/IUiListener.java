// Stand-in for QQ's SDK: QQ is not on this device; see README.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object value);

    void onError(UiError uiError);

    void onCancel();
}
