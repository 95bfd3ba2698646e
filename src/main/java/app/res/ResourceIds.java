package app.res;

/**
 * Static final int constants with literal values are inlined into the classes that use them when
 * those classes are compiled. Changing a value here therefore does not reach callers until they
 * are recompiled.
 */
public final class ResourceIds {

    // Raw application resource ids
    public static final int resUpperA = 2131231096;
    /**
     * Each upper-case group has a bare name plus suffixes 0 to 4, and the values rise with the
     * suffix.
     */
    public static final int resUpperA0 = 2131231313;
    public static final int resUpperA1 = 2131232005;
    public static final int resUpperA2 = 2131232392;
    public static final int resUpperA3 = 2131233504;
    public static final int resUpperA4 = 2131234441;

    public static final int resUpperB = 2131231097;
    public static final int resUpperB0 = 2131231329;
    public static final int resUpperB1 = 2131232048;
    public static final int resUpperB2 = 2131232397;
    public static final int resUpperB3 = 2131233505;
    public static final int resUpperB4 = 2131234442;

    /**
     * Values are not consecutive across suffixes, so an id cannot be computed from a neighbour by
     * adding an offset.
     */
    public static final int resUpperC = 2131231098;
    public static final int resUpperC0 = 2131231341;
    public static final int resUpperC1 = 2131232049;
    public static final int resUpperC2 = 2131232398;
    public static final int resUpperC3 = 2131233506;
    public static final int resUpperC4 = 2131234443;

    public static final int resUpperD = 2131231099;
    public static final int resUpperD0 = 2131231355;
    public static final int resUpperD1 = 2131232079;
    public static final int resUpperD2 = 2131232400;
    public static final int resUpperD3 = 2131233507;
    public static final int resUpperD4 = 2131234451;

    public static final int resUpperE = 2131231102;
    public static final int resUpperE0 = 2131231358;
    public static final int resUpperE1 = 2131232080;
    public static final int resUpperE2 = 2131232415;
    public static final int resUpperE3 = 2131233513;
    public static final int resUpperE4 = 2131234452;

    public static final int resUpperF = 2131231103;
    public static final int resUpperF0 = 2131231363;
    public static final int resUpperF1 = 2131232084;
    public static final int resUpperF2 = 2131232418;
    public static final int resUpperF3 = 2131233591;
    public static final int resUpperF4 = 2131234454;

    public static final int resUpperG = 2131231105;
    public static final int resUpperG0 = 2131231366;
    public static final int resUpperG1 = 2131232108;
    public static final int resUpperG2 = 2131232423;
    public static final int resUpperG3 = 2131233592;
    public static final int resUpperG4 = 2131234455;

    public static final int resUpperH = 2131231106;
    public static final int resUpperH0 = 2131231533;
    public static final int resUpperH1 = 2131232111;
    public static final int resUpperH2 = 2131232430;
    public static final int resUpperH3 = 2131233611;
    public static final int resUpperH4 = 2131234461;

    public static final int resUpperI = 2131231107;
    public static final int resUpperI0 = 2131231534;
    public static final int resUpperI1 = 2131232112;
    public static final int resUpperI2 = 2131232431;
    public static final int resUpperI3 = 2131233616;
    public static final int resUpperI4 = 2131234474;

    public static final int resUpperJ = 2131231108;
    public static final int resUpperJ0 = 2131231566;
    public static final int resUpperJ1 = 2131232118;
    public static final int resUpperJ2 = 2131232433;
    public static final int resUpperJ3 = 2131233617;
    public static final int resUpperJ4 = 2131234480;

    public static final int resUpperK = 2131231109;
    public static final int resUpperK0 = 2131231568;
    public static final int resUpperK1 = 2131232119;
    public static final int resUpperK2 = 2131232468;
    public static final int resUpperK3 = 2131233620;
    public static final int resUpperK4 = 2131234505;

    public static final int resUpperL = 2131231110;
    public static final int resUpperL0 = 2131231576;
    public static final int resUpperL1 = 2131232128;
    public static final int resUpperL2 = 2131232471;
    public static final int resUpperL3 = 2131233646;
    public static final int resUpperL4 = 2131234563;

    public static final int resUpperM = 2131231112;
    public static final int resUpperM0 = 2131231577;
    public static final int resUpperM1 = 2131232129;
    public static final int resUpperM2 = 2131232511;
    public static final int resUpperM3 = 2131233650;
    public static final int resUpperM4 = 2131234607;

    public static final int resUpperN = 2131231113;
    public static final int resUpperN0 = 2131231579;
    public static final int resUpperN1 = 2131232130;
    public static final int resUpperN2 = 2131232521;
    public static final int resUpperN3 = 2131233676;
    public static final int resUpperN4 = 2131234608;

    public static final int resUpperO = 2131231114;
    public static final int resUpperO0 = 2131231612;
    public static final int resUpperO1 = 2131232131;
    public static final int resUpperO2 = 2131232523;
    public static final int resUpperO3 = 2131233683;
    public static final int resUpperO4 = 2131234609;

    public static final int resUpperP = 2131231115;
    public static final int resUpperP0 = 2131231614;
    public static final int resUpperP1 = 2131232132;
    public static final int resUpperP2 = 2131232533;
    public static final int resUpperP3 = 2131233715;
    public static final int resUpperP4 = 2131234634;

    public static final int resUpperQ = 2131231117;
    public static final int resUpperQ0 = 2131231615;
    public static final int resUpperQ1 = 2131232133;
    public static final int resUpperQ2 = 2131232558;
    public static final int resUpperQ3 = 2131233744;
    public static final int resUpperQ4 = 2131234638;

    public static final int resUpperR = 2131231118;
    public static final int resUpperR0 = 2131231632;
    public static final int resUpperR1 = 2131232134;
    public static final int resUpperR2 = 2131232562;
    public static final int resUpperR3 = 2131233850;
    public static final int resUpperR4 = 2131234651;

    public static final int resUpperS = 2131231119;
    public static final int resUpperS0 = 2131231633;
    public static final int resUpperS1 = 2131232137;
    public static final int resUpperS2 = 2131232563;
    public static final int resUpperS3 = 2131233925;
    public static final int resUpperS4 = 2131234652;

    public static final int resUpperT = 2131231120;
    public static final int resUpperT0 = 2131231662;
    public static final int resUpperT1 = 2131232140;
    public static final int resUpperT2 = 2131232564;
    public static final int resUpperT3 = 2131233970;
    public static final int resUpperT4 = 2131234654;

    public static final int resUpperU = 2131231123;
    public static final int resUpperU0 = 2131231668;
    public static final int resUpperU1 = 2131232141;
    public static final int resUpperU2 = 2131232590;
    public static final int resUpperU3 = 2131233976;
    public static final int resUpperU4 = 2131234688;

    public static final int resUpperV = 2131231124;
    public static final int resUpperV0 = 2131231669;
    public static final int resUpperV1 = 2131232142;
    public static final int resUpperV2 = 2131232591;
    public static final int resUpperV3 = 2131233978;
    public static final int resUpperV4 = 2131234690;

    public static final int resUpperW = 2131231126;
    public static final int resUpperW0 = 2131231693;
    public static final int resUpperW1 = 2131232143;
    public static final int resUpperW2 = 2131232592;
    public static final int resUpperW3 = 2131234024;
    public static final int resUpperW4 = 2131234691;

    public static final int resUpperX = 2131231127;
    public static final int resUpperX0 = 2131231702;
    public static final int resUpperX1 = 2131232159;
    public static final int resUpperX2 = 2131232594;
    public static final int resUpperX3 = 2131234077;
    public static final int resUpperX4 = 2131234706;

    public static final int resUpperY = 2131231130;
    public static final int resUpperY0 = 2131231703;
    public static final int resUpperY1 = 2131232168;
    public static final int resUpperY2 = 2131232596;
    public static final int resUpperY3 = 2131234092;
    public static final int resUpperY4 = 2131234707;

    public static final int resUpperZ = 2131231131;
    public static final int resUpperZ0 = 2131231707;
    public static final int resUpperZ1 = 2131232170;
    public static final int resUpperZ2 = 2131232597;
    public static final int resUpperZ3 = 2131234097;
    public static final int resUpperZ4 = 2131234858;

    /**
     * Each lower-case group has a bare name plus suffixes 0 to 5, one more than the upper-case
     * groups.
     */
    public static final int resLowerA = 2131230825;
    public static final int resLowerA0 = 2131231133;
    public static final int resLowerA1 = 2131231708;
    public static final int resLowerA2 = 2131232171;
    public static final int resLowerA3 = 2131232598;
    public static final int resLowerA4 = 2131234099;
    public static final int resLowerA5 = 2131234859;

    /**
     * Within a lower-case group the values also rise with the suffix. The bare name holds the
     * smallest value in its group.
     */
    public static final int resLowerB = 2131230876;
    public static final int resLowerB0 = 2131231135;
    public static final int resLowerB1 = 2131231725;
    public static final int resLowerB2 = 2131232172;
    public static final int resLowerB3 = 2131232599;
    public static final int resLowerB4 = 2131234110;
    public static final int resLowerB5 = 2131234860;

    public static final int resLowerC = 2131230882;
    public static final int resLowerC0 = 2131231138;
    public static final int resLowerC1 = 2131231727;
    public static final int resLowerC2 = 2131232174;
    public static final int resLowerC3 = 2131232602;
    public static final int resLowerC4 = 2131234178;
    public static final int resLowerC5 = 2131234861;

    public static final int resLowerD = 2131230883;
    public static final int resLowerD0 = 2131231139;
    public static final int resLowerD1 = 2131231731;
    public static final int resLowerD2 = 2131232254;
    public static final int resLowerD3 = 2131232603;
    public static final int resLowerD4 = 2131234179;
    public static final int resLowerD5 = 2131234862;

    public static final int resLowerE = 2131230884;
    public static final int resLowerE0 = 2131231140;
    public static final int resLowerE1 = 2131231736;
    public static final int resLowerE2 = 2131232259;
    public static final int resLowerE3 = 2131232608;
    public static final int resLowerE4 = 2131234180;
    public static final int resLowerE5 = 2131234863;

    public static final int resLowerF = 2131230920;
    public static final int resLowerF0 = 2131231141;
    public static final int resLowerF1 = 2131231739;
    public static final int resLowerF2 = 2131232267;
    public static final int resLowerF3 = 2131232614;
    public static final int resLowerF4 = 2131234187;
    public static final int resLowerF5 = 2131234864;

    public static final int resLowerG = 2131230922;
    public static final int resLowerG0 = 2131231142;
    public static final int resLowerG1 = 2131231740;
    public static final int resLowerG2 = 2131232325;
    public static final int resLowerG3 = 2131232619;
    public static final int resLowerG4 = 2131234296;
    public static final int resLowerG5 = 2131234873;

    public static final int resLowerH = 2131230933;
    public static final int resLowerH0 = 2131231144;
    public static final int resLowerH1 = 2131231741;
    public static final int resLowerH2 = 2131232327;
    public static final int resLowerH3 = 2131232620;
    public static final int resLowerH4 = 2131234314;
    public static final int resLowerH5 = 2131234874;

    public static final int resLowerI = 2131230946;
    public static final int resLowerI0 = 2131231146;
    public static final int resLowerI1 = 2131231742;
    public static final int resLowerI2 = 2131232332;
    public static final int resLowerI3 = 2131232622;
    public static final int resLowerI4 = 2131234319;
    public static final int resLowerI5 = 2131235006;

    public static final int resLowerJ = 2131230951;
    public static final int resLowerJ0 = 2131231147;
    public static final int resLowerJ1 = 2131231743;
    public static final int resLowerJ2 = 2131232333;
    public static final int resLowerJ3 = 2131232892;
    public static final int resLowerJ4 = 2131234353;
    public static final int resLowerJ5 = 2131235082;

    public static final int resLowerK = 2131230953;
    public static final int resLowerK0 = 2131231149;
    public static final int resLowerK1 = 2131231756;
    public static final int resLowerK2 = 2131232334;
    public static final int resLowerK3 = 2131232904;
    public static final int resLowerK4 = 2131234369;
    public static final int resLowerK5 = 2131235083;

    public static final int resLowerL = 2131230954;
    public static final int resLowerL0 = 2131231150;
    public static final int resLowerL1 = 2131231757;
    public static final int resLowerL2 = 2131232336;
    public static final int resLowerL3 = 2131232933;
    public static final int resLowerL4 = 2131234380;
    public static final int resLowerL5 = 2131235114;

    public static final int resLowerM = 2131230956;
    public static final int resLowerM0 = 2131231151;
    public static final int resLowerM1 = 2131231758;
    public static final int resLowerM2 = 2131232337;
    public static final int resLowerM3 = 2131232938;
    public static final int resLowerM4 = 2131234387;
    public static final int resLowerM5 = 2131235150;

    public static final int resLowerN = 2131230975;
    public static final int resLowerN0 = 2131231155;
    public static final int resLowerN1 = 2131231762;
    public static final int resLowerN2 = 2131232338;
    public static final int resLowerN3 = 2131232991;
    public static final int resLowerN4 = 2131234412;
    public static final int resLowerN5 = 2131235151;

    public static final int resLowerO = 2131230987;
    public static final int resLowerO0 = 2131231156;
    public static final int resLowerO1 = 2131231763;
    public static final int resLowerO2 = 2131232339;
    public static final int resLowerO3 = 2131232992;
    public static final int resLowerO4 = 2131234413;
    public static final int resLowerO5 = 2131235153;

    public static final int resLowerP = 2131230994;
    public static final int resLowerP0 = 2131231164;
    public static final int resLowerP1 = 2131231777;
    public static final int resLowerP2 = 2131232346;
    public static final int resLowerP3 = 2131233004;
    public static final int resLowerP4 = 2131234414;
    public static final int resLowerP5 = 2131235154;

    public static final int resLowerQ = 2131231031;
    public static final int resLowerQ0 = 2131231234;
    public static final int resLowerQ1 = 2131231866;
    public static final int resLowerQ2 = 2131232347;
    public static final int resLowerQ3 = 2131233005;
    public static final int resLowerQ4 = 2131234415;
    public static final int resLowerQ5 = 2131235155;

    public static final int resLowerR = 2131231033;
    public static final int resLowerR0 = 2131231236;
    public static final int resLowerR1 = 2131231874;
    public static final int resLowerR2 = 2131232348;
    public static final int resLowerR3 = 2131233102;
    public static final int resLowerR4 = 2131234416;
    public static final int resLowerR5 = 2131235156;

    public static final int resLowerS = 2131231039;
    public static final int resLowerS0 = 2131231239;
    public static final int resLowerS1 = 2131231875;
    public static final int resLowerS2 = 2131232354;
    public static final int resLowerS3 = 2131233103;
    public static final int resLowerS4 = 2131234417;
    public static final int resLowerS5 = 2131235291;

    public static final int resLowerT = 2131231053;
    public static final int resLowerT0 = 2131231242;
    public static final int resLowerT1 = 2131231899;
    public static final int resLowerT2 = 2131232355;
    public static final int resLowerT3 = 2131233109;
    public static final int resLowerT4 = 2131234418;
    public static final int resLowerT5 = 2131235292;

    public static final int resLowerU = 2131231082;
    public static final int resLowerU0 = 2131231243;
    public static final int resLowerU1 = 2131231903;
    public static final int resLowerU2 = 2131232382;
    public static final int resLowerU3 = 2131233470;
    public static final int resLowerU4 = 2131234419;
    public static final int resLowerU5 = 2131235297;

    public static final int resLowerV = 2131231086;
    public static final int resLowerV0 = 2131231260;
    public static final int resLowerV1 = 2131231904;
    public static final int resLowerV2 = 2131232383;
    public static final int resLowerV3 = 2131233478;
    public static final int resLowerV4 = 2131234436;
    public static final int resLowerV5 = 2131235311;

    public static final int resLowerW = 2131231091;
    public static final int resLowerW0 = 2131231261;
    public static final int resLowerW1 = 2131231905;
    public static final int resLowerW2 = 2131232388;
    public static final int resLowerW3 = 2131233493;
    public static final int resLowerW4 = 2131234437;
    public static final int resLowerW5 = 2131235328;

    public static final int resLowerX = 2131231092;
    public static final int resLowerX0 = 2131231298;
    public static final int resLowerX1 = 2131231906;
    public static final int resLowerX2 = 2131232389;
    public static final int resLowerX3 = 2131233500;
    public static final int resLowerX4 = 2131234438;
    public static final int resLowerX5 = 2131235332;

    public static final int resLowerY = 2131231093;
    public static final int resLowerY0 = 2131231300;
    public static final int resLowerY1 = 2131231907;
    public static final int resLowerY2 = 2131232390;
    public static final int resLowerY3 = 2131233502;
    public static final int resLowerY4 = 2131234439;
    public static final int resLowerY5 = 2131235339;

    /**
     * This last group stops at suffix 4, unlike the other lower-case groups, so code that loops to
     * suffix 5 must not assume resLowerZ5 exists.
     */
    public static final int resLowerZ = 2131231094;
    public static final int resLowerZ0 = 2131231305;
    public static final int resLowerZ1 = 2131232004;
    public static final int resLowerZ2 = 2131232391;
    public static final int resLowerZ3 = 2131233503;
    public static final int resLowerZ4 = 2131234440;

}
