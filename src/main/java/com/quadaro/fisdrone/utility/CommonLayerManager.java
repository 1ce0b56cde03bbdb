/*
 * Keeps a list of map layer entries in a JSON array file under AppPath.AppMainPath. Each entry
 * holds a layer name, a WMS name, a WMS style and a visibility flag. getLayerListByFile first
 * seeds the file from an app asset if it is absent, then reads it and converts it to
 * PdcLayerItemVO objects. makeLayerListFile writes a list back, replacing the file. Failures are
 * printed or logged and surface as a null list or a false result.
 */
package com.quadaro.fisdrone.utility;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.quadaro.polarisms.view.design.adapter.PdcLayerItemVO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonLayerManager {
    public static String TAG = "CommonLayerManager";
    private static CommonLayerManager commonLayerManager = null;
    public static final String LAYER_FLIGHT_DESIGN_FILENAME = "layer-fd.cfg";
    public static final String ASSET_LAYER_FLIGHT_DESIGN_FILENAME ="layer/layer_fd_cfg.json";

    /**
     * Creates the shared instance on the first call and returns the same object afterwards.
     */
    public static CommonLayerManager getInstance(){
        if(commonLayerManager == null){
            commonLayerManager = new CommonLayerManager();
        }
        return commonLayerManager;
    }

    /**
     * Copies the asset in 1 KB chunks to AppMainPath plus paste_filename, overwriting any existing
     * file. FileOutputStream does not create parent folders, so AppMainPath must already exist or
     * the method returns false.
     */
    public static boolean copyAssetsFile(Context context, String assetFileName, String paste_filename) {
        AssetManager assetManager0 = context.getAssets();
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = assetManager0.open(assetFileName);
            String outFileName = AppPath.AppMainPath + paste_filename;
            outputStream = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            try{
                inputStream.close();
                outputStream.flush();
                outputStream.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Returns null for an empty string, a null string or an empty array. If parsing fails part-way
     * through, it returns the entries added before the failure. Missing or null fields become ""
     * or false, and entries whose layer name is empty are dropped. For example,
     * [{"layerName":""},{"layerName":"a"}] yields one hidden item named "a".
     */
    private Vector<PdcLayerItemVO> convertJsonToVector(String strJson){
        JSONArray jsonAllArray = null;
        Vector<PdcLayerItemVO> arrLayerItemVO = null;
        try{
            if(!strJson.equals("")){
                jsonAllArray = new JSONArray(strJson);
                if(jsonAllArray.length() > 0){
                    arrLayerItemVO = new Vector<>();
                    for(int i=0; i<jsonAllArray.length();i++){
                        // Every array element must be a JSON object; any other value makes the
                        // cast throw and ends the loop.
                        JSONObject jsonLayerItemObject = (JSONObject)jsonAllArray.get(i);
                        PdcLayerItemVO layerItemVO = new PdcLayerItemVO();
                        layerItemVO.setLayerName(jsonLayerItemObject.isNull("layerName") ? "" : jsonLayerItemObject.getString("layerName"));
                        layerItemVO.setWmsName(jsonLayerItemObject.isNull("wmsName") ? "" : jsonLayerItemObject.getString("wmsName"));
                        layerItemVO.setWmsStyle(jsonLayerItemObject.isNull("wmsStyle") ? "" : jsonLayerItemObject.getString("wmsStyle"));
                        layerItemVO.setCheck(jsonLayerItemObject.isNull("show") ? false : jsonLayerItemObject.getBoolean("show"));
                        if(!layerItemVO.getLayerName().equals("")) {
                            arrLayerItemVO.add(layerItemVO);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return arrLayerItemVO;
    }

    public Vector<PdcLayerItemVO> getLayerListByFile(Context context, String assetFileName, String extraPathFileName){
        Vector<PdcLayerItemVO> arrLayerItemVO = null;
        BufferedReader reader = null;
        try {
            // The file name is resolved relative to AppMainPath, matching the destination
            // copyAssetsFile writes to.
            File file = new File(AppPath.AppMainPath, extraPathFileName);
            if(!file.exists()){
                if(copyAssetsFile(context, assetFileName ,extraPathFileName)){
                    // Re-checks the file after a reported successful copy and returns null if it
                    // still does not exist.
                    if(!file.exists()){
                        Log.e(TAG, "ERROR !!!!!!         not exsit    layer cfg");
                        return null;
                    }
                }else{
                    Log.e(TAG, "ERROR !!!!!!         create    layer cfg");
                    return null;
                }
            }
            StringBuffer sb = new StringBuffer();
            String line = null;
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            // Lines are joined without separators, which leaves the JSON text valid because line
            // breaks are only whitespace.
            while( (line = reader.readLine())!=null ) {
                sb.append(line);
            }
            arrLayerItemVO = convertJsonToVector(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // An exception before conversion returns null; a failure inside convertJsonToVector is
            // caught there and does not reach this handler.
            return arrLayerItemVO;
        } finally {
            try {
                if (reader != null)
                    reader.close();
            }catch(IOException e) {
            }
        }
        return arrLayerItemVO;
    }

    /**
     * Returns false without touching the existing file when the list is null or empty. Otherwise
     * it deletes the old file and writes the whole array as one line of UTF-8 JSON. The field
     * names match those that convertJsonToVector reads back.
     */
    public boolean makeLayerListFile(Vector<PdcLayerItemVO> arrLayerItemVO, String extraPathFileName){
        boolean isSucess = false;
        BufferedWriter bw = null;
        if(arrLayerItemVO != null){
            try{
                if(arrLayerItemVO.size()>0){
                    JSONArray jsonAllArray = new JSONArray();
                    for(PdcLayerItemVO layerItemVO:arrLayerItemVO){
                        JSONObject jsonLayerItemObject = new JSONObject();
                        jsonLayerItemObject.put("layerName", layerItemVO.getLayerName());
                        jsonLayerItemObject.put("wmsName", layerItemVO.getWmsName());
                        jsonLayerItemObject.put("wmsStyle", layerItemVO.getWmsStyle());
                        jsonLayerItemObject.put("show", layerItemVO.isCheck());
                        jsonAllArray.put(jsonLayerItemObject);
                    }
                    String out_file = AppPath.AppMainPath + extraPathFileName;
                    File file = new File(out_file);
                    if(file.exists()){
                        file.delete();
                    }
                    bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file.getPath()), "UTF-8"));
                    bw.write(jsonAllArray.toString());
                    // The success flag is set once the write call returns; a later failure while
                    // closing is only printed.
                    isSucess = true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(bw != null){
                    try{
                        bw.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return isSucess;
    }


}
