/*
 * Gathers int resource identifiers into one holder of public static final fields, with no methods
 * and no instance members. The upper part writes each value as a literal, so those fields are
 * compile-time constants. Callers' class files copy them when compiled, and they keep their value
 * whatever the generated resource tables later hold. The lower part copies each value from the
 * same-named field of R.string, so it follows that class rather than a number written here.
 * Callers just read the fields; the only setup is loading the class.
 */
package app.resources5;

/**
 * Final forbids subclasses. Since no constructor is declared, Java supplies a public no-argument
 * one, but an instance would carry nothing of its own because every member is static.
 */
public final class ResourceIds2 {
	/**
	 * Each literal field is a constant variable. A class compiled against this one that reads
	 * res7f100062 holds 2131755106 in its own bytecode, so editing the literal here has no effect
	 * on that class until it is recompiled too.
	 */
	public static final int res7f100062 = 2131755106;
	public static final int res7f100063 = 2131755107;
	public static final int res7f100066 = 2131755110;
	public static final int res7f100093 = 2131755155;
	public static final int res7f100094 = 2131755156;
	public static final int res7f100098 = 2131755160;
	public static final int res7f10009b = 2131755163;
	public static final int res7f10009c = 2131755164;
	public static final int res7f1000a1 = 2131755169;
	public static final int res7f1000c0 = 2131755200;
	public static final int res7f1000c2 = 2131755202;
	public static final int res7f1000cc = 2131755212;
	public static final int res7f1000d4 = 2131755220;
	public static final int res7f1000f3 = 2131755251;
	public static final int res7f10013a = 2131755322;
	public static final int res7f100169 = 2131755369;
	public static final int res7f10016c = 2131755372;
	public static final int res7f10016d = 2131755373;
	public static final int res7f10016e = 2131755374;
	/**
	 * Values may run consecutively, as res7f100174 through res7f100178 do with 2131755380 to
	 * 2131755384. The compiler gives the sequence no meaning, though: each field is read on its
	 * own.
	 */
	public static final int res7f100174 = 2131755380;
	public static final int res7f100175 = 2131755381;
	public static final int res7f100176 = 2131755382;
	public static final int res7f100177 = 2131755383;
	public static final int res7f100178 = 2131755384;
	public static final int res7f10017d = 2131755389;
	public static final int res7f1001a5 = 2131755429;

	/**
	 * Blank lines split the literal fields into runs of 26, and the last run has 16, so there are
	 * 14 × 26 + 16 = 380 literal fields. The breaks mean nothing to the compiler and can be moved
	 * freely.
	 */
	public static final int res7f1001bc = 2131755452;
	public static final int res7f1001de = 2131755486;
	public static final int res7f1001df = 2131755487;
	public static final int res7f100280 = 2131755648;
	public static final int res7f100285 = 2131755653;
	public static final int res7f100287 = 2131755655;
	public static final int res7f1002ea = 2131755754;
	/**
	 * The compiler never compares field values, so two fields holding the same number would
	 * compile without complaint. Within this block each value is larger than the one above it, for
	 * example 2131755787 up to 2131755792 over six lines, which makes an accidental repeat easy to
	 * see.
	 */
	public static final int res7f10030b = 2131755787;
	public static final int res7f10030c = 2131755788;
	public static final int res7f10030d = 2131755789;
	public static final int res7f10030e = 2131755790;
	public static final int res7f10030f = 2131755791;
	public static final int res7f100310 = 2131755792;
	public static final int res7f10038e = 2131755918;
	public static final int res7f1003e8 = 2131756008;
	public static final int res7f100468 = 2131756136;
	public static final int res7f1004a9 = 2131756201;
	public static final int res7f1004d0 = 2131756240;
	public static final int res7f1004e2 = 2131756258;
	public static final int res7f1004e8 = 2131756264;
	public static final int res7f1004ea = 2131756266;
	public static final int res7f1004eb = 2131756267;
	public static final int res7f1005a0 = 2131756448;
	public static final int res7f1005a1 = 2131756449;
	public static final int res7f1005fa = 2131756538;
	public static final int res7f100631 = 2131756593;

	/**
	 * Callers can only tell identifiers apart by their int value. If a new literal duplicated an
	 * existing one such as 2131756606, any == test or map lookup keyed on it could no longer
	 * separate the two fields.
	 */
	public static final int res7f10063e = 2131756606;
	public static final int res7f100640 = 2131756608;
	public static final int res7f100642 = 2131756610;
	public static final int res7f100643 = 2131756611;
	public static final int res7f100647 = 2131756615;
	public static final int res7f10064e = 2131756622;
	public static final int res7f10065c = 2131756636;
	public static final int res7f100662 = 2131756642;
	public static final int res7f100663 = 2131756643;
	public static final int res7f10066c = 2131756652;
	public static final int res7f100689 = 2131756681;
	public static final int res7f10068e = 2131756686;
	public static final int res7f10069a = 2131756698;
	public static final int res7f1006b2 = 2131756722;
	public static final int res7f1006b3 = 2131756723;
	public static final int res7f1006c9 = 2131756745;
	public static final int res7f1006d0 = 2131756752;
	public static final int res7f1006d9 = 2131756761;
	public static final int res7f1006de = 2131756766;
	public static final int res7f1006e4 = 2131756772;
	public static final int res7f1006e5 = 2131756773;
	public static final int res7f1006e7 = 2131756775;
	public static final int res7f1006e8 = 2131756776;
	public static final int res7f1006e9 = 2131756777;
	public static final int res7f1006ec = 2131756780;
	public static final int res7f1006ed = 2131756781;

	public static final int res7f1006ef = 2131756783;
	public static final int res7f1006f0 = 2131756784;
	public static final int res7f1006f1 = 2131756785;
	public static final int res7f1006fa = 2131756794;
	public static final int res7f1006fd = 2131756797;
	public static final int res7f1006fe = 2131756798;
	public static final int res7f100707 = 2131756807;
	/**
	 * Jumps between neighbours are allowed: 2131756807 to 2131756888 skips 81, and 2131756888 to
	 * 2131757206 skips 318. Nothing here needs the values to be contiguous.
	 */
	public static final int res7f100758 = 2131756888;
	public static final int res7f100896 = 2131757206;
	public static final int res7f1008ec = 2131757292;
	public static final int res7f1008f3 = 2131757299;
	public static final int res7f1008f4 = 2131757300;
	public static final int res7f100903 = 2131757315;
	public static final int res7f10090c = 2131757324;
	public static final int res7f10090d = 2131757325;
	public static final int res7f10091c = 2131757340;
	public static final int res7f100920 = 2131757344;
	public static final int res7f10092f = 2131757359;
	public static final int res7f100930 = 2131757360;
	public static final int res7f100982 = 2131757442;
	public static final int res7f100984 = 2131757444;
	public static final int res7f10098b = 2131757451;
	public static final int res7f100990 = 2131757456;
	public static final int res7f1009a1 = 2131757473;
	public static final int res7f100a64 = 2131757668;
	public static final int res7f100a66 = 2131757670;

	/**
	 * Because the literal fields are constant variables, they can serve as case labels in a switch
	 * or as annotation element values. The R.string-based fields further down can do so only if
	 * the R.string fields they copy are themselves constants.
	 */
	public static final int res7f100a70 = 2131757680;
	public static final int res7f100a71 = 2131757681;
	public static final int res7f100a72 = 2131757682;
	public static final int res7f100a74 = 2131757684;
	public static final int res7f100a76 = 2131757686;
	public static final int res7f100a79 = 2131757689;
	public static final int res7f100a7a = 2131757690;
	public static final int res7f100ad6 = 2131757782;
	public static final int res7f100b22 = 2131757858;
	public static final int res7f100b3f = 2131757887;
	public static final int res7f100b40 = 2131757888;
	public static final int res7f100b41 = 2131757889;
	public static final int res7f100c3a = 2131758138;
	public static final int res7f100c43 = 2131758147;
	public static final int res7f100c44 = 2131758148;
	public static final int res7f100c4b = 2131758155;
	public static final int res7f100c4e = 2131758158;
	public static final int res7f100c4f = 2131758159;
	public static final int res7f100c50 = 2131758160;
	public static final int res7f100c52 = 2131758162;
	public static final int res7f100c54 = 2131758164;
	public static final int res7f100c58 = 2131758168;
	public static final int res7f100c5b = 2131758171;
	public static final int res7f100c5d = 2131758173;
	public static final int res7f100c5e = 2131758174;
	/**
	 * A run of consecutive values can cross a blank line. 2131758192 here continues as 2131758193
	 * through 2131758196 in the next block, which shows the grouping does not follow the values.
	 */
	public static final int res7f100c70 = 2131758192;

	public static final int res7f100c71 = 2131758193;
	public static final int res7f100c72 = 2131758194;
	public static final int res7f100c73 = 2131758195;
	public static final int res7f100c74 = 2131758196;
	public static final int res7f100c76 = 2131758198;
	public static final int res7f100cbc = 2131758268;
	public static final int res7f100cbe = 2131758270;
	public static final int res7f100cc1 = 2131758273;
	public static final int res7f100cc2 = 2131758274;
	public static final int res7f100cc3 = 2131758275;
	public static final int res7f100cc4 = 2131758276;
	public static final int res7f100cc6 = 2131758278;
	public static final int res7f100cc9 = 2131758281;
	public static final int res7f100cca = 2131758282;
	public static final int res7f100ccd = 2131758285;
	public static final int res7f100cd2 = 2131758290;
	public static final int res7f100cd7 = 2131758295;
	/**
	 * 2131758442 here is followed by 2131758868, a gap of 426. Inserting a field with a value
	 * between them in this spot keeps the ascending order used in this block.
	 */
	public static final int res7f100d6a = 2131758442;
	public static final int res7f100f14 = 2131758868;
	public static final int res7f100f19 = 2131758873;
	public static final int res7f100f21 = 2131758881;
	public static final int res7f100f5a = 2131758938;
	public static final int res7f100f5b = 2131758939;
	public static final int res7f100f5c = 2131758940;
	public static final int res7f100f5d = 2131758941;
	public static final int res7f100f5e = 2131758942;

	/**
	 * The names are plain Java identifiers and take no part in lookups at run time. Renaming
	 * res7f100f61 changes only the source of callers, while any stored or compiled 2131758945
	 * stays the same.
	 */
	public static final int res7f100f61 = 2131758945;
	public static final int res7f100fd3 = 2131759059;
	public static final int res7f100fdb = 2131759067;
	public static final int res7f100fdc = 2131759068;
	public static final int res7f100fe2 = 2131759074;
	public static final int res7f100fe3 = 2131759075;
	public static final int res7f100fe4 = 2131759076;
	public static final int res7f100fe5 = 2131759077;
	public static final int res7f100fe6 = 2131759078;
	public static final int res7f100fe7 = 2131759079;
	public static final int res7f100ff6 = 2131759094;
	public static final int res7f101009 = 2131759113;
	public static final int res7f10100a = 2131759114;
	public static final int res7f101017 = 2131759127;
	public static final int res7f10101a = 2131759130;
	public static final int res7f10101b = 2131759131;
	public static final int res7f10101c = 2131759132;
	public static final int res7f10101e = 2131759134;
	public static final int res7f10102a = 2131759146;
	public static final int res7f10102b = 2131759147;
	public static final int res7f10102c = 2131759148;
	public static final int res7f10102d = 2131759149;
	public static final int res7f10102f = 2131759151;
	public static final int res7f101036 = 2131759158;
	public static final int res7f10104f = 2131759183;
	public static final int res7f101050 = 2131759184;

	public static final int res7f101051 = 2131759185;
	public static final int res7f101062 = 2131759202;
	public static final int res7f101063 = 2131759203;
	public static final int res7f101064 = 2131759204;
	public static final int res7f101065 = 2131759205;
	public static final int res7f101104 = 2131759364;
	public static final int res7f10110e = 2131759374;
	/**
	 * 2131759901 follows 2131759374, a gap of 527. It is followed by eight consecutive values,
	 * 2131759906 through 2131759913, on the next eight lines.
	 */
	public static final int res7f10131d = 2131759901;
	public static final int res7f101322 = 2131759906;
	public static final int res7f101323 = 2131759907;
	public static final int res7f101324 = 2131759908;
	public static final int res7f101325 = 2131759909;
	public static final int res7f101326 = 2131759910;
	public static final int res7f101327 = 2131759911;
	public static final int res7f101328 = 2131759912;
	public static final int res7f101329 = 2131759913;
	public static final int res7f10134b = 2131759947;
	public static final int res7f1013af = 2131760047;
	public static final int res7f10140d = 2131760141;
	public static final int res7f1014cb = 2131760331;
	public static final int res7f1014db = 2131760347;
	public static final int res7f1014e6 = 2131760358;
	public static final int res7f101569 = 2131760489;
	public static final int res7f10157f = 2131760511;
	public static final int res7f101580 = 2131760512;
	public static final int res7f101581 = 2131760513;

	/**
	 * Rewriting a literal here updates this class at once. Callers that copied the old value at
	 * compile time keep using it, so every module that reads these fields must be rebuilt
	 * together.
	 */
	public static final int res7f101582 = 2131760514;
	public static final int res7f101583 = 2131760515;
	public static final int res7f10158d = 2131760525;
	public static final int res7f10159a = 2131760538;
	public static final int res7f1015b3 = 2131760563;
	public static final int res7f1015bc = 2131760572;
	public static final int res7f1015c1 = 2131760577;
	public static final int res7f1015d6 = 2131760598;
	public static final int res7f1015d7 = 2131760599;
	public static final int res7f10164f = 2131760719;
	public static final int res7f101668 = 2131760744;
	public static final int res7f101677 = 2131760759;
	public static final int res7f10167f = 2131760767;
	public static final int res7f1016ba = 2131760826;
	public static final int res7f1016cc = 2131760844;
	public static final int res7f1016f3 = 2131760883;
	public static final int res7f1016f7 = 2131760887;
	public static final int res7f101714 = 2131760916;
	public static final int res7f101715 = 2131760917;
	public static final int res7f101718 = 2131760920;
	public static final int res7f101790 = 2131761040;
	public static final int res7f1017fb = 2131761147;
	public static final int res7f1017fd = 2131761149;
	public static final int res7f101809 = 2131761161;
	public static final int res7f10180b = 2131761163;
	public static final int res7f10181a = 2131761178;

	public static final int res7f10181b = 2131761179;
	public static final int res7f10181c = 2131761180;
	public static final int res7f10184e = 2131761230;
	public static final int res7f101877 = 2131761271;
	public static final int res7f101883 = 2131761283;
	public static final int res7f101899 = 2131761305;
	public static final int res7f10189d = 2131761309;
	public static final int res7f1018a3 = 2131761315;
	public static final int res7f1018a4 = 2131761316;
	public static final int res7f1018a6 = 2131761318;
	public static final int res7f10190c = 2131761420;
	/**
	 * Nine consecutive values run from 2131761466 to 2131761474 across these lines. After them
	 * comes 2131761476, so 2131761475 has no field in this class.
	 */
	public static final int res7f10193a = 2131761466;
	public static final int res7f10193b = 2131761467;
	public static final int res7f10193c = 2131761468;
	public static final int res7f10193d = 2131761469;
	public static final int res7f10193e = 2131761470;
	public static final int res7f10193f = 2131761471;
	public static final int res7f101940 = 2131761472;
	public static final int res7f101941 = 2131761473;
	public static final int res7f101942 = 2131761474;
	public static final int res7f101944 = 2131761476;
	public static final int res7f101945 = 2131761477;
	public static final int res7f10194a = 2131761482;
	public static final int res7f101956 = 2131761494;
	public static final int res7f101957 = 2131761495;
	public static final int res7f101959 = 2131761497;

	public static final int res7f10195a = 2131761498;
	public static final int res7f10195b = 2131761499;
	public static final int res7f10195c = 2131761500;
	public static final int res7f10195d = 2131761501;
	public static final int res7f10195e = 2131761502;
	public static final int res7f10195f = 2131761503;
	public static final int res7f101960 = 2131761504;
	public static final int res7f101961 = 2131761505;
	public static final int res7f101966 = 2131761510;
	public static final int res7f101967 = 2131761511;
	public static final int res7f101968 = 2131761512;
	public static final int res7f101969 = 2131761513;
	public static final int res7f10196b = 2131761515;
	public static final int res7f10196c = 2131761516;
	public static final int res7f10196d = 2131761517;
	public static final int res7f10196e = 2131761518;
	public static final int res7f101970 = 2131761520;
	public static final int res7f101974 = 2131761524;
	public static final int res7f101975 = 2131761525;
	/**
	 * 2131761664, 2131761665 and 2131761666 form a run of three. Then 2131761995 follows, a gap of
	 * 329.
	 */
	public static final int res7f101a00 = 2131761664;
	public static final int res7f101a01 = 2131761665;
	public static final int res7f101a02 = 2131761666;
	public static final int res7f101b4b = 2131761995;
	public static final int res7f101b4c = 2131761996;
	public static final int res7f101b53 = 2131762003;
	public static final int res7f101b54 = 2131762004;

	/**
	 * 2131762524 follows 2131762004 from the block above, a gap of 520. After it, nine values run
	 * from 2131762541 to 2131762549.
	 */
	public static final int res7f101d5c = 2131762524;
	public static final int res7f101d6d = 2131762541;
	public static final int res7f101d6e = 2131762542;
	public static final int res7f101d6f = 2131762543;
	public static final int res7f101d70 = 2131762544;
	public static final int res7f101d71 = 2131762545;
	public static final int res7f101d72 = 2131762546;
	public static final int res7f101d73 = 2131762547;
	public static final int res7f101d74 = 2131762548;
	public static final int res7f101d75 = 2131762549;
	public static final int res7f101d78 = 2131762552;
	public static final int res7f101d7b = 2131762555;
	public static final int res7f101d7c = 2131762556;
	public static final int res7f101d7d = 2131762557;
	public static final int res7f101d7e = 2131762558;
	public static final int res7f101d7f = 2131762559;
	public static final int res7f101d80 = 2131762560;
	public static final int res7f101d81 = 2131762561;
	public static final int res7f101d82 = 2131762562;
	public static final int res7f101d84 = 2131762564;
	public static final int res7f101daf = 2131762607;
	public static final int res7f101db6 = 2131762614;
	public static final int res7f101db7 = 2131762615;
	public static final int res7f101db9 = 2131762617;
	public static final int res7f101dba = 2131762618;
	public static final int res7f101dcb = 2131762635;

	/**
	 * The literal fields hold no link to any generated resource class. If that class is rebuilt
	 * and its numbering shifts, a value such as 2131762844 stays what is written here, unlike the
	 * R.string-based fields below.
	 */
	public static final int res7f101e9c = 2131762844;
	public static final int res7f101ebc = 2131762876;
	public static final int res7f101f2c = 2131762988;
	public static final int res7f101f2d = 2131762989;
	public static final int res7f101f2e = 2131762990;
	public static final int res7f101f34 = 2131762996;
	public static final int res7f101f46 = 2131763014;
	public static final int res7f101f6c = 2131763052;
	public static final int res7f101f88 = 2131763080;
	public static final int res7f101f8b = 2131763083;
	public static final int res7f10205f = 2131763295;
	public static final int res7f1020e3 = 2131763427;
	public static final int res7f1020f0 = 2131763440;
	public static final int res7f10213f = 2131763519;
	public static final int res7f102190 = 2131763600;
	public static final int res7f1021df = 2131763679;
	public static final int res7f1021f2 = 2131763698;
	public static final int res7f1021fb = 2131763707;
	public static final int res7f1021ff = 2131763711;
	public static final int res7f102205 = 2131763717;
	public static final int res7f102213 = 2131763731;
	public static final int res7f10236a = 2131764074;
	public static final int res7f1023b4 = 2131764148;
	public static final int res7f1023f1 = 2131764209;
	public static final int res7f1023f2 = 2131764210;
	public static final int res7f1023fa = 2131764218;

	/**
	 * Java identifiers are case-sensitive, so the lowercase hexadecimal letters in these names
	 * must match exactly at every use. For example, res7f1023fb and a form with capital letters
	 * would be two different names.
	 */
	public static final int res7f1023fb = 2131764219;
	public static final int res7f1023fd = 2131764221;
	public static final int res7f102428 = 2131764264;
	public static final int res7f1024a5 = 2131764389;
	public static final int res7f102509 = 2131764489;
	public static final int res7f102573 = 2131764595;
	public static final int res7f102574 = 2131764596;
	public static final int res7f102575 = 2131764597;
	public static final int res7f10259d = 2131764637;
	public static final int res7f1025a3 = 2131764643;
	public static final int res7f1025a5 = 2131764645;
	public static final int res7f1025a7 = 2131764647;
	public static final int res7f1025a9 = 2131764649;
	public static final int res7f1025ab = 2131764651;
	public static final int res7f1025ac = 2131764652;
	public static final int res7f1025af = 2131764655;
	public static final int res7f1025b1 = 2131764657;
	public static final int res7f1025b4 = 2131764660;
	public static final int res7f1025b6 = 2131764662;
	public static final int res7f1025b8 = 2131764664;
	public static final int res7f1025c4 = 2131764676;
	public static final int res7f1025dd = 2131764701;
	public static final int res7f1025df = 2131764703;
	public static final int res7f1025e0 = 2131764704;
	public static final int res7f1025e1 = 2131764705;
	public static final int res7f1025e2 = 2131764706;

	public static final int res7f102604 = 2131764740;
	public static final int res7f102608 = 2131764744;
	/**
	 * 2131764946 follows 2131764744, a gap of 202, and is followed by 2131765281, a gap of 335.
	 * Neither gap affects how any field is read.
	 */
	public static final int res7f1026d2 = 2131764946;
	public static final int res7f102821 = 2131765281;
	public static final int res7f102826 = 2131765286;
	public static final int res7f102871 = 2131765361;
	public static final int res7f102872 = 2131765362;
	public static final int res7f10288e = 2131765390;
	public static final int res7f102898 = 2131765400;
	public static final int res7f10289e = 2131765406;
	public static final int res7f1028a2 = 2131765410;
	public static final int res7f1028a3 = 2131765411;
	public static final int res7f1028a4 = 2131765412;
	public static final int res7f1028a6 = 2131765414;
	public static final int res7f1028a7 = 2131765415;
	/**
	 * This is the largest literal, 2131765534. Every literal must fit a signed 32-bit int:
	 * 2147483647 minus 2131765534 leaves 15718113 of headroom. A decimal literal above
	 * Integer.MAX_VALUE would not compile as an int. The literal values span 2131765534 minus
	 * 2131755106, which is 10428.
	 */
	public static final int res7f10291e = 2131765534;
    /**
     * From here on, each field copies the same-named field of R.string instead of a literal. If
     * that R.string field is a constant, the value is inlined into callers at compile time. If it
     * is not, the value is read when this class is initialized, and a rebuilt resource table
     * reaches callers without recompiling them.
     */
    public static final int A1 = com.jaltatia.ipc.R.string.A1;
    public static final int B1 = com.jaltatia.ipc.R.string.B1;
    public static final int C1 = com.jaltatia.ipc.R.string.C1;
    public static final int D1 = com.jaltatia.ipc.R.string.D1;
    public static final int E1 = com.jaltatia.ipc.R.string.E1;
    public static final int J0 = com.jaltatia.ipc.R.string.J0;
    public static final int L0 = com.jaltatia.ipc.R.string.L0;
    public static final int M0 = com.jaltatia.ipc.R.string.M0;
    public static final int P0 = com.jaltatia.ipc.R.string.P0;
    public static final int Q0 = com.jaltatia.ipc.R.string.Q0;
    public static final int R0 = com.jaltatia.ipc.R.string.R0;
    public static final int S0 = com.jaltatia.ipc.R.string.S0;
    public static final int T0 = com.jaltatia.ipc.R.string.T0;
    public static final int U0 = com.jaltatia.ipc.R.string.U0;
    public static final int W0 = com.jaltatia.ipc.R.string.W0;
    public static final int X2 = com.jaltatia.ipc.R.string.X2;
    public static final int Z2 = com.jaltatia.ipc.R.string.Z2;
    public static final int a3 = com.jaltatia.ipc.R.string.a3;
    /**
     * Each of these lines fails to compile if R.string has no field of that exact name. Renaming
     * or removing a string resource therefore means editing or removing the matching line here.
     */
    public static final int address_picker_view_choose_hint = com.jaltatia.ipc.R.string.address_picker_view_choose_hint;
    public static final int address_picker_view_default_title = com.jaltatia.ipc.R.string.address_picker_view_default_title;
    public static final int aiDescriptionSuffix = com.jaltatia.ipc.R.string.aiDescriptionSuffix;
    /**
     * b1 is a separate field from B1 above, since Java names are case-sensitive. Each copies its
     * own R.string field, so changing the case of a name picks a different resource.
     */
    public static final int b1 = com.jaltatia.ipc.R.string.b1;
    public static final int b3 = com.jaltatia.ipc.R.string.b3;
    public static final int bindOtherMessage = com.jaltatia.ipc.R.string.bindOtherMessage;
    public static final int bindOtherTitle = com.jaltatia.ipc.R.string.bindOtherTitle;
    public static final int bindOtherVmsMessage = com.jaltatia.ipc.R.string.bindOtherVmsMessage;
    public static final int bindOtherVmsTitle = com.jaltatia.ipc.R.string.bindOtherVmsTitle;
    public static final int bindPersonalMessage = com.jaltatia.ipc.R.string.bindPersonalMessage;
    public static final int bindVmsMessage = com.jaltatia.ipc.R.string.bindVmsMessage;
    public static final int c1 = com.jaltatia.ipc.R.string.c1;
    public static final int cancel = com.jaltatia.ipc.R.string.cancel;
    public static final int common_date_format_mm_dd = com.jaltatia.ipc.R.string.common_date_format_mm_dd;
    public static final int confirmImage = com.jaltatia.ipc.R.string.confirmImage;
    public static final int confirmImageWithCount = com.jaltatia.ipc.R.string.confirmImageWithCount;
    public static final int confirmMedia = com.jaltatia.ipc.R.string.confirmMedia;
    public static final int confirmMediaWithCount = com.jaltatia.ipc.R.string.confirmMediaWithCount;
    public static final int d1 = com.jaltatia.ipc.R.string.d1;
    public static final int dayBeforeYesterday = com.jaltatia.ipc.R.string.dayBeforeYesterday;
    public static final int defaultNotificationTitle = com.jaltatia.ipc.R.string.defaultNotificationTitle;
    public static final int defaultScaleModeText = com.jaltatia.ipc.R.string.defaultScaleModeText;
    public static final int document_size_exceeded = com.jaltatia.ipc.R.string.document_size_exceeded;
    public static final int dryDoorbellButton = com.jaltatia.ipc.R.string.dryDoorbellButton;
    public static final int dryDoorbellTitle = com.jaltatia.ipc.R.string.dryDoorbellTitle;
    public static final int e1 = com.jaltatia.ipc.R.string.e1;
    public static final int emptyHint = com.jaltatia.ipc.R.string.emptyHint;
    public static final int emptyListHint = com.jaltatia.ipc.R.string.emptyListHint;
    public static final int error_code_format = com.jaltatia.ipc.R.string.error_code_format;
    public static final int error_code_prefix = com.jaltatia.ipc.R.string.error_code_prefix;
    public static final int error_message_time_range = com.jaltatia.ipc.R.string.error_message_time_range;
    public static final int f1 = com.jaltatia.ipc.R.string.f1;
    public static final int fullScaleModeText = com.jaltatia.ipc.R.string.fullScaleModeText;
    public static final int g1 = com.jaltatia.ipc.R.string.g1;
    public static final int h1 = com.jaltatia.ipc.R.string.h1;
    public static final int hoursAgo = com.jaltatia.ipc.R.string.hoursAgo;
    public static final int i1 = com.jaltatia.ipc.R.string.i1;
    public static final int image_size_exceeded = com.jaltatia.ipc.R.string.image_size_exceeded;
    public static final int j1 = com.jaltatia.ipc.R.string.j1;
    public static final int justNow = com.jaltatia.ipc.R.string.justNow;
    /**
     * k0 here and K0 near the end of the class are likewise two fields copying two different
     * R.string fields. They do not share a value just because their names differ only in case.
     */
    public static final int k0 = com.jaltatia.ipc.R.string.k0;
    public static final int k1 = com.jaltatia.ipc.R.string.k1;
    public static final int l1 = com.jaltatia.ipc.R.string.l1;
    public static final int laterLabel = com.jaltatia.ipc.R.string.laterLabel;
    public static final int learnMore = com.jaltatia.ipc.R.string.learnMore;
    public static final int lens_mask_hint = com.jaltatia.ipc.R.string.lens_mask_hint;
    public static final int lens_mask_hint_with_microphone = com.jaltatia.ipc.R.string.lens_mask_hint_with_microphone;
    public static final int loading_only_text = com.jaltatia.ipc.R.string.loading_only_text;
    public static final int market_score_alert_ignore_click = com.jaltatia.ipc.R.string.market_score_alert_ignore_click;
    public static final int market_score_alert_negative_comment_click = com.jaltatia.ipc.R.string.market_score_alert_negative_comment_click;
    public static final int market_score_alert_positive_comment_click = com.jaltatia.ipc.R.string.market_score_alert_positive_comment_click;
    public static final int market_score_alert_show = com.jaltatia.ipc.R.string.market_score_alert_show;
    public static final int market_score_dialog_content = com.jaltatia.ipc.R.string.market_score_dialog_content;
    public static final int market_score_dialog_ignore = com.jaltatia.ipc.R.string.market_score_dialog_ignore;
    public static final int market_score_dialog_negative = com.jaltatia.ipc.R.string.market_score_dialog_negative;
    public static final int market_score_dialog_positive = com.jaltatia.ipc.R.string.market_score_dialog_positive;
    public static final int market_score_dialog_title = com.jaltatia.ipc.R.string.market_score_dialog_title;
    public static final int max_image_count_reached = com.jaltatia.ipc.R.string.max_image_count_reached;
    public static final int max_media_count_reached = com.jaltatia.ipc.R.string.max_media_count_reached;
    public static final int messageContentContract = com.jaltatia.ipc.R.string.messageContentContract;
    public static final int messageNotificationTitle = com.jaltatia.ipc.R.string.messageNotificationTitle;
    public static final int minutesAgo = com.jaltatia.ipc.R.string.minutesAgo;
    public static final int nameDefault = com.jaltatia.ipc.R.string.nameDefault;
    public static final int nameMode1 = com.jaltatia.ipc.R.string.nameMode1;
    public static final int nameMode2 = com.jaltatia.ipc.R.string.nameMode2;
    public static final int nameMode3 = com.jaltatia.ipc.R.string.nameMode3;
    public static final int nameMode4 = com.jaltatia.ipc.R.string.nameMode4;
    public static final int nameMode6 = com.jaltatia.ipc.R.string.nameMode6;
    public static final int nameMode9 = com.jaltatia.ipc.R.string.nameMode9;
    public static final int nightVisionInf = com.jaltatia.ipc.R.string.nightVisionInf;
    public static final int nightVisionMdFull = com.jaltatia.ipc.R.string.nightVisionMdFull;
    public static final int nightVisionMdNotFull = com.jaltatia.ipc.R.string.nightVisionMdNotFull;
    public static final int nightVisionWtl = com.jaltatia.ipc.R.string.nightVisionWtl;
    public static final int no_sdcard_text = com.jaltatia.ipc.R.string.no_sdcard_text;
    public static final int okLabel = com.jaltatia.ipc.R.string.okLabel;
    public static final int olderDateFormat = com.jaltatia.ipc.R.string.olderDateFormat;
    public static final int open_browser_failed = com.jaltatia.ipc.R.string.open_browser_failed;
    public static final int pirNoTipsText = com.jaltatia.ipc.R.string.pirNoTipsText;
    public static final int pirTipsText = com.jaltatia.ipc.R.string.pirTipsText;
    public static final int play_by_cellular_hint = com.jaltatia.ipc.R.string.play_by_cellular_hint;
    public static final int pushMsgActionLabel = com.jaltatia.ipc.R.string.pushMsgActionLabel;
    public static final int push_banner_label_text = com.jaltatia.ipc.R.string.push_banner_label_text;
    public static final int relay_ended_text = com.jaltatia.ipc.R.string.relay_ended_text;
    public static final int retry_status_text = com.jaltatia.ipc.R.string.retry_status_text;
    public static final int selected_count = com.jaltatia.ipc.R.string.selected_count;
    public static final int selected_count_with_limit = com.jaltatia.ipc.R.string.selected_count_with_limit;
    public static final int share_copy_link_success = com.jaltatia.ipc.R.string.share_copy_link_success;
    public static final int share_default_content = com.jaltatia.ipc.R.string.share_default_content;
    public static final int share_default_title = com.jaltatia.ipc.R.string.share_default_title;
    public static final int share_dingtalk_not_installed = com.jaltatia.ipc.R.string.share_dingtalk_not_installed;
    public static final int share_invitation_title = com.jaltatia.ipc.R.string.share_invitation_title;
    public static final int share_password_hint = com.jaltatia.ipc.R.string.share_password_hint;
    public static final int share_qq_not_installed = com.jaltatia.ipc.R.string.share_qq_not_installed;
    public static final int share_sina_not_installed = com.jaltatia.ipc.R.string.share_sina_not_installed;
    public static final int share_storage_permission_hint = com.jaltatia.ipc.R.string.share_storage_permission_hint;
    public static final int share_wechat_not_installed = com.jaltatia.ipc.R.string.share_wechat_not_installed;
    public static final int smartLockButton = com.jaltatia.ipc.R.string.smartLockButton;
    public static final int smartLockTitle = com.jaltatia.ipc.R.string.smartLockTitle;
    public static final int space_tag_auto_collect = com.jaltatia.ipc.R.string.space_tag_auto_collect;
    public static final int space_tag_manual_collect = com.jaltatia.ipc.R.string.space_tag_manual_collect;
    public static final int speed_normal = com.jaltatia.ipc.R.string.speed_normal;
    public static final int speed_prefix = com.jaltatia.ipc.R.string.speed_prefix;
    public static final int spyholeText = com.jaltatia.ipc.R.string.spyholeText;
    public static final int status_action_buy_flow = com.jaltatia.ipc.R.string.status_action_buy_flow;
    public static final int status_action_flow_card = com.jaltatia.ipc.R.string.status_action_flow_card;
    public static final int status_action_offline_help = com.jaltatia.ipc.R.string.status_action_offline_help;
    public static final int status_title_buy_flow = com.jaltatia.ipc.R.string.status_title_buy_flow;
    public static final int status_title_flow_card = com.jaltatia.ipc.R.string.status_title_flow_card;
    public static final int status_title_offline = com.jaltatia.ipc.R.string.status_title_offline;
    public static final int status_title_offline_alt = com.jaltatia.ipc.R.string.status_title_offline_alt;
    public static final int status_title_retry = com.jaltatia.ipc.R.string.status_title_retry;
    public static final int successToast = com.jaltatia.ipc.R.string.successToast;
    public static final int tplink_app_sharedevice_sel_time_tomorrow = com.jaltatia.ipc.R.string.tplink_app_sharedevice_sel_time_tomorrow;
    public static final int typeTitle1 = com.jaltatia.ipc.R.string.typeTitle1;
    public static final int typeTitle2 = com.jaltatia.ipc.R.string.typeTitle2;
    public static final int typeTitle3 = com.jaltatia.ipc.R.string.typeTitle3;
    public static final int typeTitle4 = com.jaltatia.ipc.R.string.typeTitle4;
    public static final int typeTitle5 = com.jaltatia.ipc.R.string.typeTitle5;
    public static final int typeTitle6 = com.jaltatia.ipc.R.string.typeTitle6;
    public static final int video_size_exceeded = com.jaltatia.ipc.R.string.video_size_exceeded;
    public static final int visitor_status_text = com.jaltatia.ipc.R.string.visitor_status_text;
    public static final int yesterday = com.jaltatia.ipc.R.string.yesterday;
    public static final int z1 = com.jaltatia.ipc.R.string.z1;
    /**
     * These six fields come after z1 rather than in alphabetical order. The order of static fields
     * matters only when one initializer reads another field of this class, and none of these does,
     * so their position has no effect.
     */
    public static final int I0 = com.jaltatia.ipc.R.string.I0;
    public static final int K0 = com.jaltatia.ipc.R.string.K0;
    public static final int N0 = com.jaltatia.ipc.R.string.N0;
    public static final int O0 = com.jaltatia.ipc.R.string.O0;
    /**
     * a1 is distinct from A1 at the top of this group. It copies R.string.a1, so a caller that
     * swaps one for the other gets a different identifier without any compile error.
     */
    public static final int a1 = com.jaltatia.ipc.R.string.a1;
    public static final int p1 = com.jaltatia.ipc.R.string.p1;
}
