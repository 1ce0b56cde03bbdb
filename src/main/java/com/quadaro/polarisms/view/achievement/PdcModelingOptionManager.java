/*
 * Builds the fixed menu of modeling presets, each with a name, an enable flag, a default check and
 * a JSONArray of name/value parameters, and maps a stored parameter array back to a preset name.
 * getModelingOptionList calls getJsonOption for each name, and getOptionText walks such a list,
 * comparing arrays through checkJsonArrayMatch. getInstance lazily creates one static instance;
 * the class keeps no other state, so every call builds fresh vectors and arrays.
 */
package com.quadaro.polarisms.view.achievement;

import com.quadaro.fisdrone.utility.GLV;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdcModelingOptionManager {

    /**
     * Created on the first getInstance call; being public, it can also be assigned directly from
     * outside.
     */
    public static PdcModelingOptionManager pdcModelingOptionManager;
    public static final String OPTION_DEFAULT = "Default";
    public static final String OPTION_HIGH_RESOLUTION = "High Resolution";
    public static final String OPTION_FAST_ORTHO_PHOTO = "Fast OrthoPhoto";
    public static final String OPTION_DSM_DTM = "DSM + DTM";
    public static final String OPTION_FOREST = "Forest";
    public static final String OPTION_BUILDINGS = "Buildings";

    public static PdcModelingOptionManager getInstance(){

        if(pdcModelingOptionManager == null){
            pdcModelingOptionManager = new PdcModelingOptionManager();
        }
        return pdcModelingOptionManager;
    }

    /**
     * 모델링 과정에서 사용가능한 옵션들 가져오기.
     * @return
     */
    public Vector<PdcModelingOptionVO> getModelingOptionList() {

        // Eight entries in fixed order, which matters because getOptionText returns the first
        // enabled match. Only DSM + DTM starts checked.
        Vector<PdcModelingOptionVO> vector = new Vector<>();

        //기본 모델링 기능
        PdcModelingOptionVO vo = new PdcModelingOptionVO();
        vo.setName(OPTION_DEFAULT);
        vo.setJsonArray(getJsonOption(vo.getName()));
        vo.setEnable(true);
        vo.setCheck(false);
        vector.add(vo);

        //고 해상도 생성
        //pc-quality(포인트 클라우드 밀도), dem-resolution(DEM GSD), orthophoto-resolution(OrthoPhoto GSD)
        vo = new PdcModelingOptionVO();
        vo.setName(OPTION_HIGH_RESOLUTION);
        vo.setJsonArray(getJsonOption(vo.getName()));
        vo.setEnable(true);
        vo.setCheck(false);
        vector.add(vo);

        //고속 OrthoPHOTO 생성
        vo = new PdcModelingOptionVO();
        vo.setName(OPTION_FAST_ORTHO_PHOTO);
        vo.setJsonArray(getJsonOption(vo.getName()));
        vo.setEnable(true);
        vo.setCheck(false);
        vector.add(vo);

        //DSM + DTM
        vo = new PdcModelingOptionVO();
        vo.setName(OPTION_DSM_DTM);
        vo.setJsonArray(getJsonOption(vo.getName()));
        vo.setEnable(true);
        vo.setCheck(true);
        vector.add(vo);

        //산악지역
        vo = new PdcModelingOptionVO();
        vo.setName(OPTION_FOREST);
        vo.setJsonArray(getJsonOption(vo.getName()));
        // Forest and Buildings take opposite values of GLV.isFisDrone, so exactly one of the two
        // is enabled.
        vo.setEnable(GLV.isFisDrone);
        vo.setCheck(false);
        vector.add(vo);

        //건물
        vo = new PdcModelingOptionVO();
        vo.setName(OPTION_BUILDINGS);
        vo.setJsonArray(getJsonOption(vo.getName()));
        vo.setEnable(!GLV.isFisDrone);
        vo.setCheck(false);
        vector.add(vo);

        //관심지점 특성추출 (사용하지 않음)
        vo = new PdcModelingOptionVO();
        vo.setName("Point of Interest");
        vo.setJsonArray(getJsonOption(vo.getName()));
        // The last two entries are always disabled, and their names get empty parameter arrays, so
        // getOptionText never returns them.
        vo.setEnable(false);
        vo.setCheck(false);
        vector.add(vo);

        //3D 모델
        vo = new PdcModelingOptionVO();
        vo.setName("3D Model");
        vo.setJsonArray(getJsonOption(vo.getName()));
        vo.setEnable(false);
        vo.setCheck(false);
        vector.add(vo);

        return vector;
    }

    /**
     * 파라미터 json 가져오기
     * @param optionName
     * @return
     */
    public JSONArray getJsonOption(String optionName) {

        // Unknown names yield an empty array. Each parameter is an object with "name" and "value"
        // keys, added in a fixed order that string matching depends on; e.g. Default gives a
        // single object with name "dsm" and value true.
        JSONArray jsonArray = new JSONArray();
        try {
            // A null optionName throws here; the catch below prints it and the empty array is
            // returned.
            if (optionName.equals(OPTION_DEFAULT)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "dsm");
                jsonObject.put("value", true);
                jsonArray.put(jsonObject);

            }else if(optionName.equals(OPTION_HIGH_RESOLUTION)){

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "depthmap-resolution");
                jsonObject.put("value", 1000);
                jsonArray.put(jsonObject);

                jsonObject = new JSONObject();
                jsonObject.put("name", "ignore-gsd");
                jsonObject.put("value", true);
                jsonArray.put(jsonObject);

                jsonObject = new JSONObject();
                jsonObject.put("name", "dsm");
                jsonObject.put("value", true);
                jsonArray.put(jsonObject);

                jsonObject = new JSONObject();
                jsonObject.put("name", "pc-quality");
                jsonObject.put("value", "high");
                jsonArray.put(jsonObject);

                jsonObject = new JSONObject();
                jsonObject.put("name", "dem-resolution");
                jsonObject.put("value", 2.0d);
                jsonArray.put(jsonObject);

                jsonObject = new JSONObject();
                jsonObject.put("name", "orthophoto-resolution");
                jsonObject.put("value", 2.0d);
                jsonArray.put(jsonObject);

            }else if(optionName.equals(OPTION_FAST_ORTHO_PHOTO)){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "fast-orthophoto");
                jsonObject.put("value", true);
                jsonArray.put(jsonObject);

            }else if(optionName.equals(OPTION_DSM_DTM)){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "dsm");
                jsonObject.put("value", true);
                jsonArray.put(jsonObject);

                jsonObject = new JSONObject();
                jsonObject.put("name", "dtm");
                jsonObject.put("value", true);
                jsonArray.put(jsonObject);

            }else if(optionName.equals(OPTION_FOREST)){
                //forest
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "min-num-features");
                jsonObject.put("value", 18000);
                jsonArray.put(jsonObject);

                jsonObject = new JSONObject();
                jsonObject.put("name", "feature-quality");
                jsonObject.put("value", "ultra");
                jsonArray.put(jsonObject);

            }else if(optionName.equals(OPTION_BUILDINGS)){
                //buildings
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "mesh-size");
                jsonObject.put("value", 300000);
                jsonArray.put(jsonObject);

                jsonObject = new JSONObject();
                jsonObject.put("name", "pc-quality");
                jsonObject.put("value", "high");
                jsonArray.put(jsonObject);

            }else if(optionName.equals("Point of Interest")){
                //point of interest

            }else if(optionName.equals("3D Model")){

            }



        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }


    /**
     * 서버가 가지고 있는 옵션값을 기반으로 앱에서 보여줄 텍스트를 가져옵니다.
     */
    public String getOptionText(JSONArray currentJsonArray, Vector<PdcModelingOptionVO> modelingOptionList){

        String result = "";

        try{

            // Entries are skipped when disabled or without an array; the first match wins, and
            // when none matches or an exception is caught the text falls back to "Default".
            for(int i = 0 ; i < modelingOptionList.size() ; i++){
                PdcModelingOptionVO vo = modelingOptionList.get(i);
                JSONArray jsonArray = vo.getJsonArray();
                if(jsonArray != null && vo.isEnable()){

                    if(checkJsonArrayMatch(currentJsonArray,jsonArray)){
                        result = vo.getName();
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(result.equals("")){
            result = "Default";
        }

        return result;
    }

    /**
     * 두개의 JSONArray의 문자열 표현이 동일한지 검사
     *
     * @param jsonArray1
     * @param jsonArray2
     * @return
     */
    private boolean checkJsonArrayMatch(JSONArray jsonArray1, JSONArray jsonArray2) throws JSONException {

        // Create sets from the two JSONArrays, ensuring no duplicates
        Set<Object> set1 = convertJSONArrayToSet(jsonArray1);
        Set<Object> set2 = convertJSONArrayToSet(jsonArray2);

        Set<Object> intersection = set1.stream()
                .distinct()
                .filter(set2::contains)
                .collect(Collectors.toSet());

        boolean equals = intersection.isEmpty() == false && intersection.size() > 0;
        equals = set1.stream().anyMatch(set2::contains);


        // The returned result comes from comparing the two arrays' string forms, so element order
        // must agree: a stored array listing dtm before dsm does not match DSM + DTM, and
        // getOptionText would then show "Default".
        equals = jsonArray1.toString().equals(jsonArray2.toString());

        return equals;

    }

    // Method to convert JSONArray to Set<Object>
    public Set<Object> convertJSONArrayToSet(JSONArray jsonArray) throws JSONException {
        // The set keeps only distinct elements by equals and loses the array order; a null array
        // throws and the exception reaches the caller.
        Set<Object> set = new HashSet<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            Object item = jsonArray.get(i);
            set.add(item);
        }

        return set;
    }
}
