/*
 * Lays out a road centerline with clothoid transitions from a list of intersection points. At a
 * fixed interval it writes the station, centerline coordinates, azimuth and left and right offset
 * points into the CalcData table of a Range. MyClosoidCurve loads the rows, then handles each
 * interior point in turn. For each one it reads three consecutive rows, derives the deflection and
 * turn sign, and sizes the entry spiral, arc and exit spiral. It then walks the straight, spiral,
 * arc and exit spiral in that order. All steps share the running station Sta, the start point
 * StX/StY, the tangent azimuth AzIpIn and the CellNum cursor, so the helpers must run in the order
 * the loop calls them.
 */
package com.quadaro.fisdrone.utility.clothoid;

import java.util.Vector;

public class dxfClothoid {

    /**
     * Previous point, current intersection point and next point, read from rows i, i+1 and i+2 of
     * IpData by IpVarsValue.
     */
    double FrX = 0;
    double FrY = 0;
    double NoX = 0;
    double NoY = 0;
    double BaX = 0;
    double BaY = 0;

    /**
     * StX/StY is where the next segment starts and Sta is its station; each segment method
     * advances both by its full length after emitting its points. BrokenChain, when non-zero,
     * replaces Sta.
     */
    double StX = 0;
    double StY = 0;
    double BrokenChain = 0;
    double Sta = 0;
    double intV = 0;
    double LeftB = 0;
    double RightB = 0;

    /**
     * AzIpIn is the tangent azimuth at StX/StY: AZDataCal sets it from the coordinates, then each
     * spiral and arc turns it. IA is the deflection at the intersection point and Rar the sign of
     * the turn, +1 or -1.
     */
    double AzIpIn = 0;
    double AzIpOut = 0;
    double IA = 0;
    double Rar = 0;

    /**
     * SpiR, SpiA1 and SpiA2 come from the current row, and SPIDataCAL derives the rest. The
     * segment methods multiply SpiR, SpiA1 and SpiA2 by Rar; the sign does not pile up because
     * IpVarsValue re-reads them for every intersection point.
     */
    double SpiR = 0;
    double SpiA1 = 0;
    double SpiA2 = 0;
    double SpiD = 0;
    double SpiL = 0;
    double SpiLC = 0;
    double SpiL2 = 0;

    /**
     * CellNum is the row value passed to setCell, advanced by CellnumPlus once per written column;
     * MYJ is the number of intersection points processed.
     */
    int Myi = 0;
    int MYJ = 0;
    int CellNum = 0;
    int RoN = 0;
    int CoN = 0;

    /**
     * L is the distance from the segment start to the point being written and LS is the segment
     * length; NpX/NpY/NpAz hold that point so the side methods can offset it.
     */
    double L = 0;
    double LS = 0;
    double NpX = 0;
    double NpY = 0;
    double NpAz = 0;

    dxfUtil ut = new dxfUtil();
    Range range = new Range();

    /**
     * Builds a sample IpData table of BP, one intersection point with radius 90 and no spiral
     * values, and EP, then creates an empty CalcData map. It reuses the existing range, so it
     * relies on CalDataFormat having cleared it first.
     */
    protected void prepare() {
        range.setMakeMapName("IpData");
        range.setMakeList("IpData", "BP,189827.22279396,441946.43661843,,,,0+000.000");

        range.setMakeList("IpData", "IP1,189908.22279396,441846.43661843,90,,,");
         range.setMakeList("IpData", "EP,190332.22279396,441932.43661843,,,,");

        range.setMakeMapName("CalcData");
    }
    /**
     * Replaces range with a fresh one holding the caller's rows, in the sample layout: name, X, Y,
     * radius, A1, A2 and broken chain in columns 0 to 6.
     */
    protected void prepare(Vector ipData) {
        range = new Range();
        range.setMakeMapName("IpData");
        range.setList("IpData", ipData);

        range.setMakeMapName("CalcData");
    }

    /**
     * Runs the full layout and returns the CalcData rows. interv is the spacing between regular
     * points; left and right are the offset widths, and zero for any of them falls back to a
     * default. With only two rows MYJ is 0, so the loop is skipped and the closing straight heads
     * for whatever BaX/BaY hold, 0 on a new object.
     */
    public Vector MyClosoidCurve(Vector ipData, double interv, double left, double right) {
        CalDataFormat();
        prepare(ipData);
        StartVarsValue(interv, left, right);
        for (int i = 0; i < MYJ; i++) {
            System.out.println(" #### Currnet IP Count = " + MYJ + "개 중 IP " + (i + 1) + "개 진행중");
            IpVarsValue(i);
            AZDataCal();
            SPIDataCAL();
            // The first pass emits the BP point. Broken chains are checked only from the third
            // pass on, and a non-zero value resets the running station before the next straight.
            if (i == 0) {
                BpCal();
            } else if (i > 1) {
                if (BrokenChain != 0) {
                    Sta = BrokenChain;
                    BrokenCal();
                }
            }
            // The straight stops SpiD short of the intersection point, and each following piece
            // starts from the StX/StY, Sta and AzIpIn that the previous one left. A zero A1,
            // radius or A2 skips that piece.
            StrCal();
            if (SpiA1 != 0) {
                SPICAL();
            }
            if (SpiR != 0) {
                CurCAL();
            }
            if (SpiA2 != 0) {
                SipCal();
            }
        }
        // After the last pass, BaX/BaY hold the final row, so the closing straight ends at the end
        // point.
        finishStrCAL();
        EpCal();
        printResult();
        return range.getLists("CalcData");
    }

    /**
     * Runs the same loop on the built-in sample with interval 20 and widths 10, printing instead
     * of returning; it returns early when there is no intersection point.
     */
    public void MyClosoidCurve() {
        CalDataFormat();
        prepare();
        StartVarsValue(20, 10, 10);
        if (MYJ < 1) {
            return;
        }
        for (int i = 0; i < MYJ; i++) {
            System.out.println(" #### Currnet IP Count = " + MYJ + "개 중 IP " + (i + 1) + "개 진행중");
            IpVarsValue(i);
            AZDataCal();
            SPIDataCAL();
            if (i == 0) {
                BpCal();
            } else if (i > 1) {
                if (BrokenChain != 0) {
                    Sta = BrokenChain;
                    BrokenCal();
                }
            }
            StrCal();
            if (SpiA1 != 0) {
                SPICAL();
            }
            if (SpiR != 0) {
                CurCAL();
            }
            if (SpiA2 != 0) {
                SipCal();
            }
        }
        finishStrCAL();
        EpCal();
        printResult();

    }

    /**
     * Sets fixed values, including ten intersection points and a fixed BP, without reading IpData.
     * The zero checks below never fire, since every value was just set to 10.
     */
    public final void StartVarsValue() {
        Myi = 0;
        MYJ = 10;
        CellNum = 0;
        Sta = 0;
        intV = 10;
        LeftB = 10;
        RightB = 10;
        StX = 278545.8973; // BP-X좌표
        StY = 173631.4787; // BP-Y좌표

        if (intV == 0)
            intV = 20;
        if (LeftB == 0)
            LeftB = 10;
        if (RightB == 0)
            RightB = 10;
    }

    /**
     * MYJ counts the rows between the first and the last, so the three-row sample gives 1. The BP
     * coordinates come from row 0, columns 1 and 2.
     */
    public final void StartVarsValue(double interv, double left, double right) {
        Myi = 0;
        MYJ = range.getLists("IpData").size() - 2;
        CellNum = 0;
        Sta = 0;
        intV = interv;
        LeftB = left;
        RightB = right;
        StX = range.getCell("IpData", 0, 1); // BP-X좌표
        StY = range.getCell("IpData", 0, 2); // BP-Y좌표

        // Zero means unset: the interval becomes 20 and each width becomes 10.
        if (intV == 0)
            intV = 20;
        if (LeftB == 0)
            LeftB = 10;
        if (RightB == 0)
            RightB = 10;
    }

    /**
     * Loads the three-row window around intersection point ipCount+1, whose radius, A1, A2 and
     * broken chain sit in columns 3 to 6. For ipCount 0 this reads BP, the first intersection
     * point and the row after it.
     */
    public final void IpVarsValue(int ipCount) {
        FrX = range.getCell("IpData", ipCount, 1);
        FrY = range.getCell("IpData", ipCount, 2);
        NoX = range.getCell("IpData", ipCount + 1, 1);
        NoY = range.getCell("IpData", ipCount + 1, 2);
        BaX = range.getCell("IpData", ipCount + 2, 1);
        BaY = range.getCell("IpData", ipCount + 2, 2);

        SpiR = range.getCell("IpData", ipCount + 1, 3);
        SpiA1 = range.getCell("IpData", ipCount + 1, 4);
        SpiA2 = range.getCell("IpData", ipCount + 1, 5);
        BrokenChain = range.getCell("IpData", ipCount + 1, 6);
    }

    /**
     * IA is the larger azimuth minus the smaller, folded into 0 to 180: incoming 10 and outgoing
     * 350 give 340, and 360 - 340 = 20.
     */
    public final void AZDataCal() {
        AzIpIn = ut.Azimuth(NoX - FrX, NoY - FrY);
        AzIpOut = ut.Azimuth(BaX - NoX, BaY - NoY);

        IA = ut.HmsMinus(ut.MyMax(AzIpOut,AzIpIn), ut.MyMin(AzIpOut,AzIpIn));
        if (IA > 180) {
            IA = ut.HmsMinus(360, IA);
        }

        // Rar is +1 when the outgoing azimuth lies 0 to 180 degrees above the incoming one and -1
        // otherwise. Wrapped differences fall on the same side: incoming 350 and outgoing 10 give
        // Dar = -340, which takes the first branch, just as +20 would.
        double Dar = ut.HmsMinus(AzIpOut,AzIpIn);

        if (Dar <= -180) {
            Rar = 1;
        } else if (Dar < 0) {
            Rar = -1;
        } else if (Dar <= 180) {
            Rar = 1;
        } else if (Dar > 180) {
            Rar = -1;
        }
    }

    /**
     * Sizes the curve at the current intersection point from radius, A1, A2 and IA. It stores the
     * spiral lengths, the arc length and SpiD, the tangent distance from the intersection point
     * back to where the curve starts; the printed values are only diagnostic.
     */
    public final void SPIDataCAL() {
        double SpiX;
        double SpiY;
        double SpiS;
        double SpiTau;
        double SpiDR;
        double SpiXm;
        double SpiW;

        double SpiX2;
        double SpiY2;
        double SpiS2;
        double SpiTau2;
        double SpiDR2;
        double SpiXm2;
        double SpiW2;

        double SpiCL;
        double arpa = 0;
        // With no radius nothing is recomputed, so SpiL, SpiL2, SpiLC and SpiD keep the previous
        // intersection point's values; StrCal zeroes SpiD itself in that case.
        if (SpiR != 0) {
            // A clothoid has A² = R·L, so the spiral length is A1²/R: A1 = 60 and R = 120 give L =
            // 30. The two series give the spiral end offsets along and across the tangent, about X
            // 29.953 and Y 1.249 for that case.
            SpiL = (Math.pow(SpiA1, 2) / SpiR);
            SpiX = SpiL * (1 - Math.pow(SpiL, 2) / (40 * Math.pow(SpiR, 2)) + Math.pow(SpiL, 4) / (3456 * Math.pow(SpiR, 4)) - Math.pow(SpiL, 6) / (599040 * Math.pow(SpiR, 6)));
            SpiY = (Math.pow(SpiL, 2) / (6 * SpiR)) * (1 - Math.pow(SpiL, 2) / (56 * Math.pow(SpiR, 2)) + Math.pow(SpiL, 4) / (7040 * Math.pow(SpiR, 4)) - Math.pow(SpiL, 6) / (1612800 * Math.pow(SpiR, 6)));
            SpiS = Math.sqrt(Math.pow(SpiX, 2) + Math.pow(SpiY, 2));
            // Spiral tangent angle L/(2R) in radians, converted to degrees: L = 30 and R = 120
            // give about 7.162. It then goes through Hms before MyCos and MySin use it.
            SpiTau = (SpiL * 180 / (dxfUtil.Pi * 2 * SpiR));
            SpiTau = ut.Hms(SpiTau);

            // SpiDR is the shift of the circle caused by the spiral, and SpiXm is the tangent
            // offset of the shifted circle's center from the spiral start. SpiW is (R +
            // shift)·tan(IA/2), with IA halved after conversion through Dms.
            SpiDR = (SpiR * ut.MyCos(SpiTau)) + SpiY - SpiR;
            SpiXm = SpiX - SpiR * ut.MySin(SpiTau);
            SpiW = (SpiR + SpiDR) * ut.MyTan(ut.Hms(ut.Dms(IA) / 2));

            System.out.println("======================================");
            System.out.println("       A1 interval Curve value");
            System.out.println("======================================");
            System.out.println("SpiL = " + SpiL);
            System.out.println("SpiX = " + SpiX);
            System.out.println("SpiY = " + SpiY);
            System.out.println("SpiS = " + SpiS);
            System.out.println("SpiTau = " + SpiTau);
            System.out.println("SpiDR = " + SpiDR);
            System.out.println("SpiXm = " + SpiXm);
            System.out.println("SpiW = " + SpiW);


            // The exit spiral is sized the same way from A2.
            SpiL2 = (Math.pow(SpiA2, 2) / SpiR);
            SpiX2 = SpiL2 * (1 - Math.pow(SpiL2, 2) / (40 * Math.pow(SpiR, 2)) + Math.pow(SpiL2, 4) / (3456 * Math.pow(SpiR, 4)) - Math.pow(SpiL2, 6) / (599040 * Math.pow(SpiR, 6)));
            SpiY2 = (Math.pow(SpiL2, 2) / (6 * SpiR)) * (1 - Math.pow(SpiL2, 2) / (56 * Math.pow(SpiR, 2)) + Math.pow(SpiL2, 4) / (7040 * Math.pow(SpiR, 4)) - Math.pow(SpiL2, 6) / (1612800 * Math.pow(SpiR, 6)));
            SpiS2 = Math.sqrt(Math.pow(SpiX2, 2) + Math.pow(SpiY2, 2));
            SpiTau2 = (SpiL2 * 180 / (dxfUtil.Pi * 2 * SpiR));
            SpiTau2 = ut.Hms(SpiTau2);

            SpiDR2 = (SpiR * ut.MyCos(SpiTau2)) + SpiY2 - SpiR;
            SpiXm2 = SpiX2 - SpiR * ut.MySin(SpiTau2);
            SpiW2 = (SpiR + SpiDR2) * ut.MyTan(ut.Hms(ut.Dms(IA) / 2));
            System.out.println("======================================");
            System.out.println("       A2 interval Curve value");
            System.out.println("======================================");
            System.out.println("SpiL2 = " + SpiL2);
            System.out.println("SpiX2 = " + SpiX2);
            System.out.println("SpiY2 = " + SpiY2);
            System.out.println("SpiS2 = " + SpiS2);
            System.out.println("SpiTau2 = " + SpiTau2);
            System.out.println("SpiDR2 = " + SpiDR2);
            System.out.println("SpiXm2 = " + SpiXm2);
            System.out.println("SpiW2 = " + SpiW2);

            // 원곡선의 원호 길이 계산
            arpa = ut.HmsMinus(IA, ut.HmsPlus(SpiTau, SpiTau2));
            SpiLC = ((dxfUtil.Pi * ut.Dms(arpa) * SpiR) / 180);
            SpiCL = SpiL + SpiL2 + SpiLC;

            System.out.println("======================================");
            System.out.println("       Circle interval Curve value");
            System.out.println("======================================");
            System.out.println("SpiARPA = " + arpa);
            System.out.println("SpiLC = " + SpiLC);
            System.out.println("SpiCL = " + SpiCL);

            // With unequal spirals the two shifts differ, and (shift2 - shift1)/sin(IA) moves the
            // entry tangent point; the exit-side length printed as SpiD2 subtracts the same
            // amount.
            double SpiDiff = (SpiDR2 - SpiDR) / ut.MySin(ut.Hms(ut.Dms(IA)));
            ut.MyTan(ut.Hms(ut.Dms(IA)));
            // With zero A1 and A2 the spiral terms vanish, so SpiD is the plain circle tangent:
            // radius 90 and IA 60 give 90·tan 30 ≈ 51.96.
            SpiD = SpiW + SpiXm + SpiDiff;
            System.out.println("======================================");
            System.out.println("       Clothoid Result");
            System.out.println("======================================");
            System.out.println("SpiD = " + SpiD);
            System.out.println("SpiD2 = " + (SpiXm2 + SpiW2 - SpiDiff));
        }

    } // SPIDataCAL

    public final void CellnumPlus() {
        CellNum = CellNum + 1;
    }

    /**
     * Emits the first point at distance 0 from the start; it is labelled BP only while the station
     * is still zero.
     */
    public final void BpCal() {
        L = 0;
        if (Sta == 0) {
            range.setCell("CalcData", CellNum, 0, "BP");
        } else {
            range.setCell("CalcData", CellNum, 0, "");
        }

        StrCalCenter();
        StrCalSide();
    } // BpCal()

    /**
     * Emits a point at the station just taken from the broken-chain column, and the next straight
     * resumes from it. It prints column 1 of CalcData at CellNum - 9.
     */
    public final void BrokenCal() {
        L = 0;

        double ApStar = range.getCell("CalcData", CellNum - 9, 1);
        System.out.println(" ##### Broken Chain : "+ApStar);

        StrCalCenter();
        StrCalSide();
    } // BrokenCal

    /**
     * Writes the straight from StX/StY up to SpiD short of the intersection point, then moves the
     * start there.
     */
    public final void StrCal() {
        // Distance to the next multiple of intV: with intV 20 and Sta 47.3, 47.3 - 40 = 7.3, so L
        // = 12.7 and the first point lands on station 60. When Sta is already a multiple, L is a
        // whole interval, so the key point just written is not repeated.
        L = intV - (Sta - (int) (Sta / intV) * intV);
        if (SpiR == 0)
            SpiD = 0;
        LS = ut.Distance(NoX - StX, NoY - StY) - SpiD;

        // Only points strictly before the segment end are written; the next piece writes the end
        // point with its label.
        if (L < LS) {
            do {
                range.setCell("CalcData", CellNum, 0, "");
                StrCalCenter();
                StrCalSide();
                L = L + intV;
            } while (L < LS);
        }

        // Advances along the incoming azimuth by the full segment length, not by the last L.
        Sta = Sta + LS;
        StX = StX + LS * ut.MyCos(AzIpIn);
        StY = StY + LS * ut.MySin(AzIpIn);

        // Without a curve, the intersection point itself is emitted as IP and the tangent turns
        // straight to the outgoing azimuth.
        if (SpiR == 0) {
            L = 0;
            range.setCell("CalcData", CellNum, 0, "IP");
            StrCalCenter();
            StrCalSide();
            AzIpIn = AzIpOut;
        }

    } // StrCal

    /**
     * Writes a straight point at L from the start. CellNum is reduced modulo 9 and then advanced
     * once per column: starting from 9 it becomes 0, leaves here at 5, and StrCalSide brings it
     * back to 9.
     */
    public final void StrCalCenter() {
        CellNum = CellNum % 9;
        CellnumPlus();
        range.setCell("CalcData", CellNum, 1, ""+(Sta + L));

        CellnumPlus();
        NpX = StX + L * ut.MyCos(AzIpIn);
        range.setCell("CalcData", CellNum, 2, ""+NpX);

        CellnumPlus();
        NpY = StY + L * ut.MySin(AzIpIn);
        range.setCell("CalcData", CellNum, 3, ""+NpY);

        CellnumPlus();
        range.setCell("CalcData", CellNum, 4, ""+AzIpIn);

        CellnumPlus();
    }

    /**
     * Places LeftB at the azimuth minus 90 and RightB at the azimuth plus 90, measured from the
     * NpX/NpY just set by StrCalCenter.
     */
    public final void StrCalSide() {
        range.setCell("CalcData", CellNum, 5, ""+ (NpX + ut.PolarX(LeftB, ut.HmsMinus(AzIpIn, 90))) );
        CellnumPlus();
        range.setCell("CalcData", CellNum, 6, ""+(NpY + ut.PolarY(LeftB, ut.HmsMinus(AzIpIn, 90))) );
        CellnumPlus();

        range.setCell("CalcData", CellNum, 7, ""+(NpX + ut.PolarX(RightB, ut.HmsPlus(AzIpIn, 90))) );
        CellnumPlus();
        range.setCell("CalcData", CellNum, 8, ""+(NpY + ut.PolarY(RightB, ut.HmsPlus(AzIpIn, 90))) );
        CellnumPlus();
    } // StrCalSide

    /**
     * Writes the BTC point and then the points along the entry spiral. It then moves the start to
     * the spiral end and turns AzIpIn to the spiral's end tangent.
     */
    public final void SPICAL() {
        L = 0;
        range.setCell("CalcData", CellNum, 0, "BTC");
        StrCalCenter();
        StrCalSide();
        // The signed parameter gives SpirX, SpirY and SpirAz the turn direction.
        SpiA1 = Rar * SpiA1;
        L = intV - (Sta - (int) (Sta / intV) * intV);
        LS = SpiL;

        if (L < LS) {
            do {
                range.setCell("CalcData", CellNum, 0, "");
                SpiCalCenter();
                SpiCalSide();

                L = L + intV;
            } while (L < LS);
        }

        Sta = Sta + LS;
        StX = StX + ut.SpirX(SpiA1, LS, AzIpIn);
        StY = StY + ut.SpirY(SpiA1, LS, AzIpIn);
        AzIpIn = ut.SpirAz(SpiA1, LS, AzIpIn);
    } // SPICAL

    /**
     * Unlike StrCalCenter, this does not reduce CellNum modulo 9, so CellNum grows by 9 per spiral
     * point until the next StrCalCenter brings it back.
     */
    public final void SpiCalCenter() {
        CellnumPlus();
        range.setCell("CalcData", CellNum, 1, ""+(Sta + L));

        CellnumPlus();
        NpX = StX + ut.SpirX(SpiA1, L, AzIpIn);
        range.setCell("CalcData", CellNum, 2, ""+NpX);

        CellnumPlus();
        NpY = StY + ut.SpirY(SpiA1, L, AzIpIn);
        range.setCell("CalcData", CellNum, 3, ""+NpY);

        CellnumPlus();
        NpAz =  ut.SpirAz(SpiA1, L, AzIpIn);
        range.setCell("CalcData", CellNum, 4, ""+NpAz);

        CellnumPlus();

    } // SpiCalCenter

    /**
     * Same offsets as StrCalSide, but taken square to the spiral tangent NpAz at the point.
     */
    public final void SpiCalSide() {
        range.setCell("CalcData", CellNum, 5, ""+ (NpX + ut.PolarX(LeftB, ut.HmsMinus(NpAz, 90))) );
        CellnumPlus();
        range.setCell("CalcData", CellNum, 6, ""+(NpY + ut.PolarY(LeftB, ut.HmsMinus(NpAz, 90))) );
        CellnumPlus();

        range.setCell("CalcData", CellNum, 7, ""+(NpX + ut.PolarX(RightB, ut.HmsPlus(NpAz, 90))) );
        CellnumPlus();
        range.setCell("CalcData", CellNum, 8, ""+(NpY + ut.PolarY(RightB, ut.HmsPlus(NpAz, 90))) );
        CellnumPlus();


    } // SpiCalSide

    /**
     * Writes BC at the current start, then the arc points, then EC at the arc end.
     */
    public final void CurCAL() {
        L = 0;
        range.setCell("CalcData", CellNum, 0, "BC");
        StrCalCenter();
        StrCalSide();
        // SpiR stays signed for SipCal, which runs next for the same intersection point.
        SpiR = Rar * SpiR;

        L = intV - (Sta - (int) (Sta / intV) * intV);
        LS = SpiLC;
        if (L < LS) {
            do {
                range.setCell("CalcData", CellNum, 0, "");
                CurCalCenter();
                CurCalSide();
                L = L + intV;
            } while (L < LS);
        }

        Sta = Sta + LS;
        StX = StX + ut.CurvX(SpiR, LS, AzIpIn);
        StY = StY + ut.CurvY(SpiR, LS, AzIpIn);
        AzIpIn = ut.CurvAZ(SpiR, LS, AzIpIn);

        // L = 0 places the EC point exactly at the new start.
        L = 0;
        range.setCell("CalcData", CellNum, 0, "EC");
        StrCalCenter();
        StrCalSide();
    } // CurCAL()

    /**
     * Point on the arc at L from BC, measured from StX/StY and AzIpIn at BC.
     */
    public final void CurCalCenter(){
        CellnumPlus();
        range.setCell("CalcData", CellNum, 1, ""+(Sta + L));

        CellnumPlus();
        NpX = StX + ut.CurvX(SpiR, L, AzIpIn);
        range.setCell("CalcData", CellNum, 2, ""+NpX);

        CellnumPlus();
        NpY = StY + ut.CurvY(SpiR, L, AzIpIn);
        range.setCell("CalcData", CellNum, 3, ""+NpY);

        CellnumPlus();
        NpAz =  ut.CurvAZ(SpiR, L, AzIpIn);
        range.setCell("CalcData", CellNum, 4, ""+NpAz);

        CellnumPlus();
    } // CurCalCenter

    public final void CurCalSide() {
        range.setCell("CalcData", CellNum, 5, ""+ (NpX + ut.PolarX(LeftB, ut.HmsMinus(NpAz, 90))) );
        CellnumPlus();
        range.setCell("CalcData", CellNum, 6, ""+(NpY + ut.PolarY(LeftB, ut.HmsMinus(NpAz, 90))) );
        CellnumPlus();

        range.setCell("CalcData", CellNum, 7, ""+(NpX + ut.PolarX(RightB, ut.HmsPlus(NpAz, 90))) );
        CellnumPlus();
        range.setCell("CalcData", CellNum, 8, ""+(NpY + ut.PolarY(RightB, ut.HmsPlus(NpAz, 90))) );
        CellnumPlus();
    }// CurCalSide

    /**
     * Writes the exit spiral from EC and labels its end ETC; CurCAL has already written the EC
     * point, so there is no start point here.
     */
    public final void SipCal() {
        SpiA2 = Rar * SpiA2;
        L = intV - (Sta - (int) (Sta / intV) * intV);
        LS = SpiL2;
        if (L < LS) {
            do {
                range.setCell("CalcData", CellNum, 0, "");
                SipCalCenter();
                SipCalSide();

                L = L + intV;
            } while (L < LS);
        }

        Sta = Sta + LS;
        // The exit spiral helpers take the signed radius as well as A2, since this spiral begins
        // on the arc.
        StX = StX + ut.SiprX(SpiR, SpiA2, LS, AzIpIn);
        StY = StY + ut.SiprY(SpiR, SpiA2, LS, AzIpIn);
        AzIpIn = ut.SiprAz(SpiR, SpiA2, LS, AzIpIn);

        L = 0;
        range.setCell("CalcData", CellNum, 0, "ETC");
        StrCalCenter();
        StrCalSide();
    } // SipCal
    public final void SipCalCenter(){
        CellnumPlus();
        range.setCell("CalcData", CellNum, 1, ""+(Sta + L));

        CellnumPlus();
        NpX = StX + ut.SiprX(SpiR, SpiA2, L, AzIpIn);
        range.setCell("CalcData", CellNum, 2, ""+NpX);

        CellnumPlus();
        NpY = StY + ut.SiprY(SpiR, SpiA2, L, AzIpIn);
        range.setCell("CalcData", CellNum, 3, ""+NpY);

        CellnumPlus();
        NpAz =  ut.SiprAz(SpiR, SpiA2, L, AzIpIn);
        range.setCell("CalcData", CellNum, 4, ""+NpAz);

        CellnumPlus();
    } // SipCalCenter

    public final void SipCalSide() {
        range.setCell("CalcData", CellNum, 5, ""+ (NpX + ut.PolarX(LeftB, ut.HmsMinus(NpAz, 90))) );
        CellnumPlus();
        range.setCell("CalcData", CellNum, 6, ""+(NpY + ut.PolarY(LeftB, ut.HmsMinus(NpAz, 90))) );
        CellnumPlus();

        range.setCell("CalcData", CellNum, 7, ""+(NpX + ut.PolarX(RightB,ut.HmsPlus(NpAz, 90))) );
        CellnumPlus();
        range.setCell("CalcData", CellNum, 8, ""+(NpY + ut.PolarY(RightB,ut.HmsPlus(NpAz, 90))) );
        CellnumPlus();
    } // SipCalSide
    /**
     * Prints header lines and empties every map of the current Range, so a run on the same object
     * starts without rows from the last one.
     */
    public final void CalDataFormat() {
        //출력값 초기화
        System.out.println(" ##### Project Name : ");
        System.out.println(" ##### Project Time : ");
        range.cleanAllMap();
    } // CalDataFormat()

    /**
     * Closing straight from the last curve end, or the last IP, to the final row's point; unlike
     * StrCal nothing is subtracted, since no curve follows.
     */
    public final void finishStrCAL(){
        L = intV - (Sta - (int) (Sta / intV) * intV);
        LS = ut.Distance(BaX - StX, BaY - StY);
        if (L < LS) {
            do {
                range.setCell("CalcData", CellNum, 0, "");
                StrCalCenter();
                StrCalSide();
                L = L + intV;
            } while (L < LS);

        }
        Sta = Sta + LS;
        StX = StX + LS * ut.MyCos(AzIpIn);
        StY = StY + LS * ut.MySin(AzIpIn);
    }
    /**
     * Emits the end point at L = 0 with the label EP.
     */
    public final void EpCal() {
        L = 0;

        range.setCell("CalcData", CellNum, 0, "EP");

        StrCalCenter();
        StrCalSide();
    } // EpCal()

    /**
     * Only prints how many entries getLists returns for CalcData.
     */
    public void printResult() {
        Vector resultData = range.getLists("CalcData");

        System.out.println("=========================================================================");
        System.out.println("                       CLOTHOID CURVE RESULT ");
        System.out.println("=========================================================================");
        System.out.println(" #### TOTAL : "+resultData.size());
        System.out.println("=========================================================================");

    }

} // End Class
