package app.res;

/**
 * Holds int constants under letter-and-digit names. Every value is set once, in the static block,
 * and no two fields share a value.
 */
final public class ResourceIds2 {

    /**
     * Each field is a blank final: declared without a value and assigned only in the static
     * initializer. So none of them is a compile-time constant. Other classes read the value at run
     * time instead of having it inlined, and the fields cannot be used as case labels in a switch.
     */
    final public static int resA;
    final public static int resB;
    final public static int resC;
    final public static int resD;
    final public static int resE;
    final public static int resF;
    final public static int resG;
    final public static int resH;
    final public static int resI;
    final public static int resJ;
    final public static int resK;
    final public static int resL;
    final public static int resM;
    final public static int resN;
    final public static int resO;
    final public static int resP;
    final public static int resQ;
    final public static int resR;
    final public static int resS;
    final public static int resT;
    final public static int resU;
    final public static int resV;
    final public static int resW;
    final public static int resX;
    final public static int resY;
    final public static int resZ;
    /**
     * The resSmall series continues the lettering after resZ. Its values run below this group's
     * capital-letter values: resSmallA through resSmallZ cover 2131492914 to 2131493117, and resA
     * through resZ cover 2131493141 to 2131493335.
     */
    final public static int resSmallA;
    final public static int resSmallB;
    final public static int resSmallC;
    final public static int resSmallD;
    final public static int resSmallE;
    final public static int resSmallF;
    final public static int resSmallG;
    final public static int resSmallH;
    final public static int resSmallI;
    final public static int resSmallJ;
    final public static int resSmallK;
    final public static int resSmallL;
    final public static int resSmallM;
    final public static int resSmallN;
    final public static int resSmallO;
    final public static int resSmallP;
    final public static int resSmallQ;
    final public static int resSmallR;
    final public static int resSmallS;
    final public static int resSmallT;
    final public static int resSmallU;
    final public static int resSmallV;
    final public static int resSmallW;
    final public static int resSmallX;
    final public static int resSmallY;
    final public static int resSmallZ;

    /**
     * Fields ending in 0 form the second group. Their values follow on from the unsuffixed group:
     * resSmallA0 starts at 2131493343, after resZ at 2131493335.
     */
    final public static int resA0;
    final public static int resB0;
    final public static int resC0;
    final public static int resD0;
    final public static int resE0;
    final public static int resF0;
    final public static int resG0;
    final public static int resH0;
    final public static int resI0;
    final public static int resJ0;
    final public static int resK0;
    final public static int resL0;
    final public static int resM0;
    final public static int resN0;
    final public static int resO0;
    final public static int resP0;
    final public static int resQ0;
    final public static int resR0;
    final public static int resS0;
    final public static int resT0;
    final public static int resU0;
    final public static int resV0;
    final public static int resW0;
    final public static int resX0;
    final public static int resY0;
    final public static int resZ0;
    final public static int resSmallA0;
    final public static int resSmallB0;
    final public static int resSmallC0;
    final public static int resSmallD0;
    final public static int resSmallE0;
    final public static int resSmallF0;
    final public static int resSmallG0;
    final public static int resSmallH0;
    final public static int resSmallI0;
    final public static int resSmallJ0;
    final public static int resSmallK0;
    final public static int resSmallL0;
    final public static int resSmallM0;
    final public static int resSmallN0;
    final public static int resSmallO0;
    final public static int resSmallP0;
    final public static int resSmallQ0;
    final public static int resSmallR0;
    final public static int resSmallS0;
    final public static int resSmallT0;
    final public static int resSmallU0;
    final public static int resSmallV0;
    final public static int resSmallW0;
    final public static int resSmallX0;
    final public static int resSmallY0;
    final public static int resSmallZ0;

    /**
     * Suffix 1 continues upward. resSmallA1 through resSmallZ1 cover 2131493548 to 2131493585, and
     * resA1 through resZ1 cover 2131493586 to 2131493685.
     */
    final public static int resA1;
    final public static int resB1;
    final public static int resC1;
    final public static int resD1;
    final public static int resE1;
    final public static int resF1;
    final public static int resG1;
    final public static int resH1;
    final public static int resI1;
    final public static int resJ1;
    final public static int resK1;
    final public static int resL1;
    final public static int resM1;
    final public static int resN1;
    final public static int resO1;
    final public static int resP1;
    final public static int resQ1;
    final public static int resR1;
    final public static int resS1;
    final public static int resT1;
    final public static int resU1;
    final public static int resV1;
    final public static int resW1;
    final public static int resX1;
    final public static int resY1;
    final public static int resZ1;
    final public static int resSmallA1;
    final public static int resSmallB1;
    final public static int resSmallC1;
    final public static int resSmallD1;
    final public static int resSmallE1;
    final public static int resSmallF1;
    final public static int resSmallG1;
    final public static int resSmallH1;
    final public static int resSmallI1;
    final public static int resSmallJ1;
    final public static int resSmallK1;
    final public static int resSmallL1;
    final public static int resSmallM1;
    final public static int resSmallN1;
    final public static int resSmallO1;
    final public static int resSmallP1;
    final public static int resSmallQ1;
    final public static int resSmallR1;
    final public static int resSmallS1;
    final public static int resSmallT1;
    final public static int resSmallU1;
    final public static int resSmallV1;
    final public static int resSmallW1;
    final public static int resSmallX1;
    final public static int resSmallY1;
    final public static int resSmallZ1;

    /**
     * Suffix 2: the small series covers 2131493686 to 2131493714, and the capital series covers
     * 2131493715 to 2131493746.
     */
    final public static int resA2;
    final public static int resB2;
    final public static int resC2;
    final public static int resD2;
    final public static int resE2;
    final public static int resF2;
    final public static int resG2;
    final public static int resH2;
    final public static int resI2;
    final public static int resJ2;
    final public static int resK2;
    final public static int resL2;
    final public static int resM2;
    final public static int resN2;
    final public static int resO2;
    final public static int resP2;
    final public static int resQ2;
    final public static int resR2;
    final public static int resS2;
    final public static int resT2;
    final public static int resU2;
    final public static int resV2;
    final public static int resW2;
    final public static int resX2;
    final public static int resY2;
    final public static int resZ2;
    final public static int resSmallA2;
    final public static int resSmallB2;
    final public static int resSmallC2;
    final public static int resSmallD2;
    final public static int resSmallE2;
    final public static int resSmallF2;
    final public static int resSmallG2;
    final public static int resSmallH2;
    final public static int resSmallI2;
    final public static int resSmallJ2;
    final public static int resSmallK2;
    final public static int resSmallL2;
    final public static int resSmallM2;
    final public static int resSmallN2;
    final public static int resSmallO2;
    final public static int resSmallP2;
    final public static int resSmallQ2;
    final public static int resSmallR2;
    final public static int resSmallS2;
    final public static int resSmallT2;
    final public static int resSmallU2;
    final public static int resSmallV2;
    final public static int resSmallW2;
    final public static int resSmallX2;
    final public static int resSmallY2;
    final public static int resSmallZ2;

    /**
     * Suffix 3: the small series covers 2131493747 to 2131493910, and the capital series covers
     * 2131493911 to 2131494044.
     */
    final public static int resA3;
    final public static int resB3;
    final public static int resC3;
    final public static int resD3;
    final public static int resE3;
    final public static int resF3;
    final public static int resG3;
    final public static int resH3;
    final public static int resI3;
    final public static int resJ3;
    final public static int resK3;
    final public static int resL3;
    final public static int resM3;
    final public static int resN3;
    final public static int resO3;
    final public static int resP3;
    final public static int resQ3;
    final public static int resR3;
    final public static int resS3;
    final public static int resT3;
    final public static int resU3;
    final public static int resV3;
    final public static int resW3;
    final public static int resX3;
    final public static int resY3;
    final public static int resZ3;
    final public static int resSmallA3;
    final public static int resSmallB3;
    final public static int resSmallC3;
    final public static int resSmallD3;
    final public static int resSmallE3;
    final public static int resSmallF3;
    final public static int resSmallG3;
    final public static int resSmallH3;
    final public static int resSmallI3;
    final public static int resSmallJ3;
    final public static int resSmallK3;
    final public static int resSmallL3;
    final public static int resSmallM3;
    final public static int resSmallN3;
    final public static int resSmallO3;
    final public static int resSmallP3;
    final public static int resSmallQ3;
    final public static int resSmallR3;
    final public static int resSmallS3;
    final public static int resSmallT3;
    final public static int resSmallU3;
    final public static int resSmallV3;
    final public static int resSmallW3;
    final public static int resSmallX3;
    final public static int resSmallY3;
    final public static int resSmallZ3;

    /**
     * Suffix 4: the small series covers 2131494045 to 2131494163, and the capital series covers
     * 2131494164 to 2131494437.
     */
    final public static int resA4;
    final public static int resB4;
    final public static int resC4;
    final public static int resD4;
    final public static int resE4;
    final public static int resF4;
    final public static int resG4;
    final public static int resH4;
    final public static int resI4;
    final public static int resJ4;
    final public static int resK4;
    final public static int resL4;
    final public static int resM4;
    final public static int resN4;
    final public static int resO4;
    final public static int resP4;
    final public static int resQ4;
    final public static int resR4;
    final public static int resS4;
    final public static int resT4;
    final public static int resU4;
    final public static int resV4;
    final public static int resW4;
    final public static int resX4;
    final public static int resY4;
    final public static int resZ4;
    final public static int resSmallA4;
    final public static int resSmallB4;
    final public static int resSmallC4;
    final public static int resSmallD4;
    final public static int resSmallE4;
    final public static int resSmallF4;
    final public static int resSmallG4;
    final public static int resSmallH4;
    final public static int resSmallI4;
    final public static int resSmallJ4;
    final public static int resSmallK4;
    final public static int resSmallL4;
    final public static int resSmallM4;
    final public static int resSmallN4;
    final public static int resSmallO4;
    final public static int resSmallP4;
    final public static int resSmallQ4;
    final public static int resSmallR4;
    final public static int resSmallS4;
    final public static int resSmallT4;
    final public static int resSmallU4;
    final public static int resSmallV4;
    final public static int resSmallW4;
    final public static int resSmallX4;
    final public static int resSmallY4;
    final public static int resSmallZ4;

    /**
     * Suffix 5 has only eight fields, resSmallA5 through resSmallH5, and no capital series. It
     * holds the highest values in the class, 2131494445 to 2131494504.
     */
    final public static int resSmallA5;
    final public static int resSmallB5;
    final public static int resSmallC5;
    final public static int resSmallD5;
    final public static int resSmallE5;
    final public static int resSmallF5;
    final public static int resSmallG5;
    final public static int resSmallH5;

    static {
        // Assignment order matches declaration order, but the values do not rise in that order.
        // Within each group the resSmall series holds the lower values. Sorted by value, the
        // sequence is: resSmall, then capitals, for the unsuffixed group, then for suffixes 0
        // through 5 in turn. Every value is strictly greater than the one before it in that
        // sequence.
        resA = 2131493141;
        resB = 2131493160;
        resC = 2131493165;
        resD = 2131493200;
        resE = 2131493201;
        resF = 2131493203;
        resG = 2131493204;
        resH = 2131493205;
        resI = 2131493206;
        resJ = 2131493207;
        resK = 2131493208;
        resL = 2131493209;
        resM = 2131493210;
        resN = 2131493211;
        resO = 2131493213;
        resP = 2131493214;
        resQ = 2131493215;
        resR = 2131493216;
        resS = 2131493239;
        resT = 2131493243;
        resU = 2131493245;
        resV = 2131493247;
        resW = 2131493248;
        resX = 2131493316;
        resY = 2131493333;
        resZ = 2131493335;
        // The unsuffixed small series starts at 2131492914, the lowest value in the class. It lies
        // 227 below resA at 2131493141.
        resSmallA = 2131492914;
        resSmallB = 2131492921;
        resSmallC = 2131492922;
        resSmallD = 2131492923;
        resSmallE = 2131492924;
        resSmallF = 2131492929;
        resSmallG = 2131492931;
        resSmallH = 2131492934;
        resSmallI = 2131492998;
        resSmallJ = 2131493011;
        resSmallK = 2131493013;
        resSmallL = 2131493014;
        resSmallM = 2131493036;
        resSmallN = 2131493037;
        resSmallO = 2131493051;
        resSmallP = 2131493052;
        resSmallQ = 2131493067;
        resSmallR = 2131493094;
        resSmallS = 2131493096;
        resSmallT = 2131493098;
        resSmallU = 2131493099;
        resSmallV = 2131493100;
        resSmallW = 2131493111;
        resSmallX = 2131493115;
        resSmallY = 2131493116;
        resSmallZ = 2131493117;

        // resA0 through resJ0 run in steps of 1, from 2131493449 to 2131493458. resK0 is
        // 2131493460, skipping 2131493459, and resN0 jumps to 2131493520.
        resA0 = 2131493449;
        resB0 = 2131493450;
        resC0 = 2131493451;
        resD0 = 2131493452;
        resE0 = 2131493453;
        resF0 = 2131493454;
        resG0 = 2131493455;
        resH0 = 2131493456;
        resI0 = 2131493457;
        resJ0 = 2131493458;
        resK0 = 2131493460;
        resL0 = 2131493461;
        resM0 = 2131493462;
        resN0 = 2131493520;
        resO0 = 2131493536;
        resP0 = 2131493537;
        resQ0 = 2131493538;
        resR0 = 2131493539;
        resS0 = 2131493540;
        resT0 = 2131493541;
        resU0 = 2131493542;
        resV0 = 2131493543;
        resW0 = 2131493544;
        resX0 = 2131493545;
        resY0 = 2131493546;
        resZ0 = 2131493547;
        // This small series, 2131493343 to 2131493448, sits between resZ at 2131493335 and resA0
        // at 2131493449.
        resSmallA0 = 2131493343;
        resSmallB0 = 2131493345;
        resSmallC0 = 2131493347;
        resSmallD0 = 2131493348;
        resSmallE0 = 2131493349;
        resSmallF0 = 2131493350;
        resSmallG0 = 2131493353;
        resSmallH0 = 2131493359;
        resSmallI0 = 2131493366;
        resSmallJ0 = 2131493373;
        resSmallK0 = 2131493376;
        resSmallL0 = 2131493380;
        resSmallM0 = 2131493382;
        resSmallN0 = 2131493383;
        resSmallO0 = 2131493396;
        resSmallP0 = 2131493399;
        resSmallQ0 = 2131493400;
        resSmallR0 = 2131493401;
        resSmallS0 = 2131493402;
        resSmallT0 = 2131493403;
        resSmallU0 = 2131493405;
        resSmallV0 = 2131493419;
        resSmallW0 = 2131493443;
        resSmallX0 = 2131493446;
        resSmallY0 = 2131493447;
        resSmallZ0 = 2131493448;

        // resA1 through resE1 run in steps of 1, from 2131493586 to 2131493590. resF1 then jumps
        // by 15, to 2131493605.
        resA1 = 2131493586;
        resB1 = 2131493587;
        resC1 = 2131493588;
        resD1 = 2131493589;
        resE1 = 2131493590;
        resF1 = 2131493605;
        resG1 = 2131493606;
        resH1 = 2131493607;
        resI1 = 2131493608;
        resJ1 = 2131493609;
        resK1 = 2131493611;
        resL1 = 2131493612;
        resM1 = 2131493618;
        resN1 = 2131493628;
        resO1 = 2131493630;
        resP1 = 2131493631;
        resQ1 = 2131493633;
        resR1 = 2131493634;
        resS1 = 2131493635;
        resT1 = 2131493678;
        resU1 = 2131493679;
        resV1 = 2131493681;
        resW1 = 2131493682;
        resX1 = 2131493683;
        resY1 = 2131493684;
        resZ1 = 2131493685;
        resSmallA1 = 2131493548;
        resSmallB1 = 2131493549;
        resSmallC1 = 2131493550;
        resSmallD1 = 2131493551;
        resSmallE1 = 2131493552;
        resSmallF1 = 2131493553;
        resSmallG1 = 2131493554;
        resSmallH1 = 2131493555;
        resSmallI1 = 2131493556;
        resSmallJ1 = 2131493557;
        resSmallK1 = 2131493558;
        resSmallL1 = 2131493559;
        resSmallM1 = 2131493560;
        resSmallN1 = 2131493562;
        resSmallO1 = 2131493564;
        resSmallP1 = 2131493565;
        resSmallQ1 = 2131493566;
        resSmallR1 = 2131493570;
        resSmallS1 = 2131493571;
        resSmallT1 = 2131493575;
        resSmallU1 = 2131493576;
        resSmallV1 = 2131493577;
        resSmallW1 = 2131493580;
        resSmallX1 = 2131493581;
        resSmallY1 = 2131493582;
        resSmallZ1 = 2131493585;

        // resA2 through resV2 run in steps of 1, from 2131493715 to 2131493736. resW2 then jumps
        // by 7, to 2131493743.
        resA2 = 2131493715;
        resB2 = 2131493716;
        resC2 = 2131493717;
        resD2 = 2131493718;
        resE2 = 2131493719;
        resF2 = 2131493720;
        resG2 = 2131493721;
        resH2 = 2131493722;
        resI2 = 2131493723;
        resJ2 = 2131493724;
        resK2 = 2131493725;
        resL2 = 2131493726;
        resM2 = 2131493727;
        resN2 = 2131493728;
        resO2 = 2131493729;
        resP2 = 2131493730;
        resQ2 = 2131493731;
        resR2 = 2131493732;
        resS2 = 2131493733;
        resT2 = 2131493734;
        resU2 = 2131493735;
        resV2 = 2131493736;
        resW2 = 2131493743;
        resX2 = 2131493744;
        resY2 = 2131493745;
        resZ2 = 2131493746;
        // resSmallA2 through resSmallT2 run in steps of 1, from 2131493686 to 2131493705.
        // resSmallU2 then jumps by 4, to 2131493709.
        resSmallA2 = 2131493686;
        resSmallB2 = 2131493687;
        resSmallC2 = 2131493688;
        resSmallD2 = 2131493689;
        resSmallE2 = 2131493690;
        resSmallF2 = 2131493691;
        resSmallG2 = 2131493692;
        resSmallH2 = 2131493693;
        resSmallI2 = 2131493694;
        resSmallJ2 = 2131493695;
        resSmallK2 = 2131493696;
        resSmallL2 = 2131493697;
        resSmallM2 = 2131493698;
        resSmallN2 = 2131493699;
        resSmallO2 = 2131493700;
        resSmallP2 = 2131493701;
        resSmallQ2 = 2131493702;
        resSmallR2 = 2131493703;
        resSmallS2 = 2131493704;
        resSmallT2 = 2131493705;
        resSmallU2 = 2131493709;
        resSmallV2 = 2131493710;
        resSmallW2 = 2131493711;
        resSmallX2 = 2131493712;
        resSmallY2 = 2131493713;
        resSmallZ2 = 2131493714;

        // The capital series for suffix 3 starts directly after resSmallZ3 at 2131493910. It has a
        // large gap from resB3 at 2131493912 to resC3 at 2131493961.
        resA3 = 2131493911;
        resB3 = 2131493912;
        resC3 = 2131493961;
        resD3 = 2131493963;
        resE3 = 2131493964;
        resF3 = 2131493966;
        resG3 = 2131493975;
        resH3 = 2131493976;
        resI3 = 2131493977;
        resJ3 = 2131493978;
        resK3 = 2131493979;
        resL3 = 2131493982;
        resM3 = 2131493983;
        resN3 = 2131493984;
        resO3 = 2131493985;
        resP3 = 2131494016;
        resQ3 = 2131494017;
        resR3 = 2131494018;
        resS3 = 2131494019;
        resT3 = 2131494020;
        resU3 = 2131494025;
        resV3 = 2131494027;
        resW3 = 2131494030;
        resX3 = 2131494031;
        resY3 = 2131494032;
        resZ3 = 2131494044;
        // resSmallS3 at 2131493793 and resSmallT3 at 2131493865 are 72 apart. This is the widest
        // step within any small series.
        resSmallA3 = 2131493747;
        resSmallB3 = 2131493748;
        resSmallC3 = 2131493749;
        resSmallD3 = 2131493750;
        resSmallE3 = 2131493751;
        resSmallF3 = 2131493752;
        resSmallG3 = 2131493753;
        resSmallH3 = 2131493754;
        resSmallI3 = 2131493755;
        resSmallJ3 = 2131493756;
        resSmallK3 = 2131493759;
        resSmallL3 = 2131493760;
        resSmallM3 = 2131493762;
        resSmallN3 = 2131493768;
        resSmallO3 = 2131493777;
        resSmallP3 = 2131493778;
        resSmallQ3 = 2131493779;
        resSmallR3 = 2131493783;
        resSmallS3 = 2131493793;
        resSmallT3 = 2131493865;
        resSmallU3 = 2131493879;
        resSmallV3 = 2131493892;
        resSmallW3 = 2131493907;
        resSmallX3 = 2131493908;
        resSmallY3 = 2131493909;
        resSmallZ3 = 2131493910;

        // The capital series for suffix 4 has the widest spread of any group, 2131494164 to
        // 2131494437, a difference of 273.
        resA4 = 2131494164;
        resB4 = 2131494165;
        resC4 = 2131494167;
        resD4 = 2131494168;
        resE4 = 2131494169;
        resF4 = 2131494171;
        resG4 = 2131494172;
        resH4 = 2131494173;
        resI4 = 2131494174;
        resJ4 = 2131494176;
        resK4 = 2131494184;
        resL4 = 2131494185;
        resM4 = 2131494186;
        resN4 = 2131494187;
        resO4 = 2131494188;
        resP4 = 2131494189;
        resQ4 = 2131494195;
        resR4 = 2131494197;
        resS4 = 2131494201;
        resT4 = 2131494271;
        resU4 = 2131494340;
        resV4 = 2131494349;
        resW4 = 2131494351;
        resX4 = 2131494365;
        resY4 = 2131494436;
        resZ4 = 2131494437;
        // resSmallA4 at 2131494045 follows directly after resZ3 at 2131494044.
        resSmallA4 = 2131494045;
        resSmallB4 = 2131494055;
        resSmallC4 = 2131494056;
        resSmallD4 = 2131494057;
        resSmallE4 = 2131494058;
        resSmallF4 = 2131494062;
        resSmallG4 = 2131494064;
        resSmallH4 = 2131494065;
        resSmallI4 = 2131494067;
        resSmallJ4 = 2131494069;
        resSmallK4 = 2131494080;
        resSmallL4 = 2131494085;
        resSmallM4 = 2131494086;
        resSmallN4 = 2131494087;
        resSmallO4 = 2131494089;
        resSmallP4 = 2131494100;
        resSmallQ4 = 2131494101;
        resSmallR4 = 2131494113;
        resSmallS4 = 2131494119;
        resSmallT4 = 2131494142;
        resSmallU4 = 2131494156;
        resSmallV4 = 2131494159;
        resSmallW4 = 2131494160;
        resSmallX4 = 2131494161;
        resSmallY4 = 2131494162;
        resSmallZ4 = 2131494163;

        // The values of the last group sit above resZ4 at 2131494437. The lowest, resSmallA5 at
        // 2131494445, is 8 higher.
        resSmallA5 = 2131494445;
        resSmallB5 = 2131494463;
        resSmallC5 = 2131494477;
        resSmallD5 = 2131494478;
        resSmallE5 = 2131494480;
        resSmallF5 = 2131494483;
        resSmallG5 = 2131494486;
        resSmallH5 = 2131494504;
    }

    public static final int activity_device_music_play = com.jaltatia.ipc.R.layout.activity_device_music_play;
    public static final int chartLineColor = com.jaltatia.ipc.R.layout.chartLineColor;
    public static final int check_item = com.jaltatia.ipc.R.layout.check_item;
    public static final int clipImageLayout = com.jaltatia.ipc.R.layout.clipImageLayout;
    public static final int deletePopupLayout = com.jaltatia.ipc.R.layout.deletePopupLayout;
    public static final int descriptionlist_item_poe_port_info = com.jaltatia.ipc.R.layout.descriptionlist_item_poe_port_info;
    public static final int descriptionlist_item_with_desc = com.jaltatia.ipc.R.layout.descriptionlist_item_with_desc;
    public static final int detailPanel = com.jaltatia.ipc.R.layout.detailPanel;
    public static final int detectTypeItem = com.jaltatia.ipc.R.layout.detectTypeItem;
    public static final int detect_item_with_btn = com.jaltatia.ipc.R.layout.detect_item_with_btn;
    public static final int deviceDetailLayout = com.jaltatia.ipc.R.layout.deviceDetailLayout;
    public static final int deviceSettings = com.jaltatia.ipc.R.layout.deviceSettings;
    public static final int deviceSettingsLayout = com.jaltatia.ipc.R.layout.deviceSettingsLayout;
    public static final int dialogPublicAccountQrCode = com.jaltatia.ipc.R.layout.dialogPublicAccountQrCode;
    public static final int dialog_channel_switch = com.jaltatia.ipc.R.layout.dialog_channel_switch;
    public static final int dialog_gesture_recognition_function = com.jaltatia.ipc.R.layout.dialog_gesture_recognition_function;
    public static final int dialog_multi_ssid_operation = com.jaltatia.ipc.R.layout.dialog_multi_ssid_operation;
    public static final int dialog_pet_detection_agreement = com.jaltatia.ipc.R.layout.dialog_pet_detection_agreement;
    public static final int dialog_photo_source = com.jaltatia.ipc.R.layout.dialog_photo_source;
    public static final int dialog_weather_report_picker = com.jaltatia.ipc.R.layout.dialog_weather_report_picker;
    public static final int editCombine = com.jaltatia.ipc.R.layout.editCombine;
    public static final int editFormLayout = com.jaltatia.ipc.R.layout.editFormLayout;
    public static final int editSetting = com.jaltatia.ipc.R.layout.editSetting;
    public static final int editTextFormLayout = com.jaltatia.ipc.R.layout.editTextFormLayout;
    public static final int failReasonItemLayout = com.jaltatia.ipc.R.layout.failReasonItemLayout;
    public static final int fourText = com.jaltatia.ipc.R.layout.fourText;
    public static final int fragment_low_power_battery = com.jaltatia.ipc.R.layout.fragment_low_power_battery;
    public static final int fragment_music_list = com.jaltatia.ipc.R.layout.fragment_music_list;
    public static final int fragment_pir_detection = com.jaltatia.ipc.R.layout.fragment_pir_detection;
    public static final int fragment_pir_detection_distance = com.jaltatia.ipc.R.layout.fragment_pir_detection_distance;
    public static final int fragment_setting_osd_info = com.jaltatia.ipc.R.layout.fragment_setting_osd_info;
    public static final int fragment_setting_video_stream_info = com.jaltatia.ipc.R.layout.fragment_setting_video_stream_info;
    public static final int fragment_solar_controller_data_statistics = com.jaltatia.ipc.R.layout.fragment_solar_controller_data_statistics;
    public static final int fragment_solar_controller_status_statistics = com.jaltatia.ipc.R.layout.fragment_solar_controller_status_statistics;
    public static final int fragment_song_list = com.jaltatia.ipc.R.layout.fragment_song_list;
    public static final int frameContainer = com.jaltatia.ipc.R.layout.frameContainer;
    public static final int hardDiskListItem = com.jaltatia.ipc.R.layout.hardDiskListItem;
    public static final int imageGridLayout = com.jaltatia.ipc.R.layout.imageGridLayout;
    public static final int imageRowLayout = com.jaltatia.ipc.R.layout.imageRowLayout;
    public static final int image_grid = com.jaltatia.ipc.R.layout.image_grid;
    public static final int includedLayout = com.jaltatia.ipc.R.layout.includedLayout;
    public static final int itemAiPlugUpgrade = com.jaltatia.ipc.R.layout.itemAiPlugUpgrade;
    public static final int itemLoadInfo = com.jaltatia.ipc.R.layout.itemLoadInfo;
    public static final int itemSensorInfo = com.jaltatia.ipc.R.layout.itemSensorInfo;
    public static final int itemSettingLayout = com.jaltatia.ipc.R.layout.itemSettingLayout;
    public static final int itemWithBottomDescLayout = com.jaltatia.ipc.R.layout.itemWithBottomDescLayout;
    public static final int item_ai_plug = com.jaltatia.ipc.R.layout.item_ai_plug;
    public static final int item_channel_name = com.jaltatia.ipc.R.layout.item_channel_name;
    public static final int item_channel_switch = com.jaltatia.ipc.R.layout.item_channel_switch;
    public static final int item_client_record = com.jaltatia.ipc.R.layout.item_client_record;
    public static final int item_client_record_hint = com.jaltatia.ipc.R.layout.item_client_record_hint;
    public static final int item_custom_ringtone = com.jaltatia.ipc.R.layout.item_custom_ringtone;
    public static final int item_day_of_week = com.jaltatia.ipc.R.layout.item_day_of_week;
    public static final int item_multi_ssid = com.jaltatia.ipc.R.layout.item_multi_ssid;
    public static final int item_ringtone = com.jaltatia.ipc.R.layout.item_ringtone;
    public static final int item_weather_alarm_time = com.jaltatia.ipc.R.layout.item_weather_alarm_time;
    public static final int layoutImageTitleBar = com.jaltatia.ipc.R.layout.layoutImageTitleBar;
    public static final int layoutRecyclerSwitch = com.jaltatia.ipc.R.layout.layoutRecyclerSwitch;
    public static final int layoutSettingItem = com.jaltatia.ipc.R.layout.layoutSettingItem;
    public static final int layoutSettingItems = com.jaltatia.ipc.R.layout.layoutSettingItems;
    public static final int layoutTitleBarText = com.jaltatia.ipc.R.layout.layoutTitleBarText;
    public static final int layout_seek_bar = com.jaltatia.ipc.R.layout.layout_seek_bar;
    public static final int layout_settings = com.jaltatia.ipc.R.layout.layout_settings;
    public static final int lens_mask_plan_item = com.jaltatia.ipc.R.layout.lens_mask_plan_item;
    public static final int linearRecyclerLayout = com.jaltatia.ipc.R.layout.linearRecyclerLayout;
    public static final int listitem_gesture_recognition_function = com.jaltatia.ipc.R.layout.listitem_gesture_recognition_function;
    public static final int musicSdInfo = com.jaltatia.ipc.R.layout.musicSdInfo;
    public static final int oblaVikLayout = com.jaltatia.ipc.R.layout.oblaVikLayout;
    public static final int pageListLayout = com.jaltatia.ipc.R.layout.pageListLayout;
    public static final int passengerFlow = com.jaltatia.ipc.R.layout.passengerFlow;
    public static final int passengerFlowLayout = com.jaltatia.ipc.R.layout.passengerFlowLayout;
    public static final int pick_items = com.jaltatia.ipc.R.layout.pick_items;
    public static final int plan_delete_popup = com.jaltatia.ipc.R.layout.plan_delete_popup;
    public static final int popupWindowMore = com.jaltatia.ipc.R.layout.popupWindowMore;
    public static final int popup_ringtone_menu = com.jaltatia.ipc.R.layout.popup_ringtone_menu;
    public static final int priority_item_select_dialog = com.jaltatia.ipc.R.layout.priority_item_select_dialog;
    public static final int profile = com.jaltatia.ipc.R.layout.profile;
    public static final int recyclerList = com.jaltatia.ipc.R.layout.recyclerList;
    public static final int recyclerListLayout = com.jaltatia.ipc.R.layout.recyclerListLayout;
    public static final int recyclerPanel = com.jaltatia.ipc.R.layout.recyclerPanel;
    public static final int recyclerTitle = com.jaltatia.ipc.R.layout.recyclerTitle;
    public static final int recyclerTitleLayout = com.jaltatia.ipc.R.layout.recyclerTitleLayout;
    public static final int regionTypeItem = com.jaltatia.ipc.R.layout.regionTypeItem;
    public static final int repeatDateItem = com.jaltatia.ipc.R.layout.repeatDateItem;
    public static final int resultsList = com.jaltatia.ipc.R.layout.resultsList;
    public static final int scrollFormLayout = com.jaltatia.ipc.R.layout.scrollFormLayout;
    public static final int seekBarItem = com.jaltatia.ipc.R.layout.seekBarItem;
    public static final int seekBarLayout = com.jaltatia.ipc.R.layout.seekBarLayout;
    public static final int settingChannelTabSelectLayout = com.jaltatia.ipc.R.layout.settingChannelTabSelectLayout;
    public static final int settingDetectionLayout = com.jaltatia.ipc.R.layout.settingDetectionLayout;
    public static final int settingGroup = com.jaltatia.ipc.R.layout.settingGroup;
    public static final int settingItemsLayout = com.jaltatia.ipc.R.layout.settingItemsLayout;
    public static final int settingList = com.jaltatia.ipc.R.layout.settingList;
    public static final int setting_items = com.jaltatia.ipc.R.layout.setting_items;
    public static final int settingsLayout = com.jaltatia.ipc.R.layout.settingsLayout;
    public static final int settingsPageLayout = com.jaltatia.ipc.R.layout.settingsPageLayout;
    public static final int share_info_item = com.jaltatia.ipc.R.layout.share_info_item;
    public static final int share_info_period_item = com.jaltatia.ipc.R.layout.share_info_period_item;
    public static final int singlechoice_recycler_item_common = com.jaltatia.ipc.R.layout.singlechoice_recycler_item_common;
    public static final int statusCard = com.jaltatia.ipc.R.layout.statusCard;
    public static final int stubLayout = com.jaltatia.ipc.R.layout.stubLayout;
    public static final int switchRow = com.jaltatia.ipc.R.layout.switchRow;
    public static final int switch_settings = com.jaltatia.ipc.R.layout.switch_settings;
    public static final int tabPagerLayout = com.jaltatia.ipc.R.layout.tabPagerLayout;
    public static final int thresholdPickerPopup = com.jaltatia.ipc.R.layout.thresholdPickerPopup;
    public static final int timePlanItem = com.jaltatia.ipc.R.layout.timePlanItem;
    public static final int titleFrame = com.jaltatia.ipc.R.layout.titleFrame;
    public static final int titleListLayout = com.jaltatia.ipc.R.layout.titleListLayout;
    public static final int titleSetting = com.jaltatia.ipc.R.layout.titleSetting;
    public static final int title_banner = com.jaltatia.ipc.R.layout.title_banner;
    public static final int unreadDayColor = com.jaltatia.ipc.R.layout.unreadDayColor;
    public static final int viewSettingPickItem = com.jaltatia.ipc.R.layout.viewSettingPickItem;
    public static final int volumeControlLayout = com.jaltatia.ipc.R.layout.volumeControlLayout;
    public static final int warningRuleItem = com.jaltatia.ipc.R.layout.warningRuleItem;
    public static final int wheelPickerSetting = com.jaltatia.ipc.R.layout.wheelPickerSetting;
}
