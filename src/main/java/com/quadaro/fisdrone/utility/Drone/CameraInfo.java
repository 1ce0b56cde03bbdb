/*
 * Holds one camera's name, serial number and current shooting settings as app-side enums, and
 * translates between those enums and the DJI SDK's SettingsDefinitions camera enums. Each setting
 * enum pairs a display symbol, returned by toString, with a numeric value. Each of the eight
 * setting enums has an UNKNOWN constant, which its getter returns when the field was set to null.
 * The static convertData methods map constants by matching names in a switch and send any input
 * constant they do not list to UNKNOWN. Exposure mode, exposure compensation and aspect ratio also
 * convert back to SDK values, while ISO, aperture, shutter speed, file format and white balance
 * convert only from SDK to app side. Each converter switches directly on its argument, so passing
 * null throws NullPointerException instead of yielding UNKNOWN.
 */
package com.quadaro.fisdrone.utility.Drone;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.polarisms.R;

import dji.common.camera.SettingsDefinitions;

/**
 *
 * camera information 클래스
 */

public class CameraInfo {

	/**
	 * Counter changed only through addInfoNum and setInfoNum; it starts at 0 and has no upper
	 * bound, so incrementing past Integer.MAX_VALUE would wrap it to a negative number.
	 */
	private int infoNum = 0;

	/**
	 * Both start as empty strings rather than null, but the setters store whatever they are given,
	 * null included, and these two getters have no fallback.
	 */
	private String name = "";
	private String serial = "";

	/**
	 * Each setting starts at its enum's UNKNOWN constant; setters accept null and the matching
	 * getter then reports UNKNOWN, so callers of these eight getters never receive null.
	 */
	private ExposureMode exposureMode = ExposureMode.UNKNOWN;
	private ISO iso = ISO.UNKNOWN;
	private Aperture aperture = Aperture.UNKNOWN;
	private ShutterSpeed shutterSpeed = ShutterSpeed.UNKNOWN;
	private EV ev = EV.UNKNOWN;
	private Ratio ratio = Ratio.UNKNOWN;
	private Format format = Format.UNKNOWN;
	private WhiteBalance whiteBalance = WhiteBalance.UNKNOWN;

	/**
	 * Unlike the enum fields this starts as null and its getter has no UNKNOWN fallback, so
	 * callers must check for null before using it.
	 */
	private ExposureSettings exposureSettings = null;

	/**
	 * Leaves every field at its declared default: counter 0, empty name and serial, UNKNOWN for
	 * each setting and null exposure settings.
	 */
	public CameraInfo() {

	}

	/**
	 * Adds one per call; setInfoNum(0) restarts the count.
	 */
	public void addInfoNum() {
		this.infoNum++;
	}

	public int getInfoNum() {
		return this.infoNum;
	}

	/**
	 * Overwrites the counter outright; negative values are stored as given.
	 */
	public void setInfoNum(int num) {
		this.infoNum = num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	/**
	 * Normalizes on read rather than on write: for example setExposureMode(null) followed by
	 * getExposureMode() yields UNKNOWN, whose toString is "Unknown".
	 */
	public ExposureMode getExposureMode() {
		if(this.exposureMode == null)
			return ExposureMode.UNKNOWN;
		return this.exposureMode;
	}

	/**
	 * Stores the argument as is, null included; the getter turns null into UNKNOWN.
	 */
	public void setExposureMode(ExposureMode exposureMode) {
		this.exposureMode = exposureMode;
	}

	public ISO getIso() {
		if(this.iso == null)
			return ISO.UNKNOWN;
		return iso;
	}

	public void setIso(ISO iso) {
		this.iso = iso;
	}

	public Aperture getAperture() {
		if(this.aperture == null)
			return Aperture.UNKNOWN;
		return aperture;
	}

	public void setAperture(Aperture aperture) {
		this.aperture = aperture;
	}

	public ShutterSpeed getShutterSpeed() {
		if(this.shutterSpeed == null)
			return ShutterSpeed.UNKNOWN;
		return shutterSpeed;
	}

	public void setShutterSpeed(ShutterSpeed shutterSpeed) {
		this.shutterSpeed = shutterSpeed;
	}

	public EV getEv() {
		if(this.ev == null)
			return EV.UNKNOWN;
		return ev;
	}

	public void setEv(EV ev) {
		this.ev = ev;
	}

	public Ratio getRatio() {
		if(this.ratio == null)
			return Ratio.UNKNOWN;
		return ratio;
	}

	public void setRatio(Ratio ratio) {
		this.ratio = ratio;
	}

	public Format getFormat() {
		if(this.format == null)
			return Format.UNKNOWN;
		return format;
	}

	public void setFormat(Format format) {
		this.format = format;
	}

	public WhiteBalance getWhiteBalance() {
		if(this.whiteBalance == null)
			return WhiteBalance.UNKNOWN;
		return whiteBalance;
	}

	public void setWhiteBalance(WhiteBalance whiteBalance) {
		this.whiteBalance = whiteBalance;
	}

	public ExposureSettings getExposureSettings() {
		return exposureSettings;
	}

	public void setExposureSettings(ExposureSettings exposureSettings) {
		this.exposureSettings = exposureSettings;
	}

	/**
	 * Exposure modes with a display symbol and a numeric code; the codes run 1 to 4, then 7 for
	 * CINE and -1 for UNKNOWN, so they are not contiguous and cannot serve as array indexes.
	 */
	public enum ExposureMode {
		/**
		 * The four resource-backed symbols are fetched through ConstantValueBase.getString once,
		 * when this enum class is first initialized, and kept for the life of the class, so later
		 * changes to what those resources resolve to are not reflected in toString.
		 */
		PROGRAM(ConstantValueBase.getString(R.string.pdc_setting_camera_auto), 1),
		SHUTTER_PRIORITY(ConstantValueBase.getString(R.string.pdc_setting_camera_shutter), 2),
		APERTURE_PRIORITY(ConstantValueBase.getString(R.string.pdc_setting_camera_aperture), 3),
		MANUAL(ConstantValueBase.getString(R.string.pdc_setting_camera_manual), 4),
		/**
		 * CINE has no case in either convertDataExposureMode overload, so it converts to UNKNOWN
		 * in both directions; its symbol is a fixed literal rather than a resource string.
		 */
		CINE("CINE", 7),

		UNKNOWN("Unknown", -1);


		/**
		 * symbol is the text returned by toString; value is the numeric code returned by getValue.
		 */
		private final String symbol;
		private final int value;

		ExposureMode(String symbol, int value) {
			this.symbol = symbol;
			this.value = value;
		}

		/**
		 * Overrides Enum.toString, so string concatenation and anything else that calls toString
		 * shows the symbol, while name() still returns the constant name such as SHUTTER_PRIORITY.
		 */
		public String toString(){
			return symbol;
		}

		public int getValue() { return value; }

	}

	/**
	 * ISO sensitivities whose value equals the ISO number, e.g. ISO_800 has value 800; AUTO uses 0
	 * and the two non-numeric states use negative codes, FIXED -2 and UNKNOWN -1, so no value of 0
	 * or below is a real sensitivity.
	 */
	public enum ISO {
		AUTO("Auto", 0),
		ISO_50("50", 50),
		ISO_100("100", 100),
		ISO_200("200", 200),
		ISO_400("400", 400),
		ISO_800("800", 800),
		ISO_1600("1600", 1600),
		ISO_3200("3200", 3200),
		ISO_6400("6400", 6400),
		ISO_12800("12800", 12800),
		ISO_25600("25600", 25600),
		FIXED("Fixed", -2),

		UNKNOWN("Unknown", -1);


		private final String symbol;
		private final int value;

		ISO(String symbol, int value) {
			this.symbol = symbol;
			this.value = value;
		}

		public String toString(){
			return symbol;
		}

		public int getValue() { return value; }

	}

	/**
	 * f-numbers held as doubles, so F_5_DOT_6 has value 5.6 and symbol "5.6"; UNKNOWN is -1, below
	 * every real f-number here, so getValue() > 0 excludes it.
	 */
	public enum Aperture {
		// Defines the aperture of the camera.
		F_1("1", 1.0),
		F_1_DOT_2("1.2", 1.2),
		F_1_DOT_3("1.3", 1.3),
		F_1_DOT_4("1.4", 1.4),
		F_1_DOT_6("1.6", 1.6),
		F_1_DOT_7("1.7", 1.7),
		F_1_DOT_8("1.8", 1.8),
		F_2("2", 2.0),
		F_2_DOT_2("2.2", 2.2),
		F_2_DOT_4("2.4", 2.4),
		F_2_DOT_5("2.5", 2.5),
		F_2_DOT_6("2.6", 2.6),
		F_2_DOT_8("2.8", 2.8),
		F_3_DOT_2("3.2", 3.2),
		F_3_DOT_4("3.4", 3.4),
		F_3_DOT_5("3.5", 3.5),
		F_4("4", 4.0),
		F_4_DOT_5("4.5", 4.5),
		F_4_DOT_8("4.8", 4.8),
		F_5("5", 5.0),
		F_5_DOT_6("5.6", 5.6),
		F_6_DOT_3("6.3", 6.3),
		F_6_DOT_8("6.8", 6.8),
		F_7_DOT_1("7.1", 7.1),
		F_8("8", 8.0),
		F_9("9", 9.0),
		F_9_DOT_6("9.6", 9.6),
		F_10("10", 10.0),
		F_11("11", 11.0),
		F_13("13", 13.0),
		F_14("14", 14.0),
		F_16("16", 16.0),
		F_18("18", 18.0),
		F_19("19", 19.0),
		F_20("20", 20.0),
		F_22("22", 22.0),
		F_25("25", 25.0),
		F_28("28", 28.0),
		F_32("32", 32.0),
		F_37("37", 37.0),
		F_41("41", 41.0),
		F_45("45", 45.0),
		F_52("52", 52.0),
		F_58("58", 58.0),
		F_64("64", 64.0),

		UNKNOWN("Unknown", -1);


		private final String symbol;
		private final double value;

		Aperture(String symbol, double value) {
			this.symbol = symbol;
			this.value = value;
		}

		public String toString(){
			return symbol;
		}

		public double getValue() { return value; }
	}

	/**
	 * Exposure times in seconds as floats, e.g. SHUTTER_SPEED_1_8000 has value 0.125f/1000 =
	 * 0.000125 and SHUTTER_SPEED_2 has 2.0; the fractions are written in mixed forms but each
	 * evaluates, within float rounding, to the time shown in its symbol.
	 */
	public enum ShutterSpeed {
		/**
		 * The sub-second constants run from shortest to longest exposure, so ordinal order follows
		 * increasing value up to SHUTTER_SPEED_1_1_DOT_25.
		 */
		SHUTTER_SPEED_1_20000("1/20000\"", 5e-05f),
		SHUTTER_SPEED_1_16000("1/16000\"", 0.0625f/1000),
		SHUTTER_SPEED_1_12800("1/12800\"", 0.078125f/1000),
		SHUTTER_SPEED_1_10000("1/10000\"", 0.0001f),
		SHUTTER_SPEED_1_8000("1/8000\"", 0.125f/1000),
		SHUTTER_SPEED_1_6400("1/6400\"", 0.15625f/1000),
		SHUTTER_SPEED_1_6000("1/6000\"", 1/6000f),
		SHUTTER_SPEED_1_5000("1/5000\"", 0.0002f),
		SHUTTER_SPEED_1_4000("1/4000\"", 0.25f/1000),
		SHUTTER_SPEED_1_3200("1/3200\"", 0.3125f/1000),
		SHUTTER_SPEED_1_3000("1/3000\"", 1/3000f),
		SHUTTER_SPEED_1_2500("1/2500\"", 0.0004f),
		SHUTTER_SPEED_1_2000("1/2000\"", 0.5f/1000),
		SHUTTER_SPEED_1_1600("1/1600\"", 0.625f/1000),
		SHUTTER_SPEED_1_1500("1/1500\"", 1/1500f),
		SHUTTER_SPEED_1_1250("1/1250\"", 0.0008f),
		SHUTTER_SPEED_1_1000("1/1000\"", 1.0f/1000),
		SHUTTER_SPEED_1_800("1/800\"", 1.25f/1000),
		SHUTTER_SPEED_1_725("1/725\"", 0.0013793104f),
		SHUTTER_SPEED_1_640("1/640\"", 1.5625f/1000),
		SHUTTER_SPEED_1_500("1/500\"", 2.0f/1000),
		SHUTTER_SPEED_1_400("1/400\"", 2.5f/1000),
		SHUTTER_SPEED_1_350("1/350\"", 0.0028571428f),
		SHUTTER_SPEED_1_320("1/320\"", 3.125f/1000),
		SHUTTER_SPEED_1_250("1/250\"", 4.0f/1000),
		SHUTTER_SPEED_1_240("1/240\"", 1/240f),
		SHUTTER_SPEED_1_200("1/200\"", 5.0f/1000),
		SHUTTER_SPEED_1_180("1/180\"", 0.0055555557f),
		SHUTTER_SPEED_1_160("1/160\"", 6.25f/1000),
		SHUTTER_SPEED_1_125("1/125\"", 8.0f/1000),
		SHUTTER_SPEED_1_120("1/120\"", 1/120f),
		SHUTTER_SPEED_1_100("1/100\"", 10.0f/1000),
		SHUTTER_SPEED_1_90("1/90\"", 1/90f),
		SHUTTER_SPEED_1_80("1/80\"", 12.5f/1000),
		SHUTTER_SPEED_1_60("1/60\"", 1/60f),
		SHUTTER_SPEED_1_50("1/50\"", 20.0f/1000),
		SHUTTER_SPEED_1_40("1/40\"", 25.0f/1000),
		SHUTTER_SPEED_1_30("1/30\"", 1/30f),
		SHUTTER_SPEED_1_25("1/25\"", 40.0f/1000),
		SHUTTER_SPEED_1_20("1/20\"", 50.0f/1000),
		SHUTTER_SPEED_1_15("1/15\"", 1/15f),
		SHUTTER_SPEED_1_12_DOT_5("1/12.5\"", 80.0f/1000),
		SHUTTER_SPEED_1_10("1/10\"", 100.0f/1000),
		SHUTTER_SPEED_1_8("1/8\"", 125.0f/1000),
		SHUTTER_SPEED_1_6_DOT_25("1/6.25\"", 160.0f/1000),
		SHUTTER_SPEED_1_5("1/5\"", 200.0f/1000),
		SHUTTER_SPEED_1_4("1/4\"", 250.0f/1000),
		SHUTTER_SPEED_1_3("1/3\"", 0.33333334f),
		SHUTTER_SPEED_1_2_DOT_5("1/2.5\"", 400.0f/1000),
		SHUTTER_SPEED_1_2("1/2\"", 500.0f/1000),
		SHUTTER_SPEED_1_1_DOT_67("1/1.67\"", 0.5988024f),
		SHUTTER_SPEED_1_1_DOT_25("1/1.25\"", 800.0f/1000),

		/**
		 * AUTO sits between the sub-second and whole-second constants with value 0.0, so ordinal
		 * order and compareTo do not follow exposure time across it; order by getValue() instead,
		 * after excluding AUTO and UNKNOWN.
		 */
		AUTO("Auto", 0.0f),

		SHUTTER_SPEED_1("1\"", 1.0f),
		SHUTTER_SPEED_1_DOT_3("1.3\"", 1.3f),
		SHUTTER_SPEED_1_DOT_6("1.6\"", 1.6f),
		SHUTTER_SPEED_2("2\"", 2.0f),
		SHUTTER_SPEED_2_DOT_5("2.5\"", 2.5f),
		SHUTTER_SPEED_3("3\"", 3.0f),
		SHUTTER_SPEED_3_DOT_2("3.2\"", 3.2f),
		SHUTTER_SPEED_4("4\"", 4.0f),
		SHUTTER_SPEED_5("5\"", 5.0f),
		SHUTTER_SPEED_6("6\"", 6.0f),
		SHUTTER_SPEED_7("7\"", 7.0f),
		SHUTTER_SPEED_8("8\"", 8.0f),
		SHUTTER_SPEED_9("9\"", 9.0f),
		SHUTTER_SPEED_10("10\"", 10.0f),
		SHUTTER_SPEED_13("13\"", 13.0f),
		SHUTTER_SPEED_15("15\"", 15.0f),
		SHUTTER_SPEED_20("20\"", 20.0f),
		SHUTTER_SPEED_25("25\"", 25.0f),
		SHUTTER_SPEED_30("30\"", 30.0f),

		/**
		 * UNKNOWN uses -1.0, the only negative value in this enum, so a negative getValue()
		 * identifies it.
		 */
		UNKNOWN("Unknown", -1.0f);

		private final String symbol;
		private final float value;

		ShutterSpeed(String symbol, float value) {
			this.symbol = symbol;
			this.value = value;
		}

		public String toString(){
			return symbol;
		}

		public float getValue() { return value; }

	}

	/**
	 * Exposure compensation in steps of one third of a stop from -5.0 to +5.0, each value matching
	 * its symbol, e.g. N_1_3 is -1.3f and shows "-1.3".
	 */
	public enum EV {
		N_5_0("-5.0", -5.0f),
		N_4_7("-4.7", -4.7f),
		N_4_3("-4.3", -4.3f),
		N_4_0("-4.0", -4.0f),
		N_3_7("-3.7", -3.7f),
		N_3_3("-3.3", -3.3f),
		N_3_0("-3.0", -3.0f),
		N_2_7("-2.7", -2.7f),
		N_2_3("-2.3", -2.3f),
		N_2_0("-2.0", -2.0f),
		N_1_7("-1.7", -1.7f),
		N_1_3("-1.3", -1.3f),
		N_1_0("-1.0", -1.0f),
		N_0_7("-0.7", -0.7f),
		N_0_3("-0.3", -0.3f),
		/**
		 * Zero is labelled "+0.0" although its constant name starts with N_.
		 */
		N_0_0("+0.0", 0.0f),
		P_0_3("+0.3", 0.3f),
		P_0_7("+0.7", 0.7f),
		P_1_0("+1.0", 1.0f),
		P_1_3("+1.3", 1.3f),
		P_1_7("+1.7", 1.7f),
		P_2_0("+2.0", 2.0f),
		P_2_3("+2.3", 2.3f),
		P_2_7("+2.7", 2.7f),
		P_3_0("+3.0", 3.0f),
		P_3_3("+3.3", 3.3f),
		P_3_7("+3.7", 3.7f),
		P_4_0("+4.0", 4.0f),
		P_4_3("+4.3", 4.3f),
		P_4_7("+4.7", 4.7f),
		P_5_0("+5.0", 5.0f),
		/**
		 * FIXED carries -2.0f and UNKNOWN -1.0f, the same floats as N_2_0 and N_1_0, so getValue()
		 * cannot tell these pairs apart; identify the special states by comparing constants, not
		 * values.
		 */
		FIXED("FIXED", -2.0f),

		UNKNOWN("Unknown", -1.0f);


		private final String symbol;
		private final float value;

		EV(String symbol, float value) {
			this.symbol = symbol;
			this.value = value;
		}

		public String toString(){
			return symbol;
		}

		public float getValue() { return value; }

	}

	/**
	 * Aspect ratios as width divided by height in double precision, e.g. RATIO_16_9 is 16.0/9 ≈
	 * 1.778 and RATIO_18_9 is exactly 2.0; UNKNOWN is -1.0, the only non-positive value.
	 */
	public enum Ratio {
		RATIO_4_3("4:3", 4.0/3),
		RATIO_16_9("16:9", 16.0/9),
		RATIO_3_2("3:2", 3.0/2),
		RATIO_1_1("1:1", 1.0),
		RATIO_18_9("18:9", 18.0/9),
		RATIO_5_4("5:4", 5.0/4),

		UNKNOWN("Unknown", -1.0);


		private final String symbol;
		private final double value;

		Ratio(String symbol, double value) {
			this.symbol = symbol;
			this.value = value;
		}

		public String toString(){
			return symbol;
		}

		public double getValue() { return value; }

	}

	/**
	 * Photo file formats; the value codes 0 to 2 belong to this enum only, since the converters
	 * below match constants by name and never read them.
	 */
	public enum Format {
		RAW("RAW", 0),
		/**
		 * The constant is named JPEG but displays as "JPG", and RAW_AND_JPEG displays as
		 * "RAW+JPG".
		 */
		JPEG("JPG", 1),
		RAW_AND_JPEG("RAW+JPG", 2),

		UNKNOWN("Unknown", -1);


		private final String symbol;
		private final int value;

		Format(String symbol, int value) {
			this.symbol = symbol;
			this.value = value;
		}

		public String toString(){
			return symbol;
		}

		public int getValue() { return value; }

	}

	/**
	 * White balance presets whose symbols are fetched from resources once at enum initialization,
	 * as in ExposureMode; only AUTO, SUNNY and CLOUDY are represented, and convertDataWhiteBalance
	 * sends every other preset to UNKNOWN.
	 */
	public enum WhiteBalance {
		AUTO(ConstantValueBase.getString(R.string.pdc_camera_white_auto), 0),
		SUNNY(ConstantValueBase.getString(R.string.pdc_camera_white_sunny), 1),
		CLOUDY(ConstantValueBase.getString(R.string.pdc_camera_white_cloudy), 2),

		UNKNOWN("Unknown", -1);


		private final String symbol;
		private final int value;

		WhiteBalance(String symbol, int value) {
			this.symbol = symbol;
			this.value = value;
		}

		public String toString(){
			return symbol;
		}

		public int getValue() { return value; }

	}



	////////////////////////////////////////////////////////////////////////////////////////////////
	//data to enum
	////////////////////////////////////////////////////////////////////////////////////////////////

	public static ExposureMode convertDataExposureMode(SettingsDefinitions.ExposureMode exposureMode) {
		// Maps the SDK exposure mode to the local enum by matching constant names; SDK modes
		// without a case here, including the SDK's own UNKNOWN, return UNKNOWN, so the result is
		// never null.
		ExposureMode result;

		switch (exposureMode) {
			case PROGRAM:
				result = ExposureMode.PROGRAM;
				break;
			case SHUTTER_PRIORITY:
				result = ExposureMode.SHUTTER_PRIORITY;
				break;
			case APERTURE_PRIORITY:
				result = ExposureMode.APERTURE_PRIORITY;
				break;
			case MANUAL:
				result = ExposureMode.MANUAL;
				break;
			default:
				result = ExposureMode.UNKNOWN;
				break;
		}

		return result;
	}

	/**
	 * Converts a local mode to the SDK type: PROGRAM, SHUTTER_PRIORITY, APERTURE_PRIORITY and
	 * MANUAL round-trip unchanged, while CINE and UNKNOWN both become SDK UNKNOWN, and converting
	 * that back returns local UNKNOWN.
	 */
	public static SettingsDefinitions.ExposureMode convertDataExposureMode(ExposureMode exposureMode) {
		SettingsDefinitions.ExposureMode result;

		switch (exposureMode) {
			case PROGRAM:
				result = SettingsDefinitions.ExposureMode.PROGRAM;
				break;
			case SHUTTER_PRIORITY:
				result = SettingsDefinitions.ExposureMode.SHUTTER_PRIORITY;
				break;
			case APERTURE_PRIORITY:
				result = SettingsDefinitions.ExposureMode.APERTURE_PRIORITY;
				break;
			case MANUAL:
				result = SettingsDefinitions.ExposureMode.MANUAL;
				break;
			default:
				result = SettingsDefinitions.ExposureMode.UNKNOWN;
				break;
		}

		return result;
	}

    /**
     * Copies each SDK ISO constant to the local constant of the same name; for example SDK
     * ISO_3200 becomes ISO_3200 with value 3200 and symbol "3200".
     */
    public static ISO convertDataISO(SettingsDefinitions.ISO iso)
    {
		ISO result;

        switch (iso)
        {
            case AUTO:
            {
                result = ISO.AUTO;
                break;
            }

            case ISO_50:
            {
				result = ISO.ISO_50;
                break;
            }

            case ISO_100:
            {
				result = ISO.ISO_100;
                break;
            }

            case ISO_200:
            {
				result = ISO.ISO_200;
                break;
            }

            case ISO_400:
            {
				result = ISO.ISO_400;
                break;
            }

            case ISO_800:
            {
				result = ISO.ISO_800;
                break;
            }

            case ISO_1600:
            {
				result = ISO.ISO_1600;
                break;
            }

            case ISO_3200:
            {
				result = ISO.ISO_3200;
                break;
            }

            case ISO_6400:
            {
				result = ISO.ISO_6400;
                break;
            }

            case ISO_12800:
            {
				result = ISO.ISO_12800;
                break;
            }

            case ISO_25600:
            {
				result = ISO.ISO_25600;
                break;
            }

            case FIXED:
            {
				result = ISO.FIXED;
                break;
            }

            // The explicit UNKNOWN label shares the default block, so SDK UNKNOWN and any SDK ISO
            // value not listed above both map to local UNKNOWN with value -1.
            case UNKNOWN:
            default:
            {
				result = ISO.UNKNOWN;
                break;
            }
        }

		return result;
    }

    /**
     * Maps SDK apertures to local ones by identical name, e.g. SDK F_2_DOT_8 returns F_2_DOT_8
     * whose getValue() is 2.8; this class has no reverse overload, so apertures only convert from
     * SDK to local here.
     */
    public static Aperture convertDataAperture(SettingsDefinitions.Aperture aperture)
    {
		Aperture result;

        switch (aperture)
        {
            case F_1:
            {
				result = Aperture.F_1;
                break;
            }

            case F_1_DOT_2:
            {
				result = Aperture.F_1_DOT_2;
                break;
            }

            case F_1_DOT_3:
            {
				result = Aperture.F_1_DOT_3;
                break;
            }

            case F_1_DOT_4:
            {
				result = Aperture.F_1_DOT_4;
                break;
            }

            case F_1_DOT_6:
            {
				result = Aperture.F_1_DOT_6;
                break;
            }

            case F_1_DOT_7:
            {
				result = Aperture.F_1_DOT_7;
                break;
            }

            case F_1_DOT_8:
            {
				result = Aperture.F_1_DOT_8;
                break;
            }

            case F_2:
            {
				result = Aperture.F_2;
                break;
            }

            case F_2_DOT_2:
            {
				result = Aperture.F_2_DOT_2;
                break;
            }

            case F_2_DOT_4:
            {
				result = Aperture.F_2_DOT_4;
                break;
            }

            case F_2_DOT_5:
            {
				result = Aperture.F_2_DOT_5;
                break;
            }

            case F_2_DOT_6:
            {
				result = Aperture.F_2_DOT_6;
                break;
            }

            case F_2_DOT_8:
            {
				result = Aperture.F_2_DOT_8;
                break;
            }

            case F_3_DOT_2:
            {
				result = Aperture.F_3_DOT_2;
                break;
            }

            case F_3_DOT_4:
            {
				result = Aperture.F_3_DOT_4;
                break;
            }

            case F_3_DOT_5:
            {
				result = Aperture.F_3_DOT_5;
                break;
            }

            case F_4:
            {
				result = Aperture.F_4;
                break;
            }

            case F_4_DOT_5:
            {
				result = Aperture.F_4_DOT_5;
                break;
            }

            case F_4_DOT_8:
            {
				result = Aperture.F_4_DOT_8;
                break;
            }

            case F_5:
            {
				result = Aperture.F_5;
                break;
            }

            case F_5_DOT_6:
            {
				result = Aperture.F_5_DOT_6;
                break;
            }

            case F_6_DOT_3:
            {
				result = Aperture.F_6_DOT_3;
                break;
            }

            case F_6_DOT_8:
            {
				result = Aperture.F_6_DOT_8;
                break;
            }

            case F_7_DOT_1:
            {
				result = Aperture.F_7_DOT_1;
                break;
            }

            case F_8:
            {
				result = Aperture.F_8;
                break;
            }

            case F_9:
            {
				result = Aperture.F_9;
                break;
            }

            case F_9_DOT_6:
            {
				result = Aperture.F_9_DOT_6;
                break;
            }

            case F_10:
            {
				result = Aperture.F_10;
                break;
            }

            case F_11:
            {
				result = Aperture.F_11;
                break;
            }

            case F_13:
            {
				result = Aperture.F_13;
                break;
            }

            case F_14:
            {
				result = Aperture.F_14;
                break;
            }

            case F_16:
            {
				result = Aperture.F_16;
                break;
            }

            case F_18:
            {
				result = Aperture.F_18;
                break;
            }

            case F_19:
            {
				result = Aperture.F_19;
                break;
            }

            case F_20:
            {
				result = Aperture.F_20;
                break;
            }

            case F_22:
            {
				result = Aperture.F_22;
                break;
            }

            case F_25:
            {
				result = Aperture.F_25;
                break;
            }
            case F_28:
            {
				result = Aperture.F_28;
                break;
            }

            case F_32:
            {
				result = Aperture.F_32;
                break;
            }

            case F_37:
            {
				result = Aperture.F_37;
                break;
            }

            case F_41:
            {
				result = Aperture.F_41;
                break;
            }

            case F_45:
            {
				result = Aperture.F_45;
                break;
            }

            case F_52:
            {
				result = Aperture.F_52;
                break;
            }

            case F_58:
            {
				result = Aperture.F_58;
                break;
            }

            case F_64:
            {
				result = Aperture.F_64;
                break;
            }

            // Any SDK aperture without a case above lands here together with UNKNOWN; a constant
            // added to the local enum is never produced unless it also gets a case in this switch.
            case UNKNOWN:
            default:
            {
				result = Aperture.UNKNOWN;
                break;
            }
        }

		return result;
    }

    /**
     * Name-for-name mapping of SDK shutter speeds; AUTO is handled first here although it sits in
     * the middle of the local enum, and since every case ends in break, case order does not change
     * the result.
     */
    public static ShutterSpeed convertDataShutterSpeed(SettingsDefinitions.ShutterSpeed shutterSpeed) {

		ShutterSpeed result;

        switch (shutterSpeed) {
			case AUTO:
				result = ShutterSpeed.AUTO;
				break;

            case SHUTTER_SPEED_1_20000:
				result = ShutterSpeed.SHUTTER_SPEED_1_20000;
                break;

            case SHUTTER_SPEED_1_16000:
				result = ShutterSpeed.SHUTTER_SPEED_1_16000;
                break;

            case SHUTTER_SPEED_1_12800:
				result = ShutterSpeed.SHUTTER_SPEED_1_12800;
                break;

            case SHUTTER_SPEED_1_10000:
				result = ShutterSpeed.SHUTTER_SPEED_1_10000;
                break;

            case SHUTTER_SPEED_1_8000:
				result = ShutterSpeed.SHUTTER_SPEED_1_8000;
                break;

            case SHUTTER_SPEED_1_6400:
				result = ShutterSpeed.SHUTTER_SPEED_1_6400;
                break;

            case SHUTTER_SPEED_1_6000:
				result = ShutterSpeed.SHUTTER_SPEED_1_6000;
                break;

            case SHUTTER_SPEED_1_5000:
				result = ShutterSpeed.SHUTTER_SPEED_1_5000;
                break;

            case SHUTTER_SPEED_1_4000:
				result = ShutterSpeed.SHUTTER_SPEED_1_4000;
                break;

            case SHUTTER_SPEED_1_3200:
				result = ShutterSpeed.SHUTTER_SPEED_1_3200;
                break;

            case SHUTTER_SPEED_1_3000:
				result = ShutterSpeed.SHUTTER_SPEED_1_3000;
                break;

            case SHUTTER_SPEED_1_2500:
				result = ShutterSpeed.SHUTTER_SPEED_1_2500;
                break;

            case SHUTTER_SPEED_1_2000:
				result = ShutterSpeed.SHUTTER_SPEED_1_2000;
                break;

            case SHUTTER_SPEED_1_1600:
				result = ShutterSpeed.SHUTTER_SPEED_1_1600;
                break;

            case SHUTTER_SPEED_1_1500:
				result = ShutterSpeed.SHUTTER_SPEED_1_1500;
                break;

            case SHUTTER_SPEED_1_1250:
				result = ShutterSpeed.SHUTTER_SPEED_1_1250;
                break;

            case SHUTTER_SPEED_1_1000:
				result = ShutterSpeed.SHUTTER_SPEED_1_1000;
                break;

            case SHUTTER_SPEED_1_800:
				result = ShutterSpeed.SHUTTER_SPEED_1_800;
                break;

            case SHUTTER_SPEED_1_725:
				result = ShutterSpeed.SHUTTER_SPEED_1_725;
                break;

            case SHUTTER_SPEED_1_640:
				result = ShutterSpeed.SHUTTER_SPEED_1_640;
                break;

            case SHUTTER_SPEED_1_500:
				result = ShutterSpeed.SHUTTER_SPEED_1_500;
                break;

            case SHUTTER_SPEED_1_400:
				result = ShutterSpeed.SHUTTER_SPEED_1_400;
                break;

            case SHUTTER_SPEED_1_350:
				result = ShutterSpeed.SHUTTER_SPEED_1_350;
                break;

            case SHUTTER_SPEED_1_320:
				result = ShutterSpeed.SHUTTER_SPEED_1_320;
                break;

            case SHUTTER_SPEED_1_250:
				result = ShutterSpeed.SHUTTER_SPEED_1_250;
                break;

            case SHUTTER_SPEED_1_240:
				result = ShutterSpeed.SHUTTER_SPEED_1_240;
                break;

            case SHUTTER_SPEED_1_200:
				result = ShutterSpeed.SHUTTER_SPEED_1_200;
                break;

            case SHUTTER_SPEED_1_180:
				result = ShutterSpeed.SHUTTER_SPEED_1_180;
                break;

            case SHUTTER_SPEED_1_160:
				result = ShutterSpeed.SHUTTER_SPEED_1_160;
                break;

            case SHUTTER_SPEED_1_125:
				result = ShutterSpeed.SHUTTER_SPEED_1_125;
                break;

            case SHUTTER_SPEED_1_120:
				result = ShutterSpeed.SHUTTER_SPEED_1_120;
                break;

            case SHUTTER_SPEED_1_100:
				result = ShutterSpeed.SHUTTER_SPEED_1_100;
                break;

            case SHUTTER_SPEED_1_90:
				result = ShutterSpeed.SHUTTER_SPEED_1_90;
                break;

            case SHUTTER_SPEED_1_80:
				result = ShutterSpeed.SHUTTER_SPEED_1_80;
                break;

            case SHUTTER_SPEED_1_60:
				result = ShutterSpeed.SHUTTER_SPEED_1_60;
                break;

            case SHUTTER_SPEED_1_50:
				result = ShutterSpeed.SHUTTER_SPEED_1_50;
                break;

            case SHUTTER_SPEED_1_40:
				result = ShutterSpeed.SHUTTER_SPEED_1_40;
                break;

            case SHUTTER_SPEED_1_30:
				result = ShutterSpeed.SHUTTER_SPEED_1_30;
                break;

            case SHUTTER_SPEED_1_25:
				result = ShutterSpeed.SHUTTER_SPEED_1_25;
                break;

            case SHUTTER_SPEED_1_20:
				result = ShutterSpeed.SHUTTER_SPEED_1_20;
                break;

            case SHUTTER_SPEED_1_15:
				result = ShutterSpeed.SHUTTER_SPEED_1_15;
                break;

            case SHUTTER_SPEED_1_12_DOT_5:
				result = ShutterSpeed.SHUTTER_SPEED_1_12_DOT_5;
                break;

            case SHUTTER_SPEED_1_10:
				result = ShutterSpeed.SHUTTER_SPEED_1_10;
                break;

            case SHUTTER_SPEED_1_8:
				result = ShutterSpeed.SHUTTER_SPEED_1_8;
                break;

            case SHUTTER_SPEED_1_6_DOT_25:
				result = ShutterSpeed.SHUTTER_SPEED_1_6_DOT_25;
                break;

            case SHUTTER_SPEED_1_5:
				result = ShutterSpeed.SHUTTER_SPEED_1_5;
                break;

            case SHUTTER_SPEED_1_4:
				result = ShutterSpeed.SHUTTER_SPEED_1_4;
                break;

            case SHUTTER_SPEED_1_3:
				result = ShutterSpeed.SHUTTER_SPEED_1_3;
                break;

            case SHUTTER_SPEED_1_2_DOT_5:
				result = ShutterSpeed.SHUTTER_SPEED_1_2_DOT_5;
                break;

            case SHUTTER_SPEED_1_2:
				result = ShutterSpeed.SHUTTER_SPEED_1_2;
                break;

            case SHUTTER_SPEED_1_1_DOT_67:
				result = ShutterSpeed.SHUTTER_SPEED_1_1_DOT_67;
                break;

            case SHUTTER_SPEED_1_1_DOT_25:
				result = ShutterSpeed.SHUTTER_SPEED_1_1_DOT_25;
                break;

            case SHUTTER_SPEED_1:
				result = ShutterSpeed.SHUTTER_SPEED_1;
                break;

            case SHUTTER_SPEED_1_DOT_3:
				result = ShutterSpeed.SHUTTER_SPEED_1_DOT_3;
                break;

            case SHUTTER_SPEED_1_DOT_6:
				result = ShutterSpeed.SHUTTER_SPEED_1_DOT_6;
                break;

            case SHUTTER_SPEED_2:
				result = ShutterSpeed.SHUTTER_SPEED_2;
                break;

            case SHUTTER_SPEED_2_DOT_5:
				result = ShutterSpeed.SHUTTER_SPEED_2_DOT_5;
                break;

            case SHUTTER_SPEED_3:
				result = ShutterSpeed.SHUTTER_SPEED_3;
                break;

            case SHUTTER_SPEED_3_DOT_2:
				result = ShutterSpeed.SHUTTER_SPEED_3_DOT_2;
                break;

            case SHUTTER_SPEED_4:
				result = ShutterSpeed.SHUTTER_SPEED_4;
                break;

            case SHUTTER_SPEED_5:
				result = ShutterSpeed.SHUTTER_SPEED_5;
                break;

            case SHUTTER_SPEED_6:
				result = ShutterSpeed.SHUTTER_SPEED_6;
                break;

            case SHUTTER_SPEED_7:
				result = ShutterSpeed.SHUTTER_SPEED_7;
                break;

            case SHUTTER_SPEED_8:
				result = ShutterSpeed.SHUTTER_SPEED_8;
                break;

            case SHUTTER_SPEED_9:
				result = ShutterSpeed.SHUTTER_SPEED_9;
                break;

            case SHUTTER_SPEED_10:
				result = ShutterSpeed.SHUTTER_SPEED_10;
                break;

            case SHUTTER_SPEED_13:
				result = ShutterSpeed.SHUTTER_SPEED_13;
                break;

            case SHUTTER_SPEED_15:
				result = ShutterSpeed.SHUTTER_SPEED_15;
                break;

            case SHUTTER_SPEED_20:
				result = ShutterSpeed.SHUTTER_SPEED_20;
                break;

            case SHUTTER_SPEED_25:
				result = ShutterSpeed.SHUTTER_SPEED_25;
                break;

            case SHUTTER_SPEED_30:
				result = ShutterSpeed.SHUTTER_SPEED_30;
                break;

            // SDK UNKNOWN and any unlisted SDK speed return local UNKNOWN, whose value -1.0 marks
            // it as not a real duration.
            case UNKNOWN:
            default:
				result = ShutterSpeed.UNKNOWN;
                break;
        }

		return result;
    }

    /**
     * Converts SDK exposure compensation to EV by identical constant names; e.g. SDK P_0_7 returns
     * P_0_7, shown as "+0.7" with value 0.7f.
     */
    public static EV convertDataEV(SettingsDefinitions.ExposureCompensation exposureCompensation) {
		EV result;

        switch (exposureCompensation) {
            case N_5_0:
				result = EV.N_5_0;
                break;

            case N_4_7:
				result = EV.N_4_7;
                break;

            case N_4_3:
				result = EV.N_4_3;
                break;

            case N_4_0:
				result = EV.N_4_0;
                break;

            case N_3_7:
				result = EV.N_3_7;
                break;

            case N_3_3:
				result = EV.N_3_3;
                break;

            case N_3_0:
				result = EV.N_3_0;
                break;

            case N_2_7:
				result = EV.N_2_7;
                break;

            case N_2_3:
				result = EV.N_2_3;
                break;

            case N_2_0:
				result = EV.N_2_0;
                break;

            case N_1_7:
				result = EV.N_1_7;
                break;

            case N_1_3:
				result = EV.N_1_3;
                break;

            case N_1_0:
				result = EV.N_1_0;
                break;

            case N_0_7:
				result = EV.N_0_7;
                break;

            case N_0_3:
				result = EV.N_0_3;
                break;

            case N_0_0:
				result = EV.N_0_0;
                break;

            case P_0_3:
				result = EV.P_0_3;
                break;

            case P_0_7:
				result = EV.P_0_7;
                break;

            case P_1_0:
				result = EV.P_1_0;
                break;

            case P_1_3:
				result = EV.P_1_3;
                break;

            case P_1_7:
				result = EV.P_1_7;
                break;

            case P_2_0:
				result = EV.P_2_0;
                break;

            case P_2_3:
				result = EV.P_2_3;
                break;

            case P_2_7:
				result = EV.P_2_7;
                break;

            case P_3_0:
				result = EV.P_3_0;
                break;

            case P_3_3:
				result = EV.P_3_3;
                break;

            case P_3_7:
				result = EV.P_3_7;
                break;

            case P_4_0:
				result = EV.P_4_0;
                break;

            case P_4_3:
				result = EV.P_4_3;
                break;

            case P_4_7:
				result = EV.P_4_7;
                break;

            case P_5_0:
				result = EV.P_5_0;
                break;

            // FIXED is kept as its own constant rather than folded into UNKNOWN, even though
            // EV.FIXED shares its float value with N_2_0.
            case FIXED:
				result = EV.FIXED;
                break;

            case UNKNOWN:
            default:
				result = EV.UNKNOWN;
                break;
        }

		return result;
    }

	/**
	 * Inverse of the overload above: every EV constant, FIXED included, has a matching SDK case,
	 * so converting any listed SDK value to EV and back returns the original SDK constant.
	 */
	public static SettingsDefinitions.ExposureCompensation convertDataEV(EV ev) {
		SettingsDefinitions.ExposureCompensation result;

		switch (ev) {
			case N_5_0:
				result = SettingsDefinitions.ExposureCompensation.N_5_0;
				break;

			case N_4_7:
				result = SettingsDefinitions.ExposureCompensation.N_4_7;
				break;

			case N_4_3:
				result = SettingsDefinitions.ExposureCompensation.N_4_3;
				break;

			case N_4_0:
				result = SettingsDefinitions.ExposureCompensation.N_4_0;
				break;

			case N_3_7:
				result = SettingsDefinitions.ExposureCompensation.N_3_7;
				break;

			case N_3_3:
				result = SettingsDefinitions.ExposureCompensation.N_3_3;
				break;

			case N_3_0:
				result = SettingsDefinitions.ExposureCompensation.N_3_0;
				break;

			case N_2_7:
				result = SettingsDefinitions.ExposureCompensation.N_2_7;
				break;

			case N_2_3:
				result = SettingsDefinitions.ExposureCompensation.N_2_3;
				break;

			case N_2_0:
				result = SettingsDefinitions.ExposureCompensation.N_2_0;
				break;

			case N_1_7:
				result = SettingsDefinitions.ExposureCompensation.N_1_7;
				break;

			case N_1_3:
				result = SettingsDefinitions.ExposureCompensation.N_1_3;
				break;

			case N_1_0:
				result = SettingsDefinitions.ExposureCompensation.N_1_0;
				break;

			case N_0_7:
				result = SettingsDefinitions.ExposureCompensation.N_0_7;
				break;

			case N_0_3:
				result = SettingsDefinitions.ExposureCompensation.N_0_3;
				break;

			case N_0_0:
				result = SettingsDefinitions.ExposureCompensation.N_0_0;
				break;

			case P_0_3:
				result = SettingsDefinitions.ExposureCompensation.P_0_3;
				break;

			case P_0_7:
				result = SettingsDefinitions.ExposureCompensation.P_0_7;
				break;

			case P_1_0:
				result = SettingsDefinitions.ExposureCompensation.P_1_0;
				break;

			case P_1_3:
				result = SettingsDefinitions.ExposureCompensation.P_1_3;
				break;

			case P_1_7:
				result = SettingsDefinitions.ExposureCompensation.P_1_7;
				break;

			case P_2_0:
				result = SettingsDefinitions.ExposureCompensation.P_2_0;
				break;

			case P_2_3:
				result = SettingsDefinitions.ExposureCompensation.P_2_3;
				break;

			case P_2_7:
				result = SettingsDefinitions.ExposureCompensation.P_2_7;
				break;

			case P_3_0:
				result = SettingsDefinitions.ExposureCompensation.P_3_0;
				break;

			case P_3_3:
				result = SettingsDefinitions.ExposureCompensation.P_3_3;
				break;

			case P_3_7:
				result = SettingsDefinitions.ExposureCompensation.P_3_7;
				break;

			case P_4_0:
				result = SettingsDefinitions.ExposureCompensation.P_4_0;
				break;

			case P_4_3:
				result = SettingsDefinitions.ExposureCompensation.P_4_3;
				break;

			case P_4_7:
				result = SettingsDefinitions.ExposureCompensation.P_4_7;
				break;

			case P_5_0:
				result = SettingsDefinitions.ExposureCompensation.P_5_0;
				break;

			case FIXED:
				result = SettingsDefinitions.ExposureCompensation.FIXED;
				break;

			case UNKNOWN:
			default:
				result = SettingsDefinitions.ExposureCompensation.UNKNOWN;
				break;
		}

		return result;
	}

	/**
	 * Maps SDK photo aspect ratios to the local Ratio by name; the reverse overload below covers
	 * the same six ratios, so each of them round-trips unchanged.
	 */
	public static Ratio convertDataRatio(SettingsDefinitions.PhotoAspectRatio photoAspectRatio) {

		Ratio result;

        switch (photoAspectRatio) {
            case RATIO_4_3:
				result = Ratio.RATIO_4_3;
                break;

            case RATIO_16_9:
				result = Ratio.RATIO_16_9;
                break;

            case RATIO_3_2:
				result = Ratio.RATIO_3_2;
                break;

            case RATIO_1_1:
				result = Ratio.RATIO_1_1;
                break;

			case RATIO_18_9:
				result = Ratio.RATIO_18_9;
				break;

			case RATIO_5_4:
				result = Ratio.RATIO_5_4;
				break;

            case UNKNOWN:
            default:
				result =  Ratio.UNKNOWN;
                break;
        }

		return result;
    }

	/**
	 * Local-to-SDK ratio conversion; Ratio.UNKNOWN maps to SDK UNKNOWN, so a ratio read as unknown
	 * is converted back as unknown rather than to some default ratio.
	 */
	public static SettingsDefinitions.PhotoAspectRatio convertDataRatio(Ratio ratio) {
		SettingsDefinitions.PhotoAspectRatio result;

		switch (ratio) {
			case RATIO_4_3:
				result = SettingsDefinitions.PhotoAspectRatio.RATIO_4_3;
				break;

			case RATIO_16_9:
				result = SettingsDefinitions.PhotoAspectRatio.RATIO_16_9;
				break;

			case RATIO_3_2:
				result = SettingsDefinitions.PhotoAspectRatio.RATIO_3_2;
				break;

			case RATIO_1_1:
				result = SettingsDefinitions.PhotoAspectRatio.RATIO_1_1;
				break;

			case RATIO_18_9:
				result = SettingsDefinitions.PhotoAspectRatio.RATIO_18_9;
				break;

			case RATIO_5_4:
				result = SettingsDefinitions.PhotoAspectRatio.RATIO_5_4;
				break;

			case UNKNOWN:
			default:
				result =  SettingsDefinitions.PhotoAspectRatio.UNKNOWN;
				break;
		}

		return result;
	}

	/**
	 * Maps the SDK photo file formats RAW, JPEG and RAW_AND_JPEG to the local constants of the
	 * same names; any other SDK format returns UNKNOWN.
	 */
	public static Format convertDataFormat(SettingsDefinitions.PhotoFileFormat photoFileFormat) {
		Format result;

        switch (photoFileFormat) {
            case RAW:
				result = Format.RAW;
                break;

            case JPEG:
				result = Format.JPEG;
                break;

            case RAW_AND_JPEG:
				result = Format.RAW_AND_JPEG;
                break;

            case UNKNOWN:
            default:
				result = Format.UNKNOWN;
                break;
        }

		return result;
    }

	/**
	 * Takes the SDK WhiteBalance object rather than an enum, and names it with its full package
	 * because the nested WhiteBalance enum in this class shadows the simple name.
	 */
	public static WhiteBalance convertDataWhiteBalance(dji.common.camera.WhiteBalance whiteBalance) {
		WhiteBalance result;

        // Only the preset is read from the object; a null argument fails on this method call and a
        // null preset fails in the switch, both with NullPointerException.
        switch (whiteBalance.getWhiteBalancePreset()) {
			case AUTO:
				result = WhiteBalance.AUTO;
				break;

            case SUNNY:
				result = WhiteBalance.SUNNY;
                break;

            case CLOUDY:
				result = WhiteBalance.CLOUDY;
                break;

            // Presets other than AUTO, SUNNY and CLOUDY return UNKNOWN; no SDK UNKNOWN case is
            // written out, so the default alone covers it.
            default:
				result = WhiteBalance.UNKNOWN;
                break;
        }

		return result;
	}
}
