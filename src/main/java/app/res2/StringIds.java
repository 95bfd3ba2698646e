package app.res2;

/**
 * Every field here is a static final int, so callers get a copy of the value at compile time.
 * Editing a number without rebuilding the classes that use it leaves them holding the old value.
 */
public final class StringIds {
    /**
     * Each letter group has three members: a base id, then a 0 id, then a 1 id, in rising order.
     * The base ids rise from A to Z, and so do the 0 ids and the 1 ids.
     */
    public static final int upperIdA = 2131757983;
    public static final int upperIdA0 = 2131758892;
    public static final int upperIdA1 = 2131759970;

    public static final int upperIdB = 2131757984;
    public static final int upperIdB0 = 2131758893;
    public static final int upperIdB1 = 2131759971;

    public static final int upperIdC = 2131757985;
    public static final int upperIdC0 = 2131758895;
    public static final int upperIdC1 = 2131759972;

    /**
     * Values 2131757986 and 2131757987 are skipped between the C and D base ids, so the base ids
     * are not contiguous. Code must not compute one id from another by adding an offset.
     */
    public static final int upperIdD = 2131757988;
    public static final int upperIdD0 = 2131758896;
    public static final int upperIdD1 = 2131759974;

    public static final int upperIdE = 2131757989;
    public static final int upperIdE0 = 2131758897;
    public static final int upperIdE1 = 2131759975;

    public static final int upperIdF = 2131757990;
    public static final int upperIdF0 = 2131758898;
    public static final int upperIdF1 = 2131759976;

    public static final int upperIdG = 2131757991;
    public static final int upperIdG0 = 2131758900;
    public static final int upperIdG1 = 2131759977;

    public static final int upperIdH = 2131757992;
    public static final int upperIdH0 = 2131758901;
    public static final int upperIdH1 = 2131759978;

    public static final int upperIdI = 2131757993;
    public static final int upperIdI0 = 2131758902;
    public static final int upperIdI1 = 2131759979;

    public static final int upperIdJ = 2131757994;
    public static final int upperIdJ0 = 2131758903;
    public static final int upperIdJ1 = 2131759980;

    public static final int upperIdK = 2131757995;
    public static final int upperIdK0 = 2131758904;
    public static final int upperIdK1 = 2131759981;

    public static final int upperIdL = 2131757996;
    public static final int upperIdL0 = 2131758905;
    public static final int upperIdL1 = 2131759982;

    public static final int upperIdM = 2131757997;
    public static final int upperIdM0 = 2131758906;
    public static final int upperIdM1 = 2131759985;

    public static final int upperIdN = 2131757998;
    public static final int upperIdN0 = 2131758907;
    public static final int upperIdN1 = 2131759988;

    public static final int upperIdO = 2131757999;
    public static final int upperIdO0 = 2131758908;
    public static final int upperIdO1 = 2131759990;

    /**
     * The P base id, 2131758000, follows the O base id, 2131757999, directly. The next base id
     * after P, for Q, skips 2131758001.
     */
    public static final int upperIdP = 2131758000;
    public static final int upperIdP0 = 2131758909;
    public static final int upperIdP1 = 2131759993;

    public static final int upperIdQ = 2131758002;
    public static final int upperIdQ0 = 2131758910;
    public static final int upperIdQ1 = 2131759997;

    public static final int upperIdR = 2131758003;
    public static final int upperIdR0 = 2131758911;
    public static final int upperIdR1 = 2131760000;

    public static final int upperIdS = 2131758006;
    public static final int upperIdS0 = 2131758915;
    public static final int upperIdS1 = 2131760001;

    public static final int upperIdT = 2131758007;
    public static final int upperIdT0 = 2131758916;
    public static final int upperIdT1 = 2131760620;

    public static final int upperIdU = 2131758008;
    public static final int upperIdU0 = 2131758918;
    public static final int upperIdU1 = 2131760717;

    /**
     * There is a large jump from the U base id (2131758008) to the V base id (2131758592). Range
     * checks across the upper groups therefore cover many values with no field.
     */
    public static final int upperIdV = 2131758592;
    public static final int upperIdV0 = 2131758922;
    public static final int upperIdV1 = 2131761147;

    public static final int upperIdW = 2131758750;
    public static final int upperIdW0 = 2131758923;
    public static final int upperIdW1 = 2131761149;

    public static final int upperIdX = 2131758753;
    public static final int upperIdX0 = 2131758924;
    public static final int upperIdX1 = 2131761161;

    public static final int upperIdY = 2131758754;
    public static final int upperIdY0 = 2131758925;
    public static final int upperIdY1 = 2131761163;

    public static final int upperIdZ = 2131758755;
    /**
     * The Z 0 id, 2131759845, sits far above the Y 0 id and just below the lower A 1 id,
     * 2131759848.
     */
    public static final int upperIdZ0 = 2131759845;
    public static final int upperIdZ1 = 2131761165;

    /**
     * Each lower group starts with a base id, then 0 and 1 ids. Groups A through M also have a 2
     * id; groups N through Z stop at 1. Code that takes a 2 id for every letter has no value to
     * use from N onward.
     */
    public static final int lowerIdA = 2131755062;
    public static final int lowerIdA0 = 2131758756;
    public static final int lowerIdA1 = 2131759848;
    /**
     * The 2 ids rise from A through M. The C 2 id, 2131762648, jumps well above the B 2 id,
     * 2131761177.
     */
    public static final int lowerIdA2 = 2131761169;

    public static final int lowerIdB = 2131755063;
    public static final int lowerIdB0 = 2131758757;
    public static final int lowerIdB1 = 2131759850;
    public static final int lowerIdB2 = 2131761177;

    public static final int lowerIdC = 2131755065;
    public static final int lowerIdC0 = 2131758758;
    public static final int lowerIdC1 = 2131759851;
    public static final int lowerIdC2 = 2131762648;

    public static final int lowerIdD = 2131755068;
    public static final int lowerIdD0 = 2131758759;
    public static final int lowerIdD1 = 2131759852;
    public static final int lowerIdD2 = 2131762830;

    public static final int lowerIdE = 2131755069;
    public static final int lowerIdE0 = 2131758760;
    public static final int lowerIdE1 = 2131759854;
    public static final int lowerIdE2 = 2131762833;

    public static final int lowerIdF = 2131755070;
    public static final int lowerIdF0 = 2131758761;
    public static final int lowerIdF1 = 2131759855;
    public static final int lowerIdF2 = 2131762902;

    public static final int lowerIdG = 2131755071;
    public static final int lowerIdG0 = 2131758762;
    public static final int lowerIdG1 = 2131759856;
    public static final int lowerIdG2 = 2131762986;

    public static final int lowerIdH = 2131755084;
    public static final int lowerIdH0 = 2131758763;
    public static final int lowerIdH1 = 2131759869;
    public static final int lowerIdH2 = 2131763312;

    public static final int lowerIdI = 2131755085;
    public static final int lowerIdI0 = 2131758764;
    public static final int lowerIdI1 = 2131759870;
    public static final int lowerIdI2 = 2131763764;

    public static final int lowerIdJ = 2131755111;
    public static final int lowerIdJ0 = 2131758765;
    public static final int lowerIdJ1 = 2131759871;
    public static final int lowerIdJ2 = 2131764339;

    public static final int lowerIdK = 2131755256;
    public static final int lowerIdK0 = 2131758770;
    public static final int lowerIdK1 = 2131759875;
    public static final int lowerIdK2 = 2131764503;

    public static final int lowerIdL = 2131755370;
    public static final int lowerIdL0 = 2131758771;
    public static final int lowerIdL1 = 2131759876;
    public static final int lowerIdL2 = 2131765006;

    public static final int lowerIdM = 2131755385;
    public static final int lowerIdM0 = 2131758774;
    public static final int lowerIdM1 = 2131759879;
    public static final int lowerIdM2 = 2131765007;

    public static final int lowerIdN = 2131755655;
    public static final int lowerIdN0 = 2131758775;
    /**
     * Group N has no 2 id, unlike groups A through M above it.
     */
    public static final int lowerIdN1 = 2131759885;

    public static final int lowerIdO = 2131755761;
    public static final int lowerIdO0 = 2131758777;
    public static final int lowerIdO1 = 2131759887;

    public static final int lowerIdP = 2131755787;
    public static final int lowerIdP0 = 2131758778;
    public static final int lowerIdP1 = 2131759888;

    public static final int lowerIdQ = 2131756593;
    public static final int lowerIdQ0 = 2131758780;
    public static final int lowerIdQ1 = 2131759889;

    public static final int lowerIdR = 2131756597;
    public static final int lowerIdR0 = 2131758781;
    public static final int lowerIdR1 = 2131759893;

    public static final int lowerIdS = 2131756601;
    public static final int lowerIdS0 = 2131758782;
    public static final int lowerIdS1 = 2131759899;

    public static final int lowerIdT = 2131756606;
    public static final int lowerIdT0 = 2131758794;
    public static final int lowerIdT1 = 2131759902;

    public static final int lowerIdU = 2131756640;
    public static final int lowerIdU0 = 2131758795;
    public static final int lowerIdU1 = 2131759903;

    public static final int lowerIdV = 2131756652;
    public static final int lowerIdV0 = 2131758796;
    public static final int lowerIdV1 = 2131759909;

    public static final int lowerIdW = 2131756681;
    public static final int lowerIdW0 = 2131758888;
    public static final int lowerIdW1 = 2131759914;

    public static final int lowerIdX = 2131756703;
    public static final int lowerIdX0 = 2131758889;
    public static final int lowerIdX1 = 2131759915;

    public static final int lowerIdY = 2131756794;
    public static final int lowerIdY0 = 2131758890;
    public static final int lowerIdY1 = 2131759918;

    /**
     * The Z base id, 2131757982, is exactly one less than upperIdA. The lower base ids and the
     * upper base ids therefore form one unbroken boundary at this point.
     */
    public static final int lowerIdZ = 2131757982;
    public static final int lowerIdZ0 = 2131758891;
    public static final int lowerIdZ1 = 2131759919;
}
