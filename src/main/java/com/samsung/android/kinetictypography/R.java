package com.samsung.android.kinetictypography;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int name = 2131296440;
        public static final int image = 2131296408;
        public static final int kinetic_rot_text1= 2131296416;
        public static final int kinetic_rot_text2= 2131296417;
        public static final int intro= 2131296412;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131623963;
    }

    public static final class layout {
        private layout() {
        }

        public static final int template_a = 2131492977;
        public static final int slide_switch = 2131492971;
    }
}
