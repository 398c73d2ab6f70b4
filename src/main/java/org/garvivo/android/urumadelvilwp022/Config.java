/*
 * Holds the app's shared constants: store links, URI bases, the resource tables that the wallpaper
 * picker, widget and game index into, and the preference keys. Nothing here changes at run time.
 * Several arrays are indexed together, so their lengths and order must match: sWidgetRes,
 * sImageIconIds and sLevelTable each hold 24 entries, and the clock tables hold one row per font.
 */
package org.garvivo.android.urumadelvilwp022;

import android.net.Uri;

public class Config {
	private static final String THIS_APP = "urumadelvilwp022";
	private static final String PKG_BASE = "org.garvivo.android.";
	/**
	 * The publisher and detail bases differ only in their type value. The LINK_ constants below
	 * append either a publisher value or the package prefix plus an app name.
	 */
	private static final String BASE_PUB = "http://market.example/lite/market.php?from=" + THIS_APP + "&type=pub&val=";
	private static final String BASE_DETAIL = "http://market.example/lite/market.php?from=" + THIS_APP + "&type=detail&val=";
	public static final String LINK_BAROKWARKS = BASE_PUB + "sample-studio";
	public static final String LINK_GARVIVO = BASE_PUB + "sample-publisher";
	public static final String LINK_URUMADELVI = BASE_PUB + "Sample Artist";
	public static final String LINK_THIS_APP = BASE_DETAIL + PKG_BASE + THIS_APP;
	public static final String LINK_PESO_CLOCK = BASE_DETAIL + PKG_BASE + "pesoclocklite";
	public static final String LINK_PESO_MEMO = BASE_DETAIL + PKG_BASE + "pesomemo";

	/**
	 * Scheme of the widget alarm intents' data URI; ClockWidgetProvider checks it to tell its own
	 * ticks from system updates.
	 */
	public static final String URI_SCHEME1 = THIS_APP;
	/**
	 * Number of wallpapers shown per picker screen.
	 */
	public static final int sEachNum = 6;
	/**
	 * Base for the per-widget URIs, to which ClockWidgetProvider appends the widget id with
	 * ContentUris.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + PKG_BASE + THIS_APP);
	public static final int[] sWallpapaers = {
		R.drawable.uruma022_01,
		R.drawable.uruma022_02,
		R.drawable.uruma022_03,
		R.drawable.uruma022_04,
		R.drawable.uruma022_05,
		R.drawable.uruma022_06,
		R.drawable.uruma022_07,
		R.drawable.uruma022_08,
		R.drawable.uruma022_09,
		R.drawable.uruma022_10,
		R.drawable.uruma022_11,
		R.drawable.uruma022_12,
		R.drawable.uruma022_13,
		R.drawable.uruma022_14,
		R.drawable.uruma022_15,
		R.drawable.uruma022_16,
		R.drawable.uruma022_17,
		R.drawable.uruma022_18,
		R.drawable.uruma022_19,
		R.drawable.uruma022_20,
		R.drawable.uruma022_21,
		R.drawable.uruma022_22,
		R.drawable.uruma022_23,
		R.drawable.uruma022_24,
		R.drawable.uruma022_25,
		R.drawable.uruma022_26,
		R.drawable.uruma022_27,
		R.drawable.uruma022_28,
		R.drawable.uruma022_29,
		R.drawable.uruma022_30,
		R.drawable.uruma022_31,
		R.drawable.uruma022_32,
		R.drawable.uruma022_33,
		R.drawable.uruma022_34,
		R.drawable.uruma022_35,
		R.drawable.uruma022_36		
	};
	/**
	 * Integer division: 36 wallpapers divided by 6 per screen gives 6 screens, and any partial
	 * screen beyond that would be dropped.
	 */
	public static final int sTotalScreen = sWallpapaers.length/sEachNum;
	/**
	 * Widget icons in level order: GameActivity shows entry i once the total reaches
	 * sLevelTable[i].
	 */
	public static final int[] sWidgetRes = {
		R.drawable.wid_01,
		R.drawable.wid_02,
		R.drawable.wid_03,
		R.drawable.wid_04,
		R.drawable.wid_05,
		R.drawable.wid_06,
		R.drawable.wid_07,
		R.drawable.wid_08,
		R.drawable.wid_09,
		R.drawable.wid_10,
		R.drawable.wid_11,
		R.drawable.wid_12,
		R.drawable.wid_13,
		R.drawable.wid_14,
		R.drawable.wid_15,
		R.drawable.wid_16,
		R.drawable.wid_17,
		R.drawable.wid_18,
		R.drawable.wid_19,
		R.drawable.wid_20,
		R.drawable.wid_21,
		R.drawable.wid_22,
		R.drawable.wid_23,
		R.drawable.wid_24
	};
	/**
	 * View ids listed in the same 24-entry order as sWidgetRes.
	 */
	public static final int[] sImageIconIds = {
		R.id.ImageIcon01,
		R.id.ImageIcon02,
		R.id.ImageIcon03,
		R.id.ImageIcon04,
		R.id.ImageIcon05,
		R.id.ImageIcon06,
		R.id.ImageIcon07,
		R.id.ImageIcon08,
		R.id.ImageIcon09,
		R.id.ImageIcon10,
		R.id.ImageIcon11,
		R.id.ImageIcon12,
		R.id.ImageIcon13,
		R.id.ImageIcon14,
		R.id.ImageIcon15,
		R.id.ImageIcon16,
		R.id.ImageIcon17,
		R.id.ImageIcon18,
		R.id.ImageIcon19,
		R.id.ImageIcon20,
		R.id.ImageIcon21,
		R.id.ImageIcon22,
		R.id.ImageIcon23,
		R.id.ImageIcon24
	};

	/**
	 * Ascending point thresholds, one per sWidgetRes entry, so a total of 10 sits at index 2 (8 to
	 * 13) and earns wid_03. The order must stay ascending because GameActivity scans down from the
	 * top for the first threshold the total reaches.
	 */
	public static final int[] sLevelTable = {
		0, //0
		3, //1
		8,
		14,
		20,
		30,
		40,
		50, //7
		60,
		70,
		80,
		90,
		100,
		110,
		120,
		130,
		140,
		150,
		160,
		170,
		180,
		190,
		200,
		210 //23
	};

	/**
	 * One row per clock font, selected by the font preference 0 to 3. In each row, indexes 0 to 9
	 * are digit images and index 10 is the dummy image used for a zero hour tens digit in 12-hour
	 * mode and for the AM/PM slot in 24-hour mode.
	 */
	public static final int[][] sClockRes = {
		{
			R.drawable.f_0,
			R.drawable.f_1,
			R.drawable.f_2,
			R.drawable.f_3,
			R.drawable.f_4,
			R.drawable.f_5,
			R.drawable.f_6,
			R.drawable.f_7,
			R.drawable.f_8,
			R.drawable.f_9,
			R.drawable.dummy,
		},
		{
			R.drawable.g_0,
			R.drawable.g_1,
			R.drawable.g_2,
			R.drawable.g_3,
			R.drawable.g_4,
			R.drawable.g_5,
			R.drawable.g_6,
			R.drawable.g_7,
			R.drawable.g_8,
			R.drawable.g_9,
			R.drawable.dummy,
		},
		{
			R.drawable.s_0,
			R.drawable.s_1,
			R.drawable.s_2,
			R.drawable.s_3,
			R.drawable.s_4,
			R.drawable.s_5,
			R.drawable.s_6,
			R.drawable.s_7,
			R.drawable.s_8,
			R.drawable.s_9,
			R.drawable.dummy,
		},
		{
			R.drawable.d_0,
			R.drawable.d_1,
			R.drawable.d_2,
			R.drawable.d_3,
			R.drawable.d_4,
			R.drawable.d_5,
			R.drawable.d_6,
			R.drawable.d_7,
			R.drawable.d_8,
			R.drawable.d_9,
			R.drawable.dummy,
		},
	};
	/**
	 * Per font, index 0 is AM and index 1 is PM, matching the Calendar.AM test in
	 * ClockWidgetProvider.
	 */
	public static final int[][] sClockAmPmRes = {
		{
			R.drawable.f_am,
			R.drawable.f_pm,
		},
		{
			R.drawable.g_am,
			R.drawable.g_pm,
		},
		{
			R.drawable.s_am,
			R.drawable.s_pm,
		},
		{
			R.drawable.d_am,
			R.drawable.d_pm,
		},
	};
	
	/**
	 * Colon image per font, in the same row order as sClockRes.
	 */
	public static final int[] sClockColonRes= {
		R.drawable.f_colon,
		R.drawable.g_colon,
		R.drawable.s_colon,
		R.drawable.d_colon,
	};

	public static final String PREF_KEY_WALLPAPER = "pref_key_wallpaper";
	/**
	 * ClockWidgetProvider suffixes the style, font, index, memo and memo-widget keys with a widget
	 * id; style holds true for 24-hour display.
	 */
	public static final String PREF_KEY_CLOCK_STYLE = "pref_key_clock_style";
	public static final String PREF_KEY_CLOCK_FONT = "pref_key_clock_font";
	public static final String PREF_KEY_FRAME = "pref_key_frame";
	public static final String PREF_KEY_INDEX = "pref_key_index";
	public static final String PREF_KEY_MEMO = "pref_key_memo";
	public static final String PREF_KEY_MEMO_WIDGET = "pref_key_memo_widget";
	public static final String PREF_KEY_BRIGHTNESS = "pref_key_brightness";
	/**
	 * Game keys are stored once for the whole app, not per widget.
	 */
	public static final String PREF_KEY_TOTAL_POINT = "pref_key_total_point";
	public static final String PREF_KEY_COMBO = "pref_key_combo";
	public static final String PREF_KEY_LAST_PLAY_TIME = "pref_key_last_play_time";
}
