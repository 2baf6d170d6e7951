package com.pelmevex.activity.observable;

/**
 * Passes the app's screen events to an observer.
 */
public class ActivityObservable {

    /** A screen is being left; true when the observer kept the app open. */
    public boolean notifyActivityDestory(ActivityObserver observer) {
        // The observer's answer is returned unchanged.
        return observer.onActivityDestory();
    }
}
