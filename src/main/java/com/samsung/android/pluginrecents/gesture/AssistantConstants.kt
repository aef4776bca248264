/*
 * Shared assistant gesture values: bundle keys and values passed to startAssistant, plus timings
 * in milliseconds.
 */
package com.samsung.android.pluginrecents.gesture

object AssistantConstants {
    const val RETRACT_ANIMATION_DURATION_MS = 300L
    const val OPA_BUNDLE_TRIGGER = "triggered_by"
    const val OPA_BUNDLE_TRIGGER_DIAG_SWIPE_GESTURE = 83
    const val INVOCATION_TYPE_KEY = "invocation_type"
    const val ASSISTANT_START_TIMEOUT = 500L
    const val INVOCATION_TYPE_GESTURE = 1
}
