/*
 * Shows a non-cancellable loading dialog with an animated image and a message, and dismisses it
 * later. showProgress records the activity in a static weak reference, and dismiss uses it to skip
 * dismissing once that activity is gone or finishing. Each showProgress overwrites the reference,
 * so dismiss checks the most recently used activity, not necessarily the one that owns the given
 * dialog.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rendavik.cs.com.rendavik.R;

import java.lang.ref.WeakReference;

public class DialogUtils {

    /**
     * The reference is weak so a finished activity can still be collected, and it is shared by
     * every dialog shown here.
     */
    private static WeakReference<Activity> mActivity;

    public static Dialog showProgress(Activity activity, String msg, DialogInterface.OnDismissListener onDismissListener) {
        mActivity = new WeakReference<>(activity);
        // 首先得到整个View
        View view = LayoutInflater.from(activity).inflate(R.layout.cs_loading_dialog, null);
        // 获取整个布局
        LinearLayout layout = view.findViewById(R.id.dialog_view);
        // 页面中的LoadingView
        ImageView loadingImage = view.findViewById(R.id.im_loding);
        // 页面中显示文本
        TextView tipTextView = view.findViewById(R.id.tipTextView);


        Animation loadingAnimation = AnimationUtils.loadAnimation(activity, R.anim.cs_loading_animation);

        // 加载动画
        loadingImage.startAnimation(loadingAnimation);

        // 显示文本
        tipTextView.setText(msg);


        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(activity, R.style.cs_loading_dialog);
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        loadingDialog.getWindow().setDimAmount(0F);

        loadingDialog.setCancelable(false);// 不可取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

        // The dialog is shown before it is returned, so callers get a visible dialog to pass to
        // dismiss later.
        loadingDialog.show();

        return loadingDialog;

    }

    public static void dismiss(Dialog dialog) {
        Activity activity = mActivity == null ? null : mActivity.get();
        // When the recorded activity is gone or finishing, nothing is dismissed; a null or already
        // hidden dialog is also ignored.
        if(activity != null && !activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
