package com.samsung.android.pluginrecents.event;

/**
 * An object that puts its receivers on the EventBus and takes them off again.
 */
public interface EventBusReceiverInterface {
    void registerEventBus();
    void unregisterEventBus();
}
