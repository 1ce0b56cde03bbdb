/*
 * Displays either the privacy policy or the terms of use as plain text, chosen by the boolean
 * extra under IS_Policy and by GLV.isFisDrone. onCreate sets the layout before setInit, setView
 * and setFunc, so tv_text exists when readTxtFile fills it. A missing extra defaults to true,
 * which shows the policy.
 */
package com.quadaro.fisdrone.view.login;

import android.os.Bundle;
import android.widget.TextView;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.polarisms.R;

import java.io.IOException;
import java.io.InputStream;

public class TermsAndPolicyActivity extends BaseActivity {
    public static final String TAG = TermsAndPolicyActivity.class.getCanonicalName();

    private TextView tv_text = null;
    public static final String IS_Policy = "isPolicy";
    private Boolean isPolicy = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_policy);

        try{
            setInit();
            setView();
            setFunc();
        }catch (Exception e){
            e.printStackTrace();
        }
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
    public void onDestroy() {
        super.onDestroy();
    }

    private void setInit(){
        isPolicy = getIntent().getBooleanExtra(IS_Policy, true);
    }

    private void setView(){
        tv_text = findViewById(R.id.tv_text);
    }

    private void setFunc(){
        readTxtFile(isPolicy);
    }

    public void readTxtFile(Boolean isPolicy) {
        InputStream inputStream;
        // Four raw files: isPolicy picks policy or terms, and GLV.isFisDrone picks between the
        // fisdrone and polarisms variants.
        if(isPolicy) {
            if(GLV.isFisDrone){
                inputStream = getResources().openRawResource(R.raw.private_policy_fisdrone);
            }else{
                inputStream = getResources().openRawResource(R.raw.private_policy_polarisms);
            }
        }else{
            if(GLV.isFisDrone) {
                inputStream = getResources().openRawResource(R.raw.use_clause_fisdrone);
            }else{
                inputStream = getResources().openRawResource(R.raw.use_clause_polarisms);
            }
        }
        try {
            // available() is taken as the full length, the bytes are read in one call, and the
            // buffer is decoded with the platform default charset.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            String text = new String(buffer);

            tv_text.setText(text);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
