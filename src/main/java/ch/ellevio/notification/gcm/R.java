package ch.ellevio.notification.gcm;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02008e;
    }
    public static final class string {
        public static final int error_loading_content=0x7f080038;
        public static final int error_no_internet=0x7f080039;
        public static final int error_no_internet_button=0x7f08003a;
        public static final int save_message=0x7f08003c;
        public static final int save_title=0x7f08003b;
    }
}
