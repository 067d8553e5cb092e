/*
 * Callback with a single no-argument method, onExit.
 */
package rendavik.cs.com.rendavik.common.http;

public interface CSExitCallback {
    void onExit();
}
