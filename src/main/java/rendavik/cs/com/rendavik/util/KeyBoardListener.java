/*
 * Resizes an activity's root content view to the visible window height while the soft keyboard is
 * open, and restores it afterwards. init takes the first child of android.R.id.content, remembers
 * its layout height, and installs a global layout listener. Each layout pass compares the visible
 * frame with the root height to decide whether the keyboard is showing.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏模式下软键盘弹出时让页面位于键盘之上
 */
public class KeyBoardListener {

    private Activity activity;
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always runs the full check.
     */
    private int usableHeightPrevious;
    private int originalHeight;

    private KeyBoardListener(Activity activity) {
        this.activity = activity;
    }

    public static KeyBoardListener getInstance(Activity activity) {
        return new KeyBoardListener(activity);
    }

    /**
     * Must be called after setContentView, because it reads the first child of the content frame.
     */
    public void init() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // Saved so the original layout height can be restored when the keyboard hides.
        originalHeight = mChildOfContent.getLayoutParams().height;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Only a change in visible height triggers a resize, which stops requestLayout from
        // re-running this through its own layout pass.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // The keyboard counts as open when more than a quarter of the root height is hidden:
            // with a root of 1920 and a visible height of 1100, 820 is hidden, which is above 480,
            // so the child is set to 1100.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // 键盘弹出
                mChildOfContent.getLayoutParams().height = usableHeightNow;
            } else {
                // 键盘收起
                mChildOfContent.getLayoutParams().height = originalHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
