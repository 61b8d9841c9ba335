package com.android.databinding.library;

public final class R {
	
	public static final class attr {
		public static final int font = 0x7f040124;
		public static final int fontProviderAuthority = 0x7f040126;
		public static final int fontProviderCerts = 0x7f040127;
		public static final int fontProviderFetchStrategy = 0x7f040128;
		public static final int fontProviderFetchTimeout = 0x7f040129;
		public static final int fontProviderPackage = 0x7f04012a;
		public static final int fontProviderQuery = 0x7f04012b;
		public static final int fontStyle = 0x7f04012d;
		public static final int fontWeight = 0x7f04012f;

		private attr() {}
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 0x7f050000;

		private bool() {}
	}

	public static final class color {
		public static final int notification_action_color_filter = 0x7f0601cf;
		public static final int notification_icon_bg_color = 0x7f0601d0;
		public static final int ripple_material_light = 0x7f060208;
		public static final int secondary_text_default_material_light = 0x7f060218;

		private color() {}
	}

	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 0x7f070053;
		public static final int compat_button_inset_vertical_material = 0x7f070054;
		public static final int compat_button_padding_horizontal_material = 0x7f070055;
		public static final int compat_button_padding_vertical_material = 0x7f070056;
		public static final int compat_control_corner_material = 0x7f070057;
		public static final int notification_action_icon_size = 0x7f0700dc;
		public static final int notification_action_text_size = 0x7f0700dd;
		public static final int notification_big_circle_margin = 0x7f0700de;
		public static final int notification_content_margin_start = 0x7f0700df;
		public static final int notification_large_icon_height = 0x7f0700e0;
		public static final int notification_large_icon_width = 0x7f0700e1;
		public static final int notification_main_column_padding_top = 0x7f0700e2;
		public static final int notification_media_narrow_margin = 0x7f0700e3;
		public static final int notification_right_icon_size = 0x7f0700e4;
		public static final int notification_right_side_padding_top = 0x7f0700e5;
		public static final int notification_small_icon_background_padding = 0x7f0700e6;
		public static final int notification_small_icon_size_as_large = 0x7f0700e7;
		public static final int notification_subtext_size = 0x7f0700e8;
		public static final int notification_top_pad = 0x7f0700e9;
		public static final int notification_top_pad_large_text = 0x7f0700ea;

		private dimen() {}
	}

	public static final class drawable {
		public static final int notification_action_background = 0x7f0802d3;
		public static final int notification_bg = 0x7f0802d4;
		public static final int notification_bg_low = 0x7f0802d5;
		public static final int notification_bg_low_normal = 0x7f0802d6;
		public static final int notification_bg_low_pressed = 0x7f0802d7;
		public static final int notification_bg_normal = 0x7f0802d8;
		public static final int notification_bg_normal_pressed = 0x7f0802d9;
		public static final int notification_icon_background = 0x7f0802da;
		public static final int notification_template_icon_bg = 0x7f0802db;
		public static final int notification_template_icon_low_bg = 0x7f0802dc;
		public static final int notification_tile_bg = 0x7f0802dd;
		public static final int notify_panel_notification_icon_bg = 0x7f0802de;

		private drawable() {}
	}

    public static final class id {
		public static final int action_container = 0x7f09003b;
		public static final int action_divider = 0x7f09003d;
		public static final int action_image = 0x7f09003f;
		public static final int action_text = 0x7f090047;
		public static final int actions = 0x7f09004b;
		public static final int async = 0x7f090069;
		public static final int blocking = 0x7f090096;
		public static final int chronometer = 0x7f09011a;
		public static final int dataBinding = 0x7f090150;
		public static final int forever = 0x7f0901f6;
		public static final int icon = 0x7f090232;
		public static final int icon_group = 0x7f090233;
		public static final int info = 0x7f09026e;
		public static final int italic = 0x7f09028a;
		public static final int line1 = 0x7f090319;
		public static final int line3 = 0x7f09031a;
		public static final int normal = 0x7f0903fe;
		public static final int notification_background = 0x7f090400;
		public static final int notification_main_column = 0x7f090401;
		public static final int notification_main_column_container = 0x7f090402;
		public static final int right_icon = 0x7f0904af;
		public static final int right_side = 0x7f0904b0;
		public static final int text = 0x7f090593;
		public static final int text2 = 0x7f090595;
		public static final int time = 0x7f0905d1;
		public static final int title = 0x7f0905d4;

		private id() {}
	}

	public static final class integer {
		public static final int status_bar_notification_info_maxnum = 0x7f0a000f;

		private integer() {}
	}

	public static final class layout {
		public static final int notification_action = 0x7f0c01bb;
		public static final int notification_action_tombstone = 0x7f0c01bc;
		public static final int notification_template_custom_big = 0x7f0c01c3;
		public static final int notification_template_icon_group = 0x7f0c01c4;
		public static final int notification_template_part_chronometer = 0x7f0c01c8;
		public static final int notification_template_part_time = 0x7f0c01c9;

		private layout() {}
	}

	public static final class string {
		public static final int status_bar_notification_info_overflow = 0x7f100140;

		private string() {}
	}

    public static final class style {
		public static final int TextAppearance_Compat_Notification = 0x7f110142;
		public static final int TextAppearance_Compat_Notification_Info = 0x7f110143;
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110145;
		public static final int TextAppearance_Compat_Notification_Time = 0x7f110148;
		public static final int TextAppearance_Compat_Notification_Title = 0x7f11014a;
		public static final int Widget_Compat_NotificationActionContainer = 0x7f1101f7;
		public static final int Widget_Compat_NotificationActionText = 0x7f1101f8;

		private style() {}
	}

	public static final class styleable {
		public static final int[] FontFamily = { 0x7f040126, 0x7f040127, 0x7f040128, 0x7f040129, 0x7f04012a, 0x7f04012b };
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040124, 0x7f04012d, 0x7f04012e, 0x7f04012f, 0x7f04039c };
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontVariationSettings = 4;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_android_ttcIndex = 3;
		public static final int FontFamilyFont_font = 5;
		public static final int FontFamilyFont_fontStyle = 6;
		public static final int FontFamilyFont_fontVariationSettings = 7;
		public static final int FontFamilyFont_fontWeight = 8;
		public static final int FontFamilyFont_ttcIndex = 9;

		private styleable() {}
	}

	private R() {

	}
}
