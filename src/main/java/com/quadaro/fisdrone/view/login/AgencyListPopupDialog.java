/*
 * Shows a dark-themed dialog whose whole content is a WebView that loads an agency list page over
 * HTTP. onCreateDialog inflates the layout, runs setInit, setView and setFunc in that order, and
 * builds the dialog from the inflated view whatever those steps do. setView picks one of two pages
 * from the GLV flags and sets up zoom, layout and the handling of new windows.
 */
package com.quadaro.fisdrone.view.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.polarisms.R;

public class AgencyListPopupDialog extends DialogFragment {
	final static String TAG = "AgencyListPopupDialog";
	private SmartMGApplication 			app = null;
	
	WebView webview = null;
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

    	FragmentActivity thisClass = getActivity();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(thisClass, AlertDialog.THEME_HOLO_DARK);
		LayoutInflater inflater = thisClass.getLayoutInflater();
		View view = inflater.inflate(R.layout.agency_list, null);

    	// The three setup steps share one try, so a failure in setInit skips the WebView setup,
    	// yet the dialog is still created around the bare layout.
    	try {
        	setInit();
        	setView(view);
            setFunc();
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
		
        builder.setView(view);
    	return builder.create();
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void setInit() throws Exception {
	    // Needs the fragment to be attached, since getActivity() returns null otherwise;
	    // onCreateDialog is only called while it is attached.
	    app = (SmartMGApplication) getActivity().getApplication();
    }
    
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void setView(View view) throws Exception {
		webview = view.findViewById(R.id.webview);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing the
		// URL to an external browser.
		webview.setWebViewClient(new WebViewClient());
		 
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportMultipleWindows(true);
		webview.getSettings().setAllowFileAccessFromFileURLs(false);
		webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		 
		// With multiple windows on, a page's request for a new window arrives here. The page gets
		// a fresh WebView through the transport message, and returning true tells the WebView the
		// request was handled. The new view is never added to any layout here.
		webview.setWebChromeClient(new WebChromeClient() {
			    @Override
			    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			        WebView newWebView = new WebView(getContext());
			        WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
			        transport.setWebView(newWebView);
			        resultMsg.sendToTarget();
			        return true; 
			    }
		});
		 
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setSupportZoom(true);
		// The value is a percent scale, so the page opens at 1.8 times its size, and the built-in
		// zoom lets the user pinch from there.
		webview.setInitialScale(180);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setScrollbarFadingEnabled(true);
		 
		// releaseType 1 or a set droneGlobal selects the _en page; every other combination loads
		// agency_list.html.
		if(GLV.releaseType == 1 || GLV.droneGlobal){
			webview.loadUrl("http://www.agency-host.example:7090/agency_list_en.html");
		}else{
			webview.loadUrl("http://www.agency-host.example:7090/agency_list.html");
		}
	}
	
    private void setFunc() throws Exception {
    	
    }
	
}
