package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;

public class PG_ReflectorTypeSwitch {
    public static final String CODE_PREFIX = "*";
    public static final String DATA_ID_CODE = "PG";
    private static final int DATA_NUM = 3;

    private int reflector;
    private String prismConstant;
    private String prismAperture;

    public PG_ReflectorTypeSwitch(){
        reflector = 2;
        prismConstant = "0";
        prismAperture = "";
    }

    public void setData(String data) {
        if((data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE+" "))){
            int idx = data.indexOf(CODE_PREFIX+DATA_ID_CODE+" ");
            String strData = data.substring(idx+(CODE_PREFIX+DATA_ID_CODE+" ").length());
            strData = strData.replace("\r", "").replace("\n", "");
            String[] strArray = strData.split(",", -1);
            // Three fields are needed; "2,0" is rejected, while "2,0," passes because split keeps
            // the trailing empty field.
            if(strArray.length!=DATA_NUM) return;   //데이터 수가 맞지 않는 경우

            try {
                //데이터 세팅
                reflector = Util.convertStrToInteger(strArray[0]);
                prismConstant = strArray[1];
                prismAperture = strArray[2];

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getInputCommand() {
        String inputCommand = CODE_PREFIX + "/" + DATA_ID_CODE;
        inputCommand += " "+reflector;
        inputCommand += ","+prismConstant;
        inputCommand += ","+prismAperture;
        return inputCommand;
    }

    public static boolean checkOutput(String data) {
        return (data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE+" "));
    }

    public int getReflector() {
        return reflector;
    }

    public void setReflector(int reflector) {
        this.reflector = reflector;
    }

    public String getPrismConstant() {
        return prismConstant;
    }

    public void setPrismConstant(String prismConstant) {
        this.prismConstant = prismConstant;
    }

    public String getPrismAperture() {
        return prismAperture;
    }

    public void setPrismAperture(String prismAperture) {
        this.prismAperture = prismAperture;
    }

    /**
     * Returns "*PG" without the trailing space.
     */
    public static String getOutputCommand(){
        String command = CODE_PREFIX + DATA_ID_CODE;
        return command;
    }
}
