/*
 * Lays out a road alignment from a table of intersection points and samples it at a fixed station
 * interval, writing a centre point and two offset points for each sample. One of the prepare
 * overloads fills the IpData table, StartVarsValue fixes the interval, widths and start point, and
 * MyClosoidCurve then walks the IPs in order. For each IP, IpVarsValue loads three consecutive
 * rows, AZDataCal and SPIDataCAL derive the turn and clothoid geometry, and StrCal, SPICAL, CurCAL
 * and SipCal emit the tangent, entry spiral, circular arc and exit spiral. These steps share the
 * instance fields as running state, mainly the station Sta, the element start StX/StY and the
 * running azimuth AzIpIn, so they must run in this sequence. finishStrCAL and EpCal close the last
 * tangent, and the CalcData rows are then returned or counted.
 */
package com.quadaro.magnetlib.algorithm;

import java.util.Vector;

public class dxfClothoid {
    /**
     * FrX/FrY, NoX/NoY and BaX/BaY hold the point behind, the current IP and the point ahead.
     * StX/StY is where the element now being sampled starts and Sta is its station. intV is the
     * sampling interval and LeftB/RightB are the side offsets.
     */
    double FrX = 0, FrY = 0, NoX = 0, NoY = 0, BaX = 0, BaY = 0, StX = 0, StY = 0, BrokenChain = 0, Sta = 0, intV = 0, LeftB = 0, RightB = 0;
    /**
     * AzIpIn is recomputed by AZDataCal for each IP and then advanced to each element's end
     * direction as SPICAL, CurCAL and SipCal finish. SpiR, SpiA1 and SpiA2 get signed by Rar
     * during emission, so their signs hold only after the matching step has run.
     */
    double AzIpIn = 0, AzIpOut = 0, IA = 0, Rar = 0, SpiR = 0, SpiA1 = 0, SpiA2 = 0, SpiD = 0, SpiL = 0, SpiLC = 0, SpiL2 = 0;
    /**
     * MYJ is the number of IPs between the first and last rows; CellNum is the cell counter
     * advanced once per written column.
     */
    int Myi = 0, MYJ = 0, CellNum = 0, RoN = 0, CoN = 0;
    /**
     * L is the distance from Sta to the point being emitted and LS the length of the current
     * element.
     */
    double L = 0, LS = 0;
    /**
     * Position and azimuth of the point last emitted, reused by the side-offset methods.
     */
    double NpX = 0, NpY = 0, NpAz = 0;

    dxfUtil ut = new dxfUtil();
    /**
     * Holds the IpData input table and the CalcData output table by name.
     */
    Range range = new Range();

    /**
     * Fills IpData with three fixed rows: a start point, one IP with radius 90 and empty spiral
     * columns, and an end point. Columns are name, X, Y, radius, A1, A2 and broken-chain station,
     * as IpVarsValue reads them. Unlike the Vector overload it keeps the existing Range, which
     * CalDataFormat has just cleared.
     */
    protected void prepare (){
        range.setMakeMapName("IpData");
        range.setMakeList("IpData","BP,189827.22279396,441946.43661843,,,,0+000.000");
        range.setMakeList("IpData","IP1,189908.22279396,441846.43661843,90,,,");
        range.setMakeList("IpData","EP,190332.22279396,441932.43661843,,,,");
        range.setMakeMapName("CalcData");
    }
    /**
     * Replaces the whole Range so nothing from an earlier run survives, then takes the caller's
     * rows as IpData in the same column layout, with the first and last rows treated as the end
     * points.
     */
    protected void prepare (Vector bimData) {
        range = new Range();
        range.setMakeMapName("IpData");
        range.setList("IpData", bimData);

        range.setMakeMapName("CalcData");
    }


    /**
     * Runs the alignment on the built-in sample with interval 20 and 10 on each side, only
     * printing the outcome. CalDataFormat must come before prepare here because it clears the maps
     * that prepare fills.
     */
    public void MyClosoidCurve(){
        CalDataFormat();
        prepare();
        double _intV = 20, _outV = 10, _rightV = 10;

        StartVarsValue(_intV, _outV, _rightV);
        // Fewer than three IpData rows leave no IP between the end points, so nothing is computed.
        if(MYJ < 1){
            return;
        }

        // Each pass handles one IP: row i is the point behind it, i+1 the IP and i+2 the point
        // ahead, so the last pass reads the final row as the point ahead.
        for(int i = 0; i < MYJ; i++){
            System.out.println(" #### Currnet IP Count = " + MYJ + "개 중 IP " + (i+1) + "개 진행중");

            // ip 값 셋팅
            IpVarsValue(i);
            // Az Cal 사용해야 으로 SPI Cal 보다 먼저 실행해야 한다!
            AZDataCal();
            // SPI 데이터 계산
            SPIDataCAL();

            // 첫번째 BOP calulate
            if(i == 0){
                // Only the first pass emits the starting row; Sta is still 0 here, so it is
                // labelled BP.
                BpCal();
            }
            // N-th IP calulate
            else {
                // From the third IP on, a nonzero broken-chain value in the IP row resets the
                // running station to that value and emits a row at the current start position
                // carrying the new station.
                if(i > 1){
                    if(BrokenChain != 0){
                        Sta = BrokenChain;
                        BrokenCal();
                    }
                }
            }

            //직선구간
            StrCal();

            //extrance
            if(SpiA1 != 0){ SPICAL(); }

            //CUR
            if(SpiR != 0){ CurCAL(); }

            //EXIT
            if(SpiA2 != 0){ SipCal(); }
        }

        // After the last IP, the remaining tangent runs from the end of that IP's elements to the
        // final row, which is still loaded in BaX/BaY.
        finishStrCAL();
        EpCal();
        printResult();
    }
    /**
     * Same pipeline on caller data with the given interval and offsets. Returns the CalcData list,
     * where columns 0 to 8 of each emitted point are label, station, X, Y, azimuth, left X, left
     * Y, right X and right Y.
     */
    public Vector MyClosoidCurve(Vector bimData, double curveCal, double leftDis, double rightDis) {
        CalDataFormat();
        prepare(bimData);
        StartVarsValue(curveCal, leftDis, rightDis);

        for(int i = 0; i < MYJ; i++){
            System.out.println(" #### Currnet IP Count = " + MYJ + "개 중 IP " + (i+1) + "개 진행중");
            IpVarsValue(i); // ip 값 셋팅
            AZDataCal(); // Az Cal 사용해야 으로 SPI Cal 보다 먼저 실행해야 한다!
            SPIDataCAL(); // SPI 데이터 계산

            if(i == 0){ // 첫번째 BOP calulate
                BpCal();
            }
            else {  // N-th IP calulate
                if(i > 1){
                    if(BrokenChain != 0){
                        Sta = BrokenChain;
                        BrokenCal();
                    }
                }
            }

            StrCal(); //직선구간

            if(SpiA1 != 0){ SPICAL(); }//extrance
            if(SpiR != 0){ CurCAL(); } //CUR
            if(SpiA2 != 0){ SipCal(); }//EXIT
        }

        finishStrCAL();
        EpCal();
        printResult();

        return range.getLists("CalcData");
    }

    /**
     * Sets hard-coded counts, interval, widths and start coordinates instead of reading them from
     * IpData.
     */
    public final void StartVarsValue() {
        Myi = 0;
        MYJ = 10;

        CellNum = 0;    //Data Transfer Cell;

        Sta = 0.0;  //현재 Station
        intV = 10.0;    //현재 간격
        LeftB = 10.0;
        RightB = 10.0;  //현재 도로폭

        StX = 278545.8973;
        StY = 173631.4787;

        if (intV == 0.0) { intV = 20.0; }
        if (LeftB == 0.0) { LeftB = 10.0; }
        if (RightB == 0.0) { RightB = 10.0; }
    }

    /**
     * Reads the IP count and start point from IpData, so it must run after prepare has filled the
     * table.
     */
    public final void StartVarsValue(double curveCal, double leftDis, double rightDis) {
        Myi = 0;
        // IP 개수는 BOP, EOP를 제외한 Size
        MYJ = range.getLists("IpData").size() -2;

        CellNum = 0;    //Data Transfer Cell;

        Sta = 0.0;  //현재 Station
        intV = curveCal;    //현재 간격
        LeftB = leftDis;
        RightB = rightDis;  //현재 도로폭

        // The first row's X and Y are the start of the first tangent.
        StX = range.getCell("IpData", 0,1);
        StY = range.getCell("IpData", 0,2);

        // A zero interval would keep L from ever advancing in the station loops, so it falls back
        // to 20; zero widths fall back to 10.
        if (intV == 0.0) { intV = 20.0; }
        if (LeftB == 0.0) { LeftB = 10.0; }
        if (RightB == 0.0) { RightB = 10.0; }
    }

    /**
     * Loads the three rows around IP i; radius, A1, A2 and broken-chain station all come from the
     * IP row i+1. Later steps test these four against 0 to decide which elements exist.
     */
    public final void IpVarsValue(int i){
        FrX = range.getCell("IpData",i,1);
        FrY = range.getCell("IpData",i,2);

        NoX = range.getCell("IpData",i+1,1);
        NoY = range.getCell("IpData",i+1,2);
        BaX = range.getCell("IpData",i+2,1);
        BaY = range.getCell("IpData",i+2,2);
        SpiR = range.getCell("IpData",i+1,3);
        SpiA1 = range.getCell("IpData",i+1,4);
        SpiA2 = range.getCell("IpData",i+1,5);
        BrokenChain = range.getCell("IpData",i+1,6);
    }

    public final void AZDataCal() {
        AzIpIn = ut.Azimuth((NoX - FrX), (NoY - FrY));
        AzIpOut = ut.Azimuth((BaX - NoX), (BaY - NoY));

        // IA is the larger azimuth minus the smaller, folded to at most 180: azimuths 350 and 10
        // differ by 340, which becomes 20.
        IA = ut.HmsMinus(ut.MyMax(AzIpOut, AzIpIn), ut.MyMin(AzIpOut, AzIpIn));
        if(IA > 180.0) { IA = ut.HmsMinus(360.0, IA); }

        // Rar is 1 when the outgoing azimuth lies at most 180 ahead of the incoming one going
        // round the circle, else -1. A difference of -340 (350 to 10) gives 1 just as +20 does,
        // while -20 or +340 give -1.
        double testCal = ut.HmsMinus(AzIpOut, AzIpIn);
        if(testCal <= -180.0) { Rar = 1.0; }
        else if(testCal < 0.0) { Rar = -1.0; }
        else if(testCal <= 180.0) { Rar = 1.0; }
        else if(testCal > 180.0) { Rar = -1.0; }
    }

    /**
     * Works from the unsigned radius and parameters, so it must run before CurCAL and the spiral
     * steps sign them with Rar.
     */
    public final void SPIDataCAL() {
        double CL = 0.0, P1 = 0.0;
        double W1 = 0.0, DR1 = 0.0, XM1 = 0.0;
        double W2 = 0.0, DR2 = 0.0, XM2 = 0.0;
        double SPIX1 = 0.0, SPIY1 = 0.0, SPIS1 = 0.0, TAO1 = 0.0;
        double SPIX2 = 0.0, SPIY2 = 0.0, SPIS2 = 0.0, TAO2 = 0.0, ARPA = 0.0;
        double shift = 0.0;

        // Without a radius the IP has no curve; the fields keep their earlier values and StrCal
        // then zeroes SpiD.
        if(SpiR == 0.0) { return; }

        // Spiral length follows from A² = R·L: for A1 100 and R 200 it is 10000/200 = 50.
        SpiL = Math.pow(SpiA1,2) / SpiR;
        // X and Y of the spiral end in its own tangent frame, from the usual clothoid series in
        // L/R.
        SPIX1 = SpiL * (1 - ((Math.pow(SpiL,2)) / ((Math.pow(SpiR,2)) * 40))
                + ((Math.pow(SpiL,4)) / ((Math.pow(SpiR,4)) * 3456))
                - ((Math.pow(SpiL,6)) / ((Math.pow(SpiR,6)) * 599040)));
        SPIY1 = ((Math.pow(SpiL,2)) / (SpiR * 6)) * (1 - ((Math.pow(SpiL,2)) / ((Math.pow(SpiR,2)) * 56))
                + ((Math.pow(SpiL,4)) / ((Math.pow(SpiR,4)) * 7040))
                - (Math.pow(SpiL,6)) / ((Math.pow(SpiR,6)) * 1612800));
        SPIS1 = Math.sqrt(Math.pow(SPIX1,2) + Math.pow(SPIY1,2));
        // L·180/(2πR) is the spiral turn angle L/(2R) in degrees, about 7.16 for L 50 and R 200.
        // It is passed through ut.Hms before the trig helpers use it.
        TAO1 = ut.Hms((SpiL * 180) / (dxfUtil.Pi * 2 * SpiR));
        // DR1, which is P minus R, is how far the circle is shifted off the tangent.
        P1 = SPIY1 + (SpiR * ut.MyCos(TAO1));
        DR1 = P1 - SpiR;
        // XM1 is the distance along the tangent from the spiral start to the point opposite the
        // circle centre.
        XM1 = SPIX1 - (SpiR * ut.MySin(TAO1));
        // W1 is the tangent length of the shifted circle, (R + DR1)·tan(IA/2), measured from the
        // IP to that point opposite the centre.
        W1 = (SpiR + DR1) * ut.MyTan(ut.Hms(ut.Dms(IA) / 2));

        System.out.println("======================================");
        System.out.println("       A1 interval Curve value");
        System.out.println("======================================");
        System.out.println("SpiL = " + SpiL);
        System.out.println("SpiX = " + SPIX1);
        System.out.println("SpiY = " + SPIY1);
        System.out.println("SpiS = " + SPIS1);
        System.out.println("SpiTau = " + TAO1);
        System.out.println("SpiDR = " + DR1);
        System.out.println("SpiXm = " + XM1);
        System.out.println("SpiW = " + W1);

        // The exit spiral repeats the same formulas with A2; P1 is reused for its value.
        SpiL2 = Math.pow(SpiA2,2) / SpiR;
        SPIX2 = SpiL2 * (1 - ((Math.pow(SpiL2,2)) / ((Math.pow(SpiR,2)) * 40))
                + ((Math.pow(SpiL2,4)) / ((Math.pow(SpiR,4)) * 3456))
                - ((Math.pow(SpiL2,6)) / ((Math.pow(SpiR,6)) * 599040)));
        SPIY2 = ((Math.pow(SpiL2,2)) / (SpiR * 6)) * (1 - ((Math.pow(SpiL2,2)) / ((Math.pow(SpiR,2)) * 56))
                + ((Math.pow(SpiL2,4)) / ((Math.pow(SpiR,4)) * 7040))
                - ((Math.pow(SpiL2,6)) / ((Math.pow(SpiR,6)) * 1612800)));
        SPIS2 = Math.sqrt((Math.pow(SPIX2,2)) + (Math.pow(SPIY2,2)));
        TAO2 = ut.Hms((SpiL2 * 180) / (dxfUtil.Pi * 2 * SpiR));
        P1 = SPIY2 + (SpiR * ut.MyCos(TAO2));
        DR2 = P1 - SpiR;
        XM2 = SPIX2 - (SpiR * ut.MySin(TAO2));
        W2 = (SpiR + DR2) * ut.MyTan(ut.Hms(ut.Dms(IA) / 2));

        System.out.println("======================================");
        System.out.println("       A2 interval Curve value");
        System.out.println("======================================");
        System.out.println("SpiL2 = " + SpiL2);
        System.out.println("SpiX2 = " + SPIX2);
        System.out.println("SpiY2 = " + SPIY2);
        System.out.println("SpiS2 = " + SPIS2);
        System.out.println("SpiTau2 = " + TAO2);
        System.out.println("SpiDR2 = " + DR2);
        System.out.println("SpiXm2 = " + XM2);
        System.out.println("SpiW2 = " + W2);

        // The arc keeps what is left of IA after both spiral angles; its length is ARPA in radians
        // times R.
        ARPA = ut.HmsMinus(IA, ut.HmsPlus(TAO1, TAO2));
        SpiLC = ((dxfUtil.Pi * ut.Dms(ARPA)) * SpiR) / 180.0;

        // CL, the total curve length, is only printed.
        CL = SpiL + SpiL2 + SpiLC;

        System.out.println("======================================");
        System.out.println("       Circle interval Curve value");
        System.out.println("======================================");
        System.out.println("SpiARPA = " + ARPA);
        System.out.println("SpiLC = " + SpiLC);
        System.out.println("SpiCL = " + CL);

        // 양쪽 클로소이드의 DR 차이에 따른 보정량
        shift = (DR2 - DR1) / ut.MySin(ut.Hms(ut.Dms(IA)));
        ut.MyTan(ut.Hms(ut.Dms(IA)));
        // SpiD is the distance from the IP back to the entry-spiral start, which StrCal subtracts
        // from the tangent. When the two spirals differ, the shift term moves that start by their
        // difference in circle offset.
        SpiD = W1 + XM1 + shift;

        System.out.println("======================================");
        System.out.println("       Clothoid Result");
        System.out.println("======================================");
        System.out.println("SpiD = " + SpiD);
        System.out.println("SpiD2 = " + (XM2 + W2 - shift));
    }

    public final void CellnumPlus() { CellNum++; }

    /**
     * Emits the first row at the start point with L 0; the label is BP only while Sta is 0.
     */
    public final void BpCal() {
        L = 0;
        if(Sta == 0) {
            range.setCell("CalcData", CellNum, 0, "BP");
        }
        else {
            range.setCell("CalcData", CellNum, 0, "");
        }
        StrCalCenter();
        StrCalSide();
    }

    public final void BrokenCal() {
        L = 0;
        // The value read nine cells back is only printed.
        double testCal = range.getCell("CalcData", CellNum - 9, 1);
        System.out.println(" ##### Broken Chain : " + testCal);
        StrCalCenter();
        StrCalSide();
    }

    /**
     * Samples the tangent from the current start up to the entry-spiral start, or up to the IP
     * when there is no curve.
     */
    public final void StrCal() {
        // L is the gap from Sta to the next multiple of intV: Sta 47 with intV 20 is 7 past 40, so
        // L is 13 and the first row lands on station 60. An Sta already on a multiple gives a full
        // interval, so the key point just emitted is not repeated.
        L = intV - (Sta - (int) (Sta / intV) * intV);
        // A SpiD left over from an earlier curved IP must not shorten a plain IP's tangent.
        if(SpiR == 0.0) {SpiD = 0;}
        LS = (ut.Distance((NoX - StX), (NoY - StY))) - SpiD;

        // The guard keeps the do-while from emitting a row past a tangent shorter than L. Inside,
        // rows are emitted while L stays below LS, so LS 50 from L 13 gives stations 60 and 80.
        if(L < LS) {
            do{
                range.setCell("CalcData", CellNum, 0, "");

                StrCalCenter();
                StrCalSide();

                L = L + intV;
            }while(!(L >= LS));
        }

        // The start moves along the incoming azimuth to the end of the tangent, and Sta moves to
        // its station.
        Sta = Sta + LS;
        StX = StX + (LS * ut.MyCos(AzIpIn));
        StY = StY + (LS * ut.MySin(AzIpIn));

        // An IP without a curve is a sharp angle point: a row labelled IP is emitted there and the
        // running azimuth turns straight to the outgoing one.
        if(SpiR == 0.0) {
            L = 0;
            range.setCell("CalcData", CellNum, 0, "IP");
            StrCalCenter();
            StrCalSide();
            AzIpIn = AzIpOut;
        }
    }

    /**
     * Writes station, X, Y and azimuth of the point at distance L along a straight from StX/StY;
     * StrCalSide must follow, since it reads NpX/NpY.
     */
    public final void StrCalCenter() {
        // CellNum goes up once per column and nine times per point, so it is a multiple of nine at
        // every point boundary. Here it is reduced to 0, while the spiral and arc centre methods
        // keep counting on.
        CellNum = CellNum % 9;

        // 중심선 계산
        CellnumPlus();
        range.setCell("CalcData", CellNum, 1, (Sta + L) + "" );
        CellnumPlus();
        NpX = StX + (L * ut.MyCos(AzIpIn));
        range.setCell("CalcData", CellNum, 2, NpX + "" );
        CellnumPlus();
        NpY = StY + (L * ut.MySin(AzIpIn));
        range.setCell("CalcData", CellNum, 3, NpY + "" );
        CellnumPlus();
        range.setCell("CalcData", CellNum, 4, AzIpIn + "" );
        CellnumPlus();
    }

    /**
     * The left point lies LeftB away at azimuth minus 90 and the right point RightB away at plus
     * 90, both from the point just written.
     */
    public final void StrCalSide() {
        //좌, 우측 계산
        range.setCell("CalcData", CellNum, 5, (NpX + ut.PolarX(LeftB, ut.HmsMinus(AzIpIn, 90))) + "");
        CellnumPlus();
        range.setCell("CalcData", CellNum, 6, (NpY + ut.PolarY(LeftB, ut.HmsMinus(AzIpIn, 90))) + "");
        CellnumPlus();
        range.setCell("CalcData", CellNum, 7, (NpX + ut.PolarX(RightB, ut.HmsPlus(AzIpIn, 90))) + "");
        CellnumPlus();
        range.setCell("CalcData", CellNum, 8, (NpY + ut.PolarY(RightB, ut.HmsPlus(AzIpIn, 90))) + "");
        CellnumPlus();
    }

    /**
     * Emits BTC at the spiral start on the straight azimuth, samples the entry spiral up to SpiL,
     * then moves the start and running azimuth to its end.
     */
    public final void SPICAL() {
        L = 0.0;
        range.setCell("CalcData", CellNum, 0, "BTC");
        StrCalCenter();
        StrCalSide();

        // Giving A1 the turn's sign passes the turn direction to the spiral helpers; IpVarsValue
        // reloads the unsigned value for the next IP.
        SpiA1 = Rar * (SpiA1);

        L = intV - (Sta - (int) (Sta / intV) * intV);
        LS = SpiL;

        if(L < LS) {
            do{
                range.setCell("CalcData", CellNum, 0, "");
                SpiCalCenter();
                SpiCalSide();

                L = L + intV;
            }while(!(L >= LS));
        }

        // No row is written at the spiral end; when a circle follows, CurCAL's BC row marks it.
        Sta = Sta + LS;
        StX = StX + ut.SpirX(SpiA1, LS, AzIpIn);
        StY = StY + ut.SpirY(SpiA1, LS, AzIpIn);
        AzIpIn = ut.SpirAz(SpiA1, LS, AzIpIn);
    }

    /**
     * Each point is placed from the fixed spiral start and azimuth at distance L, not chained from
     * the previous sample.
     */
    public final void SpiCalCenter() {
        CellnumPlus();
        range.setCell("CalcData", CellNum, 1, "" + (Sta + L));

        CellnumPlus();
        NpX = (StX + ut.SpirX(SpiA1, L, AzIpIn));
        range.setCell("CalcData", CellNum, 2, NpX +"");

        CellnumPlus();
        NpY = (StY + ut.SpirY(SpiA1, L, AzIpIn));
        range.setCell("CalcData", CellNum, 3, NpY+"");

        CellnumPlus();
        NpAz = ut.SpirAz(SpiA1, L, AzIpIn);
        range.setCell("CalcData", CellNum, 4, NpAz +"");

        CellnumPlus();
    }

    /**
     * Offsets use the spiral azimuth at the point, so they stay perpendicular to the curve.
     */
    public final void SpiCalSide() {
        //좌, 우측 계산
        range.setCell("CalcData", CellNum, 5, (NpX + ut.PolarX(LeftB, ut.HmsMinus(NpAz, 90))) + "");
        CellnumPlus();
        range.setCell("CalcData", CellNum, 6, (NpY + ut.PolarY(LeftB, ut.HmsMinus(NpAz, 90))) + "");
        CellnumPlus();
        range.setCell("CalcData", CellNum, 7, (NpX + ut.PolarX(RightB, ut.HmsPlus(NpAz, 90))) + "");
        CellnumPlus();
        range.setCell("CalcData", CellNum, 8, (NpY + ut.PolarY(RightB, ut.HmsPlus(NpAz, 90))) + "");
        CellnumPlus();
    }

    /**
     * Emits BC at the arc start, samples the circle over SpiLC, then emits EC at the arc end.
     */
    public final void CurCAL() {
        L = 0.0;
        range.setCell("CalcData", CellNum, 0, "BC");
        StrCalCenter();
        StrCalSide();

        // Signing R here also signs it for SipCal, which runs afterwards with the same field.
        SpiR = Rar * (SpiR);
        L = intV - (Sta - (int) (Sta / intV) * intV);
        LS = SpiLC;

        if(L < LS) {
            do{
                range.setCell("CalcData", CellNum, 0, "");
                CurCalCenter();
                CurCalSide();

                L = L + intV;
            }while(!(L >= LS));
        }

        Sta = Sta + LS;
        // The start and running azimuth move to the arc end, which the EC row and the exit spiral
        // then use.
        StX = StX + ut.CurvX(SpiR, LS, AzIpIn);
        StY = StY + ut.CurvY(SpiR, LS, AzIpIn);
        AzIpIn = ut.CurvAZ(SpiR, LS, AzIpIn);
        L = 0;
        range.setCell("CalcData", CellNum, 0, "EC");
        StrCalCenter();
        StrCalSide();
    }

    /**
     * Like the spiral centre method, but with the arc helpers and the signed radius.
     */
    public final void CurCalCenter() {
        CellnumPlus();
        range.setCell("CalcData", CellNum, 1, "" + (Sta + L));

        CellnumPlus();
        NpX = (StX + ut.CurvX(SpiR, L, AzIpIn));
        range.setCell("CalcData", CellNum, 2, NpX + "");

        CellnumPlus();
        NpY = (StY + ut.CurvY(SpiR, L, AzIpIn));
        range.setCell("CalcData", CellNum, 3, NpY + "");

        CellnumPlus();
        NpAz = ut.CurvAZ(SpiR, L, AzIpIn);
        range.setCell("CalcData", CellNum, 4, NpAz + "");

        CellnumPlus();
    }

    public final void CurCalSide() {
        //좌, 우측 계산
        range.setCell("CalcData",CellNum,5, (NpX + ut.PolarX(LeftB, ut.HmsMinus(NpAz, 90))) + "");
        CellnumPlus();
        range.setCell("CalcData",CellNum,6, (NpY + ut.PolarY(LeftB, ut.HmsMinus(NpAz, 90))) + "");
        CellnumPlus();
        range.setCell("CalcData",CellNum,7, (NpX + ut.PolarX(RightB, ut.HmsPlus(NpAz, 90))) + "");
        CellnumPlus();
        range.setCell("CalcData",CellNum,8, (NpY + ut.PolarY(RightB, ut.HmsPlus(NpAz, 90))) + "");
        CellnumPlus();
    }

    /**
     * Samples the exit spiral over SpiL2 from the arc end, then ends with an ETC row at the spiral
     * end. Its helpers also take the signed R, so CurCAL must have run first.
     */
    public final void SipCal() {
        // Signed by the same Rar as A1 and R.
        SpiA2 = Rar * (SpiA2);

        L = intV - (Sta - (int) (Sta / intV) * intV);
        LS=  SpiL2;

        if(L < LS) {
            do{
                range.setCell("CalcData", CellNum, 0, "");
                SipCalCenter();
                SipCalSide();

                L = L + intV;
            }while(!(L >= LS));
        }

        Sta = Sta + LS;
        // After this update, the next IP's StrCal measures its tangent from this spiral end.
        StX = StX + ut.SiprX(SpiR, SpiA2, LS, AzIpIn);
        StY = StY + ut.SiprY(SpiR, SpiA2, LS, AzIpIn);
        AzIpIn = ut.SiprAz(SpiR, SpiA2, LS, AzIpIn);
        L = 0;
        range.setCell("CalcData", CellNum, 0, "ETC");
        StrCalCenter();
        StrCalSide();
    }

    /**
     * Places each point from the arc-end start using the signed R and A2.
     */
    public final void SipCalCenter() {
        CellnumPlus();
        range.setCell("CalcData",CellNum,1, (Sta + L) + "");

        CellnumPlus();
        NpX = (StX + ut.SiprX(SpiR, SpiA2, L, AzIpIn));
        range.setCell("CalcData",CellNum,2, NpX + "");

        CellnumPlus();
        NpY = (StY + ut.SiprY(SpiR, SpiA2, L, AzIpIn));
        range.setCell("CalcData",CellNum,3, NpY + "");

        CellnumPlus();
        NpAz = ut.SiprAz(SpiR, SpiA2, L, AzIpIn);
        range.setCell("CalcData",CellNum,4, NpAz+ "");
        CellnumPlus();
    }

    public final void SipCalSide() {
        range.setCell("CalcData",CellNum,5, (NpX + ut.PolarX(LeftB, ut.HmsMinus(NpAz, 90))) + "");
        CellnumPlus();
        range.setCell("CalcData",CellNum,6, (NpY + ut.PolarY(LeftB, ut.HmsMinus(NpAz, 90))) + "");
        CellnumPlus();
        range.setCell("CalcData",CellNum,7, (NpX + ut.PolarX(RightB, ut.HmsPlus(NpAz, 90))) + "");
        CellnumPlus();
        range.setCell("CalcData",CellNum,8, (NpY + ut.PolarY(RightB, ut.HmsPlus(NpAz, 90))) + "");
        CellnumPlus();
    }

    /**
     * Prints empty project headings and clears every map in the Range, so no rows from an earlier
     * run remain.
     */
    public final void CalDataFormat() {
        System.out.println(" ##### Project Name : ");
        System.out.println(" ##### Project Time : ");
        range.cleanAllMap();
    }

    /**
     * Same station stepping as StrCal, but the tangent runs all the way to the final row held in
     * BaX/BaY with nothing subtracted.
     */
    public final void finishStrCAL() {
        L = intV - (Sta - (int) (Sta / intV) * intV);
        LS = ut.Distance((BaX - StX), (BaY - StY));

        if(L < LS) {
            do{
                range.setCell("CalcData",CellNum,0, "");

                StrCalCenter();
                StrCalSide();

                L = L + intV;
            }while(!(L >= LS));
        }

        Sta = Sta + LS;
        StX = StX + (LS * ut.MyCos(AzIpIn));
        StY = StY + (LS * ut.MySin(AzIpIn));
    }

    /**
     * Emits the EP row at the end of the last tangent with L 0.
     */
    public final void EpCal() {
        L = 0;
        range.setCell("CalcData",CellNum,0, "EP");

        StrCalCenter();
        StrCalSide();
    }

    /**
     * Only reports how many CalcData entries exist; the values themselves are not printed.
     */
    public void printResult() {
        Vector ll = range.getLists("CalcData");

        System.out.println("=========================================================================");
        System.out.println("                       CLOTHOID CURVE RESULT ");
        System.out.println("=========================================================================");
        System.out.println(" #### TOTAL : " + ll.size());
        System.out.println("=========================================================================");
    }

}
