package com.samsung.android.pluginrecents.annotation

/** Marks a member that exists only on the Samsung platform. */
@Retention(AnnotationRetention.RUNTIME)
annotation class SEC
