package com.zallavik.floating;

/**
 * Subscriber to the floating server's register events.
 */
public interface ProxyRegisterSubscriber {

    /**
     * The default subscriber, which ignores register events.
     */
    class IgnoreRegisterEventSubscriber implements ProxyRegisterSubscriber {
    }
}
