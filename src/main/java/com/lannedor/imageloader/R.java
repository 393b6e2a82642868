package com.lannedor.imageloader;

public final class R {
    public static final class string {
        public static final int app_name = 2131296284;
    }

    public static final class id {
        public static final int glide_tag_id = 2131623950;
    }
}
