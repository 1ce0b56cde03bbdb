/*
 * Shows a FAQ web page inside a WebView. setView turns on zoom and JavaScript, sets the
 * file-access rules, and keeps navigation inside the view with a plain WebViewClient. setFunc then
 * loads the page, so it depends on setView having bound faq_webview. setInit is empty and does not
 * call the base version.
 */
package com.quadaro.fisdrone.view.help;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.polarisms.R;

public class FAQFragment extends BaseFragment {

    WebView faq_webview = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.faq_fragment, null);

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

    @Override
    protected void setInit() throws Exception{

    }

    @Override
    protected void setView(View v) throws Exception{
        super.setView(v);

        faq_webview = (WebView) v.findViewById(R.id.faq_webview);
        // Zoom is enabled through both the built-in controls and setSupportZoom; pages loaded from
        // file URLs may not read other files or content from other origins.
        faq_webview.getSettings().setBuiltInZoomControls(true);
        faq_webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        faq_webview.getSettings().setJavaScriptEnabled(true);
        faq_webview.getSettings().setSupportZoom(true);
        faq_webview.getSettings().setAllowFileAccess(true);
        faq_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        faq_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        faq_webview.getSettings().setAllowFileAccessFromFileURLs(false);
        faq_webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // A default WebViewClient makes tapped links load in this WebView instead of being handed
        // to a browser app.
        faq_webview.setWebViewClient(new WebViewClient());

    }

    @Override
    protected void setFunc() throws Exception{
        // If setView threw, faq_webview is still null and this call throws as well, which
        // onCreateView catches and prints.
        faq_webview.loadUrl("http://www.helpdesk.example/polarisfaq");
    }

    private View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };

}
