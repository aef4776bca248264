package com.samsung.android.pluginrecents.utils

import android.os.SemSystemProperties

/**
 * Every call reads SemSystemProperties directly with no caching. A property changed at runtime
 * shows up on the next call, and a missing key falls back as each method describes.
 */
object SystemPropertiesWrapper {
	/**
	 * Get the value for the given key.
	 * @return if key does not exist, return empty string
	 */
	@JvmStatic
	fun get(property: String): String =
			SemSystemProperties.get(property)

	/**
	 * Get the value for the given key.
	 * @return if key does not exist, return defaultValue
	 */
	@JvmStatic
	fun get(property: String, defaultValue: String): String =
			SemSystemProperties.get(property, defaultValue)

	/**
	 * Get the value for the given key.
	 * @return if key does not exist, return defaultValue
	 */
	@JvmStatic
	fun getInt(property: String, defaultValue: Int): Int =
			SemSystemProperties.getInt(property, defaultValue)

	/**
	 * Get the value for the given key.
	 * @return if key does not exist, return defaultValue
	 */
	@JvmStatic
	fun getBoolean(property: String, defaultValue: Boolean): Boolean =
			SemSystemProperties.getBoolean(property, defaultValue)
}
