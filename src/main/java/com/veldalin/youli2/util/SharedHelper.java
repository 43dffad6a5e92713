/*
 * Holds a single lazily created instance behind a synchronized getter; its listener and reset
 * methods keep no state.
 */
package com.veldalin.youli2.util;

public class SharedHelper {

    /**
     * 单例实例
     */
    private static SharedHelper instance;

    private SharedHelper() {
    }

    public synchronized static SharedHelper getInstance() {
        if (instance == null) {
            instance = new SharedHelper();
        }
        return instance;
    }

    public interface Listener {

    }



    public void setListener(Listener listener) {
    }

    public void reset() {
    }
}
