/*
 * Holds only public static final int fields with literal values, set out in blocks named by one
 * letter and then a digit. Upper-case blocks A through C and every lower-case block run from the
 * bare name up to suffix 7. Blocks D through Z stop at 6. The class has no methods or state and
 * reads none of its own fields. Callers take these numbers directly, and because each initializer
 * is a literal, javac copies the value into every class that uses it.
 */
package app.devicedetail;

/**
 * View resource ids.
 */
public final class MineQuestionFeedbackBinding {
    /**
     * Each field here is a compile-time constant, so it can serve as a switch case label. If a
     * value is changed, classes compiled against the old one keep the old number until they are
     * recompiled.
     */
    public static final int viewIdA=2131297941;
    public static final int viewIdA0=2131299605;
    public static final int viewIdA1=2131301208;
    public static final int viewIdA2=2131302330;
    public static final int viewIdA3=2131302630;
    public static final int viewIdA4=2131302778;
    public static final int viewIdA5=2131305820;
    public static final int viewIdA6=2131306749;
    public static final int viewIdA7=2131306969;

    /**
     * Names are case-sensitive, so viewIdB and viewIdb are separate fields with different values.
     * Mixing them up still compiles and goes unnoticed until run time.
     */
    public static final int viewIdB=2131297942;
    public static final int viewIdB0=2131299606;
    public static final int viewIdB1=2131301214;
    public static final int viewIdB2=2131302331;
    public static final int viewIdB3=2131302640;
    public static final int viewIdB4=2131302780;
    public static final int viewIdB5=2131305822;
    public static final int viewIdB6=2131306772;
    public static final int viewIdB7=2131306970;

    public static final int viewIdC=2131297944;
    public static final int viewIdC0=2131299612;
    public static final int viewIdC1=2131301216;
    public static final int viewIdC2=2131302332;
    public static final int viewIdC3=2131302642;
    public static final int viewIdC4=2131304003;
    public static final int viewIdC5=2131305824;
    public static final int viewIdC6=2131306774;
    public static final int viewIdC7=2131307040;

    /**
     * From D through Z each block has eight fields, the bare name plus suffixes 0 through 6. A
     * reference to viewIdD7 or any later letter with suffix 7 will not compile.
     */
    public static final int viewIdD=2131297962;
    public static final int viewIdD0=2131299758;
    public static final int viewIdD1=2131301237;
    public static final int viewIdD2=2131302333;
    public static final int viewIdD3=2131302645;
    public static final int viewIdD4=2131304004;
    public static final int viewIdD5=2131305825;
    public static final int viewIdD6=2131306777;

    public static final int viewIdE=2131297963;
    public static final int viewIdE0=2131299796;
    public static final int viewIdE1=2131301239;
    public static final int viewIdE2=2131302334;
    public static final int viewIdE3=2131302646;
    public static final int viewIdE4=2131304005;
    public static final int viewIdE5=2131305826;
    public static final int viewIdE6=2131306779;

    public static final int viewIdF=2131298020;
    public static final int viewIdF0=2131299797;
    public static final int viewIdF1=2131301240;
    public static final int viewIdF2=2131302335;
    public static final int viewIdF3=2131302647;
    public static final int viewIdF4=2131304006;
    public static final int viewIdF5=2131305827;
    public static final int viewIdF6=2131306780;

    public static final int viewIdG=2131298049;
    public static final int viewIdG0=2131299863;
    public static final int viewIdG1=2131301241;
    public static final int viewIdG2=2131302340;
    public static final int viewIdG3=2131302648;
    public static final int viewIdG4=2131304007;
    public static final int viewIdG5=2131305828;
    public static final int viewIdG6=2131306781;

    public static final int viewIdH=2131298111;
    public static final int viewIdH0=2131299864;
    public static final int viewIdH1=2131301242;
    public static final int viewIdH2=2131302348;
    public static final int viewIdH3=2131302649;
    public static final int viewIdH4=2131304008;
    public static final int viewIdH5=2131305829;
    public static final int viewIdH6=2131306785;

    public static final int viewIdI=2131298112;
    public static final int viewIdI0=2131300103;
    public static final int viewIdI1=2131301243;
    public static final int viewIdI2=2131302349;
    public static final int viewIdI3=2131302651;
    public static final int viewIdI4=2131304009;
    public static final int viewIdI5=2131305833;
    public static final int viewIdI6=2131306792;

    public static final int viewIdJ=2131298114;
    public static final int viewIdJ0=2131300104;
    public static final int viewIdJ1=2131301244;
    public static final int viewIdJ2=2131302350;
    public static final int viewIdJ3=2131302654;
    public static final int viewIdJ4=2131304010;
    public static final int viewIdJ5=2131305834;
    public static final int viewIdJ6=2131306811;

    public static final int viewIdK=2131298119;
    public static final int viewIdK0=2131300108;
    public static final int viewIdK1=2131301245;
    public static final int viewIdK2=2131302377;
    public static final int viewIdK3=2131302655;
    public static final int viewIdK4=2131304011;
    public static final int viewIdK5=2131305835;
    public static final int viewIdK6=2131306812;

    public static final int viewIdL=2131298121;
    public static final int viewIdL0=2131300109;
    public static final int viewIdL1=2131301246;
    public static final int viewIdL2=2131302438;
    public static final int viewIdL3=2131302656;
    public static final int viewIdL4=2131304012;
    public static final int viewIdL5=2131305836;
    public static final int viewIdL6=2131306813;

    public static final int viewIdM=2131298122;
    public static final int viewIdM0=2131300110;
    public static final int viewIdM1=2131301247;
    public static final int viewIdM2=2131302439;
    public static final int viewIdM3=2131302657;
    public static final int viewIdM4=2131304013;
    public static final int viewIdM5=2131305837;
    public static final int viewIdM6=2131306821;

    public static final int viewIdN=2131298123;
    public static final int viewIdN0=2131300111;
    public static final int viewIdN1=2131301248;
    public static final int viewIdN2=2131302440;
    public static final int viewIdN3=2131302658;
    public static final int viewIdN4=2131304014;
    public static final int viewIdN5=2131305838;
    public static final int viewIdN6=2131306822;

    public static final int viewIdO=2131298176;
    public static final int viewIdO0=2131300112;
    public static final int viewIdO1=2131301249;
    public static final int viewIdO2=2131302441;
    public static final int viewIdO3=2131302660;
    public static final int viewIdO4=2131304015;
    public static final int viewIdO5=2131305839;
    public static final int viewIdO6=2131306823;

    public static final int viewIdP=2131298724;
    public static final int viewIdP0=2131300113;
    public static final int viewIdP1=2131301250;
    public static final int viewIdP2=2131302443;
    public static final int viewIdP3=2131302667;
    public static final int viewIdP4=2131304016;
    public static final int viewIdP5=2131305840;
    public static final int viewIdP6=2131306824;

    public static final int viewIdQ=2131298757;
    public static final int viewIdQ0=2131300114;
    public static final int viewIdQ1=2131301251;
    public static final int viewIdQ2=2131302444;
    public static final int viewIdQ3=2131302668;
    public static final int viewIdQ4=2131304017;
    public static final int viewIdQ5=2131305841;
    public static final int viewIdQ6=2131306825;

    public static final int viewIdR=2131298758;
    public static final int viewIdR0=2131300115;
    public static final int viewIdR1=2131301275;
    public static final int viewIdR2=2131302445;
    public static final int viewIdR3=2131302669;
    public static final int viewIdR4=2131304018;
    public static final int viewIdR5=2131305848;
    public static final int viewIdR6=2131306826;

    public static final int viewIdS=2131298759;
    public static final int viewIdS0=2131300116;
    public static final int viewIdS1=2131301853;
    public static final int viewIdS2=2131302447;
    public static final int viewIdS3=2131302670;
    public static final int viewIdS4=2131304019;
    public static final int viewIdS5=2131305849;
    public static final int viewIdS6=2131306827;

    public static final int viewIdT=2131298760;
    public static final int viewIdT0=2131300157;
    public static final int viewIdT1=2131301854;
    public static final int viewIdT2=2131302448;
    public static final int viewIdT3=2131302671;
    public static final int viewIdT4=2131304020;
    public static final int viewIdT5=2131305917;
    public static final int viewIdT6=2131306828;

    public static final int viewIdU=2131298762;
    public static final int viewIdU0=2131300222;
    public static final int viewIdU1=2131301855;
    public static final int viewIdU2=2131302461;
    public static final int viewIdU3=2131302672;
    public static final int viewIdU4=2131304021;
    public static final int viewIdU5=2131306250;
    public static final int viewIdU6=2131306829;

    public static final int viewIdV=2131298763;
    public static final int viewIdV0=2131300223;
    public static final int viewIdV1=2131301856;
    public static final int viewIdV2=2131302478;
    public static final int viewIdV3=2131302675;
    public static final int viewIdV4=2131304026;
    public static final int viewIdV5=2131306264;
    public static final int viewIdV6=2131306853;

    public static final int viewIdW=2131298764;
    public static final int viewIdW0=2131300224;
    public static final int viewIdW1=2131301857;
    public static final int viewIdW2=2131302479;
    public static final int viewIdW3=2131302676;
    public static final int viewIdW4=2131304027;
    public static final int viewIdW5=2131306271;
    public static final int viewIdW6=2131306854;

    public static final int viewIdX=2131298765;
    public static final int viewIdX0=2131300269;
    public static final int viewIdX1=2131301858;
    public static final int viewIdX2=2131302480;
    public static final int viewIdX3=2131302677;
    public static final int viewIdX4=2131304028;
    public static final int viewIdX5=2131306272;
    public static final int viewIdX6=2131306855;

    public static final int viewIdY=2131298766;
    public static final int viewIdY0=2131300302;
    public static final int viewIdY1=2131301859;
    public static final int viewIdY2=2131302481;
    public static final int viewIdY3=2131302678;
    public static final int viewIdY4=2131304029;
    public static final int viewIdY5=2131306273;
    public static final int viewIdY6=2131306857;

    public static final int viewIdZ=2131298767;
    public static final int viewIdZ0=2131300304;
    public static final int viewIdZ1=2131301860;
    public static final int viewIdZ2=2131302482;
    public static final int viewIdZ3=2131302679;
    public static final int viewIdZ4=2131304186;
    public static final int viewIdZ5=2131306388;
    public static final int viewIdZ6=2131306859;

    /**
     * The lower-case blocks start here. Each one goes back to nine fields, with suffixes 0 through
     * 7 like blocks A through C.
     */
    public static final int viewIda=2131296514;
    public static final int viewIda0=2131298768;
    public static final int viewIda1=2131300375;
    public static final int viewIda2=2131301861;
    public static final int viewIda3=2131302484;
    public static final int viewIda4=2131302680;
    public static final int viewIda5=2131304281;
    public static final int viewIda6=2131306389;
    public static final int viewIda7=2131306860;

    public static final int viewIdb=2131296515;
    public static final int viewIdb0=2131298879;
    public static final int viewIdb1=2131300381;
    public static final int viewIdb2=2131301862;
    public static final int viewIdb3=2131302485;
    public static final int viewIdb4=2131302681;
    public static final int viewIdb5=2131304282;
    public static final int viewIdb6=2131306390;
    public static final int viewIdb7=2131306861;

    public static final int viewIdc=2131296544;
    public static final int viewIdc0=2131298880;
    public static final int viewIdc1=2131300383;
    public static final int viewIdc2=2131302014;
    public static final int viewIdc3=2131302486;
    public static final int viewIdc4=2131302682;
    public static final int viewIdc5=2131304283;
    public static final int viewIdc6=2131306391;
    public static final int viewIdc7=2131306862;

    public static final int viewIdd=2131296606;
    public static final int viewIdd0=2131298882;
    public static final int viewIdd1=2131300668;
    public static final int viewIdd2=2131302015;
    public static final int viewIdd3=2131302488;
    public static final int viewIdd4=2131302683;
    public static final int viewIdd5=2131304284;
    public static final int viewIdd6=2131306392;
    public static final int viewIdd7=2131306864;

    public static final int viewIde=2131296694;
    public static final int viewIde0=2131298898;
    public static final int viewIde1=2131301183;
    public static final int viewIde2=2131302083;
    public static final int viewIde3=2131302489;
    public static final int viewIde4=2131302685;
    public static final int viewIde5=2131304285;
    public static final int viewIde6=2131306393;
    public static final int viewIde7=2131306866;

    public static final int viewIdf=2131296734;
    public static final int viewIdf0=2131298899;
    public static final int viewIdf1=2131301184;
    public static final int viewIdf2=2131302108;
    public static final int viewIdf3=2131302491;
    public static final int viewIdf4=2131302687;
    public static final int viewIdf5=2131304286;
    public static final int viewIdf6=2131306394;
    public static final int viewIdf7=2131306868;

    public static final int viewIdg=2131296736;
    public static final int viewIdg0=2131299074;
    public static final int viewIdg1=2131301185;
    public static final int viewIdg2=2131302117;
    public static final int viewIdg3=2131302492;
    public static final int viewIdg4=2131302688;
    public static final int viewIdg5=2131304287;
    public static final int viewIdg6=2131306395;
    public static final int viewIdg7=2131306869;

    public static final int viewIdh=2131296737;
    public static final int viewIdh0=2131299075;
    public static final int viewIdh1=2131301186;
    public static final int viewIdh2=2131302185;
    public static final int viewIdh3=2131302493;
    public static final int viewIdh4=2131302689;
    public static final int viewIdh5=2131304288;
    public static final int viewIdh6=2131306396;
    public static final int viewIdh7=2131306870;

    public static final int viewIdi=2131296738;
    public static final int viewIdi0=2131299076;
    public static final int viewIdi1=2131301187;
    public static final int viewIdi2=2131302209;
    public static final int viewIdi3=2131302494;
    public static final int viewIdi4=2131302691;
    public static final int viewIdi5=2131304289;
    public static final int viewIdi6=2131306397;
    public static final int viewIdi7=2131306871;

    public static final int viewIdj=2131296757;
    public static final int viewIdj0=2131299087;
    public static final int viewIdj1=2131301188;
    public static final int viewIdj2=2131302211;
    public static final int viewIdj3=2131302495;
    public static final int viewIdj4=2131302692;
    public static final int viewIdj5=2131304290;
    public static final int viewIdj6=2131306398;
    public static final int viewIdj7=2131306872;

    public static final int viewIdk=2131296758;
    public static final int viewIdk0=2131299088;
    public static final int viewIdk1=2131301189;
    public static final int viewIdk2=2131302212;
    public static final int viewIdk3=2131302511;
    public static final int viewIdk4=2131302729;
    public static final int viewIdk5=2131304301;
    public static final int viewIdk6=2131306399;
    public static final int viewIdk7=2131306875;

    public static final int viewIdl=2131296812;
    public static final int viewIdl0=2131299089;
    public static final int viewIdl1=2131301191;
    public static final int viewIdl2=2131302219;
    public static final int viewIdl3=2131302525;
    public static final int viewIdl4=2131302730;
    public static final int viewIdl5=2131304312;
    public static final int viewIdl6=2131306400;
    public static final int viewIdl7=2131306876;

    public static final int viewIdm=2131296813;
    public static final int viewIdm0=2131299090;
    public static final int viewIdm1=2131301192;
    public static final int viewIdm2=2131302221;
    public static final int viewIdm3=2131302529;
    public static final int viewIdm4=2131302732;
    public static final int viewIdm5=2131304313;
    public static final int viewIdm6=2131306562;
    public static final int viewIdm7=2131306877;

    public static final int viewIdn=2131296814;
    public static final int viewIdn0=2131299091;
    public static final int viewIdn1=2131301193;
    public static final int viewIdn2=2131302226;
    public static final int viewIdn3=2131302530;
    public static final int viewIdn4=2131302733;
    public static final int viewIdn5=2131304314;
    public static final int viewIdn6=2131306563;
    public static final int viewIdn7=2131306881;

    public static final int viewIdo=2131296816;
    public static final int viewIdo0=2131299517;
    public static final int viewIdo1=2131301194;
    public static final int viewIdo2=2131302227;
    public static final int viewIdo3=2131302534;
    public static final int viewIdo4=2131302734;
    public static final int viewIdo5=2131304315;
    public static final int viewIdo6=2131306564;
    public static final int viewIdo7=2131306882;

    public static final int viewIdp=2131296854;
    public static final int viewIdp0=2131299529;
    public static final int viewIdp1=2131301195;
    public static final int viewIdp2=2131302228;
    public static final int viewIdp3=2131302535;
    public static final int viewIdp4=2131302735;
    public static final int viewIdp5=2131304316;
    public static final int viewIdp6=2131306565;
    public static final int viewIdp7=2131306883;

    public static final int viewIdq=2131297181;
    public static final int viewIdq0=2131299532;
    public static final int viewIdq1=2131301196;
    public static final int viewIdq2=2131302229;
    public static final int viewIdq3=2131302536;
    public static final int viewIdq4=2131302736;
    public static final int viewIdq5=2131304319;
    public static final int viewIdq6=2131306566;
    public static final int viewIdq7=2131306885;

    public static final int viewIdr=2131297196;
    public static final int viewIdr0=2131299533;
    public static final int viewIdr1=2131301197;
    public static final int viewIdr2=2131302230;
    public static final int viewIdr3=2131302537;
    public static final int viewIdr4=2131302737;
    public static final int viewIdr5=2131304320;
    public static final int viewIdr6=2131306567;
    public static final int viewIdr7=2131306886;

    public static final int viewIds=2131297265;
    public static final int viewIds0=2131299534;
    public static final int viewIds1=2131301198;
    public static final int viewIds2=2131302235;
    public static final int viewIds3=2131302571;
    public static final int viewIds4=2131302738;
    public static final int viewIds5=2131304321;
    public static final int viewIds6=2131306568;
    public static final int viewIds7=2131306891;

    public static final int viewIdt=2131297350;
    public static final int viewIdt0=2131299535;
    public static final int viewIdt1=2131301199;
    public static final int viewIdt2=2131302250;
    public static final int viewIdt3=2131302583;
    public static final int viewIdt4=2131302752;
    public static final int viewIdt5=2131304322;
    public static final int viewIdt6=2131306571;
    public static final int viewIdt7=2131306892;

    public static final int viewIdu=2131297380;
    public static final int viewIdu0=2131299536;
    public static final int viewIdu1=2131301200;
    public static final int viewIdu2=2131302253;
    public static final int viewIdu3=2131302584;
    public static final int viewIdu4=2131302757;
    public static final int viewIdu5=2131304323;
    public static final int viewIdu6=2131306612;
    public static final int viewIdu7=2131306893;

    public static final int viewIdv=2131297471;
    public static final int viewIdv0=2131299537;
    public static final int viewIdv1=2131301201;
    public static final int viewIdv2=2131302318;
    public static final int viewIdv3=2131302587;
    public static final int viewIdv4=2131302758;
    public static final int viewIdv5=2131304324;
    public static final int viewIdv6=2131306619;
    public static final int viewIdv7=2131306894;

    public static final int viewIdw=2131297647;
    public static final int viewIdw0=2131299538;
    public static final int viewIdw1=2131301202;
    public static final int viewIdw2=2131302324;
    public static final int viewIdw3=2131302588;
    public static final int viewIdw4=2131302774;
    public static final int viewIdw5=2131304748;
    public static final int viewIdw6=2131306644;
    public static final int viewIdw7=2131306895;

    public static final int viewIdx=2131297839;
    public static final int viewIdx0=2131299552;
    public static final int viewIdx1=2131301203;
    public static final int viewIdx2=2131302325;
    public static final int viewIdx3=2131302609;
    public static final int viewIdx4=2131302775;
    public static final int viewIdx5=2131305257;
    public static final int viewIdx6=2131306735;
    public static final int viewIdx7=2131306896;

    public static final int viewIdy=2131297939;
    public static final int viewIdy0=2131299555;
    public static final int viewIdy1=2131301204;
    public static final int viewIdy2=2131302326;
    public static final int viewIdy3=2131302611;
    public static final int viewIdy4=2131302776;
    public static final int viewIdy5=2131305574;
    public static final int viewIdy6=2131306737;
    public static final int viewIdy7=2131306901;

    /**
     * The z block is the last one in the class. A new field needs a name that no existing field
     * uses, because Java rejects a duplicate field name in the same class.
     */
    public static final int viewIdz=2131297940;
    public static final int viewIdz0=2131299604;
    public static final int viewIdz1=2131301207;
    public static final int viewIdz2=2131302329;
    public static final int viewIdz3=2131302629;
    public static final int viewIdz4=2131302777;
    public static final int viewIdz5=2131305581;
    public static final int viewIdz6=2131306748;
    public static final int viewIdz7=2131306968;
}
