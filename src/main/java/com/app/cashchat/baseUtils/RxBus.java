package com.app.cashchat.baseUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus (AppController.bus()): the realtime service sends pushed events, such as
 * status comments as Maps, to the screens that listen.
 */
public class RxBus {

    /**
     * Serialized, so send may be called from any thread. A PublishSubject gives each subscriber
     * only the events sent after it subscribed.
     */
    private final Subject<Object> events = PublishSubject.create().toSerialized();

    public void send(Object event) {
        events.onNext(event);
    }

    public Observable<Object> toObservable() {
        return events;
    }
}
