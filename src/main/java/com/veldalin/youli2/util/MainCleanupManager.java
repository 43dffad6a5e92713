/*
 * Eagerly created singleton, so getInstance needs no locking. release first releases the ad
 * session, then drops its activity, then resets SharedHelper.
 */
package com.veldalin.youli2.util;

import com.veldalin.youli2.videoad2.AdSessionManager;

/**
 * Clears what the main screen leaves in app-wide singletons when it is destroyed, so they do not
 * keep the destroyed activity or its listeners.
 */
public class MainCleanupManager {
    private static final MainCleanupManager INSTANCE = new MainCleanupManager();

    private MainCleanupManager() {
    }

    public static MainCleanupManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        AdSessionManager.getInstance().release();
        AdSessionManager.getInstance().setActivity(null);
        SharedHelper.getInstance().reset();
    }
}
