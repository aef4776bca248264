/*
 * Holds result codes and shared values for multi-window calls. The five result codes are
 * compile-time constants 1 to 5, while the stack ids, guide view size, caller strings, task flag
 * and app-pair shortcut results are non-final statics with no initializer.
 */
package com.samsung.systemui.splugins.bixby;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

@APIVersionTarget(target = "multiwindow")
public class PluginMultiWindowStatic {
    public static final int BIXBY_RESULT_SUCCESS = 1;
    public static final int BIXBY_RESULT_FAILED_NO_HAVE_TASK = 2;
    public static final int BIXBY_RESULT_FAILED_NO_MATCHED_PACKAGE = 3;
    public static final int BIXBY_RESULT_FAILED_NO_SUPPORT_RESIZEABLE = 4;
    public static final int BIXBY_RESULT_FAILED_ALREADY_OPENED_FREEFORM = 5;

    /**
     * Not final and not initialized: each int reads 0 and each String null until assigned.
     */
    public static int FULLSCREEN_WORKSPACE_STACK_ID;
    public static int FREEFORM_WORKSPACE_STACK_ID;
    public static int DOCKED_STACK_ID;
    public static int RECENTS_STACK_ID;
    public static int HOME_STACK_ID;
    public static int SNAP_WINDOW_GUIDE_VIEW_SIZE_DEFAULT;

    public static String SNAP_WINDOW_VISBLE_CALLER_FULLAPP;
    public static String SNAP_WINDOW_VISBLE_CALLER_SPLIT;

    public static int FLAG_MULTIWINDOW_TASK_CURRENT_USER;

    public static int ADDAPPPAIR_SHORTCUT_RESULT_FAILED_NOT_SUPPROT;
    public static int ADDAPPPAIR_SHORTCUT_RESULT_FAILED_ONE_APP;
    public static int ADDAPPPAIR_SHORTCUT_RESULT_FAILED_TWO_APP;
    public static int ADDAPPPAIR_SHORTCUT_RESULT_SUCCESS;

}
