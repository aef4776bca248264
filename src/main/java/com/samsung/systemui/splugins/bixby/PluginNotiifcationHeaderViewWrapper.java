/*
 * Returns the header text of a notification header view as a string.
 */
package com.samsung.systemui.splugins.bixby;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

@APIVersionTarget(target = "notification")
public interface PluginNotiifcationHeaderViewWrapper {
    String getHeaderText();
}
