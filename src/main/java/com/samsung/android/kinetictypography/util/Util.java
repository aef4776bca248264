/*
 * Computes a draw order for text that mixes left-to-right and right-to-left runs, and also
 * provides a directionality test and an SDK level check. getTextDrawOrder starts from the identity
 * order and reverses sub-ranges in place through reverse, using checkRtl to find where the
 * direction changes.
 */
package com.samsung.android.kinetictypography.util;

import android.os.Build;

public class Util {

    // Fills rtlDrawOrder with the character indices of text in drawing order,
    // reversing runs of opposite direction.
    public static void getTextDrawOrder(CharSequence text, boolean rtlText, int[] rtlDrawOrder) {
        // Reverse words.
        int len = text.length();
        // Empty text leaves the array untouched; otherwise rtlDrawOrder must hold at least len
        // entries.
        if (len == 0) {
            return;
        }

        for (int i = 0; i < len; i++) {
            rtlDrawOrder[i] = i;
        }
        int start = -1;
        boolean currentRTLMode = checkRtl(text.charAt(0));
        if (rtlText) {
            for (int i = 1; i < len; i++) {
                boolean currentCharRTLMode = checkRtl(text.charAt(i));
                if (currentRTLMode != currentCharRTLMode) {
                    if (currentCharRTLMode) {
                        // A run that began at index 0 never set start, so max maps -1 to 0. In
                        // "abX" with X right-to-left, 0..1 is reversed to give [1,0,2], and the
                        // final reversal gives [2,0,1], drawing X, then a, then b.
                        reverse(rtlDrawOrder, Math.max(start, 0), i - 1);
                        start = -1;
                    } else {
                        start = i;
                    }
                } else {
                    // Inside a left-to-right run in RTL text, a non-alphanumeric character closes
                    // one word, which is reversed, and the next word starts after it.
                    if (!Character.isLetterOrDigit(text.charAt(i))) {
                        if (start != -1) {
                            reverse(rtlDrawOrder, start, i - 1);
                            start = i + 1;
                        }
                    }
                }
                currentRTLMode = currentCharRTLMode;
            }

            if (start != -1) {
                reverse(rtlDrawOrder, start, len - 1);
            }

        } else {
            for (int i = 1; i < len; i++) {
                boolean currentCharRTLMode = checkRtl(text.charAt(i));

                if (currentRTLMode != currentCharRTLMode) {
                    if (currentCharRTLMode) {
                        // In LTR text a right-to-left run opens here, and it is reversed once a
                        // later letter or digit ends it.
                        start = i;
                    } else {
                        // a non-alphanumeric character leaves the direction state unchanged
                        if (!Character.isLetterOrDigit(text.charAt(i))) {
                            continue;
                        }
                        int lastRtl = i - 1;

                        // Scans back to the last right-to-left character so that trailing spaces
                        // or punctuation stay in place. In "aXY b" with X and Y right-to-left,
                        // 1..2 is reversed, giving [0,2,1,3,4].
                        for (; lastRtl > 0; lastRtl--) {
                            if (checkRtl(text.charAt(lastRtl))) {
                                break;
                            }

                        }
                        reverse(rtlDrawOrder, start, lastRtl);
                        start = -1;
                    }
                }
                currentRTLMode = currentCharRTLMode;
            }

            if (start != -1) {
                int lastRtl = len - 1;
                for (; lastRtl > 0; lastRtl--) {
                    if (checkRtl(text.charAt(lastRtl))) {
                        break;
                    }

                }
                reverse(rtlDrawOrder, start, lastRtl);
            }
        }

        // RTL text: the whole order is reversed so it draws right to left
        if (rtlText) {
            reverse(rtlDrawOrder, 0, len - 1);
        }
    }

    /**
     * Swaps a[start..end] inclusive in place; it does nothing when start is not below end.
     */
    private static void reverse(int[] a, int start, int end) {
        int temp;
        while (start < end) {
            temp = a[start];
            a[start] = a[end];
            a[end] = temp;
            start++;
            end--;
        }

    }

    /**
     * Digits, spaces and punctuation are not counted as right-to-left here.
     */
    public static boolean checkRtl(char ch) {
        return Character.getDirectionality(ch) == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || Character.getDirectionality(ch) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                || Character.getDirectionality(ch) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING
                || Character.getDirectionality(ch) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE;
    }

    /**
     * Compares the running device's API level against versionNumber, inclusive.
     */
    public static boolean isBuildVersionGreaterOrEqual(int versionNumber) {
        return Build.VERSION.SDK_INT >= versionNumber;
    }
}
