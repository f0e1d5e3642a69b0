package com.rentaZa.WLWG;

public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int tb_munion_item_force = 0x7f050000;
	}

	public static final class drawable {
		public static final int icon = 0x7f020000;
		public static final int icon_push = 0x7f020001;
		public static final int tb_munion_icon = 0x7f020002;
		public static final int tb_munion_item_selector = 0x7f020003;
		public static final int umeng_common_gradient_green = 0x7f020004;
		public static final int umeng_common_gradient_orange = 0x7f020005;
		public static final int umeng_common_gradient_red = 0x7f020006;
		public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f020007;
		public static final int umeng_update_btn_check_off_holo_light = 0x7f020008;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f020009;
		public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f02000a;
		public static final int umeng_update_btn_check_on_holo_light = 0x7f02000b;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f02000c;
		public static final int umeng_update_button_cancel_bg_focused = 0x7f02000d;
		public static final int umeng_update_button_cancel_bg_normal = 0x7f02000e;
		public static final int umeng_update_button_cancel_bg_selector = 0x7f02000f;
		public static final int umeng_update_button_cancel_bg_tap = 0x7f020010;
		public static final int umeng_update_button_check_selector = 0x7f020011;
		public static final int umeng_update_button_close_bg_selector = 0x7f020012;
		public static final int umeng_update_button_ok_bg_focused = 0x7f020013;
		public static final int umeng_update_button_ok_bg_normal = 0x7f020014;
		public static final int umeng_update_button_ok_bg_selector = 0x7f020015;
		public static final int umeng_update_button_ok_bg_tap = 0x7f020016;
		public static final int umeng_update_close_bg_normal = 0x7f020017;
		public static final int umeng_update_close_bg_tap = 0x7f020018;
		public static final int umeng_update_dialog_bg = 0x7f020019;
		public static final int umeng_update_title_bg = 0x7f02001a;
		public static final int umeng_update_wifi_disable = 0x7f02001b;
	}

	public static final class id {
		public static final int ad_image = 0x7f060000;
		public static final int loading = 0x7f060004;
		public static final int progress_frame = 0x7f060002;
		public static final int promoter_frame = 0x7f060001;
		public static final int status_msg = 0x7f060003;
		public static final int umeng_common_icon_view = 0x7f060005;
		public static final int umeng_common_notification = 0x7f060009;
		public static final int umeng_common_notification_controller = 0x7f060006;
		public static final int umeng_common_progress_bar = 0x7f06000c;
		public static final int umeng_common_progress_text = 0x7f06000b;
		public static final int umeng_common_rich_notification_cancel = 0x7f060008;
		public static final int umeng_common_rich_notification_continue = 0x7f060007;
		public static final int umeng_common_title = 0x7f06000a;
		public static final int umeng_update_content = 0x7f060010;
		public static final int umeng_update_frame = 0x7f06000d;
		public static final int umeng_update_id_cancel = 0x7f060013;
		public static final int umeng_update_id_check = 0x7f060011;
		public static final int umeng_update_id_close = 0x7f06000f;
		public static final int umeng_update_id_ignore = 0x7f060014;
		public static final int umeng_update_id_ok = 0x7f060012;
		public static final int umeng_update_wifi_indicator = 0x7f06000e;
	}

	public static final class layout {
		public static final int tb_munion_aditem = 0x7f030000;
		public static final int tb_munion_adview = 0x7f030001;
		public static final int umeng_common_download_notification = 0x7f030002;
		public static final int umeng_update_dialog = 0x7f030003;
	}

	public static final class string {
		public static final int UMAppUpdate = 0x7f040019;
		public static final int UMBreak_Network = 0x7f040011;
		public static final int UMDialog_InstallAPK = 0x7f04001d;
		public static final int UMGprsCondition = 0x7f040017;
		public static final int UMIgnore = 0x7f04001b;
		public static final int UMNewVersion = 0x7f040013;
		public static final int UMNotNow = 0x7f04001a;
		public static final int UMTargetSize = 0x7f040016;
		public static final int UMToast_IsUpdating = 0x7f04001c;
		public static final int UMUpdateCheck = 0x7f04001e;
		public static final int UMUpdateContent = 0x7f040014;
		public static final int UMUpdateNow = 0x7f040018;
		public static final int UMUpdateSize = 0x7f040015;
		public static final int UMUpdateTitle = 0x7f040012;
		public static final int app_name = 0x7f040000;
		public static final int tb_munion_tip_download_prefix = 0x7f040001;
		public static final int umeng_common_action_cancel = 0x7f040006;
		public static final int umeng_common_action_continue = 0x7f040005;
		public static final int umeng_common_action_info_exist = 0x7f040002;
		public static final int umeng_common_action_pause = 0x7f040004;
		public static final int umeng_common_download_failed = 0x7f04000c;
		public static final int umeng_common_download_finish = 0x7f04000d;
		public static final int umeng_common_download_notification_prefix = 0x7f040007;
		public static final int umeng_common_icon = 0x7f040010;
		public static final int umeng_common_info_interrupt = 0x7f040003;
		public static final int umeng_common_network_break_alert = 0x7f04000b;
		public static final int umeng_common_patch_finish = 0x7f04000e;
		public static final int umeng_common_pause_notification_prefix = 0x7f040008;
		public static final int umeng_common_silent_download_finish = 0x7f04000f;
		public static final int umeng_common_start_download_notification = 0x7f040009;
		public static final int umeng_common_start_patch_notification = 0x7f04000a;
	}
}
