// Stand-in for the Braze (Appboy) SDK's IEventSubscriber: gets the events it subscribed to.
package com.appboy.events;

public interface IEventSubscriber<T> {
    void trigger(T event);
}
