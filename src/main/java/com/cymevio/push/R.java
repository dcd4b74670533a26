package com.cymevio.push;

public final class R {
	public static final class layout {
		public static final int hms_download_progress=0x7f0b00cb;
	}
	public static final class id {
		public static final int download_info_progress = 0x7f090099;
		public static final int hms_message_text = 0x7f0900ea;
		public static final int hms_progress_bar = 0x7f0900eb;
		public static final int hms_progress_text = 0x7f0900ec;
	}
	public static final class drawable {
		public static final int hms_cancel=0x7f080464;

	}

	public static final class string {
		public static final int app_name = 0x7f0e0022;
		public static final int hms_abort = 0x7f0e004f;
		public static final int hms_abort_message = 0x7f0e0050;
		public static final int hms_bindfaildlg_message = 0x7f0e0051;
		public static final int hms_bindfaildlg_title = 0x7f0e0052;
		public static final int hms_cancel = 0x7f0e0053;
		public static final int hms_check_failure = 0x7f0e0054;
		public static final int hms_check_no_update = 0x7f0e0055;
		public static final int hms_checking = 0x7f0e0056;
		public static final int hms_confirm = 0x7f0e0057;
		public static final int hms_download_failure = 0x7f0e0058;
		public static final int hms_download_no_space = 0x7f0e0059;
		public static final int hms_download_retry = 0x7f0e005a;
		public static final int hms_downloading = 0x7f0e005b;
		public static final int hms_downloading_new = 0x7f0e005c;
		public static final int hms_install = 0x7f0e005d;
		public static final int hms_install_message = 0x7f0e005e;
		public static final int hms_retry = 0x7f0e005f;
		public static final int hms_update = 0x7f0e0060;
		public static final int hms_update_message = 0x7f0e0061;
		public static final int hms_update_message_new = 0x7f0e0062;
		public static final int hms_update_title = 0x7f0e0063;

		public static final int xiaomi_app_id = 0x7f0e0199;
		public static final int xiaomi_app_key = 0x7f0e019a;

		public static final int huawei_app_id = 0x7f0e0064;
	}

}
