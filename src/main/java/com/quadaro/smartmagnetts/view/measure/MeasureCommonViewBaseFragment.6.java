package com.quadaro.smartmagnetts.view.measure;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentManager;
import com.quadaro.fisdrone.entity.point.VirStkManage;
import com.quadaro.fisdrone.utility.AppWebChromeClient;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.WebViewCallBack;
import com.quadaro.fisdrone.utility.customUi.CustomToast;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.fisdrone.view.measure.MeasureInfo;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.LocalDB.TSBackSightVO;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.utility.TSData;
import com.quadaro.smartmagnetts.utility.TSDispFormat;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.quadaro.smartmagnetts.view.measure.popup.TSMeasureDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSSelectDeviceTypeDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSSelectSetBackSightDialog;
import java.util.HashMap;

/**
 * 관측 화면에서 수행하는 각각의 작업들을 선택적으로 사용하기 위해 만들어진 베이스 Fragment.
 */
public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {

    public static final String TAG;

    protected HashMap<Integer, Integer> hash_mesure;

    protected int mViewerType;

    public boolean useZCutFill;

    protected boolean vertical_flag;

    protected TSData mTSData;

    protected TSDataVO mTSDataVO;

    protected Spinner spinner_point;

    protected measurepoint spinner_select_point;

    protected TextView tv_cur_x;
    protected TextView tv_cur_y;
    protected TextView tv_cur_z;
    protected TextView tv_disp_x;
    protected TextView tv_disp_y;
    protected TextView tv_disp_z;

    LinearLayout lin_cs_direct_view;
    ImageView iv_ns;
    ImageView iv_ew;
    ImageView iv_ud;
    TextView tv_ns;
    TextView tv_ew;
    TextView tv_ud;
    TextView tv_ns_text;
    TextView tv_ew_text;
    TextView tv_ud_text;

    protected int mTsGuideMode;

    TSMeasureDialog mTsMeasureDialog;

    protected int pos_disp_lonlat;

    protected int coord_decimal_num;

    protected int mConDevice;

    protected MeasureInfo measure_option;

    protected FragmentManager mFragmentManager;

    protected boolean prepareMeasure;

    protected class AndroidScrisptBridge {
    }

    protected void calcArrowData() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Shows the direction and distance from p_to to p_from according to the current guide mode.
     */
    protected void calcArrowData(measurepoint p_from, measurepoint p_to) {
        measurepoint from_p = p_from;
        measurepoint to_p = p_to;

        // A null point is replaced by a new measurepoint, so a missing point is never
        // dereferenced. Its coordinates come from the measurepoint defaults.
        if (from_p == null) {
           from_p = new measurepoint();
        }
        if (to_p == null) {
            to_p = new measurepoint();
        }

        double top_x = from_p.getNoCalibX();
        double top_y = from_p.getNoCalibY();
        double top_z = from_p.getNoCalibZ();
        double bottom_x = to_p.getNoCalibX();
        double bottom_y = to_p.getNoCalibY();
        double bottom_z = to_p.getNoCalibZ();

        // All differences are taken as from-point minus to-point on the uncalibrated coordinates.
        // This sign convention drives every arrow direction below.
        double dx = top_x - bottom_x;
        double dy = top_y - bottom_y;
        double dz = top_z - bottom_z;

        TSBackSightVO bsInfo;
        double instN;
        double instE;
        double instZ;
        double instH;

        double ant_height;

        // Mode 1 uses the line from the instrument to the to-point. Mode 2 uses angles seen from
        // the instrument. Any other value falls back to plain north/east offsets.
        switch (mTsGuideMode) {
            case 1: // distance from the line between instrument and target point
                bsInfo = GLV.tsBsData;

                if (bsInfo == null) {
                    tv_ns.setText(Util.AppPointDecimalString(Math.abs(0.0),3) + ConstantValueBase.getString(R.string.unit_m));
                    iv_ns.setRotation(0);
                    tv_ns_text.setText(R.string.str_front);
                    tv_ew.setText(TSDispFormat.convertDegreeToDMSFormat("" + Math.abs(0.0), "0.0"));
                    iv_ew.setRotation(90);
                    tv_ew_text.setText(R.string.str_right);
                    // With no backsight there is nothing to measure from, so placeholders are
                    // shown. dz is zeroed so the height row also reads 0 and the arrow points
                    // down.
                    dz = 0.0;

                } else {
                    instN = bsInfo.getInstN();
                    instE = bsInfo.getInstE();
                    instZ = bsInfo.getInstZ();
                    measurepoint p1 = new measurepoint();
                    p1.setXYZ(instN, instE, instZ);
                    measurepoint p2 = new measurepoint();
                    measurepoint targetP = new measurepoint();

                    p2.setXYZ(to_p.getNoCalibX(), to_p.getNoCalibY(), to_p.getNoCalibZ());
                    targetP.setXYZ(from_p.getNoCalibX(), from_p.getNoCalibY(), from_p.getNoCalibZ());

                    // A null result leaves the front/back and left/right views unchanged from the
                    // previous call. Only the up/down part below is updated in that case.
                    Double[] newP = Util.calcNormalDistFromLine(targetP, p1, p2);
                    if (newP != null) {
                        double inaN = newP[0];
                        // Element 0 is shown as the front/back offset and element 4 as the signed
                        // offset to the side. A zero or positive value counts as front or right,
                        // and a negative one as back or left.
                        double norD = newP[4];

                        if (Math.abs(inaN) >= 1000) {
                            inaN /= 1000.0;
                            tv_ns.setText(Util.AppPointDecimalString(Math.abs(inaN),1) + ConstantValueBase.getString(R.string.unit_km));
                        } else {
                            tv_ns.setText(Util.AppPointDecimalString(Math.abs(inaN),3) + ConstantValueBase.getString(R.string.unit_m));
                        }

                        if (inaN >= 0) {
                            iv_ns.setRotation(0);
                            tv_ns_text.setText(R.string.str_front);
                        } else {
                            iv_ns.setRotation(180);
                            tv_ns_text.setText(R.string.str_back);
                        }

                        if (Math.abs(norD) >= 1000) {
                            norD /= 1000.0;
                            tv_ew.setText(Util.AppPointDecimalString(Math.abs(norD),1) + ConstantValueBase.getString(R.string.unit_km));
                        } else {
                            tv_ew.setText(Util.AppPointDecimalString(Math.abs(norD),3) + ConstantValueBase.getString(R.string.unit_m));
                        }

                        if (norD >= 0) {
                            iv_ew.setRotation(90);
                            tv_ew_text.setText(R.string.str_right);
                        } else {
                            iv_ew.setRotation(270);
                            tv_ew_text.setText(R.string.str_left);
                        }
                    }
                }

                break;
            case 2: // angle difference seen from the instrument

                bsInfo = GLV.tsBsData;
                if (bsInfo == null) {
                    tv_ns.setText(Util.AppPointDecimalString(Math.abs(0.0),3) + ConstantValueBase.getString(R.string.unit_m));
                    iv_ns.setRotation(0);
                    tv_ns_text.setText(R.string.ts_hd);
                    tv_ew.setText(TSDispFormat.convertDegreeToDMSFormat("" + Math.abs(0.0), "0.0"));
                    iv_ew.setRotation(90);
                    tv_ew_text.setText(R.string.ts_ha);
                    // With no backsight the placeholders show zero, and dz is forced to 0 so the
                    // height row reads 0 and the arrow points down.
                    dz = 0.0;

                } else {
                    instN = bsInfo.getInstN();
                    instE = bsInfo.getInstE();
                    instZ = bsInfo.getInstZ();
                    instH = bsInfo.getInstHeight();
                    // The antenna height is read live from the app's measure info on each call,
                    // not from measure_option.
                    ant_height = app.getM_INFO().getAnt_height();

                    // Index 0 of the returned array is used as the horizontal angle and index 2 as
                    // the vertical angle. Both points are computed from the same instrument
                    // station, instrument height and antenna height.
                    double[] xyza1 = Util.calcDegreeAngleFromNEZH(instN, instE, instZ, instH, top_x, top_y, top_z, ant_height);

                    // Both horizontal angles get the same backsight HA error added, so it cancels
                    // out of t_HA1 - t_HA2. It still shifts each angle before the modulo is taken.
                    double t_HA1 = xyza1[0] + Util.convertStrToDouble(bsInfo.getHaError());
                    double t_VA1 = xyza1[2];

                    double[] xyza2 = Util.calcDegreeAngleFromNEZH(instN, instE, instZ, instH, bottom_x, bottom_y, bottom_z, ant_height);

                    double t_HA2 = xyza2[0] + Util.convertStrToDouble(bsInfo.getHaError());

                    double dVA = t_VA1 - xyza2[2];
                    // Taking the difference modulo 360 and then adding 360 to a negative result
                    // keeps dHA in [0, 360). For example, 10 - 350 gives -340, and adding 360
                    // gives 20.
                    double dHA = (t_HA1 - t_HA2) % 360;
                    if (dHA < 0) {
                        dHA += 360;
                    }

                    // Any magnitude of 1000 or more is divided by 1000 and shown with one decimal
                    // in km. Smaller values get three decimals in m, so 1234.5 shows as 1.2 km and
                    // 12.3456 shows as 12.346 m.
                    if (Math.abs(dVA) >= 1000) {
                        dVA /= 1000.0;
                        tv_ns.setText(Util.AppPointDecimalString(Math.abs(dVA),1) + ConstantValueBase.getString(R.string.unit_km));
                    } else {
                        tv_ns.setText(Util.AppPointDecimalString(Math.abs(dVA),3) + ConstantValueBase.getString(R.string.unit_m));
                    }

                    // Only the arrow depends on the sign of the vertical-angle difference. The
                    // label is hd for both signs, and the value uses the m/km distance formatting
                    // even though it comes from an angle.
                    if (dVA >= 0) {
                        iv_ns.setRotation(180);
                        tv_ns_text.setText(R.string.ts_hd);
                    } else {
                        iv_ns.setRotation(0);
                        tv_ns_text.setText(R.string.ts_hd);
                    }

                    // A difference above 180 degrees is shown as the shorter turn the other way.
                    // For example, 350 becomes (360 - 350) * -1 = -10, so at most 180 degrees is
                    // ever displayed.
                    if (dHA > 180) {
                        dHA = (360 - dHA) * -1; // turn the other way
                    }

                    tv_ew.setText(TSDispFormat.convertDegreeToDMSFormat("" + Math.abs(dHA), "0.0"));

                    // The arrow points the opposite way from the sign of dHA. A positive
                    // difference rotates the arrow to 270 and a zero or negative one to 90, and
                    // the label is ha in both cases.
                    if (dHA > 0) {
                        iv_ew.setRotation(270);
                        tv_ew_text.setText(R.string.ts_ha);
                    } else {
                        iv_ew.setRotation(90);
                        tv_ew_text.setText(R.string.ts_ha);
                    }
                }
                break;
            default: // north/south and east/west
                if (Math.abs(dx) >= 1000) {
                    dx /= 1000.0;
                    tv_ns.setText(Util.AppPointDecimalString(Math.abs(dx),1) + ConstantValueBase.getString(R.string.unit_km));
                } else {
                    tv_ns.setText(Util.AppPointDecimalString(Math.abs(dx),3) + ConstantValueBase.getString(R.string.unit_m));
                }

                // A zero or positive dx means the to-point lies south, or at the same northing, so
                // the arrow turns to 180 and reads S.
                if (dx >= 0) {
                    iv_ns.setRotation(180);
                    tv_ns_text.setText(R.string.s);
                } else {
                    iv_ns.setRotation(0);
                    tv_ns_text.setText(R.string.n);
                }

                if (Math.abs(dy) >= 1000) {
                    dy /= 1000.0;
                    tv_ew.setText(Util.AppPointDecimalString(Math.abs(dy),1) + ConstantValueBase.getString(R.string.unit_km));
                } else {
                    tv_ew.setText(Util.AppPointDecimalString(Math.abs(dy),3) + ConstantValueBase.getString(R.string.unit_m));
                }

                // A zero or positive dy means the to-point lies west, so the arrow turns to 270
                // and reads W. A negative dy reads E.
                if (dy >= 0) {
                    iv_ew.setRotation(270);
                    tv_ew_text.setText(R.string.w);
                } else {
                    iv_ew.setRotation(90);
                    tv_ew_text.setText(R.string.e);
                }
                break;
        }

        // height difference between the two points
        if (Math.abs(dz) >= 1000) {
            dz /= 1000.0;
            tv_ud.setText(Util.AppPointDecimalString(Math.abs(dz),1) + ConstantValueBase.getString(R.string.unit_km));
        } else {
            tv_ud.setText(Util.AppPointDecimalString(Math.abs(dz),3) + ConstantValueBase.getString(R.string.unit_m));
        }

        // A zero or positive dz turns the arrow to 180, which setArrowUpDown reads as down or cut.
        // A negative dz reads as up or fill.
        if (dz >= 0) {
            iv_ud.setRotation(180);
        } else {
            iv_ud.setRotation(0);
        }

        // This must run after iv_ud's rotation is set, because the label is derived from that
        // rotation.
        setArrowUpDown();
    }

    public void setArrowUpDown(){
        if (iv_ud == null) return;

        // This depends on the rotation being exactly 180. Any other rotation, including an unset
        // one, is treated as up or fill.
        if (iv_ud.getRotation() == 180) {
            if(useZCutFill) {
                tv_ud_text.setText(R.string.cut);
                tv_ud_text.setTextColor(Util.getColor(mActivity, R.color.red));
            } else {
                tv_ud_text.setText(R.string.str_down);
                tv_ud_text.setTextColor(Util.getColor(mActivity, R.color.colorBlack));
            }
        } else {
            if (useZCutFill) {
                tv_ud_text.setText(R.string.fill);
                tv_ud_text.setTextColor(Util.getColor(mActivity, R.color.blue));
            } else {
                tv_ud_text.setText(R.string.str_up);
                tv_ud_text.setTextColor(Util.getColor(mActivity, R.color.colorBlack));
            }
        }
    }

    /**
     * Hides the direction view.
     */
    protected void disableArrowData() {
        lin_cs_direct_view.setVisibility(View.GONE);
    }

    protected void showPointDisplayUnit(measurepoint curPoint, int unit) {
        try {
            Util.showPointDisplayUnit(unit, curPoint, tv_disp_x, tv_disp_y, tv_disp_z, tv_cur_x, tv_cur_y, tv_cur_z, coord_decimal_num);
        } catch (NullPointerException ne){
            ne.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    protected void showPointDisplayUnit(measurepoint curPoint) {
        showPointDisplayUnit(curPoint, pos_disp_lonlat);
    }

    protected void showPointDisplayUnitTM(measurepoint curPoint) {
        // Unit 2 forces TM display regardless of pos_disp_lonlat.
        showPointDisplayUnit(curPoint, 2);
    }

    protected void setWebView(WebView webview) throws Exception {
        PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
        // The app version is appended to the default user agent string so pages can read it.
        webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString() + " appver=" + packageInfo.versionName);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setAppCacheEnabled(false);

        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // The bridge object is exposed to page scripts under the name PolarisApp. It only works
        // because JavaScript is enabled above.
        webview.addJavascriptInterface(new AndroidScrisptBridge(), "PolarisApp");

        webview.setWebViewClient(new WebViewCallBack() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The mini map is loaded only after the page finishes loading, because it needs
                // the page to be present.
                loadMiniMap();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });
        webview.setWebChromeClient(new AppWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    protected void loadUrl(WebView webview, String url) throws Exception {
        webview.loadUrl(url);
    }

    /**
     * Copies the current measure settings into measure_option.
     */
    protected void createMeasureOption() {
        measure_option = new MeasureInfo();
        measure_option.setSolution(app.getM_INFO().getSolution());
        measure_option.setPdop(app.getM_INFO().getPdop());
        measure_option.setVrms(app.getM_INFO().getVrms());
        measure_option.setHrms(app.getM_INFO().getHrms());
        measure_option.setMeasure_type(app.getM_INFO().getMeasure_type());
        measure_option.setAnt_height(app.getM_INFO().getAnt_height());
        measure_option.setPoint_connect(app.getM_INFO().getPoint_connect());

        measure_option.setCode_connect(app.getM_INFO().getCode_connect());
        measure_option.setCode_group(app.getM_INFO().getCode_group());
        measure_option.setCode_name(app.getM_INFO().getCode_name());
        measure_option.setCode_url(app.getM_INFO().getCode_url());
        measure_option.setMeasure_count(app.getM_INFO().getMeasure_count());

        // This repeats the point_connect copy made a few lines above, with the same value.
        measure_option.setPoint_connect(app.getM_INFO().getPoint_connect());
        measure_option.setPoint_name(app.getM_INFO().getPoint_name());
        measure_option.setPoint_size(app.getM_INFO().getPoint_size());
        measure_option.setInterval(app.getM_INFO().getInterval());
        measure_option.setConti_type(app.getM_INFO().getConti_type());
    }

    private void openSelectDeviceTypeDialog() {
        try {
            // The dialog opens only when the app reports off-work. In any other state it returns
            // without showing anything.
            if (!app.isOffWork()) {
                return;
            }

            FragmentManager fm = mFragmentManager;

            // The tag lookup prevents stacking a second copy of the dialog when the action is
            // triggered twice. The same check is used for the backsight dialog.
            if (fm.findFragmentByTag(TSSelectDeviceTypeDialog.TAG) == null) {
                TSSelectDeviceTypeDialog dialog = new TSSelectDeviceTypeDialog();
                dialog.setTargetFragment(this, 10102);
                dialog.show(fm, TSSelectDeviceTypeDialog.TAG);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showTSMeasureDialog() {

        if (Util.checkConnectDevice(mActivity) == false) {
            Util.showToast(mActivity, R.string.no_detect_device);
            return;
        }

        // Views 40100 and 40200 require a selected design point. When vertical_flag is set, they
        // also reject a point whose index is already in hash_mesure.
        if(app.getCurrent_view() == 40100 || app.getCurrent_view() == 40200) {
            if (spinner_point != null && hash_mesure != null && spinner_select_point != null) {
                if (spinner_point.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
                    Util.showToast(mActivity, R.string.please_select_design_point);
                    return;
                }
                if (vertical_flag) {
                    if (hash_mesure.containsKey(spinner_select_point.getMpIndex())) {
                        // the selected design point has already been measured
                        Util.showToast(mActivity, R.string.already_measured_design_point);
                        return;
                    }
                }
            }
        } else if (app.getCurrent_view() == 40300 || app.getCurrent_view() == 40400) {
            if (spinner_point != null) {
                // Views 40300 and 40400 allow no selection only in VirStkManage mode 2. With a
                // selection, or in that mode, measuring waits until prepareMeasure is true.
                if ((spinner_point.getSelectedItemPosition() == AdapterView.INVALID_POSITION) && VirStkManage.getMode() != 2) {
                    Util.showToast(mActivity, R.string.please_select_design_point);
                    return;
                } else {
                    if (!prepareMeasure) {
                        Util.showToast(mActivity, R.string.wait_msg);
                        return;
                    }
                }
            }
        }

        // Measuring needs backsight data, because the result is converted to NEZ from it in the
        // listener below.
        if (GLV.tsBsData == null) {
            Util.showToast(mActivity, R.string.ts_no_backsight_data);
            return;
        }

        // The option snapshot must be taken before the dialog opens, because the listener reads
        // the antenna height from measure_option.
        createMeasureOption();

        if (mFragmentManager != null) {
            if (mFragmentManager.findFragmentByTag(TSMeasureDialog.TAG) == null) {
                // The shared mTsMeasureDialog instance is reused. Its data and listener are reset
                // each time before it is shown.
                mTsMeasureDialog.setMeasureData(mTSData);
                mTsMeasureDialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
                    @Override
					public void dialogListener(int dialogCode, Object obj) {

						switch (dialogCode) {
							case 1:
                                if (obj instanceof TSDataVO) {
									mTSDataVO = (TSDataVO) obj;
                                    // The NEZ is computed before the point info is set and saved,
                                    // so both of those steps use the converted coordinates.
                                    mTSDataVO.calcNEZ(GLV.tsBsData, measure_option.getAnt_height());
									setMeasurePointInfo(mTSDataVO);
                                    saveMeasureTS();
                                }

								break;

							case 2:
                                successTsTargetLock();
                                CustomToast.makeCustomToast(mActivity, 100, R.string.ts_success_measure, Toast.LENGTH_SHORT).show();
                                if (obj instanceof TSData) {
                                    showTSCurPos((TSData) obj);
                                }
								break;

							case 301:
                                setTsTargetInfo();

								break;
						}
					}
				});
                mTsMeasureDialog.show(mFragmentManager, TSMeasureDialog.TAG);
            }
        }
    }

    private void actionButtonStartMeasure() {
        // View 130100 starts a mission instead of measuring. Every other view measures directly
        // when mConDevice is 0 and opens the TS dialog otherwise, whatever mViewerType is.
        if (app.getCurrent_view() == 130100) {
            pdcStartMission();
        } else {
            if (mViewerType == 2) {
                if (mConDevice == 0) {
                    exeMeasure();
                } else {
                    showTSMeasureDialog();
                }
            } else if (mViewerType == 0) {
                if (mConDevice == 0) {
                    exeMeasure();
                } else {
                    showTSMeasureDialog();
                }
            } else {
                if (mConDevice == 0) {
                    exeMeasure();
                } else {
                    showTSMeasureDialog();
                }
            }
        }
    }

    private void showTSSelectSetBackSight() {
        try {
            FragmentManager fm = mFragmentManager;

            if (fm.findFragmentByTag(TSSelectSetBackSightDialog.TAG) == null) {
                TSSelectSetBackSightDialog dialog = new TSSelectSetBackSightDialog();
                dialog.setTargetFragment(this, 10105);
                dialog.show(fm, TSSelectSetBackSightDialog.TAG);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
