/*
 * Groups marker annotations named after OS levels, each kept at runtime so it can be read by
 * reflection. None of them has members. The nested markers declare no @Target of their own.
 */
package com.samsung.android.pluginrecents.annotation

/**
 * These targets apply only to the outer OSCompatibility annotation, not to the nested markers.
 */
@Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.ANNOTATION_CLASS,
    AnnotationTarget.VALUE_PARAMETER
)
@Retention(AnnotationRetention.RUNTIME)
annotation class OSCompatibility {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class OS_O
    @Retention(AnnotationRetention.RUNTIME)
    annotation class OS_OMR_ATLEAST
    @Retention(AnnotationRetention.RUNTIME)
    annotation class OS_O_ATLEAST
    @Retention(AnnotationRetention.RUNTIME)
    annotation class OS_P
    @Retention(AnnotationRetention.RUNTIME)
    annotation class OS_P_ATLEAST
    @Retention(AnnotationRetention.RUNTIME)
    annotation class OS_Q
    @Retention(AnnotationRetention.RUNTIME)
    annotation class CheckDiff
}
