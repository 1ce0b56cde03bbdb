/*
 * Shows a service introduction page fetched from the server in a WebView, with JavaScript on and
 * cross access from file URLs off. setView does all the work and builds the address from
 * URL.HOST_URL, while setInit and setFunc are empty. The hosting activity is kept as a
 * ViewInterface.
 */
package com.quadaro.fisdrone.view.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.polarisms.R;

public class ServiceIntroduceFragment extends Fragment {

    ViewInterface view_interface;
    WebView webview;
    WebSettings webset;
    Button btn_download = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity does not implement
        // ViewInterface.
        view_interface = (ViewInterface) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_introduce_fragment, null);

        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public void onResuem(){
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setInit() throws Exception{

    }

    private void setView(View v) throws Exception{
        webview = (WebView) v.findViewById(R.id.webview);
        // The plain WebViewClient keeps links inside this WebView instead of opening a browser
        // app.
        webview.setWebViewClient(new WebViewClient());
        webset = webview.getSettings();
        webset.setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // The page path is appended directly to HOST_URL, so HOST_URL must end with a slash for
        // the address to be well formed.
        webview.loadUrl(URL.HOST_URL + "polaris_images/service.html");
    }

    private void setFunc() throws Exception{

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // A tap on the download button passes the hosting activity to
                // Util.showPopupSupportLater.
                case R.id.btn_download:
                    Util.showPopupSupportLater(getActivity());
                    break;

                default:
                    break;
            }
        }
    };

}
