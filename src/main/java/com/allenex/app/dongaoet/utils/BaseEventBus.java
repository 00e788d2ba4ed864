package com.allenex.app.dongaoet.utils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event stream. The department picker posts "back" on it when the user steps back, and
 * the picker's tree fragment subscribes to go up one level.
 */
public class BaseEventBus {

    /**
     * Hot stream: a subscriber sees only the events posted after it subscribed. Serialized, so
     * posting from any thread is safe.
     */
    public static final Subject<String> sub = PublishSubject.<String>create().toSerialized();
}
