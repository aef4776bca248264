package com.samsung.android.kinetictypography.util;

import android.os.Build;

public class Util {

    // Fills rtlDrawOrder with the character indices of iStr in drawing order,
    // reversing runs of opposite direction.
    public static void getTextDrawOrder(CharSequence iStr, boolean rtlText, int[] rtlDrawOrder) {
        // Reverse words.
        int len = iStr.length();
        // An empty string returns at once and leaves rtlDrawOrder untouched. Otherwise the array
        // must hold at least len entries.
        if (len == 0) {
            return;
        }

        // Starts from the identity order; only runs that are swapped below change.
        for (int i = 0; i < len; i++) {
            rtlDrawOrder[i] = i;
        }
        int start = -1;
        boolean currentRTLMode = checkRtl(iStr.charAt(0));
        // RTL text: runs that turn LTR are reversed here. The final full reversal then puts those
        // runs back in reading order while the rest is flipped.
        if (rtlText) {
            for (int i = 1; i < len; i++) {
                boolean currentCharRTLMode = checkRtl(iStr.charAt(i));
                if (currentRTLMode != currentCharRTLMode) {
                    if (currentCharRTLMode) {
                        swap(rtlDrawOrder, Math.max(start, 0), i - 1);
                        start = -1;
                    } else {
                        start = i;
                    }
                } else {
                    // A space or punctuation mark inside an LTR run closes the current word. The
                    // word is reversed and a new run begins after the separator.
                    if (!Character.isLetterOrDigit(iStr.charAt(i))) {
                        if (start != -1) {
                            swap(rtlDrawOrder, start, i - 1);
                            start = i + 1;
                        }
                    }
                }
                currentRTLMode = currentCharRTLMode;
            }

            if (start != -1) {
                swap(rtlDrawOrder, start, len - 1);
            }

        } else {
            // LTR text: runs of RTL characters are reversed in place. A run opens at its first RTL
            // character and closes at the next LTR letter or digit.
            for (int i = 1; i < len; i++) {
                boolean currentCharRTLMode = checkRtl(iStr.charAt(i));

                if (currentRTLMode != currentCharRTLMode) {
                    if (currentCharRTLMode) {
                        start = i;
                    } else {
                        // a non-alphanumeric character leaves the direction state unchanged
                        if (!Character.isLetterOrDigit(iStr.charAt(i))) {
                            continue;
                        }
                        int temp = i - 1;

                        // Scans back to the last RTL character, so spaces between the run and the
                        // next word are not moved into it.
                        for (; temp > 0; temp--) {
                            if (checkRtl(iStr.charAt(temp))) {
                                break;
                            }

                        }
                        swap(rtlDrawOrder, start, temp);
                        start = -1;
                    }
                }
                currentRTLMode = currentCharRTLMode;
            }

            // An RTL run still open at the end of the string is closed the same way.
            if (start != -1) {
                int temp = len - 1;
                for (; temp > 0; temp--) {
                    if (checkRtl(iStr.charAt(temp))) {
                        break;
                    }

                }
                swap(rtlDrawOrder, start, temp);
            }
        }

        // normal english to ltr
        if (rtlText) {
            swap(rtlDrawOrder, 0, len - 1);
        }
    }

    /**
     * Reverses a[start..end] inclusive and does nothing when start >= end. For example, [0,1,2,3]
     * with start 1 and end 3 gives [0,3,2,1].
     */
    private static void swap(int[] a, int start, int end) {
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
     * Only the R, AL, RLE and RLO classes count as RTL. Neutrals and digits of any script count as
     * not RTL.
     */
    public static boolean checkRtl(char ch) {
        return Character.getDirectionality(ch) == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || Character.getDirectionality(ch) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                || Character.getDirectionality(ch) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING
                || Character.getDirectionality(ch) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE;
    }

    public static boolean isBuildVersionGreaterOrEqual(int versionNumber) {
        return Build.VERSION.SDK_INT >= versionNumber;
    }
}
