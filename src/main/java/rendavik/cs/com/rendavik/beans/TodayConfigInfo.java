/*
 * Holds an app's id, key, name and switch flag, filled through setters; appName has no getter and
 * shows up only in toString, which concatenates all four fields.
 */
package rendavik.cs.com.rendavik.beans;

public class TodayConfigInfo {
    private String appId;
    private String appKey;
    private String appName;
    /**
     * is_switch is stored as a string, so callers compare its text rather than a boolean.
     */
    private String is_switch;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIs_switch() {
        return is_switch;
    }

    public void setIs_switch(String is_switch) {
        this.is_switch = is_switch;
    }

    @Override
    public String toString() {
        return "TodayConfigInfo{appId=" + appId + ", appKey=" + appKey + ", appName=" + appName
                + ", is_switch=" + is_switch + "}";
    }
}
