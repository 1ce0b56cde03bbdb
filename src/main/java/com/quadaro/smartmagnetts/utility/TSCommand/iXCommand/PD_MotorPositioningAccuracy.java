package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

public class PD_MotorPositioningAccuracy {
    public static final String CODE_PREFIX = "*";
    public static final String DATA_ID_CODE = "PD";
    private static final int DATA_NUM = 1;

    private String turnAccuracy;

    public PD_MotorPositioningAccuracy(){
        turnAccuracy = "10";
    }

    public void setData(String data) {
        if((data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE+" "))){
            int idx = data.indexOf(CODE_PREFIX+DATA_ID_CODE+" ");
            String strData = data.substring(idx+(CODE_PREFIX+DATA_ID_CODE+" ").length());
            strData = strData.replace("\r", "").replace("\n", "");
            // With one expected field, any comma in the payload makes the count wrong and leaves
            // the stored value as it is; an empty payload splits into one empty field, which is
            // accepted.
            String[] strArray = strData.split(",", -1);
            if(strArray.length!=DATA_NUM) return;   //데이터 수가 맞지 않는 경우

            try {
                //데이터 세팅
                turnAccuracy = strArray[0];

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getInputCommand() {
        String inputCommand = CODE_PREFIX + "/" + DATA_ID_CODE;
        inputCommand += " "+turnAccuracy;
        return inputCommand;
    }

    public static boolean checkOutput(String data) {
        return (data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE+" "));
    }

    public String getTurnAccuracy() {
        return turnAccuracy;
    }

    public void setTurnAccuracy(String turnAccuracy) {
        this.turnAccuracy = turnAccuracy;
    }

    public static String getOutputCommand(){
        String command = CODE_PREFIX + DATA_ID_CODE;
        return command;
    }
}
