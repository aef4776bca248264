/*
 * Holds platform version numbers as mutable static ints that stay 0 until initVersion sets two of
 * them; dump prints all three.
 */
package com.samsung.systemui.splugins;

import java.io.PrintWriter;

public class SPluginVersions {
    /**
     * SPluginLogicHelper reads this by reflection and skips its setup at 1002 or more; initVersion
     * sets 1001.
     */
    public static int PLATFORM_VERSION_SPLUGINMANAGER = 0;
    public static int PLATFORM_VERSION_EMSYSTEMUIMANAGER = 0;
    public static int PLATFORM_VERSION_RECENTS = 0;

    public static final String MODULE_RECENTS = "recents";

    private static final int VERSION_SPLUGINMANAGER = 1001;
    private static final int VERSION_RECENTS = 3001;

    public static void dump(PrintWriter pw) {
        pw.println("SPlugin Platform Versions");
        pw.println("  SPLUGINMANAGER : " + PLATFORM_VERSION_SPLUGINMANAGER);
        pw.println("  EMSYSTEMUIMANAGER : " + PLATFORM_VERSION_EMSYSTEMUIMANAGER);
        pw.println("  RECENTS : " + PLATFORM_VERSION_RECENTS);
    }

    public static void initVersion() {
        PLATFORM_VERSION_SPLUGINMANAGER = VERSION_SPLUGINMANAGER;
        PLATFORM_VERSION_RECENTS = VERSION_RECENTS;
    }
}
