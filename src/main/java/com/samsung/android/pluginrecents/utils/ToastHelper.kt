/*
 * Shows a short toast. The message string comes from the caller's resources, and the toast's views
 * are themed with the light device-default theme.
 */
package com.samsung.android.pluginrecents.utils

import android.content.Context
import android.view.ContextThemeWrapper
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * This class provides DeviceDefault theme toast.
 */
object ToastHelper {
	@JvmStatic
	fun show(context: Context, @StringRes strRes: Int) {
		val toastContext = ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light)
		val message = context.resources.getString(strRes)
		Toast.makeText(toastContext, message, Toast.LENGTH_SHORT).show()
	}
}
