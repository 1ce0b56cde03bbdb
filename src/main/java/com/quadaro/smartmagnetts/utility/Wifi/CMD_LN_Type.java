/*
 * Describes each line-protocol command as one comma-separated definition string and parses it
 * once, when the enum loads, into fields read through getters. The second field is the
 * send/receive pattern, such as "S", "S:R:R" or "S:R:R:D", and it decides how many trailing fields
 * are read: ACK text for the first R, NAK text for the second and the response data layout for D.
 * TSLNCommand looks the constants up by command ID and copies these fields out.
 */
package com.quadaro.smartmagnetts.utility.Wifi;

enum CMD_LN_Type {
    /**
     * Each definition reads: command ID, send/receive pattern, input parameters, description and
     * timeout, then the optional ACK, NAK and data layouts; trailing fields beyond what the
     * pattern asks for are not read.
     */
    IPBCC( "IPBCC, S, $IP:$SUM, 21 broadcast IP address, 0"),
    IPBCS( "IPBCS, S, $IP:$MNAME:$SERIAL:$SUM, 22 send response, 0"),
    IWCCS( "IWCCS, S:R:R, $SUM, 24 communication start, 30, ID:06H:SUM, ID:15H:ENUM:SUM"),
    IWCCE( "IWCCE, S:R:R, $SUM, 25 communication end, 2, ID:06H:SUM, ID:15H:ENUM:SUM"),
    MFILD( "MFILD, S:R:R:D, $ORATE:$AVRNUMTIMES:$SUM, 31 slope distance and encoder angle repeat,10, ID:06H:SUM, ID:15H:ENUM:SUM , SLOPEDIST:VERTAGL:HORAGL:LAYST:AUTOTRACSTAT:ROTSTAT:TILECORRSTAT:AUTOLEVSTAT:AVRNUMTIMES:VERAGLSTAT:SUM"),

    MTILT( "MTILT, S:R:R:D, $ORATE:$SUM, 32 tile angle repeat, 3, ID:06H:SUM, ID:15H:ENUM:SUM, XAXIS:YAXIS:INTERTEMP:SUM"),
    MBATT( "MBATT, S:R:R:D, $SUM, 33 battery level repeat,  60, ID:06H:SUM, ID:15H:ENUM:SUM, ID:VOLTLEVEL:SUM"),
    ONUMB( "ONUMB, S:R:R:D, $SUM, 41 serial number and firmware versions output,  2, ID:06H:SUM, ID:15H:ENUM:SUM, ID:MNAME:SERIAL:DCPU:EDM:MD:TIPU:SLCPU:FPGA:SUM"),
    OCOND( "OCOND, S:R:R:D, $SUM, 42 instrument condition output,  2, ID:06H:SUM, ID:15H:ENUM:SUM, ID:DCPU:EDM:MD:TIPU:SLCPU:SUM"),
    OSTNG( "OSTNG, S:R:R:D, $SUM, 43 instrument setting output,  2, ID:06H:SUM, ID:15H:ENUM:SUM, ID:BUZZ:AUTOPWROFF:SUM"),
    OWSET( "OWSET, S:R:R:D, $MODE:$TYPE:$SUM, 44 wireless lan configuration parameter output,  2, ID:06H:SUM, ID:15H:ENUM:SUM, ID:MODE:TYPE:SETTING:SUM"),

    ISTNG( "ISTNG, S:R:R, $BUZ:$AUTOPWROFF:$SUM, 51 instrument setting input,  2, ID:06H:SUM, ID:15H:ENUM:SUM"),
    IHANG( "IHANG, S:R:R, $HOZAGL:$HOZAGLOFFSET:$SUM, 52 set horizontal angle,  2, ID:06H:SUM, ID:15H:ENUM:SUM"),
    ITRGT( "ITRGT, S:R:R, $PRZMTYPE:$PRZMDIA:$PRZMCONST:$SUM, 53 targer type settings input,  2, ID:06H:SUM, ID:15H:ENUM:SUM"),
    IATMS( "IATMS, S:R:R, $TEMP:$PRESSURE:$SUM, 54 atmospheric data input,  2, ID:06H:SUM, ID:15H:ENUM:SUM"),
    ITLCR( "ITLCR, S, $TILECOR:$SUM, 55 enable/disable the tilt correction,  2, ID:06H:SUM, ID:15H:ENUM:SUM"),
    IWSET( "IWSET, S:R:R:D, $MODE:$TYPE:$SETTING:$SUM, 56 wireless lan configuration paramter, 2, ID:06H:SUM, ID:15H:ENUM:SUM, ID:VOLTLEVEL:SUM"),

    LPWOF( "LPWOF, S:R:R, $SUM, 61 power off, 20, ID:06H:SUM, ID:15H:ENUM:SUM"),
    LSLON( "LSLON, S:R:R, $SUM, 62 self leveling start request,  180, ID:06H:SUM, ID:15H:ENUM:SUM"),
    LSLOF( "LSLOF, S:R:R, $SUM, 63 self leveling stop request,  2, ID:06H:SUM, ID:15H:ENUM:SUM"),
    LGLON( "LGLON, S:R:R, $PATTERN:$SUM, 64 guide light on,  3, ID:06H:SUM, ID:15H:ENUM:SUM"),
    LGLOF( "LGLOF, S:R:R, $SUM, 65 guide light off,  3, ID:06H:SUM, ID:15H:ENUM:SUM"),
    LLPON( "LLPON, S:R:R, $PATTERN:$POWER:$SUM, 66 laser pointer on,  3, ID:06H:SUM, ID:15H:ENUM:SUM"),
    LLPOF( "LLPOF, S:R:R, $SUM, 67 laser pointer off,  3, ID:06H:SUM, ID:15H:ENUM:SUM"),
    RSPOS( "RSPOS, S:R:R, $ANGLINTYPE:$VERTANGLONOFF:$AMTVERTANGLE:$HOZANGLONOFF:$AMTHOZANGL:$SUM, 71 rotate to specified angle,  30, ID:06H:SUM, ID:15H:ENUM:SUM"),
    RSSPD( "RSSPD, S:R:R, $VERTVELO:$HOZVELO:$SUM, 72 rotate specified velocity,  360, ID:06H:SUM, ID:15H:ENUM:SUM"),
    RTRCK( "RTRCK, S:R:R, $SUM, 73 auto tracking start,  2, ID:06H:SUM, ID:15H:ENUM:SUM"),
    RLAYO( "RLAYO, S:R:R, $HOZANGL:$DIST:$SUM, 74 layout start,  2, ID:06H:SUM, ID:15H:ENUM:SUM"),

    SFILD( "SFILD, S:R:R, $SUM, 81 slope distance and encoder angle repeat measurement and output stop,  2, ID:06H:SUM, ID:15H:ENUM:SUM"),
    STILT( "STILT, S:R:R, $SUM, 82 tilt angle measure and output stop, 2, ID:06H:SUM, ID:15H:ENUM:SUM"),
    SBATT( "SBATT, S:R:R, $SUM, 83 battery level measure stop,  2, ID:06H:SUM, ID:15H:ENUM:SUM"),
    SMOTR( "SMOTR, S:R:R, $SUM, 84 ratation stop,  2, ID:06H:SUM, ID:15H:ENUM:SUM"),

    MWEBS( "MWEBS, S:R:R:D, $ITMSEL:$SUM, 91 confirm of user register, 60, ID:06H:SUM, ID:15H:ENUM:SUM, ID:ITEM:STATUS:CELLCARRIER:SIGSTRENGTH:SUM"),
    OTSST( "OTSST, S:R:R:D, $SUM, 92 tshield status,  2, ID:06H:SUM, ID:15H:ENUM:SUM, ID:TSSHIELD:USERREG:SOFTUPDATE:PRODUCTSTAT:LOCKALERT:TIMEREMAINLOCKHOUR:TIMEREMAINLOCKMIN:SUM"),
    OTSID( "OTSID, S:R:R:D, $SUM, 93 tshield id, 2, ID:06H:SUM, ID:15H:ENUM:SUM, ID:TSHIELDID:SUM"),
    IKYCD( "IKYCD, S:R:R, $ITMSEL:$KEYCODE:$SUM, 94 key code input, 2, ID:06H:SUM, ID:15H:ENUM:SUM"),
    SWEB( "SWEB, S:R:R, $SUM, 95 confirm user register and status, 2, ID:06H:SUM, ID:15H:ENUM:SUM");

    private String cmd;
    private String iparam;
    private String send_recv_type;
    private String desp;
    private String timeout;
    /**
     * These three default to empty text, so a pattern with fewer parts leaves them as "" rather
     * than null.
     */
    private String ackparam = "";
    private String nakparam = "";
    private String dataparam = "";

    CMD_LN_Type(String definition) {

        // A limit of -1 keeps trailing empty fields, so the indexes below still line up when a
        // definition ends in a comma. Only the timeout is trimmed, so the description for IPBCC is
        // " 21 broadcast IP address" with its leading space.
        String[] args = definition.split(",", -1);
        cmd = args[0];
        send_recv_type = args[1];
        iparam = args[2];
        desp = args[3];
        // Trimmed so that getTimeOut can parse it, e.g. "  60" becomes "60".
        timeout = args[4].trim();

        // The pattern "S:R:R:D" splits into four parts, and the loop below visits cases 0 to 3;
        // "S" gives one part and reads nothing beyond args[4].
        String[] tmpArg = send_recv_type.split(":", -1);


        // A pattern must not list more parts than the definition has trailing fields. "S:R:R"
        // needs args[5] and args[6], and a missing one throws ArrayIndexOutOfBoundsException while
        // the enum is being initialized, which makes every constant unusable.
        for (int i = 0; i < tmpArg.length; i++) {
            switch(i) {
                case 0: //S, R:R:D, S R:R
                    break;
                case 1: //R:R:D, R:R
                    ackparam = args[5];
                    break;
                case 2: //R:R, R
                    nakparam = args[6];
                    break;
                case 3: //R
                    dataparam = args[7];
                    break;
            }
        }
    }

    public String getIParameter() {
        return iparam;
    }

    public String getCommandID() {
        return cmd;
    }

    public String getDesciption() {
        return desp;
    }

    /**
     * Parses on every call, so a timeout field that is not a whole number throws
     * NumberFormatException here rather than at load time.
     */
    public int getTimeOut() {
        return Integer.parseInt(timeout);
    }

    /**
     * Empty for the "S" pattern; otherwise it is the untrimmed ACK layout, e.g. " ID:06H:SUM" with
     * a leading space.
     */
    public String getACK() {
        return ackparam;
    }

    public String getNAK() {
        return nakparam;
    }

    public String getDATAPARAM() {
        return dataparam;
    }

}
