/*
 * Opens a map screen chosen by the integer map_type intent extra. The extra is passed to a new
 * PolarisCommonOnMapFragment as its argument, and that fragment is placed into the frame_map
 * container.
 */
package com.quadaro.fisdrone.view.map;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.polarisms.R;

public class PolarisCommonOnMapActivity extends BaseActivity{
	
	public static final int current_map 		= 2001000;
    public static final int vertical_map 		= 2002000;
    public static final int horizontal_map 		= 2003000;
    public static final int stakeout_map 		= 2004000;
	
	protected FrameLayout frame_map 			= null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.polaris_common_onmap_activity);
		
		// -1 is the default when the extra is absent. In that case onCreate returns early, leaving
		// the content view shown with no map fragment inside.
		int map_type = getIntent().getIntExtra("map_type", -1);
		if(map_type == -1)
		{
			return;
		}
		
		frame_map  = (FrameLayout)findViewById(R.id.frame_map);
		Bundle bundle = new Bundle();
		FragmentTransaction fragment_trans = getSupportFragmentManager().beginTransaction();
		Fragment fragment = null;
		
		fragment = new PolarisCommonOnMapFragment();
		bundle.putInt("map_type", map_type);
		fragment.setArguments(bundle);

		// The tag is the map type as text, so map_type 2001000 is stored under tag "2001000" and
		// can be found by that string later.
		fragment_trans.replace(R.id.frame_map, fragment, String.valueOf(map_type));
		fragment_trans.commit();

	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause() 
	{
		super.onPause();
	}
	
	@Override
	public void onDestroy() 
	{		
		super.onDestroy();
	}
	

}
