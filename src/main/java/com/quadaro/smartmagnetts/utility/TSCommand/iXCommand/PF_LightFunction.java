package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;

public class PF_LightFunction {
    public static final int TYPE_NONE = 0;  //None
    public static final int TYPE_LED = 1;   //LED
    public static final int TYPE_LASER = 2; //Laser

    /**
     * Brightness codes start at 1; there is no 0 level among these constants.
     */
    public static final int BRIGHT_DIM = 1;     //약
    public static final int BRIGHT_NORMAL = 2;  //보통
    public static final int BRIGHT_BRIGHT = 3;  //강

    public static final String CODE_PREFIX = "*";
    public static final String DATA_ID_CODE = "PF";
    private static final int DATA_NUM = 2;

    private int lightType;
    private int brightness;

    public PF_LightFunction(){
        lightType = TYPE_LED;
        brightness = BRIGHT_DIM;
    }

    public void setData(String data) {
        if((data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE+" "))){
            int idx = data.indexOf(CODE_PREFIX+DATA_ID_CODE+" ");
            String strData = data.substring(idx+(CODE_PREFIX+DATA_ID_CODE+" ").length());
            strData = strData.replace("\r", "").replace("\n", "");
            String[] strArray = strData.split(",", -1);
            // Exactly two fields are required; "1,2,3" or a lone "1" leaves both values unchanged.
            if(strArray.length!=DATA_NUM) return;   //데이터 수가 맞지 않는 경우

            try {
                //데이터 세팅
                lightType = Util.convertStrToInteger(strArray[0]);
                brightness = Util.convertStrToInteger(strArray[1]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getInputCommand() {
        String inputCommand = CODE_PREFIX + "/" + DATA_ID_CODE;
        inputCommand += " "+lightType;
        inputCommand += ","+brightness;
        return inputCommand;
    }

    public static boolean checkOutput(String data) {
        return (data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE+" "));
    }

    public static boolean checkInput(String data) {
        return (data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+"/"+DATA_ID_CODE));
    }

    public int getLightType() {
        return lightType;
    }

    public void setLightType(int lightType) {
        this.lightType = lightType;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    /**
     * Returns "*PF", the tag without the space that checkOutput needs.
     */
    public static String getOutputCommand(){
        String command = CODE_PREFIX + DATA_ID_CODE;
        return command;
    }
}
