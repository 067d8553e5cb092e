/*
 * Handler bound to the main looper that holds its target only through a WeakReference, so a
 * pending message does not keep the target alive; subclasses must check mReference.get() for null
 * before using it.
 */
package rendavik.cs.com.rendavik.http;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class MyHandler<T> extends Handler {

    protected WeakReference<T> mReference;

    public MyHandler(T t) {
        super(Looper.getMainLooper());
        mReference = new WeakReference<T>(t);
    }
}
