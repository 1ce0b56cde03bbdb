/*
 * Builds the base settings screen and keeps it in step with stored configuration. The spinners for
 * language, coordinate and height precision, angle unit and precision, temperature and pressure
 * get their starting values from TSConfigBase, and onDestroyView writes them back and saves them.
 * The radio groups for object use, menu option, GPS and TS rate write to shared preferences as
 * soon as they change. A file-type spinner picks a folder, and an inner list adapter shows the
 * files in it. onCreateView must run setInit, then setView, then setFunc, because each step uses
 * the adapters or views the step before it created.
 */
package com.quadaro.smartmagnetts.view.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fileexplorer.FileExplorer;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.Config.TSConfigBase;
import com.quadaro.smartmagnetts.view.TSBaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Each spinner registers this fragment as its one selection listener, so onItemSelected must tell
 * the spinners apart by id.
 */
public class TSBaseSettingsFragment extends TSBaseFragment implements AdapterView.OnItemSelectedListener {

    public static final String TAG    = "TSBaseSettingsFragment";

    public TSBaseSettingsFragment() { }
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ts_base_settings_fragment, null);

        // If any step throws, the error is printed and the partly built view is still returned, so
        // fields set by later steps can stay null.
        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();

        // 타이틀 이름 설정
        setTitleAndTopMenu(R.string.settings, R.string.base_settings, 20);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Spinner values are saved only here, when the view is torn down, so a selection has no
        // effect on TSConfigBase until the screen is left. If any spinner is null, the exception
        // skips the rest of the setters and save().
        try {
            // Language and the three precisions are stored as the text of the selected entry;
            // InitView finds them again by text with getPosition.
            TSConfigBase.setLanguage(spinner_language.getSelectedItem().toString());
            TSConfigBase.setCoordPrecision(spinner_coord_precision.getSelectedItem().toString());
            TSConfigBase.setCoordPrecisionHeight(spinner_coord_precision_height.getSelectedItem().toString());
            int angle_unit = 0;
            // 스피너 위치 -> 각 단위 설정값
            switch (spinner_angle_unit.getSelectedItemPosition()) {
                // This is the inverse of the mapping in InitView. Position 0 maps to 0, 2 to 1 and
                // 3 to 2; position 1, or any other, maps to 10. For example, choosing the third
                // entry (position 2) stores 1, and on the next open getAngleUnit 1 selects
                // position 2 again.
                case 0 :angle_unit = 0; break;
                case 2 :angle_unit = 1; break;
                case 3 :angle_unit = 2; break;
                default :angle_unit = 10; break;
            }
            TSConfigBase.setAngleUnit(angle_unit);

            TSConfigBase.setAnglePrecision(spinner_angle_precision.getSelectedItem().toString());
            // Temperature and pressure are stored as raw spinner positions, so the order of
            // ts_temp_unit and ts_press_unit must stay fixed for saved values to keep their
            // meaning.
            TSConfigBase.setTempUnit(spinner_temp_unit.getSelectedItemPosition());
            TSConfigBase.setPressUnit(spinner_press_unit.getSelectedItemPosition());
            // All setters run before this one save call, so the values are persisted together.
            TSConfigBase.save();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * View references filled in setView and read again in InitView and onDestroyView.
     */
    Spinner spinner_language;
    Spinner spinner_coord_precision;
    Spinner spinner_coord_precision_height;
    Spinner spinner_angle_unit;
    Spinner spinner_angle_precision;
    Spinner spinner_temp_unit;
    Spinner spinner_press_unit;
    ImageView ic_path_setting;
    EditText et_input_base_save_path = null;
    Spinner spinner_file_path = null;

    /**
     * Created in setInit before setView attaches them to spinners. Coordinate, height and angle
     * precision each have their own adapter, although all three read the same base_adc array.
     */
    ArrayAdapter<CharSequence> adapter_language = null;
    ArrayAdapter<CharSequence> adapter_coord_presicion = null;
    ArrayAdapter<CharSequence> adapter_coord_presicion_height = null;
    ArrayAdapter<CharSequence> adapter_angle_unit = null;
    ArrayAdapter<CharSequence> adapter_angle_presicion = null;
    ArrayAdapter<CharSequence> adapter_temp_unit = null;
    ArrayAdapter<CharSequence> adapter_press_unit = null;
    ArrayAdapter<CharSequence> adapter_local_file_path = null;

    @Override
    protected void setInit() throws Exception {
        super.setInit();

        // 다국어
        adapter_language = ArrayAdapter.createFromResource(mActivity,  R.array.language, R.layout.spinner_custom_item);
        adapter_language.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        // 단위설정 - 좌표정밀도
        adapter_coord_presicion = ArrayAdapter.createFromResource(mActivity,  R.array.base_adc, R.layout.spinner_custom_item);
        adapter_coord_presicion.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        // 단위설정 - 표고정밀도
        adapter_coord_presicion_height = ArrayAdapter.createFromResource(mActivity,  R.array.base_adc, R.layout.spinner_custom_item);
        adapter_coord_presicion_height.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        // 단위설정 - 각
        adapter_angle_unit = ArrayAdapter.createFromResource(mActivity,  R.array.ts_angle_unit, R.layout.spinner_custom_item);
        adapter_angle_unit.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        // 단위설정 - 각정밀도
        adapter_angle_presicion = ArrayAdapter.createFromResource(mActivity,  R.array.base_adc, R.layout.spinner_custom_item);
        adapter_angle_presicion.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        // 단위설정 - 온도
        adapter_temp_unit = ArrayAdapter.createFromResource(mActivity,  R.array.ts_temp_unit, R.layout.spinner_custom_item);
        adapter_temp_unit.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        // 단위설정 - 기압
        adapter_press_unit = ArrayAdapter.createFromResource(mActivity,  R.array.ts_press_unit, R.layout.spinner_custom_item);
        adapter_press_unit.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        // 파일관리
        adapter_local_file_path = ArrayAdapter.createFromResource(mActivity, R.array.local_file_path, R.layout.spinner_custom_item);
        adapter_local_file_path.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

        // Created here so that setView can attach it to the list view and initFileList can fill it
        // afterwards.
        mAdapter = new BaseListViewAdapter(mActivity);
    }

    RadioGroup rg_use_dccad_obj = null;
    RadioGroup rg_menu = null;
    Button btn_choice_menu = null;
    private RadioGroup rg_gps = null;
    private RadioGroup rg_ts = null;
    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        // 다국어
        spinner_language = view.findViewById(R.id.spinner_language);
        // Registering the listener here means the selections made later in InitView also reach
        // onItemSelected.
        spinner_language.setAdapter(adapter_language);
        spinner_language.setOnItemSelectedListener(this);

        // 단위설정 - 좌표정밀도
        spinner_coord_precision = (Spinner) view.findViewById(R.id.spinner_coord_precision);
        spinner_coord_precision.setAdapter(adapter_coord_presicion);
        spinner_coord_precision.setOnItemSelectedListener(this);

        // 단위설정 - 표고정밀도
        spinner_coord_precision_height = (Spinner) view.findViewById(R.id.spinner_coord_precision_height);
        spinner_coord_precision_height.setAdapter(adapter_coord_presicion_height);
        spinner_coord_precision_height.setOnItemSelectedListener(this);

        // 단위설정 - 각
        spinner_angle_unit = (Spinner) view.findViewById(R.id.spinner_angle_unit);
        spinner_angle_unit.setAdapter(adapter_angle_unit);
        spinner_angle_unit.setOnItemSelectedListener(this);

        // 단위설정 - 각정밀도
        spinner_angle_precision = (Spinner) view.findViewById(R.id.spinner_angle_precision);
        spinner_angle_precision.setAdapter(adapter_angle_presicion);
        spinner_angle_precision.setOnItemSelectedListener(this);

        // 단위설정 - 온도
        spinner_temp_unit = (Spinner) view.findViewById(R.id.spinner_temp_unit);
        spinner_temp_unit.setAdapter(adapter_temp_unit);
        spinner_temp_unit.setOnItemSelectedListener(this);

        // 단위설정 - 기압
        spinner_press_unit = (Spinner) view.findViewById(R.id.spinner_press_unit);
        spinner_press_unit.setAdapter(adapter_press_unit);
        spinner_press_unit.setOnItemSelectedListener(this);

        ic_path_setting = (ImageView) view.findViewById(R.id.ic_path_setting);
        // Opens the file explorer with request code 1, which onActivityResult checks for. The
        // explorer is given the downloads folder as its start and the app folder as its root.
        ic_path_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FileExplorer.class);
                intent.putExtra("base_path", AppPath.AppDownloadsPath);
                intent.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName);
                startActivityForResult(intent, 1);
            }
        });
        et_input_base_save_path = (EditText) view.findViewById(R.id.et_input_base_save_path);

        // Only shows the current download path; nothing in this class reads the field back.
        et_input_base_save_path.setText(AppPath.viewDownloadFilePath);
        // 관리파일
        spinner_file_path = (Spinner) view.findViewById(R.id.spinner_file_path);
        spinner_file_path.setAdapter(adapter_local_file_path);
        spinner_file_path.setOnItemSelectedListener(this);

        listview_file_down = (ListView) view.findViewById(R.id.listview_file_down);
        listview_file_down.setAdapter(mAdapter);

        // 관리파일 - 관톯할 파일선택하여 다운로드
        Button btn_file_down = (Button) view.findViewById(R.id.btn_file_down);
        btn_file_down.setOnClickListener(listener);


        rg_use_dccad_obj = (RadioGroup) view.findViewById(R.id.rg_use_dccad_obj);
        // A missing NO_USE_OBJ key counts as false and checks rb_dccad_obj. The initial check runs
        // before the listener is attached, so it does not write a preference.
        if (pref.getBoolean("NO_USE_OBJ", false) == false) {
            rg_use_dccad_obj.check(R.id.rb_dccad_obj);
        } else {
            rg_use_dccad_obj.check(R.id.rb_dccad_only);
        }
        rg_use_dccad_obj.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than rb_dccad_only stores false. The change is committed at once
                // rather than waiting for onDestroyView.
                switch (checkedId) {
                    case R.id.rb_dccad_only:
                        edit.putBoolean("NO_USE_OBJ", true);
                        break;
                    case R.id.rb_dccad_obj:
                    default:
                        edit.putBoolean("NO_USE_OBJ", false);
                        break;
                }
                edit.commit();
            }
        });

        // Hides the planet menu settings section unconditionally.
        view.findViewById(R.id.rel_planet_menu_settings).setVisibility(View.GONE);

        // 메뉴옵션
        rg_menu = (RadioGroup) view.findViewById(R.id.rg_menu);
        // The listener uses btn_choice_menu, which is assigned only further down. That is safe
        // only because the group is first checked in initMenuOptions, during setFunc, after
        // setView has finished.
        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_basic_menu:
                        btn_choice_menu.setVisibility(View.GONE);
                        edit.putInt("SELECTED_MENU_OPTION", 1);
                        edit.commit();
                        break;
                    case R.id.rbtn_custom_menu:
                        btn_choice_menu.setVisibility(View.VISIBLE);
                        edit.putInt("SELECTED_MENU_OPTION", 2);
                        edit.commit();
                        break;

                }
            }
        });
        btn_choice_menu = (Button) view.findViewById(R.id.btn_choice_menu);
        btn_choice_menu.setOnClickListener(listener);

        rg_gps = (RadioGroup) view.findViewById(R.id.rg_gps);
        // The ids map to stored floats: rbtn_gps_1 to 1f, rbtn_gps_5 to 0.2f, rbtn_gps_10 to 0.1f.
        // Any other id writes nothing, but a commit is still made.
        rg_gps.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.rbtn_gps_1:
                        app.getPreferencesManager().getSharedPreferencesEditor().putFloat("SET_HZ_GPS", 1f);
                        break;

                    case R.id.rbtn_gps_5:
                        app.getPreferencesManager().getSharedPreferencesEditor().putFloat("SET_HZ_GPS", 0.2f);
                        break;

                    case R.id.rbtn_gps_10:
                        app.getPreferencesManager().getSharedPreferencesEditor().putFloat("SET_HZ_GPS", 0.1f);
                        break;

                }
                app.getPreferencesManager().getSharedPreferencesEditor().commit();
            }
        });

        rg_ts= (RadioGroup) view.findViewById(R.id.rg_ts);
        // The ids map to stored ints: rbtn_ts_5 to 2, rbtn_ts_10 to 1, rbtn_ts_20 to 0. The checks
        // in InitView also fire this listener, writing back the value just read.
        rg_ts.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.rbtn_ts_5:
                        app.getPreferencesManager().getSharedPreferencesEditor().putInt("SET_HZ_TS", 2);
                        break;

                    case R.id.rbtn_ts_10:
                        app.getPreferencesManager().getSharedPreferencesEditor().putInt("SET_HZ_TS", 1);
                        break;

                    case R.id.rbtn_ts_20:
                        app.getPreferencesManager().getSharedPreferencesEditor().putInt("SET_HZ_TS", 0);
                        break;

                }
                app.getPreferencesManager().getSharedPreferencesEditor().commit();
            }
        });
    }
    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        // 환경설정 초기값
        InitView();

    }
    /**
     * Moves the saved configuration and preferences into the widgets. Because the listeners are
     * already attached, the selections made here can trigger onItemSelected and the radio-group
     * callbacks.
     */
    private void InitView() {
        // 다국어
        spinner_language.setSelection(adapter_language.getPosition(TSConfigBase.getLanguage()));

        // 단위설정 - 좌표정밀도
        spinner_coord_precision.setSelection(adapter_coord_presicion.getPosition(TSConfigBase.getCoordPrecision()));

        // 단위설정 - 표고정밀도
        spinner_coord_precision_height.setSelection(adapter_coord_presicion_height.getPosition(TSConfigBase.getCoordPrecisionHeight()));

        // 단위설정 - 각
        int selction_angle_unit = 0;
        switch (TSConfigBase.getAngleUnit()) {
            case 0: selction_angle_unit = 0; break;
            case 1: selction_angle_unit = 2; break;
            case 2: selction_angle_unit = 3; break;
            default: selction_angle_unit = 1; break;
        }
        // Stored 1 selects position 2 and stored 2 selects position 3. Any value other than 0, 1
        // or 2, such as the 10 saved for position 1, selects position 1.
        spinner_angle_unit.setSelection(selction_angle_unit);

        // 단위설정 - 각정밀도
        spinner_angle_precision.setSelection(adapter_angle_presicion.getPosition(TSConfigBase.getAnglePrecision()));

        // 단위설정 - 온도
        spinner_temp_unit.setSelection(TSConfigBase.getTempUnit());

        // 단위설정 - 기압
        spinner_press_unit.setSelection(TSConfigBase.getPressUnit());

        // 관리파일
        initFileList(spinner_file_path.getSelectedItem().toString());

        // 메뉴옵션
        initMenuOptions();
        // With no saved value the default 0.2f checks rbtn_gps_5. Exact float comparison works
        // because the listener stores the same literals. Any other stored value leaves the group
        // unchecked.
        float HZ_GPS = app.getPreferencesManager().getSharedPreferences().getFloat("SET_HZ_GPS", 0.2f);
        if (HZ_GPS == 0.1f){
            rg_gps.check(R.id.rbtn_gps_10);
        } else if (HZ_GPS == 0.2f) {
            rg_gps.check(R.id.rbtn_gps_5);
        } else if (HZ_GPS == 1f) {
            rg_gps.check(R.id.rbtn_gps_1);
        }

        // With no saved value the default 0 checks rbtn_ts_20. Other values leave the group
        // unchecked.
        int HZ_TS = app.getPreferencesManager().getSharedPreferences().getInt("SET_HZ_TS", 0);
        switch (HZ_TS) {
            case 2:
                rg_ts.check(R.id.rbtn_ts_5);
                break;

            case 1:
                rg_ts.check(R.id.rbtn_ts_10);
                break;

            case 0:
                rg_ts.check(R.id.rbtn_ts_20);
                break;
        }
    }

    private void initMenuOptions() {
        // Defaults to the basic menu (1). Values other than 1 or 2 change neither the group nor
        // the button's visibility.
        int selectedMenu = pref.getInt("SELECTED_MENU_OPTION", 1);

        switch (selectedMenu) {
            case 1:
                rg_menu.check(R.id.rbtn_basic_menu);
                btn_choice_menu.setVisibility(View.GONE);
                break;
            case 2:
                rg_menu.check(R.id.rbtn_custom_menu);
                btn_choice_menu.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches request code 1 from the path icon. The returned name is only shown in a toast
        // and is not stored or used for the path field.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String GetFileName = data.getStringExtra("GetFileName");
                Toast.makeText(getActivity(), "SELECT = " + GetFileName, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 관리파일
    ListView listview_file_down = null;
    BaseListViewAdapter mAdapter = null;

    /**
     * List adapter for the managed-file rows, backed by an in-memory list of fileItem. addItem and
     * removeItemAll do not notify the list view, so callers must call refresh afterwards, as
     * initFileList does.
     */
    public class BaseListViewAdapter extends BaseAdapter {
        private Context context = null;
        private LayoutInflater inflater = null;
        private ArrayList<fileItem> list_data = new ArrayList<>();

        public BaseListViewAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        public void addItem(fileItem data) {
            list_data.add(data);
        }
        /**
         * Removes by index and then redraws. An index outside the list throws from
         * ArrayList.remove.
         */
        public void removeItem(int position){
            list_data.remove(position);
            refresh();
        }
        public void refresh() {
            // Notifies through the fragment's mAdapter field, which in the shown code holds the
            // single instance created in setInit.
            mAdapter.notifyDataSetChanged();
        }
        public void removeItemAll() {
            list_data.clear();
        }
        @Override
        public int getCount() {
            return list_data.size();
        }
        @Override
        public Object getItem(int position) {
            return list_data.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Reuses recycled rows through the ViewHolder stored in the view tag, so findViewById runs
         * only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view = convertView;

            if (view == null) {
                viewHolder = new ViewHolder();

                view = inflater.inflate(R.layout.add_file_item, null);

                viewHolder.tv_num = (TextView) view.findViewById(R.id.tv_num);
                viewHolder.tv_file_name = (TextView) view.findViewById(R.id.tv_file_name);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            fileItem item = list_data.get(position);

            // The row number is 1-based: position 0 shows "1. ".
            viewHolder.tv_num.setText((position + 1) + ". ");
            viewHolder.tv_file_name.setText(item.getFile_name());

            return view;
        }
    }
    public class ViewHolder {
        public TextView tv_num = null;
        public TextView tv_file_name = null;
    }

    /**
     * Holds a file's display name and absolute path. Only the name is shown in the list.
     */
    class fileItem {
        private String file_name = "";
        private String file_path = "";

        public fileItem(String file_name, String file_path) {
            this.file_name = file_name;
            this.file_path = file_path;
        }
        public String getFile_name() {
            return file_name;
        }
        public String getFile_path() {
            return file_path;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        String item = "";
        try {
            // A null selected view ends the callback early, so nothing is reloaded in that case.
            if (view == null){
                return;
            }

            item = adapterView.getSelectedItem().toString();
            Log.i(TAG, "#### onItemSelected view.getId() = " + view.getId() + ", position = "+ position);

            // Only the file-path spinner acts here, reloading the file list for the chosen folder.
            // Other spinners' choices take effect only when onDestroyView saves them.
            switch (adapterView.getId()) {
                case R.id.spinner_file_path:
                    initFileList(spinner_file_path.getSelectedItem().toString());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // btn_choice_menu opens screen 50110 with no arguments. btn_file_down is refused with
            // a toast while app.isOffWork() is true; otherwise it passes the selected folder label
            // under "local_file_path" to screen 20011.
            switch (v.getId()) {
                case R.id.btn_choice_menu:
                    view_interface.viewScreen(50110, null);
                    break;
                case R.id.btn_file_down: // 관리파일 - 관톯할 파일선택하여 다운로드
                    if (app.isOffWork()) {
                        Toast.makeText(getActivity(), R.string.offline_work_not_used, Toast.LENGTH_SHORT).show();
                    } else {
                        String local_file_path = spinner_file_path.getSelectedItem().toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("local_file_path", local_file_path);
                        view_interface.viewScreen(20011, bundle);
                    }
                    break;
            }
        }
    };

    /**
     * @brief 관리할 파일 목록
     */
    private void initFileList(String type) {
        // Clears the old rows first, so switching folders never mixes files from two folders.
        mAdapter.removeItemAll();
        // The label is matched with contains, in this fixed order, and the first match wins. A
        // label that contains more than one of these names maps to the earliest one in the chain.
        String path = type.contains(AppPath.PathNameDrawing) ? AppPath.DrawingsFilePath:
                type.contains(AppPath.PathNameCalib) ? AppPath.CalibrationFilePath:
                        type.contains(AppPath.PathNameSetup) ? AppPath.SetupFilePath:
                                type.contains(AppPath.PathNameAchieve) ? AppPath.AchieveDataPath:
                                        type.contains(AppPath.PathNameData) ? AppPath.DataFilePath:
                                                type.contains(AppPath.PathNameDesign) ? AppPath.DesignDataPath:
                                                        type.contains(AppPath.PathJijeogDrawing) ? AppPath.JijeogDrawingsFilePath:"";
        File dir = new File(path);
        File[] list = dir.listFiles();
        // 폴더가 없거나 읽을 수 없으면 빈 목록
        if (list != null) {
            // File compares by abstract pathname. Since every entry shares one folder, the list
            // comes out ordered by file name.
            Arrays.sort(list);
            for ( int i = 0; i < list.length; ++i ) {
                fileItem item = new fileItem(list[i].getName(), list[i].getAbsolutePath());
                mAdapter.addItem(item);
            }
        }
        // Called even when the folder listing is null, so the rows cleared above also disappear
        // from the screen.
        mAdapter.refresh();
    }
}
