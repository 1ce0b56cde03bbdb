package com.quadaro.smartmagnetts.view.measure;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.commonTools.CadTools;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.fisdrone.view.measure.MagnifyView;
import com.quadaro.fisdrone.view.measure.MagnifyViewForLine;
import com.quadaro.fisdrone.view.measure.RecentCodeAdapter;
import com.quadaro.fisdrone.view.measure.adapter.AddLinePointListAdapter;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.utility.TSData;
import com.quadaro.smartmagnetts.view.TSMeasureToolsLayout;

public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {

    protected TextView tv_osm_contributors;

    protected int mViewerType;


    // 포인트 이동 버튼
    protected ImageButton ibtn_prev_move, ibtn_next_move;

    // 좌측 메뉴
    protected ImageButton ibtn_move_menu;
    protected TextView tv_move_menu;
    protected LinearLayout lin_move_menu;

    // stake out
    protected LinearLayout lin_select_mode_stakeout;
    protected ImageButton ibtn_mode_stakeout_design, ibtn_mode_stakeout_virtual, ibtn_mode_stakeout_survey;
    protected TextView tv_mode_stakeout_design, tv_mode_stakeout_virtual, tv_mode_stakeout_survey;

    // VC
    protected LinearLayout lin_mode_vc;
    protected ImageButton ibtn_mode_vc;
    protected TextView tv_mode_vc;
    protected LinearLayout lin_select_mode_vc;
    protected ImageButton ibtn_mode_vc_survey, ibtn_mode_vc_vertical, ibtn_mode_vc_cross;

    // 좌측 버튼
    protected LinearLayout lin_mode_line;
    protected Button btn_add_virtual;
    protected Button btn_add_select;

    // 내 위치
    protected TextView tv_find_mylocation_str;
    protected ImageButton ibtn_find_mylocation;
    protected TextView tv_fix_mylocation;
    protected ImageButton ibtn_fix_mylocation;

    // 미니 지도
    protected FrameLayout frame_minimap;
    protected WebView webview_minimap;

    // 포인트 콤보
    protected RelativeLayout rlin_point_spinner;
    protected LinearLayout lin_common_spinner;
    protected Spinner spinner_point;

    // 기기 포인트 이동
    protected RelativeLayout rel_move_measurepoints;
    protected ImageButton ibtn_move_measurepoints;

    // 좌표 추적
    protected RelativeLayout rel_search_position;
    protected ImageButton ibtn_search_position;

    // 도면 포인트 이동
    protected RelativeLayout rel_move_drawing_point;
    protected ImageButton ibtn_move_drawing_point;

    // 기준국 좌표
    protected RelativeLayout rel_reference_position;
    protected ImageButton ibtn_reference_position;

    // 지도 영점설정
    protected RelativeLayout rel_calibration_position;
    protected ImageButton ibtn_calibration_position;

    // 지도 전체보기
    protected RelativeLayout rel_zoom_out_map;
    protected ImageButton ibtn_zoom_out_map;

    // 밝기
    protected RelativeLayout rel_bright;
    protected ImageButton ibtn_bright;

    // 레이어
    protected RelativeLayout rel_layer;
    protected ImageButton ibtn_layer;

    // 선택 기능
    protected RelativeLayout rel_option_connect;
    protected ImageButton ibtn_option_connect;
    protected TextView tv_option_connect;

    // 선택 기능 창 - 동일 코드로 다중 포인트 선택
    protected Button btn_option_same_code;

    // 측정
    protected LinearLayout lin_ruler_random_target_toggle;
    protected TextView tv_ruler_random_point;
    protected TextView tv_ruler_target_point;

    // 길이 & 면적
    protected ImageButton ibtn_ruler;
    protected TextView tv_cal_distance, tv_cal_area;

    // 각도 & 구배
    protected ImageButton ibtn_angle, ibtn_slope;
    protected TextView tv_cal_angle, tv_cal_slope;
    protected RelativeLayout rlin_cal_slope;
    // 면적
    protected ImageButton ibtn_area;

    // 미니 지도
    protected RelativeLayout rel_mini_map;
    protected TextView tv_mini_map_str;
    protected ImageButton ibtn_mini_map;

    protected TextView tv_zoomrate;

    // 가이드라인
    protected RelativeLayout rel_guideline;
    protected ImageButton ibtn_guideline;

    // 방향 표시
    protected ImageView iv_direct;

    // MAP정보 포인트 정보
    protected RelativeLayout rel_map_point_info;
    protected TextView tv_map_point_info_str;
    protected ImageView iv_map_point_info;
    protected RelativeLayout rel_map_point_info_popup;
    protected ImageView iv_map_point_info_popup;

    // 좌측 수동연결선
    protected RelativeLayout rel_manual_connect_line;
    protected ImageButton ibtn_manual_connect_line;
    protected TextView tv_manual_connect_line;

    // 연결선 확인, 삭제
    protected LinearLayout lin_connectionline_tools;
    protected ImageButton ibtn_conline, ibtn_disconline;
    protected TextView tv_conline, tv_disconline;

    // 좌표계 정보
    protected LinearLayout lin_cs_hvge, lin_cs_horizontal, lin_cs_vertical, lin_cs_geoid, lin_cs_extend;
    protected TextView tv_cs_horizontal, tv_cs_vertical, tv_cs_geoid, tv_cs_extend;

    // 상단 정보 레이아웃
    protected LinearLayout lin_dgps_top;
    protected LinearLayout lin_ts_top;

    // 관측 해법
    protected ImageButton ibtn_solution;

    // gps countView
    protected TextView tv_gps_antenna_num;
    protected ImageButton ibtn_point_list;
    protected FrameLayout frm_gps_antenna;

    // RTK, BT
    protected ImageButton ibtn_rtk;
    protected TextView tv_rtk_type, tv_rtk_status;
    protected ImageButton ibtn_bluetooth;
    protected ImageButton ibtn_onoffline;

    // ref satellite
    protected ImageView img_ref_state;

    // 최근 코드
    TextView tv_code_1;

    @Override
    protected void setView(View v) throws Exception {
        // Only viewer type 2 runs the parent's setView; for every other value the parent's view
        // setup is skipped and only the lookups below bind views.
        if (mViewerType == 2) {
            super.setView(v);
        }

        tv_osm_contributors = (TextView) v.findViewById(R.id.tv_osm_contributors);
        // Attribution text for the map tiles. Html.fromHtml turns the anchor and font tags into
        // spans, so the TextView shows styled text rather than raw markup.
        Spanned spanned = Html.fromHtml("©  <font color='#0100FF'><a href='http://www.openstreetmap.org/copyright'>OpenStreetMap</a></font> contributors");
        tv_osm_contributors.setText(spanned);

        //RTK 정보 레이아웃
        lin_dgps_top = v.findViewById(R.id.lin_dgps_top);

        //TS 정보 레이아웃
        lin_ts_top = v.findViewById(R.id.lin_ts_top);

        //현재 위치
        lin_cur_pos = v.findViewById(R.id.lin_cur_pos);
        tv_pdop = v.findViewById(R.id.tv_pdop);
        tv_hrms = v.findViewById(R.id.tv_hrms);
        tv_vrms = v.findViewById(R.id.tv_vrms);
        tv_hdop = v.findViewById(R.id.tv_hdop);
        tv_vdop = v.findViewById(R.id.tv_vdop);

        tv_disp_x = v.findViewById(R.id.tv_disp_x);
        tv_disp_y = v.findViewById(R.id.tv_disp_y);
        tv_disp_z = v.findViewById(R.id.tv_disp_z);

        tv_cur_x = v.findViewById(R.id.tv_cur_x);
        tv_cur_y = v.findViewById(R.id.tv_cur_y);
        tv_cur_z = v.findViewById(R.id.tv_cur_z);

        //측점 정보
        tv_pinfo_height_title = v.findViewById(R.id.tv_pinfo_height_title);
        tv_pinfo_name = v.findViewById(R.id.tv_pinfo_name);
        tv_pinfo_ant_height = v.findViewById(R.id.tv_pinfo_ant_height);
        tv_pinfo_code = v.findViewById(R.id.tv_pinfo_code);
        v.findViewById(R.id.lin_pinfo_name).setOnClickListener(clickListener);
        v.findViewById(R.id.lin_pinfo_ant_height).setOnClickListener(clickListener);

        // When GLV.isGS is set, the code row gets no click listener, so tapping it does nothing in
        // that mode.
        if(!GLV.isGS) v.findViewById(R.id.lin_pinfo_code).setOnClickListener(clickListener);
        //톨글
        iv_change_point_unit_type = (ImageView) v.findViewById(R.id.iv_change_point_unit_type);
        iv_change_point_unit_type.setOnClickListener(clickListener);

        //상,하위 toggle
        iv_title_toggle = v.findViewById(R.id.iv_title_toggle);
        iv_title_toggle.setOnClickListener(clickListener);

        //포인트 리스트 보기
        ibtn_point_list = (ImageButton) v.findViewById(R.id.ibtn_point_list);
        // The point list button may be absent from some layouts, so it is null-checked before a
        // listener is attached. The same pattern guards the other optional controls below.
        if(ibtn_point_list != null) {
            ibtn_point_list.setOnClickListener(clickListener);
        }

        //관측 해법
        ibtn_solution = v.findViewById(R.id.ibtn_solution);
        if(ibtn_solution != null) {
            ibtn_solution.setOnClickListener(clickListener);
        }

        // 안테나 count
        tv_gps_antenna_num = (TextView) v.findViewById(R.id.tv_gps_antenna_num);
        frm_gps_antenna = (FrameLayout) v.findViewById(R.id.frm_gps_antenna);
        if(frm_gps_antenna != null) {
            frm_gps_antenna.setOnClickListener(clickListener);
        }

        // RTK popup
        ibtn_rtk = v.findViewById(R.id.ibtn_rtk);
        if(ibtn_rtk != null) {
            ibtn_rtk.setOnClickListener(clickListener);
            // The long-click popup on the RTK button is attached only outside GS mode and outside
            // view 130100. The short click is attached in every case.
            if(!GLV.isGS && app.getCurrent_view() != 130100) ibtn_rtk.setOnLongClickListener(longClickListener);
        }
        tv_rtk_type = v.findViewById(R.id.tv_rtk_type);
        tv_rtk_status = v.findViewById(R.id.tv_rtk_status);
        // bluetoth & radio lq
        ibtn_bluetooth = v.findViewById(R.id.ibtn_bluetooth);
        if(ibtn_bluetooth != null) {
            ibtn_bluetooth.setOnClickListener(clickListener);
            ibtn_bluetooth.setOnLongClickListener(longClickListener);
        }
        // online, offline
        ibtn_onoffline = v.findViewById(R.id.ibtn_onoffline);
        if(ibtn_onoffline != null) {
            ibtn_onoffline.setOnClickListener(clickListener);
        }
        // Unlike the optional controls above, the battery button is used without a null check, so
        // every layout given to this method must contain R.id.ibtn_battery.
        ibtn_battery = v.findViewById(R.id.ibtn_battery);
        ibtn_battery.setOnClickListener(clickListener);
        tv_battery = v.findViewById(R.id.tv_battery);

        img_ref_state = v.findViewById(R.id.img_ref_state);

        //select device type, prism height, back sight
        ibtn_setting_select_device_type = v.findViewById(R.id.ibtn_setting_select_device_type);
        ibtn_setting_select_device_type.setOnClickListener(clickListener);

        tv_setting_prism = v.findViewById(R.id.tv_setting_prism);
        tv_setting_prism.setOnClickListener(clickListener);

        tv_setting_back_sight = v.findViewById(R.id.tv_setting_back_sight);
        tv_setting_back_sight.setOnClickListener(clickListener);


        //ts view
        //point list
        ibtn_ts_point_list = (ImageButton) v.findViewById(R.id.ibtn_ts_point_list);
        if(ibtn_ts_point_list != null) {
            ibtn_ts_point_list.setOnClickListener(clickListener);
        }

        // TS 블루투스
        ibtn_ts_bluetooth = (ImageView) v.findViewById(R.id.ibtn_ts_bluetooth);
        if(ibtn_ts_bluetooth != null) {
            ibtn_ts_bluetooth.setOnClickListener(clickListener);
            ibtn_ts_bluetooth.setOnLongClickListener(longClickListener);
        }
        ibtn_ts_battery = (ImageButton) v.findViewById(R.id.ibtn_ts_battery);
        tv_ts_battery = (TextView) v.findViewById(R.id.tv_ts_battery);
        tv_ts_show_text1 = (TextView) v.findViewById(R.id.tv_ts_show_text1);
        tv_ts_show_text2 = (TextView) v.findViewById(R.id.tv_ts_show_text2);
        tv_ts_show_text3 = (TextView) v.findViewById(R.id.tv_ts_show_text3);


        //축척 표시
        tv_zoomrate = v.findViewById(R.id.tv_scale);

        //포인트 콤보
        lin_common_spinner = v.findViewById(R.id.lin_common_spinner);
        spinner_point = v.findViewById(R.id.spinner_point);
        rlin_point_spinner = v.findViewById(R.id.rlin_point_spinner);

        //포인트 이동 버튼
        ibtn_prev_move = v.findViewById(R.id.ibtn_prev_move);
        ibtn_prev_move.setOnClickListener(clickListener);
        ibtn_next_move = v.findViewById(R.id.ibtn_next_move);
        ibtn_next_move.setOnClickListener(clickListener);

        // 좌측 메뉴
        ibtn_move_menu = v.findViewById(R.id.ibtn_move_menu);
        ibtn_move_menu.setOnClickListener(clickListener);
        tv_move_menu = v.findViewById(R.id.tv_move_menu);
        lin_move_menu = v.findViewById(R.id.lin_move_menu);

        // stake out
        lin_select_mode_stakeout = v.findViewById(R.id.lin_select_mode_stakeout);

        ibtn_mode_stakeout_design = v.findViewById(R.id.ibtn_mode_stakeout_design);
        ibtn_mode_stakeout_virtual = v.findViewById(R.id.ibtn_mode_stakeout_virtual);
        ibtn_mode_stakeout_survey = v.findViewById(R.id.ibtn_mode_stakeout_survey);
        tv_mode_stakeout_design = v.findViewById(R.id.tv_mode_stakeout_design);
        tv_mode_stakeout_virtual = v.findViewById(R.id.tv_mode_stakeout_virtual);
        tv_mode_stakeout_survey = v.findViewById(R.id.tv_mode_stakeout_survey);


        // VC
        lin_mode_vc = v.findViewById(R.id.lin_mode_vc);
        ibtn_mode_vc = v.findViewById(R.id.ibtn_mode_vc);
        tv_mode_vc = v.findViewById(R.id.tv_mode_vc);
        lin_select_mode_vc = v.findViewById(R.id.lin_select_mode_vc);
        ibtn_mode_vc_survey = v.findViewById(R.id.ibtn_mode_vc_survey);
        ibtn_mode_vc_vertical = v.findViewById(R.id.ibtn_mode_vc_vertical);
        ibtn_mode_vc_cross = v.findViewById(R.id.ibtn_mode_vc_cross);

        lin_cs_hvge = v.findViewById(R.id.lin_cs_hvge);
        lin_cs_horizontal = v.findViewById(R.id.lin_cs_horizontal);
        lin_cs_vertical = v.findViewById(R.id.lin_cs_vertical);
        lin_cs_geoid = v.findViewById(R.id.lin_cs_geoid);
        lin_cs_extend = v.findViewById(R.id.lin_cs_extend);
        tv_cs_horizontal = v.findViewById(R.id.tv_cs_horizontal);
        tv_cs_vertical = v.findViewById(R.id.tv_cs_vertical);
        tv_cs_geoid = v.findViewById(R.id.tv_cs_geoid);
        tv_cs_extend = v.findViewById(R.id.tv_cs_extend);


        // 좌측 버튼
        lin_mode_line = v.findViewById(R.id.lin_mode_line);
        btn_add_virtual = v.findViewById(R.id.btn_add_virtual);

        tv_find_mylocation_str = v.findViewById(R.id.tv_find_mylocation_str);

        ibtn_find_mylocation = v.findViewById(R.id.ibtn_find_mylocation);
        ibtn_find_mylocation.setOnClickListener(clickListener);
        tv_fix_mylocation = v.findViewById(R.id.tv_fix_mylocation);
        ibtn_fix_mylocation = v.findViewById(R.id.ibtn_fix_mylocation);
        ibtn_fix_mylocation.setOnClickListener(clickListener);

        // 기기 포인트 이동
        rel_move_measurepoints = v.findViewById(R.id.rel_move_measurepoints);
        // The device-point move control is made visible and wired only in views 40000 and 40010.
        // In other views ibtn_move_measurepoints stays unassigned here, so code that uses it must
        // check the current view or check for null first.
        if (app.getCurrent_view() == 40000 || app.getCurrent_view() == 40010) {
            rel_move_measurepoints.setVisibility(View.VISIBLE);

            ibtn_move_measurepoints = v.findViewById(R.id.ibtn_move_measurepoints);
            ibtn_move_measurepoints.setOnClickListener(clickListener);
        }

        // 좌표 추적
        rel_search_position = v.findViewById(R.id.rel_search_position);
        ibtn_search_position = v.findViewById(R.id.ibtn_search_position);
        ibtn_search_position.setOnClickListener(clickListener);

        // 도면 포인트 이동
        rel_move_drawing_point = v.findViewById(R.id.rel_move_drawing_point);
        ibtn_move_drawing_point = v.findViewById(R.id.ibtn_move_drawing_point);
        ibtn_move_drawing_point.setOnClickListener(clickListener);

        // 기준국 위치
        rel_reference_position = v.findViewById(R.id.rel_reference_position);
        ibtn_reference_position = v.findViewById(R.id.ibtn_reference_position);
        ibtn_reference_position.setOnClickListener(clickListener);

        // 지도 영점설정
        rel_calibration_position = v.findViewById(R.id.rel_calibration_position);
        ibtn_calibration_position = v.findViewById(R.id.ibtn_calibration_position);
        ibtn_calibration_position.setOnClickListener(clickListener);

        // GS에서는 숨김
        if(GLV.isGS) {
            rel_calibration_position.setVisibility(View.GONE);
        }

        // 지도 전체보기
        rel_zoom_out_map = v.findViewById(R.id.rel_zoom_out_map);
        ibtn_zoom_out_map = v.findViewById(R.id.ibtn_zoom_out_map);
        ibtn_zoom_out_map.setOnClickListener(clickListener);

        // zoom_in_out
        lin_zoom = v.findViewById(R.id.lin_zoom);
        v.findViewById(R.id.ibtn_zoom_in).setOnClickListener(clickListener);
        v.findViewById(R.id.ibtn_zoom_out).setOnClickListener(clickListener);

        // 도면 및 지도 스크린 밝기
        rel_bright = v.findViewById(R.id.rel_bright);
        ibtn_bright = v.findViewById(R.id.ibtn_bright);
        ibtn_bright.setOnClickListener(clickListener);

        // 레이어
        rel_layer = v.findViewById(R.id.rel_layer);
        ibtn_layer = v.findViewById(R.id.ibtn_layer);
        ibtn_layer.setOnClickListener(clickListener);

        // 좌우 메뉴
        v.findViewById(R.id.btn_left_menu).setOnClickListener(clickListener);
        v.findViewById(R.id.btn_right_menu).setOnClickListener(clickListener);

        // 선택 기능
        rel_option_connect = v.findViewById(R.id.rel_option_connect);
        rel_option_connect.setOnClickListener(clickListener);
        ibtn_option_connect = v.findViewById(R.id.ibtn_option_connect);
        ibtn_option_connect.setOnClickListener(clickListener);
        tv_option_connect = v.findViewById(R.id.tv_option_connect);

        // 수동 연결선
        rel_manual_connect_line = v.findViewById(R.id.rel_manual_connect_line);
        ibtn_manual_connect_line = v.findViewById(R.id.ibtn_manual_connect_line);
        ibtn_manual_connect_line.setOnClickListener(clickListener);
        tv_manual_connect_line = v.findViewById(R.id.tv_manual_connect_line);

        // 연결선 도구
        lin_connectionline_tools = v.findViewById(R.id.lin_connectionline_tools);

        // 수동 연결선 - 연결선 확인
        ibtn_conline = v.findViewById(R.id.ibtn_conline);
        ibtn_conline.setOnClickListener(clickListener);
        tv_conline = v.findViewById(R.id.tv_conline);

        // 수동 연결선 - 연결선 삭제
        ibtn_disconline = v.findViewById(R.id.ibtn_disconline);
        ibtn_disconline.setOnClickListener(clickListener);
        tv_disconline = v.findViewById(R.id.tv_disconline);

        // 동일코드 다중선택
        btn_option_same_code = v.findViewById(R.id.btn_option_same_code);
        btn_option_same_code.setOnClickListener(clickListener);

        // toggle
        lin_ruler_random_target_toggle = v.findViewById(R.id.lin_ruler_random_target_toggle);
        lin_ruler_random_target_toggle.setOnClickListener(clickListener);
        tv_ruler_random_point = v.findViewById(R.id.tv_ruler_random_point);
        tv_ruler_target_point = v.findViewById(R.id.tv_ruler_target_point);

        // 길이
        ibtn_ruler = v.findViewById(R.id.ibtn_ruler);
        ibtn_ruler.setOnClickListener(clickListener);
        ibtn_area = v.findViewById(R.id.ibtn_area);
        ibtn_area.setOnClickListener(clickListener);

        // 각도
        ibtn_angle = v.findViewById(R.id.ibtn_angle);
        ibtn_angle.setOnClickListener(clickListener);

        // 구배
        ibtn_slope = v.findViewById(R.id.ibtn_slope);
        ibtn_slope.setOnClickListener(clickListener);

        tv_cal_distance = v.findViewById(R.id.tv_cal_distance);
        tv_cal_area = v.findViewById(R.id.tv_cal_area);
        tv_cal_angle = v.findViewById(R.id.tv_cal_angle);
        tv_cal_slope = v.findViewById(R.id.tv_cal_slope);
        rlin_cal_slope = v.findViewById(R.id.rlin_cal_slope);
        rlin_cal_slope.setOnClickListener(clickListener);
        // 미니 지도
        rel_mini_map = v.findViewById(R.id.rel_mini_map);
        tv_mini_map_str = v.findViewById(R.id.tv_mini_map_str);
        ibtn_mini_map = v.findViewById(R.id.ibtn_mini_map);
        ibtn_mini_map.setOnClickListener(clickListener);

        // 포인트 정보
        rel_map_point_info = v.findViewById(R.id.rel_map_point_info);
        tv_map_point_info_str = v.findViewById(R.id.tv_map_point_info_str);
        iv_map_point_info = v.findViewById(R.id.iv_map_point_info);
        iv_map_point_info.setOnClickListener(clickListener);

        rel_map_point_info_popup = v.findViewById(R.id.rel_map_point_info_popup);
        iv_map_point_info_popup = v.findViewById(R.id.iv_map_point_info_popup);
        iv_map_point_info_popup.setOnClickListener(clickListener);

        // 근처 포인트 검색
        btn_search_nearpoint = v.findViewById(R.id.btn_search_nearpoint);
        btn_search_nearpoint.setOnClickListener(clickListener);

        // 가이드라인
        rel_guideline      = v.findViewById(R.id.rel_guideline);
        ibtn_guideline     = v.findViewById(R.id.ibtn_guideline);
        if(ibtn_guideline != null) {
            ibtn_guideline.setOnClickListener(clickListener);
        }

        // 디렉션
        iv_direct          = v.findViewById(R.id.iv_direct);

        // Tool magnify
        frame_magnify = (FrameLayout)v.findViewById(R.id.frame_magnify);

        // mini map
        frame_minimap = (FrameLayout)v.findViewById(R.id.frame_minimap);
        webview_minimap = (WebView)v.findViewById(R.id.webview_minimap);


        rel_magnify = (RelativeLayout)v.findViewById(R.id.rel_magnify);
        ibtn_magnify = (ImageButton)v.findViewById(R.id.ibtn_magnify);
        ibtn_magnify.setOnClickListener(clickListener);

        frame_magnify_txt = (FrameLayout)v.findViewById(R.id.frame_magnify_txt);
        frame_magnify_line_txt = (FrameLayout)v.findViewById(R.id.frame_magnify_line_txt);

        // magnify pointview, lineview
        magnifyView = new MagnifyView(mActivity);
        magnifyView.setVisibility(View.VISIBLE);
        // The frame is a FrameLayout, yet LinearLayout.LayoutParams are passed. Only the
        // MATCH_PARENT width and height carry over, so each magnifier fills the frame.
        frame_magnify.addView(magnifyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        magnifyViewForLine = new MagnifyViewForLine(mActivity);
        magnifyViewForLine.setVisibility(View.GONE);
        frame_magnify.addView(magnifyViewForLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


        //실시간 좌표 추적
        btn_search_realtime = v.findViewById(R.id.btn_search_realtime);
        btn_search_realtime.setOnClickListener(clickListener);

        rel_ms_flight_functions = (RelativeLayout)v.findViewById(R.id.rel_ms_flight_functions);

        rel_ts_tools = (RelativeLayout)v.findViewById(R.id.rel_ts_tools);
        ibtn_ts_tools = v.findViewById(R.id.ibtn_ts_tools);
        ibtn_ts_tools.setOnClickListener(clickListener);

        ts_measure_tools = v.findViewById(R.id.ts_measure_tools);
        // The fragment manager and this fragment must be set before the callback below, so results
        // reported by the tools layout can reach this fragment.
        ts_measure_tools.setFragment(mFragmentManager, getThisFragment());
        ts_measure_tools.setCallbackListener(new TSMeasureToolsLayout.CallbackListener() {
            @Override
            public void callbackListener(int flag, TSData tsData) {
                switch(flag) {
                    // target search
                    case 101:
                        if(tsData != null) {
                            int result = tsData.getResult();
                            // success
                            if(result == 0) {
                                successTsTargetLock();
                                setMenuTsDataInfo(tsData);
                            }
                            // no target
                            else if(result == 1) {
                                MoveDisplay.showNoTargetPopup(mActivity);
                            }
                        }
                        break;
                    // target info
                    case 301:
                        setTsTargetInfo();
                        break;
                }
            }
        });

        btn_measure_start = v.findViewById(R.id.btn_measure_start);
        btn_measure_start.setOnClickListener(clickListener);

        // 맨 밑줄 메뉴
        lin_recent_code = v.findViewById(R.id.lin_recent_code);

        ibtn_code_1 = v.findViewById(R.id.ibtn_code_1);
        ibtn_code_2 = v.findViewById(R.id.ibtn_code_2);
        ibtn_code_3 = v.findViewById(R.id.ibtn_code_3);

        ibtn_code_1.setOnClickListener(clickListener);
        ibtn_code_2.setOnClickListener(clickListener);
        ibtn_code_3.setOnClickListener(clickListener);

        tv_code_1 = v.findViewById(R.id.tv_code_1);
        tv_code_2 = v.findViewById(R.id.tv_code_2);
        tv_code_3 = v.findViewById(R.id.tv_code_3);

        lin_recent_code_page = v.findViewById(R.id.lin_recent_code_page);

        lin_recent_code_open = v.findViewById(R.id.lin_recent_code_open);

        ibtn_recent_code_open = v.findViewById(R.id.ibtn_recent_code_open);
        // Each tap flips the recent code page between VISIBLE and GONE. A page that starts
        // INVISIBLE counts as not visible and becomes VISIBLE on the first tap.
        ibtn_recent_code_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lin_recent_code_page.getVisibility() == View.VISIBLE) {
                    lin_recent_code_page.setVisibility(View.GONE);
                }else{
                    lin_recent_code_page.setVisibility(View.VISIBLE);
                }
            }
        });

        rv_recent_code = v.findViewById(R.id.rv_recent_code);

        RecentCodeAdapter recentCodeAdapter;
        // The recent codes are laid out in a grid of 4 columns, so for example 10 codes fill 3
        // rows: 4, 4 and 2.
        rv_recent_code.setLayoutManager(new GridLayoutManager(mActivity, 4));
        recentCodeAdapter = new RecentCodeAdapter(
                mActivity
                ,app.getRecentCodeInfo().getRecentCode()
                , new RecentCodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, code item) {
                // A tap on a null item does nothing. Otherwise the order matters: the code sign is
                // stored first, then the values are reset, then the right slide panel is
                // refreshed, and only then does measurement start, so the measurement runs with
                // the newly chosen code.
                if (item != null) {
                    String code_sign = item.codeSign;
                    app.getM_INFO().setCode_sign(code_sign);
                    app.getM_INFO().setCodeHistory(code_sign);
                    setInitValues();

                    view_interface.rightSlideDataRefresh();

                    exeMeasure();

                }
            }
        });
        mRecentCodeAdapter = recentCodeAdapter;
        rv_recent_code.setAdapter(recentCodeAdapter);

        // The same adapter instance is handed to the recent code info, so changes made there can
        // be shown through this list.
        app.getRecentCodeInfo().setAdapter(mRecentCodeAdapter);



        //연결선 언급된 포인트 선택
        tv_show_select_point_msg = v.findViewById(R.id.tv_show_select_point_msg);
        String str = getString(R.string.select_a_selection_point_and_a_selection_point);
        tv_show_select_point_msg.setText(str);

        btn_point_connect_cancel = v.findViewById(R.id.btn_point_connect_cancel);
        btn_point_connect_cancel.setOnClickListener(clickListener);

        // cad - 결과값 팝업
        lin_result_popup = (LinearLayout) v.findViewById(R.id.lin_result_popup);
        progress_measure_result = (ProgressBar) v.findViewById(R.id.progress_measure_result);
        tv_get_measure_count = (TextView) v.findViewById(R.id.tv_get_measure_count);
        tv_result_x   = (TextView) v.findViewById(R.id.tv_result_x);
        tv_result_y   = (TextView) v.findViewById(R.id.tv_result_y);
        tv_result_z   = (TextView) v.findViewById(R.id.tv_result_z);
        tv_result_pdop  = (TextView) v.findViewById(R.id.tv_result_pdop);
        tv_result_hrms  = (TextView) v.findViewById(R.id.tv_result_hrms);
        tv_result_vrms  = (TextView) v.findViewById(R.id.tv_result_vrms);
        lin_btn_auto_save = (LinearLayout) v.findViewById(R.id.lin_btn_auto_save);
        lin_btn_not_auto_save = (LinearLayout) v.findViewById(R.id.lin_btn_not_auto_save);
        v.findViewById(R.id.btn_re_measure).setOnClickListener(clickListener);
        v.findViewById(R.id.btn_save_measure).setOnClickListener(clickListener);
        v.findViewById(R.id.btn_cancel_measure).setOnClickListener(clickListener);
        v.findViewById(R.id.btn_cancel_auto_save).setOnClickListener(clickListener);

        // cad - 연속측량 결과 팝업
        lin_seq_result_popup = (LinearLayout) v.findViewById(R.id.lin_seq_result_popup);
        v.findViewById(R.id.btn_seq_cancel_measure).setOnClickListener(clickListener);

        //guideline info
        lin_guideline_info = v.findViewById(R.id.lin_guideline_info);

        //기준선(좌,우선택), 상하간격 결과값
        lin_guideline_text_info = v.findViewById(R.id.lin_guideline_text_info);
        //좌,우선택 결과값
        tv_dist_north_disp = v.findViewById(R.id.tv_dist_north_disp);
        tv_dist_east_disp = v.findViewById(R.id.tv_dist_east_disp);
        tv_dist_north = v.findViewById(R.id.tv_dist_north);
        tv_dist_east = v.findViewById(R.id.tv_dist_east);
        //상하간격 결과값
        tv_dist = v.findViewById(R.id.tv_dist);
        tv_dist_unit = v.findViewById(R.id.tv_dist_unit);

        tv_unit_north = v.findViewById(R.id.tv_unit_north);
        tv_unit_east = v.findViewById(R.id.tv_unit_east);

        //나침판
        rel_compass = v.findViewById(R.id.rel_compass);
        iv_compass = v.findViewById(R.id.iv_compass);

        if(GLV.droneGlobal) iv_compass.setImageResource(R.drawable.compass2);
        else iv_compass.setImageResource(R.drawable.compass2_ko);


        //기준선 정보
        tv_design_height = v.findViewById(R.id.tv_design_height);
        tv_interval_height = v.findViewById(R.id.tv_interval_height);

        tv_new_dist = v.findViewById(R.id.tv_new_dist);
        tv_new_design_height = v.findViewById(R.id.tv_new_design_height);


        //기준선 - 실시간
        lin_realtime_info = v.findViewById(R.id.lin_realtime_info);
        tv_realtime_station         = v.findViewById(R.id.tv_realtime_station);
        tv_realtime_direction       = v.findViewById(R.id.tv_realtime_direction);
        tv_realtime_dist_offset     = v.findViewById(R.id.tv_realtime_dist_offset);
        tv_realtime_height          = v.findViewById(R.id.tv_realtime_height);
        tv_realtime_cut_fill        = v.findViewById(R.id.tv_realtime_cut_fill);
        tv_realtime_height_diff     = v.findViewById(R.id.tv_realtime_height_diff);

        // 연결선 - 정보
        lin_line_info               = v.findViewById(R.id.lin_line_info);
        tv_line_dist                = v.findViewById(R.id.tv_line_dist);
        tv_line_direction           = v.findViewById(R.id.tv_line_direction);
        tv_line_direction_offset    = v.findViewById(R.id.tv_line_direction_offset);
        tv_line_height              = v.findViewById(R.id.tv_line_height);
        tv_line_length              = v.findViewById(R.id.tv_line_length);
        tv_cut_fill                 = v.findViewById(R.id.tv_cut_fill);
        tv_height_diff              = v.findViewById(R.id.tv_height_diff);

        // 방향 표시 - 실시간
        lin_cs_direct_view = v.findViewById(R.id.lin_cs_direct_view);
        iv_ns = v.findViewById(R.id.iv_ns);
        iv_ew = v.findViewById(R.id.iv_ew);
        iv_ud = v.findViewById(R.id.iv_ud);

        tv_ns = v.findViewById(R.id.tv_ns);
        tv_ew = v.findViewById(R.id.tv_ew);
        tv_ud = v.findViewById(R.id.tv_ud);

        tv_ns_text = v.findViewById(R.id.tv_ns_text);
        tv_ew_text = v.findViewById(R.id.tv_ew_text);
        tv_ud_text = v.findViewById(R.id.tv_ud_text);

        lin_arrow_disp_option = v.findViewById(R.id.lin_arrow_disp_option);
        lin_arrow_disp_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap advances to the next guide mode and saves it under TS_GUIDE_MODE with a
                // synchronous commit before the mode is applied. The arrows are recalculated last
                // because they depend on the mode just set.
                mTsGuideMode = nextGuideMode(mTsGuideMode);
                edit.putInt("TS_GUIDE_MODE", mTsGuideMode);
                edit.commit();

                // 방향 옵션 설정
                setTSGuideMode();

                //화살표 방향 계산
                calcArrowData();
            }
        });

        tv_arrow_disp_option = v.findViewById(R.id.tv_arrow_disp_option);


        //구배 방향 꺽쇠 표시
        setArrowUpDown();


        //측량계산 - 적용, 취소 버튼
        ibtn_ruler_option = v.findViewById(R.id.ibtn_ruler_option);
        ibtn_ruler_option.setOnClickListener(clickListener);

        //측량계산
        lin_ruler = v.findViewById(R.id.lin_ruler);
        tv_ruler_str = v.findViewById(R.id.tv_ruler_str);

        //측량계산 - 거리, 면적, 각도, 구배
        lin_ruler_tools = v.findViewById(R.id.lin_ruler_tools);
        ibtn_cancel_calc_point = v.findViewById(R.id.ibtn_cancel_calc_point);
        ibtn_cancel_calc_point.setOnClickListener(clickListener);
        tv_ruler = v.findViewById(R.id.tv_ruler);
        tv_area = v.findViewById(R.id.tv_area);
        tv_angle = v.findViewById(R.id.tv_angle);
        tv_slope = v.findViewById(R.id.tv_slope);

        lin_select_type = v.findViewById(R.id.lin_select_type);

        rel_add_direct_point = v.findViewById(R.id.rel_add_direct_point);

        lin_add_line_view = v.findViewById(R.id.lin_add_line_view);

        // 직접입력
        rel_add_direct_line = v.findViewById(R.id.rel_add_direct_line);

        btn_add_direct_point = v.findViewById(R.id.btn_add_direct_point);
        btn_add_direct_point.setOnClickListener(clickListener);

        btn_add_direct_line = v.findViewById(R.id.btn_add_direct_line);
        btn_add_direct_line.setOnClickListener(clickListener);

        recycler_list_add_line = v.findViewById(R.id.recycler_list_add_line);
        recycler_list_add_line.setLayoutManager(new LinearLayoutManager(mActivity));
        // addLinePointListAdapter is not created in this method, so it must already exist before
        // setView runs, or the list gets a null adapter and the next call throws.
        recycler_list_add_line.setAdapter(addLinePointListAdapter);


        // Tapping any row ignores the position and always calls actionButtonReverseAddLine.
        addLinePointListAdapter.setItemClickListener(new AddLinePointListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                actionButtonReverseAddLine();
            }
        });

        tv_add_line_empty_str = (TextView) v.findViewById(R.id.tv_add_line_empty_str);

        ibtn_refresh_add_line = v.findViewById(R.id.ibtn_refresh_add_line);
        ibtn_refresh_add_line.setOnClickListener(clickListener);

        ibtn_save_add_line = v.findViewById(R.id.ibtn_save_add_line);
        ibtn_save_add_line.setOnClickListener(clickListener);

        ibtn_line_add_from_list = v.findViewById(R.id.ibtn_line_add_from_list);
        ibtn_line_add_from_list.setOnClickListener(clickListener);

        ibtn_line_ent_virtual = v.findViewById(R.id.ibtn_line_ent_virtual);
        ibtn_line_ent_virtual.setOnClickListener(clickListener);

        tv_refresh_add_line = v.findViewById(R.id.tv_refresh_add_line);
        tv_save_add_line = v.findViewById(R.id.tv_save_add_line);
        tv_line_add_from_list = v.findViewById(R.id.tv_line_add_from_list);
        tv_line_ent_virtual = v.findViewById(R.id.tv_line_ent_virtual);

        lin_map_move = v.findViewById(R.id.lin_map_move);
        lin_map_move.setOnClickListener(clickListener);

        lin_select_anywhere = v.findViewById(R.id.lin_select_anywhere);
        lin_select_anywhere.setOnClickListener(clickListener);

        lin_select_drawing_single = v.findViewById(R.id.lin_select_drawing_single);
        lin_select_drawing_single.setOnClickListener(clickListener);

        lin_select_drawing_double = v.findViewById(R.id.lin_select_drawing_double);
        lin_select_drawing_double.setOnClickListener(clickListener);

        lin_select_drawing_multi = v.findViewById(R.id.lin_select_drawing_multi);
        lin_select_drawing_multi.setOnClickListener(clickListener);

        // 선택 메뉴 표시 설정
        if(app.getCurrent_view() == 40300) {
            lin_map_move.setVisibility(View.VISIBLE);
            lin_select_anywhere.setVisibility(View.VISIBLE);
            lin_select_drawing_single.setVisibility(View.VISIBLE);
            lin_select_drawing_double.setVisibility(View.VISIBLE);
            lin_select_drawing_multi.setVisibility(View.VISIBLE);
        }else {
            lin_map_move.setVisibility(View.GONE);
            lin_select_anywhere.setVisibility(View.GONE);
            lin_select_drawing_single.setVisibility(View.GONE);
            lin_select_drawing_double.setVisibility(View.GONE);
            lin_select_drawing_multi.setVisibility(View.GONE);
        }

        lin_point_pick = v.findViewById(R.id.lin_point_pick);
        lin_random_point_pick = v.findViewById(R.id.lin_random_point_pick);
        list_point = v.findViewById(R.id.list_point);

        //캐드좌표
        tv_random_point_lon = v.findViewById(R.id.tv_random_point_lon);
        tv_random_point_lat = v.findViewById(R.id.tv_random_point_lat);

        //포인트명
        et_point_name = v.findViewById(R.id.et_point_name);

        ckb_select_all = v.findViewById(R.id.ckb_select_all);
        ckb_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // cad 포인트 선택 커트롤
                setCheckAllCadPointList(isChecked);
            }
        });

        ckb_mode_line = v.findViewById(R.id.ckb_mode_line);

        // 확인
        v.findViewById(R.id.btn_random_point_add).setOnClickListener(clickListener);
        // 취소
        v.findViewById(R.id.btn_random_point_cancel).setOnClickListener(clickListener);

        v.findViewById(R.id.btn_add_all).setOnClickListener(clickListener);

        btn_add_select = v.findViewById(R.id.btn_add_select);
        btn_add_select.setOnClickListener(clickListener);

        v.findViewById(R.id.btn_add_cancel).setOnClickListener(clickListener);

        lin_mode_lock = v.findViewById(R.id.lin_mode_lock);
        ibtn_mode_lock = v.findViewById(R.id.ibtn_mode_lock);
        tv_mode_lock = v.findViewById(R.id.tv_mode_lock);
        lin_select_mode_lock = v.findViewById(R.id.lin_select_mode_lock);
        ibtn_mode_lock_none = v.findViewById(R.id.ibtn_mode_lock_none);
        ibtn_mode_lock_h = v.findViewById(R.id.ibtn_mode_lock_h);
        ibtn_mode_lock_v = v.findViewById(R.id.ibtn_mode_lock_v);
        ibtn_mode_lock_n = v.findViewById(R.id.ibtn_mode_lock_n);
        ibtn_mode_lock_ext = v.findViewById(R.id.ibtn_mode_lock_ext);

        // The extrusion fields and buttons are bound only in view 40400, and the CadTools panel
        // only in view 40300. In other views all of these fields stay unassigned.
        if(app.getCurrent_view() == 40400) {
            // 속성
            lin_select_tool = (LinearLayout) v.findViewById(R.id.lin_select_tool);

            ExtruMeter = (EditText) v.findViewById(R.id.et_ExtruMeterDC);
            // When nothing is saved yet, the defaults are 5.0 for the meter value, 4 for the gap,
            // 2.0 for the offset and 5.0 for the cross value.
            ExtruMeter.setText(String.valueOf(pref.getFloat("CAD_OPTS_METER", 5.0f)));
            ExtruNgap = (EditText) v.findViewById(R.id.et_ExtruNgapDC);
            ExtruNgap.setText(String.valueOf(pref.getInt("CAD_OPTS_NGAP", 4)));
            ExtruOffset = (EditText) v.findViewById(R.id.et_ExtruOffsetDC);
            ExtruOffset.setText(String.valueOf(pref.getFloat("CAD_OPTS_OFFSET", 2.0f)));
            ExtruCross = (EditText) v.findViewById(R.id.et_ExtruCrossDC);
            ExtruCross.setText(String.valueOf(pref.getFloat("CAD_OPTS_CROSS", 5.0f)));


            // Every text change is saved immediately with a synchronous commit, so partial input
            // such as an empty field or a lone minus sign is stored as whatever
            // Util.convertStrToDouble returns for it.
            ExtruMeter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    edit.putFloat("CAD_OPTS_METER", (float) Util.convertStrToDouble(ExtruMeter.getText().toString()));
                    edit.commit();
                }
            });

            ExtruNgap.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The gap value is saved as an integer, so it is parsed with
                    // Util.convertStrToInteger rather than the double parser used by the other
                    // fields.
                    edit.putInt("CAD_OPTS_NGAP", Util.convertStrToInteger( ExtruNgap.getText().toString()));
                    edit.commit();
                }
            });

            ExtruOffset.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    edit.putFloat("CAD_OPTS_OFFSET", (float) Util.convertStrToDouble( ExtruOffset.getText().toString()));
                    edit.commit();
                }
            });


            ExtruCross.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    edit.putFloat("CAD_OPTS_CROSS", (float) Util.convertStrToDouble(ExtruCross.getText().toString()));
                    edit.commit();
                }
            });


            // 선택
            btn_ExtruTmpPointDC = v.findViewById(R.id.btn_ExtruTmpPointDC);
            btn_ExtruTmpPointDC.setOnClickListener(clickListener);
            // N 분할
            btn_ExtruNgapDC = v.findViewById(R.id.btn_ExtruNgapDC);
            btn_ExtruNgapDC.setOnClickListener(clickListener);
            // M 선택
            btn_ExtruMeterDC = v.findViewById(R.id.btn_ExtruMeterDC);
            btn_ExtruMeterDC.setOnClickListener(clickListener);
            // 중심
            btn_ExtruCenterDC = v.findViewById(R.id.btn_ExtruCenterDC);
            btn_ExtruCenterDC.setOnClickListener(clickListener);
            // 교차
            btn_ExtruInterDC = v.findViewById(R.id.btn_ExtruInterDC);
            btn_ExtruInterDC.setOnClickListener(clickListener);
            // 오프셋
            btn_offsetDC = v.findViewById(R.id.btn_offsetDC);
            btn_offsetDC.setOnClickListener(clickListener);
            // 컷라인
            btn_cutlineDC = v.findViewById(R.id.btn_cutlineDC);
            btn_cutlineDC.setOnClickListener(clickListener);
            // 임시저장
            btn_TempSaveDC = v.findViewById(R.id.btn_TempSaveDC);
            btn_TempSaveDC.setOnClickListener(clickListener);
            // 십자선
            btn_CrossDC = v.findViewById(R.id.btn_CrossDC);
            btn_CrossDC.setOnClickListener(clickListener);
        } else if (app.getCurrent_view() == 40300) {
            // 속성
            cad_tools = (CadTools) v.findViewById(R.id.cad_tools);
            cad_tools.setClickListener(new CadTools.CadToolsClickListener() {
                @Override
                public void clickListener(int action, double value) {
                    // Each action code maps to one CAD operation: 100 is N-divide, 200 is meter
                    // divide, 300 is center, 400 is intersection, 500 is cross line and 700 is
                    // offset. Any other code does nothing.
                    switch(action) {
                        case 100: // N 분할
                            // Pick mode 1 means a temporary point is being selected. In that mode
                            // every action only shows a reminder toast and skips the calculation.
                            if (getPickMode() == 1) {
                                Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
                            } else {
                                Util.showToast(mActivity, R.string.dccad_extru_ngap);
                                // The numeric value is passed to the calc method as a string.
                                // Concatenating a double gives decimal text, for example 4.0
                                // becomes "4.0".
                                calcNDivideObj("" + value);
                            }

                            // KeyPad 내리기
                            if (mActivity.getCurrentFocus() != null) {
                                mActivity.getCurrentFocus().clearFocus();
                            }
                            Util.callHideSoftKeyBoard(mActivity);
                            break;
                        case 200: // M 선택
                            if (getPickMode() == 1) {
                                Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
                            } else {
                                Util.showToast(mActivity, R.string.dccad_extru_meter);
                                calcMeterDivideObj("" + value);
                            }

                            // KeyPad 내리기
                            if (mActivity.getCurrentFocus() != null) {
                                mActivity.getCurrentFocus().clearFocus();
                            }
                            Util.callHideSoftKeyBoard(mActivity);
                            break;
                        case 300: // 중심
                            if (getPickMode() == 1) {
                                Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
                            } else {
                                Util.showToast(mActivity, R.string.dccad_extru_center);
                                calcCenterPolygonObj();
                            }
                            break;
                        case 400: // 교차
                            if (getPickMode() == 1) {
                                Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
                            } else {
                                // An intersection needs at least two selected objects. With fewer
                                // than two, only a toast is shown.
                                if(vecSelectObject.size() < 2) {
                                    Util.showToast(mActivity, R.string.two_objects_are_not_selected);
                                }else{
                                    calcTwoLineMeetPointObj();
                                }
                            }

                            break;
                        case 500: // 십자선
                            if (getPickMode() == 1) {
                                Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
                            } else {
                                calcCrossLineObj("" + value);
                            }

                            // KeyPad 내리기
                            if (mActivity.getCurrentFocus() != null) {
                                mActivity.getCurrentFocus().clearFocus();
                            }
                            Util.callHideSoftKeyBoard(mActivity);
                            break;
                        case 700: // 오프셋
                            if (getPickMode() == 1) {
                                Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
                            } else {
                                Util.showToast(mActivity, R.string.dccad_offsetString);
                                calcOffsetPolyLineObj("" + value);
                            }

                            // KeyPad 내리기
                            if (mActivity.getCurrentFocus() != null) {
                                mActivity.getCurrentFocus().clearFocus();
                            }
                            Util.callHideSoftKeyBoard(mActivity);
                            break;
                    }

                }
            });

        }


        lin_progressbar = v.findViewById(R.id.lin_progressbar);
        lin_rendering_progressbar = v.findViewById(R.id.lin_rendering_progressbar);
        tv_rendering_percent = v.findViewById(R.id.tv_rendering_percent);

    }


}
