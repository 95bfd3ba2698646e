package app.res.text;

/**
 * String resource ID constants. Every value must equal the ID in the resource table the app is
 * packaged with. A stale value resolves to a different resource or to none, and the compiler will
 * not catch it.
 */
public final class StringIds {
    /**
     * Cap and Low names come in pairs from A to Z. A pair shares a letter, but its two values are
     * not adjacent, so neither can be worked out from the other.
     */
    public static final int idCapA = 2131761751;

    public static final int idLowA = 2131756601;

    public static final int idCapB = 2131761754;

    public static final int idLowB = 2131756680;

    public static final int idCapC = 2131761808;

    public static final int idLowC = 2131756808;

    public static final int idCapD = 2131761809;

    public static final int idLowD = 2131758171;

    public static final int idCapE = 2131761810;

    public static final int idLowE = 2131758173;

    public static final int idCapF = 2131761811;

    public static final int idLowF = 2131758174;

    public static final int idCapG = 2131761812;

    public static final int idLowG = 2131761722;

    public static final int idCapH = 2131761813;

    public static final int idLowH = 2131761723;

    public static final int idCapI = 2131761814;

    public static final int idLowI = 2131761724;

    public static final int idCapJ = 2131761815;

    public static final int idLowJ = 2131761725;

    public static final int idCapK = 2131761816;

    public static final int idLowK = 2131761726;

    public static final int idCapL = 2131761817;

    public static final int idLowL = 2131761727;

    public static final int idCapM = 2131761818;

    public static final int idLowM = 2131761733;

    public static final int idCapN = 2131761820;

    public static final int idLowN = 2131761735;

    public static final int idCapO = 2131761826;

    public static final int idLowO = 2131761736;

    public static final int idCapP = 2131761828;

    public static final int idLowP = 2131761737;

    public static final int idCapQ = 2131761831;

    public static final int idLowQ = 2131761738;

    public static final int idCapR = 2131761856;

    public static final int idLowR = 2131761739;

    public static final int idCapS = 2131761857;

    public static final int idLowS = 2131761740;

    public static final int idCapT = 2131761861;

    public static final int idLowT = 2131761744;

    public static final int idCapU = 2131761862;

    public static final int idLowU = 2131761745;

    public static final int idCapV = 2131761864;

    public static final int idLowV = 2131761746;

    public static final int idCapW = 2131761915;

    public static final int idLowW = 2131761747;

    public static final int idCapX = 2131761928;

    public static final int idLowX = 2131761748;

    public static final int idCapY = 2131761943;

    public static final int idLowY = 2131761749;

    public static final int idCapZ = 2131761975;

    public static final int idLowZ = 2131761750;

    /**
     * The Alt series repeats the A to Z pairing as a separate set of IDs. Keep the Cap and Low
     * entries for each letter together when editing.
     */
    public static final int idCapAAlt = 2131762340;

    public static final int idLowAAlt = 2131762112;

    public static final int idCapBAlt = 2131762341;

    public static final int idLowBAlt = 2131762114;

    public static final int idCapCAlt = 2131762342;

    public static final int idLowCAlt = 2131762126;

    public static final int idCapDAlt = 2131762343;

    public static final int idLowDAlt = 2131762144;

    public static final int idCapEAlt = 2131762344;

    public static final int idLowEAlt = 2131762181;

    public static final int idCapFAlt = 2131762345;

    public static final int idLowFAlt = 2131762182;

    public static final int idCapGAlt = 2131762346;

    public static final int idLowGAlt = 2131762183;

    public static final int idCapHAlt = 2131762347;

    public static final int idLowHAlt = 2131762197;

    public static final int idCapIAlt = 2131762348;

    public static final int idLowIAlt = 2131762198;

    public static final int idCapJAlt = 2131762349;

    public static final int idLowJAlt = 2131762199;

    public static final int idCapKAlt = 2131762350;

    public static final int idLowKAlt = 2131762200;

    public static final int idCapLAlt = 2131762353;

    public static final int idLowLAlt = 2131762229;

    public static final int idCapMAlt = 2131762354;

    public static final int idLowMAlt = 2131762237;

    public static final int idCapNAlt = 2131762355;

    public static final int idLowNAlt = 2131762254;

    public static final int idCapOAlt = 2131762356;

    public static final int idLowOAlt = 2131762326;

    public static final int idCapPAlt = 2131762357;

    public static final int idLowPAlt = 2131762327;

    public static final int idCapQAlt = 2131762358;

    public static final int idLowQAlt = 2131762328;

    public static final int idCapRAlt = 2131762359;

    public static final int idLowRAlt = 2131762329;

    public static final int idCapSAlt = 2131762360;

    public static final int idLowSAlt = 2131762330;

    public static final int idCapTAlt = 2131762362;

    public static final int idLowTAlt = 2131762331;

    public static final int idCapUAlt = 2131762363;

    public static final int idLowUAlt = 2131762332;

    public static final int idCapVAlt = 2131762364;

    public static final int idLowVAlt = 2131762335;

    public static final int idCapWAlt = 2131762365;

    public static final int idLowWAlt = 2131762336;

    public static final int idCapXAlt = 2131762366;

    public static final int idLowXAlt = 2131762337;

    public static final int idCapYAlt = 2131762367;

    public static final int idLowYAlt = 2131762338;

    public static final int idCapZAlt = 2131762368;

    public static final int idLowZAlt = 2131762339;

    /**
     * The Num1 entries have no Cap partner. Their values jump after idLowFNum1, so they do not
     * form one contiguous range and must not be computed by offset.
     */
    public static final int idLowANum1 = 2131762369;

    public static final int idLowBNum1 = 2131762370;

    public static final int idLowCNum1 = 2131762371;

    public static final int idLowDNum1 = 2131762372;

    public static final int idLowENum1 = 2131762373;

    public static final int idLowFNum1 = 2131762477;

    public static final int idLowGNum1 = 2131764621;

    public static final int idLowHNum1 = 2131764622;

    public static final int idLowINum1 = 2131764623;

    public static final int idLowJNum1 = 2131764624;

    public static final int idLowKNum1 = 2131764625;

    public static final int idLowLNum1 = 2131764626;

    public static final int idLowMNum1 = 2131764627;
}
