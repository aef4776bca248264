package com.samsung.android.pluginrecents.utils

import android.content.Context
import android.content.res.Configuration

object ConfigurationUtils {
	/** The configuration of the given context's resources. */
	@JvmStatic
	fun getAppConfiguration(context: Context): Configuration = context.resources.configuration
}
