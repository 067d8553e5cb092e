/*
 * Base dialog that runs four subclass hooks in a fixed order during onCreate and then sizes its
 * window. One constructor sets the width as a fraction of the screen with wrap-content height. The
 * other, with full set, makes the window fill the screen. Each constructor uses a different style.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import rendavik.cs.com.rendavik.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    /**
     * Fraction of the screen width, used only when full is false.
     */
    private float widthScale;
    private boolean full;

    public BaseDialog(Context context, float widthScale) {
        super(context, R.style.MyDialogStyle);
        this.widthScale = widthScale;
    }

    public BaseDialog(Context context, boolean full) {
        super(context, R.style.NotAnimationDialogStyle);
        this.full = full;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadLayout must set the content view before findViewById looks up children, and those
        // views must exist before setListener and processLogic use them.
        loadLayout();
        findViewById();
        setListener();
        processLogic();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (full) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // For example, a 1080-pixel-wide screen with widthScale 0.8 gives a width of 864
            // pixels, and the int cast drops any fraction.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setAttributes(lp);
    }

    protected abstract void loadLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();
}
