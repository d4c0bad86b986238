package com.zallatia.dentuicore.util

/**
 * Chooses the lifecycle callback in which a subscriber unregisters from the event bus.
 */
enum class EventBusUnsubscribeStrategy {
    /**
     * Unregister from the event bus in "onPause".
     */
    OnPause,
    /**
     * Unregister from the event bus in "onStop".
     */
    OnStop,
    /**
     * Unregister from the event bus in "onDestroy".
     */
    OnDestroy;
}
