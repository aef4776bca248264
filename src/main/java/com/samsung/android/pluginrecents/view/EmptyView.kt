/*
 * A TextView for the empty-recents message that registers itself with EventBus when constructed.
 * On a configuration change caused by a locale change, it reloads the text from its string
 * resource so the message follows the new language.
 */
package com.samsung.android.pluginrecents.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.samsung.android.pluginrecents.R
import com.samsung.android.pluginrecents.event.EventBus
import com.samsung.android.pluginrecents.event.ui.ConfigurationChangedEvent
import com.samsung.android.pluginrecents.logging.SLogger

class EmptyView(context: Context?, attrs: AttributeSet?): TextView(context, attrs) {
    init {
        EventBus.getDefault().register(this)
    }

    fun onBusEvent(event: ConfigurationChangedEvent) {
        if (event.fromLocaleChange) {
            SLogger.debug("ConfigurationChangedEvent : update empty text.")
            setText(R.string.recents_empty_message)
        }
    }
}
