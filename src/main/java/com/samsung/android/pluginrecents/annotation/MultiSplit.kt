/*
 * Marker annotation kept at runtime, itself tagged OS_P_ATLEAST.
 */
package com.samsung.android.pluginrecents.annotation

@OSCompatibility.OS_P_ATLEAST
@Retention(AnnotationRetention.RUNTIME)
annotation class MultiSplit
