/*
 * Holds, in the nested ID class, view ids for notification text fields such as app name, header,
 * title, text, big text and seven inbox lines.
 */
package com.samsung.systemui.splugins.bixby;

import com.samsung.systemui.splugins.annotations.APIVersionTarget;

@APIVersionTarget(target = "notification")
public class PluginNotificationStatic {

    /**
     * Fields are non-final with no initializer, so each reads 0 until assigned.
     */
    public static class ID {
        public static int APP_NAME_TEXT;
        public static int HEADER_TEXT;
        public static int TITLE;
        public static int TEXT;
        public static int BIG_TEXT;
        public static int INBOX_TEXT0;
        public static int INBOX_TEXT1;
        public static int INBOX_TEXT2;
        public static int INBOX_TEXT3;
        public static int INBOX_TEXT4;
        public static int INBOX_TEXT5;
        public static int INBOX_TEXT6;
    }
}
