package com.brilelia.lib.foundation.event;

/**
 * The library's event bus: greenrobot's EventBus 2.x (subscribers' onEvent and onEventMainThread
 * methods) under the name the app imports, with its own default instance.
 */
public class EventBus extends de.greenrobot.event.EventBus {

    /**
     * This is a separate instance from greenrobot's own default, so subscribers must register on
     * this one.
     */
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }
}
