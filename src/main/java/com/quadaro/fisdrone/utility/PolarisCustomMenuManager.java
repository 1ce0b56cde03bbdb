package com.quadaro.fisdrone.utility;

import android.content.Context;

import com.quadaro.polarisms.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The menus the custom menu can show, in their fixed order, each marked used when its key is in
 * the saved selection ("key|key|...").
 */
public class PolarisCustomMenuManager {

	/** Screen key, title and group key of every menu. */
	private static final int[][] MENUS = {
			{20000, R.string.work_management, 20000},
			{20200, R.string.achievement_management, 20000},
			{30100, R.string.layer_management, 30000},
			{30110, R.string.download_jijeog_layer, 30000},
			{30120, R.string.download_jijeog_layer_list, 30000},
			{30200, R.string.point_management, 30000},
			{30300, R.string.cross_management, 30000},
			{30400, R.string.cross_stakeout_work_management, 30000},
			{40000, R.string.measure, 40000},
			{40010, R.string.measurement, 40000},
			{40100, R.string.cross_measurement, 40000},
			{40200, R.string.cross_measurement, 40000},
			{40300, R.string.stakeout_list, 40000},
			{40400, R.string.stakeout_measurement, 40000},
			{40500, R.string.cross_stakeout_management, 40000},
			{50100, R.string.base_settings, 50000},
			{50200, R.string.equipment_settings, 50000},
			{50210, R.string.rtk_settings, 50000},
			{50300, R.string.rtk_settings, 50000},
			{50400, R.string.coordinate_system_settings, 50000},
			{50500, R.string.measure_value_settings, 50000},
			{50600, R.string.stakeout_settings, 50000},
			{50700, R.string.manage_template_list, 50000},
			{50800, R.string.code_management, 50000},
			{50900, R.string.custom_geoid, 50000},
			{51000, R.string.device_reg_settings, 50000}};

	private final List<PolarisCustomMenuItem> mMenuList = new ArrayList<>();

	public PolarisCustomMenuManager(Context context, String query) {
		List<String> selected = query == null ? new ArrayList<String>() : Arrays.asList(query.split("\\|"));
		for (int[] m : MENUS) {
			String group;
			switch (m[2]) {
				case 20000: group = context.getString(R.string.work); break;
				case 30000: group = context.getString(R.string.design); break;
				case 40000: group = context.getString(R.string.measure); break;
				default: group = context.getString(R.string.settings); break;
			}
			mMenuList.add(new PolarisCustomMenuItem(m[0], context.getString(m[1]), m[2], group, selected.contains(String.valueOf(m[0]))));
		}
	}

	public List<PolarisCustomMenuItem> getMenuList() {
		return mMenuList;
	}
}
