/*
 * Receives the oaid string through its single method getOAIDSuccess; no failure method is
 * declared.
 */
package rendavik.cs.com.rendavik.util;

public interface CSOAIDCallBack {
    void getOAIDSuccess(String oaid);
}
