/*
 * Looks up line-protocol commands defined in CMD_LN_Type by their ID and returns their parsed
 * fields as a string array; another method prints every definition to standard output.
 */
package com.quadaro.smartmagnetts.utility.Wifi;

public class TSLNCommand {

    /**
     * Declared with a void return type, so this is an ordinary method rather than a constructor,
     * and it runs only when called.
     */
    public void TSLNCommand() {
        CMD_LN_Type[] rcmd = CMD_LN_Type.values();
        for(CMD_LN_Type cmdln : rcmd) {
            System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
            System.out.println(cmdln.getCommandID());
            System.out.println(cmdln.getIParameter());
            System.out.println(cmdln.getDesciption());
            System.out.println(cmdln.getTimeOut());
            System.out.println(cmdln.getACK());
            System.out.println(cmdln.getNAK());
            System.out.println(cmdln.getDATAPARAM());
            System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        }
    }

    /**
     * Scans the constants in declaration order and returns null for an unknown ID; the match is
     * exact and case-sensitive. Only indexes 0 to 6 of the eight slots are filled, so index 7
     * stays null.
     */
    public String[] TSLN_GetCommand(String strCommand) {
        String[] strResult = new String[8]; //COMMAND, I parameter, DESP, TIMEOUT, ACK, NAK, DATAPARAM
        CMD_LN_Type[] rcmd = CMD_LN_Type.values();
        for(CMD_LN_Type cmdln : rcmd) {

            if(cmdln.getCommandID().equals(strCommand)) {
                strResult[0] = cmdln.getCommandID();
                strResult[1] = cmdln.getIParameter();
                strResult[2] = cmdln.getDesciption();
                strResult[3] = cmdln.getTimeOut() + "";
                strResult[4] = cmdln.getACK();
                strResult[5] = cmdln.getNAK();
                strResult[6] = cmdln.getDATAPARAM();
                return strResult;
            }
        }

        return null;
    }



    private boolean CMD_COMMUNICATE_Type(String... strACK) {

        return true;
    }

}
