package com.quadaro.fisdrone.view.help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.user.agencyinfo;
import com.quadaro.polarisms.R;

public class AgencyInfoFragment extends BaseFragment {

    /**
     * Read from the user info in setInit; when it is null, the name, phone and address show the
     * "none" string and tapping the phone does nothing.
     */
    agencyinfo agency_info = null;
    ImageView iv_polaris_title = null;
    TextView tv_quadaro_copyright = null;
    TextView tv_bottom_copyright = null;
    TextView tv_agency_name = null;
    TextView tv_agency_tel = null;
    TextView tv_agency_addr = null;
    private TextView tv_source_owner = null;
    TextView tv_app_url = null;
    ImageView img_dc_logo = null;
    TextView tv_quadaro_korean_tel = null;
    /**
     * Chosen in setView from the build flags, and opened when tv_app_url is tapped.
     */
    String app_url;
    String dc_url;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agency_info_fragment, null);
        try {
            // setInit must run first because setFunc reads agency_info and the click handler reads
            // dc_url. setView must run before setFunc, because setFunc writes to the views that
            // setView binds.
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
        setTitleAndTopMenu(R.string.help, R.string.agency_info, 20);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();
        agency_info = app.getMagnet_libmain().getUserInfo().getAgencyInfo();

        dc_url = getString(R.string.dc_url);

    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        iv_polaris_title = v.findViewById(R.id.iv_polaris_title);
        // The FisDrone flag wins over releaseType; with a releaseType other than 1 or 2, the
        // layout's own image is kept.
        if (GLV.isFisDrone) {
            iv_polaris_title.setImageResource(R.drawable.fis_drone_logo);
            iv_polaris_title.setPadding(100,0,100,0);
        } else {
            if (GLV.releaseType == 2) {
                iv_polaris_title.setImageResource(R.drawable.login_title_ms);
            } else if (GLV.releaseType == 1) {
                iv_polaris_title.setImageResource(R.drawable.intro_global_polaris);
            }
        }

        tv_quadaro_copyright = v.findViewById(R.id.tv_quadaro_copyright);
        tv_bottom_copyright = v.findViewById(R.id.tv_bottom_copyright);

        tv_app_url = v.findViewById(R.id.tv_app_url);
        img_dc_logo = v.findViewById(R.id.img_dc_logo);
        img_dc_logo.setOnClickListener(listener);

        tv_agency_name = v.findViewById(R.id.tv_agency_name);
        tv_agency_tel = v.findViewById(R.id.tv_agency_tel);
        tv_agency_addr = v.findViewById(R.id.tv_agency_addr);
        tv_source_owner = v.findViewById(R.id.tv_source_owner);

        tv_agency_tel.setOnClickListener(listener);
        tv_quadaro_korean_tel = v.findViewById(R.id.tv_quadaro_korean_tel);
        tv_quadaro_korean_tel.setOnClickListener(listener);
        // Looks up the same view id as the field above, so the listener and the text set below
        // land on that same widget.
        TextView tv_app_url = v.findViewById(R.id.tv_app_url);
        tv_app_url.setOnClickListener(listener);

        // Uses the same order of choice as the logo: FisDrone first, then releaseType 2; every
        // other release gets the default link.
        if (GLV.isFisDrone) {
            app_url = ConstantValueBase.getString(R.string.app_url_fisdrone);
        } else {
            if (GLV.releaseType == 2) {
                app_url = ConstantValueBase.getString(R.string.app_url_ms);
            } else {
                app_url = ConstantValueBase.getString(R.string.app_url);
            }
        }

        tv_app_url.setText(app_url);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        if (agency_info != null) {
            tv_agency_name.setText(agency_info.companyName);
            // The "Tel." prefix is what the click handler rewrites into a dial URI, so it must
            // stay in this exact form.
            tv_agency_tel.setText("Tel." + agency_info.comapnyTel);
            tv_agency_addr.setText(agency_info.companyAddr);
        } else {
            tv_agency_name.setText(R.string.none);
            tv_agency_tel.setText(R.string.none);
            tv_agency_addr.setText(R.string.none);
        }

        if (GLV.releaseType == 1) {
            tv_quadaro_copyright.setText(R.string.copyright);
            tv_bottom_copyright.setText(R.string.copyright_global);
            tv_source_owner.setVisibility(View.GONE);
        } else if (GLV.releaseType == 2) {
            tv_bottom_copyright.setText(R.string.copyright_kr_quadaro);
            tv_source_owner.setVisibility(View.GONE);
        }
    }

    /**
     * A single handler serves all four clickable views and dispatches on the tapped view's id.
     */
    private View.OnClickListener listener = new OnSingleClickListener() {
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_agency_tel: {
                    // Without an agency, the phone view holds the "none" string, which does not
                    // form a dial URI, so the tap is ignored.
                    if (agency_info == null) break;
                    // "Tel.123" becomes the dial URI "tel:123"
                    String tel_no = tv_agency_tel.getText().toString().replace(".", ":").toLowerCase();
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    startActivity(new Intent("android.intent.action.DIAL", Uri.parse(tel_no)));
                    break;
                }
                case R.id.tv_quadaro_korean_tel: {
                    // Uses the same rewrite as the agency number, so it relies on the layout text
                    // carrying the same "Tel." prefix.
                    String tel_no = tv_quadaro_korean_tel.getText().toString().replace(".", ":").toLowerCase();
                    startActivity(new Intent("android.intent.action.DIAL", Uri.parse(tel_no)));
                    break;
                }
                case R.id.tv_app_url: {
                    Intent a = new Intent(Intent.ACTION_VIEW, Util.getUri(app_url));
                    startActivity(a);
                    break;
                }
                case R.id.img_dc_logo: {
                    // dc_url is read from resources in setInit, so this works only when setInit
                    // has completed.
                    Intent a = new Intent(Intent.ACTION_VIEW, Util.getUri(dc_url));
                    startActivity(a);
                    break;
                }
                default:
                    break;
            }
        }
    };
}
