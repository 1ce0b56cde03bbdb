package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;

public class PH_SetSightAccuracy {
    /**
     * Accuracy codes: 0 for fine, 1 for rapid. setData does not restrict the parsed value to
     * these.
     */
    public static final int ACCU_FINE = 0;
    public static final int ACCU_RAPID = 1;

    public static final String CODE_PREFIX = "*";
    public static final String DATA_ID_CODE = "PH";
    private static final int DATA_NUM = 1;

    private int sightAccuracy;

    public PH_SetSightAccuracy(){
        sightAccuracy = ACCU_FINE;
    }

    public void setData(String data) {
        if((data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE+" "))){
            int idx = data.indexOf(CODE_PREFIX+DATA_ID_CODE+" ");
            String strData = data.substring(idx+(CODE_PREFIX+DATA_ID_CODE+" ").length());
            strData = strData.replace("\r", "").replace("\n", "");
            String[] strArray = strData.split(",", -1);
            // A payload with a comma, such as "0,1", fails the one-field check and leaves the
            // value unchanged.
            if(strArray.length!=DATA_NUM) return;   //데이터 수가 맞지 않는 경우

            try {
                //데이터 세팅
                sightAccuracy = Util.convertStrToInteger(strArray[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getInputCommand() {
        String inputCommand = CODE_PREFIX + "/" + DATA_ID_CODE;
        inputCommand += " "+sightAccuracy;
        return inputCommand;
    }

    public static boolean checkOutput(String data) {
        return (data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE+" "));
    }

    public int getSightAccuracy() {
        return sightAccuracy;
    }

    public void setSightAccuracy(int sightAccuracy) {
        this.sightAccuracy = sightAccuracy;
    }

    /**
     * Returns the bare "*PH" tag, without the space that checkOutput matches.
     */
    public static String getOutputCommand(){
        String command = CODE_PREFIX + DATA_ID_CODE;
        return command;
    }
}
