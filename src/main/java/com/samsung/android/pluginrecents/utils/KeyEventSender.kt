package com.samsung.android.pluginrecents.utils

import android.app.Instrumentation
import android.view.KeyEvent
import com.samsung.android.pluginrecents.thread.BackgroundThread

object KeyEventSender {
	/**
	 * Send key event with background thread.
	 * @param action [KeyEvent.ACTION_UP] or [KeyEvent.ACTION_DOWN]
	 * @param keyCode [KeyEvent.KEYCODE_BACK], [KeyEvent.KEYCODE_HOME] etc.
	 */
	@JvmStatic
	fun sendKeyEvent(action: Int, keyCode: Int) {
		// 1. Get handler for background thread.
		val handler = BackgroundThread.getHandler()

		// 2. Send key event.
		handler.post { Instrumentation().sendKeySync(KeyEvent(action, keyCode)) }
	}
}
