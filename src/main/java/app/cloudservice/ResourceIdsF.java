/*
 * Holds a table of named int constants: most are fixed decimal literals, and a closing group takes
 * its values from drawable fields of an external R class under the same names. No method exists,
 * so nothing computes, checks or caches these values, and callers read the static fields directly.
 * The literal fields fall into columns named by a letter (upper-case or LowerX) plus an optional
 * digit suffix, and within each column the values rise letter by letter. Those columns occupy
 * separate ranges, so no two literal fields share a value. No initializer reads another field of
 * this class, so declaration order changes no value.
 */
package app.cloudservice;

/**
 * Final, so no subclass can be declared. With no constructor written, the compiler adds a public
 * no-argument one, but an instance would carry no state because every field is static.
 */
public final class ResourceIdsF
{
    /**
     * Every field set from a literal is a constant variable, so javac copies its number into each
     * class that reads it, and an edited value reaches a caller only when that caller is
     * recompiled too. The bare upper-case column rises from 2131231252 here to 2131231565 at Z in
     * uneven steps: A to B is 2, B to C is 1.
     */
    public static final int resourceIdA = 2131231252;
    /**
     * The suffix-0 upper-case column has no gaps, running from 2131232188 at A0 to 2131232213 at
     * Z0, so each letter is one above the one before and Z0 equals A0 plus 25.
     */
    public static final int resourceIdA0 = 2131232188;
    /**
     * The suffix-1 upper-case column rises from here to 2131233018 at Z1 but not evenly: B1 at
     * 2131232941 is 373 above this value, so a value cannot be worked out from its letter.
     */
    public static final int resourceIdA1 = 2131232568;
    /**
     * The suffix-2 upper-case column is contiguous, from 2131233222 here to 2131233247 at Z2, one
     * step per letter.
     */
    public static final int resourceIdA2 = 2131233222;
    /**
     * The suffix-3 upper-case column is also contiguous, from 2131233274 here to 2131233299 at Z3:
     * 26 values for 26 letters.
     */
    public static final int resourceIdA3 = 2131233274;
    /**
     * The suffix-4 upper-case column rises unevenly to 2131234245 at Z4; B4 is one above this, but
     * C4 at 2131233898 is 53 above B4.
     */
    public static final int resourceIdA4 = 2131233844;
    
    /**
     * Suffix 5 exists only for A through H, running from here to 2131235127 at H5 with gaps; for
     * example, C5 at 2131235121 is two above B5.
     */
    public static final int resourceIdA5 = 2131235118;
    
    /**
     * Each letter group repeats one layout, with the bare name first and then suffixes 0 upward.
     * Each field sits in its own column's range, not near the other fields of its letter.
     */
    public static final int resourceIdB = 2131231254;
    public static final int resourceIdB0 = 2131232189;
    public static final int resourceIdB1 = 2131232941;
    public static final int resourceIdB2 = 2131233223;
    public static final int resourceIdB3 = 2131233275;
    public static final int resourceIdB4 = 2131233845;
    
    public static final int resourceIdB5 = 2131235119;
    
    /**
     * C0 through C3 are each one above the matching B field, while C4 jumps 53 above B4.
     */
    public static final int resourceIdC = 2131231255;
    public static final int resourceIdC0 = 2131232190;
    public static final int resourceIdC1 = 2131232942;
    public static final int resourceIdC2 = 2131233224;
    public static final int resourceIdC3 = 2131233276;
    public static final int resourceIdC4 = 2131233898;
    
    public static final int resourceIdC5 = 2131235121;
    
    /**
     * Every D field is exactly one above the matching C field, from 2131231256 over 2131231255 at
     * the bare name through D5 over C5, so here the letters happen to step together.
     */
    public static final int resourceIdD = 2131231256;
    public static final int resourceIdD0 = 2131232191;
    public static final int resourceIdD1 = 2131232943;
    public static final int resourceIdD2 = 2131233225;
    public static final int resourceIdD3 = 2131233277;
    public static final int resourceIdD4 = 2131233899;
    
    public static final int resourceIdD5 = 2131235122;
    
    /**
     * E breaks that pattern: E is 42 above D, and E4 at 2131234043 is 144 above D4, while E0, E2
     * and E3 stay one above the D fields.
     */
    public static final int resourceIdE = 2131231298;
    public static final int resourceIdE0 = 2131232192;
    public static final int resourceIdE1 = 2131232962;
    public static final int resourceIdE2 = 2131233226;
    public static final int resourceIdE3 = 2131233278;
    public static final int resourceIdE4 = 2131234043;
    
    public static final int resourceIdE5 = 2131235124;
    
    public static final int resourceIdF = 2131231341;
    public static final int resourceIdF0 = 2131232193;
    public static final int resourceIdF1 = 2131232967;
    public static final int resourceIdF2 = 2131233227;
    public static final int resourceIdF3 = 2131233279;
    public static final int resourceIdF4 = 2131234044;
    
    public static final int resourceIdF5 = 2131235125;
    
    /**
     * G4 at 2131234091 is 47 above F4, one of the wider steps in the suffix-4 upper-case column.
     */
    public static final int resourceIdG = 2131231355;
    
    public static final int resourceIdG0 = 2131232194;
    
    public static final int resourceIdG1 = 2131232968;
    
    public static final int resourceIdG2 = 2131233228;
    
    public static final int resourceIdG3 = 2131233280;
    
    public static final int resourceIdG4 = 2131234091;
    
    public static final int resourceIdG5 = 2131235126;
    
    /**
     * H closes the seven-field groups. H5 at 2131235127 is the largest literal in the class, above
     * even LowerZ5 at 2131234986.
     */
    public static final int resourceIdH = 2131231364;
    
    public static final int resourceIdH0 = 2131232195;
    
    public static final int resourceIdH1 = 2131232969;
    
    public static final int resourceIdH2 = 2131233229;
    
    public static final int resourceIdH3 = 2131233281;
    
    public static final int resourceIdH4 = 2131234092;
    
    public static final int resourceIdH5 = 2131235127;
    
    public static final int resourceIdI = 2131231366;
    
    public static final int resourceIdI0 = 2131232196;
    
    public static final int resourceIdI1 = 2131232970;
    
    public static final int resourceIdI2 = 2131233230;
    
    public static final int resourceIdI3 = 2131233282;
    
    public static final int resourceIdI4 = 2131234181;
    
    public static final int resourceIdJ = 2131231382;
    
    public static final int resourceIdJ0 = 2131232197;
    
    public static final int resourceIdJ1 = 2131232971;
    
    public static final int resourceIdJ2 = 2131233231;
    
    public static final int resourceIdJ3 = 2131233283;
    
    public static final int resourceIdJ4 = 2131234210;
    
    public static final int resourceIdK = 2131231386;
    
    public static final int resourceIdK0 = 2131232198;
    
    public static final int resourceIdK1 = 2131232972;
    
    public static final int resourceIdK2 = 2131233232;
    
    public static final int resourceIdK3 = 2131233284;
    
    public static final int resourceIdK4 = 2131234211;
    
    public static final int resourceIdL = 2131231387;
    
    public static final int resourceIdL0 = 2131232199;
    
    public static final int resourceIdL1 = 2131232973;
    
    public static final int resourceIdL2 = 2131233233;
    
    public static final int resourceIdL3 = 2131233285;
    
    public static final int resourceIdL4 = 2131234221;
    
    public static final int resourceIdM = 2131231388;
    
    public static final int resourceIdM0 = 2131232200;
    
    public static final int resourceIdM1 = 2131232974;
    
    public static final int resourceIdM2 = 2131233234;
    
    public static final int resourceIdM3 = 2131233286;
    
    public static final int resourceIdM4 = 2131234222;
    
    public static final int resourceIdN = 2131231390;
    
    public static final int resourceIdN0 = 2131232201;
    
    public static final int resourceIdN1 = 2131232975;
    
    public static final int resourceIdN2 = 2131233235;
    
    public static final int resourceIdN3 = 2131233287;
    
    public static final int resourceIdN4 = 2131234223;
    
    public static final int resourceIdO = 2131231393;
    
    public static final int resourceIdO0 = 2131232202;
    
    public static final int resourceIdO1 = 2131232976;
    
    public static final int resourceIdO2 = 2131233236;
    
    public static final int resourceIdO3 = 2131233288;
    
    public static final int resourceIdO4 = 2131234232;
    
    public static final int resourceIdP = 2131231394;
    
    public static final int resourceIdP0 = 2131232203;
    
    public static final int resourceIdP1 = 2131232977;
    
    public static final int resourceIdP2 = 2131233237;
    
    public static final int resourceIdP3 = 2131233289;
    
    public static final int resourceIdP4 = 2131234233;
    
    public static final int resourceIdQ = 2131231395;
    
    public static final int resourceIdQ0 = 2131232204;
    
    public static final int resourceIdQ1 = 2131232978;
    
    public static final int resourceIdQ2 = 2131233238;
    
    public static final int resourceIdQ3 = 2131233290;
    
    public static final int resourceIdQ4 = 2131234234;
    
    public static final int resourceIdR = 2131231396;
    
    public static final int resourceIdR0 = 2131232205;
    
    public static final int resourceIdR1 = 2131232979;
    
    public static final int resourceIdR2 = 2131233239;
    
    public static final int resourceIdR3 = 2131233291;
    
    public static final int resourceIdR4 = 2131234235;
    
    public static final int resourceIdS = 2131231397;
    
    public static final int resourceIdS0 = 2131232206;
    
    public static final int resourceIdS1 = 2131232980;
    
    public static final int resourceIdS2 = 2131233240;
    
    public static final int resourceIdS3 = 2131233292;
    
    public static final int resourceIdS4 = 2131234236;
    
    public static final int resourceIdT = 2131231398;
    
    public static final int resourceIdT0 = 2131232207;
    
    public static final int resourceIdT1 = 2131232981;
    
    public static final int resourceIdT2 = 2131233241;
    
    public static final int resourceIdT3 = 2131233293;
    
    public static final int resourceIdT4 = 2131234238;
    
    public static final int resourceIdU = 2131231399;
    
    public static final int resourceIdU0 = 2131232208;
    
    /**
     * U1 at 2131233004 is 23 above T1 at 2131232981, ending the one-step run that the suffix-1
     * column keeps from F1 to T1.
     */
    public static final int resourceIdU1 = 2131233004;
    
    public static final int resourceIdU2 = 2131233242;
    
    public static final int resourceIdU3 = 2131233294;
    
    public static final int resourceIdU4 = 2131234239;
    
    /**
     * The bare upper-case column makes its widest step here: V is 124 above U at 2131231399.
     */
    public static final int resourceIdV = 2131231523;
    
    public static final int resourceIdV0 = 2131232209;
    
    public static final int resourceIdV1 = 2131233005;
    
    public static final int resourceIdV2 = 2131233243;
    
    public static final int resourceIdV3 = 2131233295;
    
    public static final int resourceIdV4 = 2131234240;
    
    public static final int resourceIdW = 2131231525;
    
    public static final int resourceIdW0 = 2131232210;
    
    public static final int resourceIdW1 = 2131233014;
    
    public static final int resourceIdW2 = 2131233244;
    
    public static final int resourceIdW3 = 2131233296;
    
    public static final int resourceIdW4 = 2131234242;
    
    public static final int resourceIdX = 2131231528;
    
    public static final int resourceIdX0 = 2131232211;
    
    public static final int resourceIdX1 = 2131233016;
    
    public static final int resourceIdX2 = 2131233245;
    
    public static final int resourceIdX3 = 2131233297;
    
    public static final int resourceIdX4 = 2131234243;
    
    public static final int resourceIdY = 2131231564;
    
    public static final int resourceIdY0 = 2131232212;
    
    public static final int resourceIdY1 = 2131233017;
    
    public static final int resourceIdY2 = 2131233246;
    
    public static final int resourceIdY3 = 2131233298;
    
    public static final int resourceIdY4 = 2131234244;
    
    public static final int resourceIdZ = 2131231565;
    
    /**
     * Z0 at 2131232213 is one below LowerA1 at 2131232214. The same one-step link joins Z1 to
     * LowerA2, Z2 to LowerA3, Z3 to LowerA4 and Z4 to LowerA5, so each lower-case column with
     * suffix k+1 starts right after the upper-case column with suffix k.
     */
    public static final int resourceIdZ0 = 2131232213;
    
    public static final int resourceIdZ1 = 2131233018;
    
    public static final int resourceIdZ2 = 2131233247;
    
    public static final int resourceIdZ3 = 2131233299;
    
    public static final int resourceIdZ4 = 2131234245;
    
    /**
     * Every lower-case letter carries the bare name plus suffixes 0 to 5, seven fields each. The
     * bare lower-case column runs from 2131230824 here to 2131231251 at LowerZ, one below
     * resourceIdA, and holds the smallest literal in the class.
     */
    public static final int resourceIdLowerA = 2131230824;
    
    /**
     * The suffix-0 lower-case column runs from 2131231586 here to 2131232187 at LowerZ0, one below
     * resourceIdA0 at 2131232188.
     */
    public static final int resourceIdLowerA0 = 2131231586;
    
    /**
     * The suffix-1 lower-case column runs from 2131232214 here to 2131232501 at LowerZ1, staying
     * below resourceIdA1 at 2131232568.
     */
    public static final int resourceIdLowerA1 = 2131232214;
    
    /**
     * The suffix-2 lower-case column runs from 2131233019 here to 2131233221 at LowerZ2, one below
     * resourceIdA2.
     */
    public static final int resourceIdLowerA2 = 2131233019;
    
    /**
     * The suffix-3 lower-case column is contiguous, from 2131233248 here to 2131233273 at LowerZ3,
     * one below resourceIdA3.
     */
    public static final int resourceIdLowerA3 = 2131233248;
    
    /**
     * The suffix-4 lower-case column runs from 2131233300 here to 2131233729 at LowerZ4, below
     * resourceIdA4 at 2131233844.
     */
    public static final int resourceIdLowerA4 = 2131233300;
    
    /**
     * The suffix-5 lower-case column runs from 2131234246 here to 2131234986 at LowerZ5, below
     * resourceIdA5 at 2131235118.
     */
    public static final int resourceIdLowerA5 = 2131234246;
    
    /**
     * LowerB0 at 2131231614 is 28 above LowerA0, while LowerB1, LowerB2, LowerB3 and LowerB4 each
     * sit one above their LowerA counterparts.
     */
    public static final int resourceIdLowerB = 2131230844;
    
    public static final int resourceIdLowerB0 = 2131231614;
    
    public static final int resourceIdLowerB1 = 2131232215;
    
    public static final int resourceIdLowerB2 = 2131233020;
    
    public static final int resourceIdLowerB3 = 2131233249;
    
    public static final int resourceIdLowerB4 = 2131233301;
    
    public static final int resourceIdLowerB5 = 2131234315;
    
    public static final int resourceIdLowerC = 2131230847;
    
    /**
     * LowerC0 is 442 above LowerB0 at 2131231614, the widest step in the suffix-0 lower-case
     * column.
     */
    public static final int resourceIdLowerC0 = 2131232056;
    
    public static final int resourceIdLowerC1 = 2131232216;
    
    public static final int resourceIdLowerC2 = 2131233021;
    
    public static final int resourceIdLowerC3 = 2131233250;
    
    public static final int resourceIdLowerC4 = 2131233302;
    
    public static final int resourceIdLowerC5 = 2131234316;
    
    public static final int resourceIdLowerD = 2131230848;
    
    public static final int resourceIdLowerD0 = 2131232057;
    
    public static final int resourceIdLowerD1 = 2131232217;
    
    public static final int resourceIdLowerD2 = 2131233022;
    
    public static final int resourceIdLowerD3 = 2131233251;
    
    public static final int resourceIdLowerD4 = 2131233303;
    
    public static final int resourceIdLowerD5 = 2131234423;
    
    public static final int resourceIdLowerE = 2131230849;
    
    public static final int resourceIdLowerE0 = 2131232058;
    
    public static final int resourceIdLowerE1 = 2131232218;
    
    /**
     * LowerE2 at 2131233200 is 178 above LowerD2 at 2131233022. From here the suffix-2 lower-case
     * column steps by one up to LowerZ2 at 2131233221.
     */
    public static final int resourceIdLowerE2 = 2131233200;
    
    public static final int resourceIdLowerE3 = 2131233252;
    
    public static final int resourceIdLowerE4 = 2131233304;
    
    public static final int resourceIdLowerE5 = 2131234424;
    
    public static final int resourceIdLowerF = 2131230850;
    
    public static final int resourceIdLowerF0 = 2131232059;
    
    public static final int resourceIdLowerF1 = 2131232219;
    
    public static final int resourceIdLowerF2 = 2131233201;
    
    public static final int resourceIdLowerF3 = 2131233253;
    
    /**
     * LowerF4 at 2131233306 skips 2131233305 and is two above LowerE4, so even a run that looks
     * contiguous can have holes.
     */
    public static final int resourceIdLowerF4 = 2131233306;
    
    public static final int resourceIdLowerF5 = 2131234425;
    
    public static final int resourceIdLowerG = 2131230927;
    
    public static final int resourceIdLowerG0 = 2131232060;
    
    public static final int resourceIdLowerG1 = 2131232220;
    
    public static final int resourceIdLowerG2 = 2131233202;
    
    public static final int resourceIdLowerG3 = 2131233254;
    
    public static final int resourceIdLowerG4 = 2131233307;
    
    public static final int resourceIdLowerG5 = 2131234475;
    
    public static final int resourceIdLowerH = 2131230937;
    
    public static final int resourceIdLowerH0 = 2131232061;
    
    public static final int resourceIdLowerH1 = 2131232221;
    
    public static final int resourceIdLowerH2 = 2131233203;
    
    public static final int resourceIdLowerH3 = 2131233255;
    
    public static final int resourceIdLowerH4 = 2131233308;
    
    public static final int resourceIdLowerH5 = 2131234496;
    
    public static final int resourceIdLowerI = 2131230943;
    
    public static final int resourceIdLowerI0 = 2131232062;
    
    public static final int resourceIdLowerI1 = 2131232222;
    
    public static final int resourceIdLowerI2 = 2131233204;
    
    public static final int resourceIdLowerI3 = 2131233256;
    
    public static final int resourceIdLowerI4 = 2131233309;
    
    public static final int resourceIdLowerI5 = 2131234499;
    
    public static final int resourceIdLowerJ = 2131230976;
    
    public static final int resourceIdLowerJ0 = 2131232063;
    
    public static final int resourceIdLowerJ1 = 2131232223;
    
    public static final int resourceIdLowerJ2 = 2131233205;
    
    public static final int resourceIdLowerJ3 = 2131233257;
    
    public static final int resourceIdLowerJ4 = 2131233310;
    
    public static final int resourceIdLowerJ5 = 2131234501;
    
    public static final int resourceIdLowerK = 2131231069;
    
    public static final int resourceIdLowerK0 = 2131232064;
    
    public static final int resourceIdLowerK1 = 2131232224;
    
    public static final int resourceIdLowerK2 = 2131233206;
    
    public static final int resourceIdLowerK3 = 2131233258;
    
    public static final int resourceIdLowerK4 = 2131233311;
    
    public static final int resourceIdLowerK5 = 2131234511;
    
    public static final int resourceIdLowerL = 2131231204;
    
    public static final int resourceIdLowerL0 = 2131232065;
    
    public static final int resourceIdLowerL1 = 2131232225;
    
    public static final int resourceIdLowerL2 = 2131233207;
    
    public static final int resourceIdLowerL3 = 2131233259;
    
    public static final int resourceIdLowerL4 = 2131233312;
    
    public static final int resourceIdLowerL5 = 2131234555;
    
    public static final int resourceIdLowerM = 2131231205;
    
    public static final int resourceIdLowerM0 = 2131232066;
    
    public static final int resourceIdLowerM1 = 2131232226;
    
    public static final int resourceIdLowerM2 = 2131233208;
    
    public static final int resourceIdLowerM3 = 2131233260;
    
    public static final int resourceIdLowerM4 = 2131233313;
    
    public static final int resourceIdLowerM5 = 2131234560;
    
    public static final int resourceIdLowerN = 2131231206;
    
    public static final int resourceIdLowerN0 = 2131232067;
    
    public static final int resourceIdLowerN1 = 2131232227;
    
    public static final int resourceIdLowerN2 = 2131233209;
    
    public static final int resourceIdLowerN3 = 2131233261;
    
    public static final int resourceIdLowerN4 = 2131233314;
    
    public static final int resourceIdLowerN5 = 2131234568;
    
    public static final int resourceIdLowerO = 2131231207;
    
    public static final int resourceIdLowerO0 = 2131232068;
    
    public static final int resourceIdLowerO1 = 2131232228;
    
    public static final int resourceIdLowerO2 = 2131233210;
    
    public static final int resourceIdLowerO3 = 2131233262;
    
    public static final int resourceIdLowerO4 = 2131233315;
    
    public static final int resourceIdLowerO5 = 2131234594;
    
    public static final int resourceIdLowerP = 2131231208;
    
    public static final int resourceIdLowerP0 = 2131232072;
    
    public static final int resourceIdLowerP1 = 2131232229;
    
    public static final int resourceIdLowerP2 = 2131233211;
    
    public static final int resourceIdLowerP3 = 2131233263;
    
    public static final int resourceIdLowerP4 = 2131233316;
    
    public static final int resourceIdLowerP5 = 2131234595;
    
    public static final int resourceIdLowerQ = 2131231209;
    
    public static final int resourceIdLowerQ0 = 2131232108;
    
    public static final int resourceIdLowerQ1 = 2131232230;
    
    public static final int resourceIdLowerQ2 = 2131233212;
    
    public static final int resourceIdLowerQ3 = 2131233264;
    
    public static final int resourceIdLowerQ4 = 2131233317;
    
    public static final int resourceIdLowerQ5 = 2131234596;
    
    public static final int resourceIdLowerR = 2131231211;
    
    public static final int resourceIdLowerR0 = 2131232179;
    
    public static final int resourceIdLowerR1 = 2131232231;
    
    public static final int resourceIdLowerR2 = 2131233213;
    
    public static final int resourceIdLowerR3 = 2131233265;
    
    /**
     * LowerR4 at 2131233479 is 162 above LowerQ4 at 2131233317, ending the one-step run that
     * starts at LowerF4.
     */
    public static final int resourceIdLowerR4 = 2131233479;
    
    public static final int resourceIdLowerR5 = 2131234616;
    
    public static final int resourceIdLowerS = 2131231244;
    
    public static final int resourceIdLowerS0 = 2131232180;
    
    public static final int resourceIdLowerS1 = 2131232232;
    
    public static final int resourceIdLowerS2 = 2131233214;
    
    public static final int resourceIdLowerS3 = 2131233266;
    
    public static final int resourceIdLowerS4 = 2131233480;
    
    public static final int resourceIdLowerS5 = 2131234635;
    
    public static final int resourceIdLowerT = 2131231245;
    
    public static final int resourceIdLowerT0 = 2131232181;
    
    public static final int resourceIdLowerT1 = 2131232233;
    
    public static final int resourceIdLowerT2 = 2131233215;
    
    public static final int resourceIdLowerT3 = 2131233267;
    
    public static final int resourceIdLowerT4 = 2131233616;
    
    public static final int resourceIdLowerT5 = 2131234719;
    
    public static final int resourceIdLowerU = 2131231246;
    
    public static final int resourceIdLowerU0 = 2131232182;
    
    public static final int resourceIdLowerU1 = 2131232234;
    
    public static final int resourceIdLowerU2 = 2131233216;
    
    public static final int resourceIdLowerU3 = 2131233268;
    
    public static final int resourceIdLowerU4 = 2131233617;
    
    public static final int resourceIdLowerU5 = 2131234720;
    
    public static final int resourceIdLowerV = 2131231247;
    
    public static final int resourceIdLowerV0 = 2131232183;
    
    /**
     * LowerV1 at 2131232321 is 87 above LowerU1 at 2131232234, which closes the one-step run from
     * LowerA1 to LowerU1.
     */
    public static final int resourceIdLowerV1 = 2131232321;
    
    public static final int resourceIdLowerV2 = 2131233217;
    
    public static final int resourceIdLowerV3 = 2131233269;
    
    public static final int resourceIdLowerV4 = 2131233659;
    
    public static final int resourceIdLowerV5 = 2131234721;
    
    public static final int resourceIdLowerW = 2131231248;
    
    public static final int resourceIdLowerW0 = 2131232184;
    
    public static final int resourceIdLowerW1 = 2131232415;
    
    public static final int resourceIdLowerW2 = 2131233218;
    
    public static final int resourceIdLowerW3 = 2131233270;
    
    public static final int resourceIdLowerW4 = 2131233683;
    
    public static final int resourceIdLowerW5 = 2131234738;
    
    public static final int resourceIdLowerX = 2131231249;
    
    public static final int resourceIdLowerX0 = 2131232185;
    
    public static final int resourceIdLowerX1 = 2131232498;
    
    public static final int resourceIdLowerX2 = 2131233219;
    
    public static final int resourceIdLowerX3 = 2131233271;
    
    public static final int resourceIdLowerX4 = 2131233684;
    
    /**
     * LowerX5 at 2131234873 is 135 above LowerW5 at 2131234738.
     */
    public static final int resourceIdLowerX5 = 2131234873;
    
    public static final int resourceIdLowerY = 2131231250;
    
    public static final int resourceIdLowerY0 = 2131232186;
    
    public static final int resourceIdLowerY1 = 2131232500;
    
    public static final int resourceIdLowerY2 = 2131233220;
    
    public static final int resourceIdLowerY3 = 2131233272;
    
    public static final int resourceIdLowerY4 = 2131233723;
    
    public static final int resourceIdLowerY5 = 2131234874;
    
    public static final int resourceIdLowerZ = 2131231251;
    
    public static final int resourceIdLowerZ0 = 2131232187;
    
    public static final int resourceIdLowerZ1 = 2131232501;
    
    public static final int resourceIdLowerZ2 = 2131233221;
    
    public static final int resourceIdLowerZ3 = 2131233273;
    
    public static final int resourceIdLowerZ4 = 2131233729;
    
    /**
     * LowerZ5 tops the lower-case fields. In ascending order the column ranges go: bare lower,
     * bare upper, then lower and upper for suffix 0, and so on up to upper suffix 5. Because no
     * two ranges overlap and each column rises, no two literal fields share a number. Nothing
     * enforces this, so a new literal keeps it only if placed in a gap, such as between 2131232501
     * and 2131232568.
     */
    public static final int resourceIdLowerZ5 = 2131234986;
    /**
     * From here on, each field takes its value from the field of the same name in the drawable
     * class nested in an external R class. These are compile-time constants only if those source
     * fields are. Otherwise they are set when this class is first initialized, which in turn
     * initializes that R class.
     */
    public static final int action_bar_more_menu_btn_selector = com.jaltatia.ipc.R.drawable.action_bar_more_menu_btn_selector;
    public static final int arrow_down = com.jaltatia.ipc.R.drawable.arrow_down;
    public static final int arrow_up = com.jaltatia.ipc.R.drawable.arrow_up;
    /**
     * checkBoxChecked and checkBoxDisabled stand here while checkBoxNormal sits last, after
     * title_bar_back. The position has no effect, because no initializer in this class reads
     * another of its fields.
     */
    public static final int checkBoxChecked = com.jaltatia.ipc.R.drawable.checkBoxChecked;
    public static final int checkBoxDisabled = com.jaltatia.ipc.R.drawable.checkBoxDisabled;
    public static final int cloud_reminder_icon = com.jaltatia.ipc.R.drawable.cloud_reminder_icon;
    public static final int cloud_service_purchase_title_help = com.jaltatia.ipc.R.drawable.cloud_service_purchase_title_help;
    public static final int cloud_space_icon = com.jaltatia.ipc.R.drawable.cloud_space_icon;
    public static final int cloud_space_product_icon = com.jaltatia.ipc.R.drawable.cloud_space_product_icon;
    public static final int common_status_light_bg = com.jaltatia.ipc.R.drawable.common_status_light_bg;
    public static final int common_status_night_bg = com.jaltatia.ipc.R.drawable.common_status_night_bg;
    public static final int common_titlebar_back_btn_selector = com.jaltatia.ipc.R.drawable.common_titlebar_back_btn_selector;
    public static final int flow_card_device_icon = com.jaltatia.ipc.R.drawable.flow_card_device_icon;
    public static final int flow_card_product_icon = com.jaltatia.ipc.R.drawable.flow_card_product_icon;
    public static final int product_default_icon = com.jaltatia.ipc.R.drawable.product_default_icon;
    public static final int shopping_guide_theme = com.jaltatia.ipc.R.drawable.shopping_guide_theme;
    public static final int title_bar_back = com.jaltatia.ipc.R.drawable.title_bar_back;
    public static final int checkBoxNormal = com.jaltatia.ipc.R.drawable.checkBoxNormal;
}
