package com.veldalin.youli2.videoad2;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdSessionManager {

    private static AdSessionManager instance;

    /**
     * Created lazily on the first add(); null and empty both count as an empty queue.
     */
    private List<String> pendingItems;
    private Context context;
    private AdSessionManager() {
        new AtomicBoolean(false);
    }

    /**
     * Lazy creation is synchronized, but add() and the reads are not, so the list must be used
     * from a single thread.
     */
    public static synchronized AdSessionManager getInstance() {
        if (instance == null) {
            instance = new AdSessionManager();
        }
        return instance;
    }

    private synchronized void clearState() {
        // Nothing to clear
    }

    /**
     * Add placement ID
     */
    public void add(String placementId) {
        if (pendingItems == null) {
            pendingItems = new ArrayList<>();
        }
        pendingItems.add(placementId);
    }

    /**
     * Peek first item without removing
     */
    public String peekFirst() {
        // Returns "" rather than null when the queue is empty, so callers cannot tell an empty
        // queue from an empty tag.
        String result = "";
        if (pendingItems != null && pendingItems.size() > 0) {
            result = pendingItems.get(0);
        }
        return result;
    }

    /**
     * Check if queue is empty
     */
    public boolean isQueueEmpty() {
        return pendingItems == null || pendingItems.isEmpty();
    }

    /**
     * Set activity reference (minimal)
     */
    public void setActivity(Activity activity) {
        // The activity is kept in a singleton field, so it stays reachable until it is replaced.
        this.context = activity;
    }

    /**
     * Release resources
     */
    public void release() {
        if (context != null) {
            clearState();
        }
    }

    /**
     * Check if ad is enabled - always false (disabled)
     */
    public boolean isAdEnabled() {
        // Returning false here makes AdDisplayHelper skip the reward dialog.
        return false;
    }

    /**
     * Check if video is enabled - always false (disabled)
     */
    public boolean isVideoEnabled() {
        return false;
    }
}
