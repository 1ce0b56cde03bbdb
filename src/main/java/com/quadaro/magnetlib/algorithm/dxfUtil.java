package com.quadaro.magnetlib.algorithm;

import java.math.BigDecimal;

/**
 * 설계 작업에 필요한 함수들.
 */
public class dxfUtil {

    public static double Pi = 3.14159265358979;


    private double degrees, minutes, seconds, minutesScaled, residual;


    /**
     * long Digit 값을 Dms값 return.
     *
     * @param _coord 좌표
     */
    public double Hms(final double _coord)
    {
        // Input is decimal degrees; output packs minutes and seconds after the point as D.MMSS.
        // For example, 30.5 gives 30.30.
        degrees = (int) _coord;
        // Minutes are truncated to two digits. The float remainder can put them one unit low.
        minutesScaled = (_coord - degrees) * 0.6;
        minutes = ((int) (minutesScaled * 100)) / 100.0;
        seconds = (minutesScaled - minutes) * 0.6;
        return degrees + minutes + seconds;
    }

    /**
     * Dms값을 long Digit으로 Return.
     *
     * @param _coord 좌표
     */
    @SuppressWarnings("unused")
    public double Dms(final double _coord)
    {
        double minutes_per;
        // s = (d.mm)ssss
        degrees = (int) _coord;
        minutesScaled = Math.abs(_coord) <= Double.MAX_VALUE
                ? new BigDecimal(Double.toString(_coord)).movePointRight(2).intValue() : (int) (_coord * 100);
        minutes = minutesScaled / 100.0;
        minutes_per = (minutes - degrees) / 0.6;
        seconds = (_coord - minutes) / 0.36;
        return degrees + minutes_per + seconds;
    }

    /**
     * double 값(digit)을 더핤고, 다시 digit으로 Return
     *
     * @param a 더해질 좌표
     * @param b 더하는 좌표
     */
    public double HmsPlus(final double a, final double b) {
        // Adds in decimal degrees and repacks, because D.MMSS values cannot be summed directly.
        return Hms(Dms(a) + Dms(b));
    }
    /**
     * double 값(digit)을 빼고, 다시 digit으로 Return
     *
     * @param a 뺄려질 좌표
     * @param b 뺄려하는 좌표
     */
    @SuppressWarnings("unused")
    public double HmsMinus(final double a, final double b) {
        // Takes the magnitude through Hms and restores the sign afterwards, since Hms truncates
        // toward zero.
        return Math.signum(Dms(a) - Dms(b)) * Hms(Math.abs(Dms(a) - Dms(b)));
    }

    /**
     * sin 값 Return.
     *
     * @param _azimuth 각도
     * @return sin 값
     */
    public double MySin(final double _azimuth)
    {
        // Angle arguments to MySin, MyCos and MyTan are in D.MMSS and are unpacked before the
        // radian conversion.
        return Math.sin(Pi / 180.0f * Dms(_azimuth));
    }

    /**
     * cos 값 Return.
     *
     * @param _azimuth 각도
     * @return cos 값
     */
    public double MyCos(final double _azimuth)
    {
        return Math.cos(Pi / 180.0f * Dms(_azimuth));
    }

    /**
     * tan 값 Return.
     *
     * @param _azimuth 각도
     * @return tan 값
     */
    public double MyTan(final double _azimuth)
    {
        return Math.tan(Pi / 180.0f * Dms(_azimuth));
    }

    /**
     * arcos 값 Return.
     *
     * @param _azimuth 각도
     * @return arc cos 값
     */
    public double MyAcos(final double _azimuth)
    {
        // Computes acos as atan(-x/sqrt(1-x^2)) + pi/2 and returns D.MMSS. x = ±1 divides by zero.
        return Hms((180.0f / Pi) * (Math.atan(-_azimuth / Math.sqrt(-_azimuth * _azimuth + 1)) + 2 * Math.atan(1)));
    }

    /**
     * arcsin 값 Return.
     *
     * @param _azimuth 각도
     * @return arc sin값
     */
    public double MyAsin(final double _azimuth)
    {
        return Hms((180.0f / Pi) * (Math.atan( _azimuth / Math.sqrt(-_azimuth * _azimuth + 1))));
    }

    /**
     * arctan 값 Return.
     *
     * @param _azimuth 각도
     * @return arctan 값
     */
    public double MyAtan(final double _azimuth)
    {
        return Hms((180.0f / Pi) * (Math.atan(_azimuth)));
    }

    /**
     * Algebra를 이용한 0 index 기준의 거리 구하기.
     *
     * @param x x 좌표
     * @param y y 좌표
     */
    public double Distance(final double x, final double y) {
        return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    /**
     * Algebra를 이용한 0 index 기준의 각도 구하기.
     *
     * @param x x 좌표
     * @param y y 좌표
     */
    @SuppressWarnings("unused")
    public double Azimuth(final double x, final double y) {
        double azimuth = 0.0f;

        // For negative y the acos angle is reflected to 360 minus itself, giving a full-circle
        // direction in D.MMSS.
        if (y < 0.0) //y가 음수인경우
        {
            azimuth = Hms(360.0f - Dms(MyAcos(x / (Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)))))); //360도에서 역삼각함수를 빼줌
        }
        else if (Math.sqrt((Math.pow(x, 2) + Math.pow(y, 2))) != 0)
        {
            azimuth = MyAcos(x / (Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2))));	//y가 양수 또는 0인 경우
        }
        else
        {
            azimuth = 0.0f;
        }

        return azimuth;
    }

    @SuppressWarnings("unused")
    public double PolarX(final double len, final double azimuth) {
        return len * MyCos(azimuth);
    }

    @SuppressWarnings("unused")
    public double PolarY(final double len, final double azimuth) {
        return len * MySin(azimuth);
    }

    @SuppressWarnings("unused")
    public double LLcXAng(final double x1, final double y1, final double azimuth1, final double x2, final double y2, final double azimuth2) {
        return (x2 + ((y2 - y1) + (x1 - x2) * MyTan(azimuth1)) / (MyTan(azimuth1) - MyTan(azimuth2)));
    }

    @SuppressWarnings("unused")
    public double LLcYAng(double x1, double y1, double azimuth1, double x2, double y2, double azimuth2) {
        return (y2 + (((y2 - y1) + (x1 - x2) * MyTan(azimuth1)) / (MyTan(azimuth1) - MyTan(azimuth2)) + x2 - x2) * MyTan(azimuth2));
    }

    @SuppressWarnings("unused")
    public double SpirX(double Length, double Radius, double LSaz) {
        double UX;  //접선까지 X
        double UY;  //접선까지 Y
        double UL;
        double URatio;

        double op1, op2, op3;
        double Angle;

        UL = Math.pow(Length, 2) / Radius;
        URatio = Radius / UL;

        // 급수 보정항의 계수는 모두 0
        op1 = 0;
        op2 = 0;
        op3 = 0;
        UX = Radius * (1 - Math.pow(URatio, 2) * op1 + Math.pow(URatio, 4) * op2 - Math.pow(URatio, 6) * op3);
        UY = (Math.pow(Radius, 2) / (UL * 6)) * (1 - Math.pow(URatio, 2) * op1 + Math.pow(URatio, 4) * op2 - Math.pow(URatio, 6) * op3);

        Angle = MyAtan(UY / UX);
        // A negative Length mirrors the deflection to the other side of LSaz.
        Angle = Math.signum(Length) * Angle;
        Angle = HmsPlus(LSaz, Angle);

        return Math.sqrt(Math.pow(UX, 2) + Math.pow(UY, 2)) * MyCos(Angle); //(m)
    }

    @SuppressWarnings("unused")
    public double SpirY(double Length, double Radius, double LSaz)
    {
        double op1, op2, op3;

        double UX;
        double UY;
        double UL;
        double URatio;
        double Angle;

        UL = Math.pow(Length, 2) / Radius;
        URatio = Radius / UL;

        // 급수 보정항의 계수는 모두 0
        op1 = 0;
        op2 = 0;
        op3 = 0;
        UX = Radius * (1 - Math.pow(URatio, 2) * op1 + Math.pow(URatio, 4) * op2 - Math.pow(URatio, 6) * op3);
        UY = (Math.pow(Radius, 2) / (UL * 6)) * (1 - Math.pow(URatio, 2) * op1 + Math.pow(URatio, 4) * op2 - Math.pow(URatio, 6) * op3);

        Angle = MyAtan(UY / UX);
        Angle = Math.signum(Length) * Angle;
        Angle = HmsPlus(LSaz, Angle);

        return Math.sqrt(Math.pow(UX, 2) + Math.pow(UY, 2)) * MySin(Angle); //(m)
    }

    @SuppressWarnings("unused")
    public double SpirAz(double Length, double Radius, double LSaz)
    {
        double Result;

        double Curve, TempAZ;

        TempAZ = ((180.0f * Radius) / (Pi * 2.0f * Math.pow(Length, 2) / Radius));

        Curve = Hms(TempAZ);
        Result = HmsPlus(LSaz, (Math.signum(Length) * Curve));

        return Result;
    }

    /**
     * 원곡선시 X의 중심을 0,0으로 한 X좌표계를 return.
     *
     * @param Radius 곡선 반경
     * @param MK 마일리지~~
     * @param LSaz 방위각
     */
    public double CurvX(double Radius, double MK, double LSaz) {

        double Chord;
        double Angle;
        double X;

        Chord = 2.0f * Radius;
        // Half the central angle MK/Radius in degrees, in D.MMSS. The chord is 2R·sin(MK/2R).
        Angle = Hms((90.0f * MK) / (Pi * Radius));

        X = Chord * Math.sin(MK / Chord) * MyCos(HmsPlus(LSaz, Angle));

        return X; //(m)
    }

    /**
     * 원곡선시 Y의 중심을 0,0으로 한 Y좌표계를 return.
     *
     * @param Radius 곡선 반경
     * @param MK 마일리지~~
     * @param LSaz 방위각
     */
    public double CurvY(double Radius, double MK, double LSaz) {

        double Y;
        double Chord;
        double Angle;

        Chord = 2.0f * Radius;
        Angle = Hms((90.0f * MK) / (Pi * Radius));

        Y = Chord * Math.sin(MK / Chord) * MySin(HmsPlus(LSaz, Angle));

        return Y; //(m)
    }

    /**
     * 원곡선시 원곡선 분설방위각 리턴값[D.MMSS].
     *
     * @param Radius 곡선 반경
     * @param MK 마일리지~~
     * @param LSaz 방위각
     */
    public double CurvAZ(double Radius, double MK, double LSaz) {

        double Angle;

        // Full central angle MK/Radius in degrees, added to LSaz in D.MMSS.
        Angle = Hms((180.0f * MK) / (Pi * Radius));
        return HmsPlus(LSaz, Angle);
    }

    /**
     * 복심곡선 시 지선구간 X좌표계를 return.
     *
     * @param SR0 원곡선 반경
     * @param SA0 완화곡선 파라미터
     * @param SMK0 마일리지~~
     * @param LSaz 방위각
     */
    public double SiprX(double SR0, double SA0, double SMK0, double LSaz) {
        double Radius;
        double Length;
        double Rest;
        double Ratio;
        double RestR;
        double RestRatio;

        double TempSX;
        double TempSY;
        double Sa02;
        double X;
        double Y;

        Radius = Math.abs(SR0);
        Length = Math.pow(SA0, 2) / Radius;

        // Rest = 0 would divide by zero in RestR, so a tiny positive value is used instead.
        if (Length != SMK0)
            Rest = Length - SMK0;
        else
            Rest = 0.000000000001;

        // 급수 보정항의 계수는 모두 0
        Ratio = Length / Radius;
        TempSX = (1 - Math.pow(Ratio, 2) * 0.0 + Math.pow(Ratio, 4) * 0.0 - Math.pow(Ratio, 6) * 0.0) * Length;
        TempSY = Math.pow(Length, 2) / (Radius * 6) * (1 - Math.pow(Ratio, 2) * 0.0 + Math.pow(Ratio, 4) * 0.0 - Math.pow(Ratio, 6) * 0.0);

        Sa02 = Hms(Length * 180.0 / (Pi * 2.0 * Radius));

        RestR = Math.pow(SA0, 2) / Rest;
        RestRatio = Rest / RestR;

        X = TempSX - (1 - Math.pow(RestRatio, 2) * 0.0 + Math.pow(RestRatio, 4) * 0.0 - Math.pow(RestRatio, 6) * 0.0) * Rest;
        Y = TempSY - Math.pow(Rest, 2) / (RestR * 6) * (1 - Math.pow(RestRatio, 2) * 0.0 + Math.pow(RestRatio, 4) * 0.0 - Math.pow(RestRatio, 6) * 0.0);

        return Math.sqrt(Math.pow(X, 2) + Math.pow(Y, 2))
                * MyCos(HmsPlus(LSaz, Math.signum(SA0) * HmsMinus(MyAtan(X / Y), HmsMinus(90.0, Sa02))));
    }

    /**
     * 복심곡선 시 지선구간 Y좌표계를 return.
     *
     * @param SR0 원곡선 반경
     * @param SA0 완화곡선 파라미터
     * @param SMK0 마일리지~~
     * @param LSaz 방위각
     */
    public double SiprY(double SR0, double SA0, double SMK0, double LSaz) {
        double Radius;
        double Length;
        double Rest;
        double Ratio;
        double RestR;
        double RestRatio;

        double TempSX;
        double TempSY;
        double Sa02;
        double X;
        double Y;

        Radius = Math.abs(SR0);
        Length = Math.pow(SA0, 2) / Radius;

        if (Length != SMK0)
            Rest = Length - SMK0;
        else
            Rest = 0.000000000001;

        // 급수 보정항의 계수는 모두 0
        Ratio = Length / Radius;
        TempSX = (1 - Math.pow(Ratio, 2) * 0.0 + Math.pow(Ratio, 4) * 0.0 - Math.pow(Ratio, 6) * 0.0) * Length;
        TempSY = Math.pow(Length, 2) / (Radius * 6) * (1 - Math.pow(Ratio, 2) * 0.0 + Math.pow(Ratio, 4) * 0.0 - Math.pow(Ratio, 6) * 0.0);

        Sa02 = Hms(Length * 180.0 / (Pi * 2.0 * Radius));

        RestR = Math.pow(SA0, 2) / Rest;
        RestRatio = Rest / RestR;

        X = TempSX - (1 - Math.pow(RestRatio, 2) * 0.0 + Math.pow(RestRatio, 4) * 0.0 - Math.pow(RestRatio, 6) * 0.0) * Rest;
        Y = TempSY - Math.pow(Rest, 2) / (RestR * 6) * (1 - Math.pow(RestRatio, 2) * 0.0 + Math.pow(RestRatio, 4) * 0.0 - Math.pow(RestRatio, 6) * 0.0);

        return Math.sqrt(Math.pow(X, 2) + Math.pow(Y, 2))
                * MySin(HmsPlus(LSaz, Math.signum(SA0) * HmsMinus(MyAtan(X / Y), HmsMinus(90.0, Sa02))));
    }

    /**
     * 복심곡선 시 지선구간 방위각 리턴값.
     *
     * @param SR0 원곡선 반경
     * @param SA0 완화곡선 파라미터
     * @param SMK0 마일리지~~
     * @param LSaz 방위각
     */
    public double SiprAz(double SR0, double SA0, double SMK0, double LSaz) {

        double Result;
        double Radius;
        double Length;
        double Rest;

        double Sa0;
        double Sa02;

        Radius = Math.abs(SR0);
        Length = Math.pow(SA0, 2) / Radius;

        if (Length != SMK0)
            Rest = Length - SMK0;
        else
            Rest = 0.000000000001;

        Sa0 = Hms(Length * 180.0 / (Pi * 2.0 * Radius));
        Sa02 = Hms(180.0 * Rest / (Pi * 2.0 * Math.pow(SA0, 2) / Rest));

        Result = HmsPlus(LSaz, Math.signum(SA0) * HmsMinus(Sa0, Sa02));

        return Result;
    }

    @SuppressWarnings("unused")
    public double MyMax(final double a, final double b) {

        if (a - b >= 0.0f)
            return a;

        return b;
    }

    @SuppressWarnings("unused")
    public double MyMin(double a, double b) {
        if (a - b >= 0.0)
            return b;

        return a;
    }
}
