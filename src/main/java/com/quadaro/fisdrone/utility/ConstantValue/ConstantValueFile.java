/*
 * Collects the base names, extensions and encodings used for files. The base names come from
 * string resources at class load, so they follow the locale active then, while extensions and
 * encodings are literals.
 */
package com.quadaro.fisdrone.utility.ConstantValue;

import com.quadaro.polarisms.R;

public class ConstantValueFile extends ConstantValueBase {

    // for File Name
    public static final String DESIGN           = getString(R.string.achieve_file_name_design);            // 설계파일
    public static final String IP_LIST          = getString(R.string.achieve_file_name_ip_list);           // TP_리스트
    public static final String VIP_LIST         = getString(R.string.achieve_file_name_vip_list);          // VIP_리스트
    public static final String CURRENT          = getString(R.string.achieve_file_name_current);           // 즉시 자동계산
    public static final String SURVEY           = getString(R.string.achieve_file_name_survey);            // 측량
    public static final String CROSS            = getString(R.string.achieve_file_name_cross);             // 교회점
    public static final String STAKOUT          = getString(R.string.achieve_file_name_stakeout);          // 말뚝박기
    public static final String SURVEYCROSS      = getString(R.string.achieve_file_name_survey_cross);      // 측량+교회점
    public static final String SURVEY_DESIGN    = getString(R.string.achieve_file_name_survey_design);     // 측량+설계
    public static final String GCP              = getString(R.string.achieve_file_name_gcp);               // 기준점
    public static final String ACHIEVE          = getString(R.string.achieve_file_name_achieve);           // 실적파일
    public static final String RESTORE          = getString(R.string.achieve_file_name_restore);           // 복구
    public static final String RAWDATA          = getString(R.string.achieve_file_name_raw_data);          // 원시데이터
    public static final String SIMPLE           = getString(R.string.achieve_file_name_simple);            // 수동계산

    // for File Ext
    public static final String EXT_CSV = ".csv";
    public static final String EXT_DWG = ".dwg";
    public static final String EXT_DXF = ".dxf";
    public static final String EXT_TXT = ".txt";
    public static final String EXT_KML = ".kml";
    public static final String EXT_JS = ".js";
    public static final String EXT_RAW = ".sdc";
    public static final String EXT_DCA = ".DCA";
    public static final String EXT_DCZ = ".DCZ";

    /**
     * These four, unlike the group above, have no leading dot and are upper case, so they are not
     * interchangeable with the other EXT_ constants when building or comparing file names.
     */
    public static final String EXT_IP_IPD = "IPD";
    public static final String EXT_IP_TXT = "TXT";
    public static final String EXT_IP_ELE = "ELE";
    public static final String EXT_IP_CSV = "CSV";

    // for File Encoding
    public static final String ENC_DRAW_NAME = "UTF-8";
    public static final String ENC = "EUC-KR";

    // for cdc
    public static final String EXT_CDC = "cdc";

    // for Raw Key
    public static final String rawKey1 = "digital_";
    public static final String rawKey2 = "_curve";
}
