/*
 * Animated event that describes a configuration change with six independent flags, each set once
 * in the constructor. Several flags may be true at the same time, and the event does not check
 * which combination it is given.
 */
package com.samsung.android.pluginrecents.event.ui;

import com.samsung.android.pluginrecents.event.EventBus;

public class ConfigurationChangedEvent extends EventBus.AnimatedEvent {
    public final boolean fromMultiWindow;
    public final boolean fromDeviceOrientationChange;
    public final boolean fromDisplayDensityChange;
    public final boolean fromScreenSizeChange;
    public final boolean fromDisplayRotationChange;
    public final boolean fromLocaleChange;


    /**
     * Arguments are positional and follow the field order. Swapping two neighbouring booleans at a
     * call site still compiles but reports the wrong cause.
     */
    public ConfigurationChangedEvent(boolean fromMultiWindow, boolean fromDeviceOrientationChange,
                                     boolean fromDisplayDensityChange, boolean fromScreenSizeChange,
                                     boolean fromDisplayRotationChange, boolean fromLocaleChange) {
        this.fromMultiWindow = fromMultiWindow;
        this.fromDeviceOrientationChange = fromDeviceOrientationChange;
        this.fromDisplayDensityChange = fromDisplayDensityChange;
        this.fromScreenSizeChange = fromScreenSizeChange;
        this.fromDisplayRotationChange = fromDisplayRotationChange;
        this.fromLocaleChange = fromLocaleChange;
    }

}
