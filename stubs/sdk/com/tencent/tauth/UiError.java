// Stand-in for QQ's SDK: QQ is not on this device; see README.
package com.tencent.tauth;

public class UiError {
}
