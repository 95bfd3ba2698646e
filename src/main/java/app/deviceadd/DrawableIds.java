package app.deviceadd;

/**
 * Every constant here shares the prefix 0x7f08, so the 0x08 type byte is the same for all of them.
 * Only the 16-bit entry index in the low half tells them apart. Because these are static final int
 * fields set from literals, Java inlines them into every class that reads them. If an entry index
 * changes when resources are regenerated, callers compiled against the old value keep using it
 * until they are rebuilt. Entries are never checked at runtime against the package's resource
 * table. A stale index can resolve to a different drawable or fail the lookup, with no compile
 * error either way.
 */
public final class DrawableIds {

        /**
         * Each letter has up to four variants: the bare name, then suffixes 0, 1 and 2. Within a
         * letter, the entry index rises with the suffix. For example, drawableA is 0x025d,
         * drawableA0 is 0x03e9, drawableA1 is 0x0ae6 and drawableA2 is 0x0fab. Across letters, the
         * bare names also rise (0x025d for drawableA up to 0x036a for drawableZ). Indices are not
         * contiguous, so nothing can be computed by adding an offset to a neighbour.
         */
        public static final int drawableA = 0x7f08025d;
        public static final int drawableA0 = 0x7f0803e9;
        public static final int drawableA1 = 0x7f080ae6;
        public static final int drawableA2 = 0x7f080fab;
        public static final int drawableB = 0x7f08025e;
        public static final int drawableB0 = 0x7f0803ea;
        public static final int drawableB1 = 0x7f080ae7;
        public static final int drawableB2 = 0x7f080fac;
        public static final int drawableC = 0x7f080262;
        public static final int drawableC0 = 0x7f0803eb;
        public static final int drawableC1 = 0x7f080ae8;
        public static final int drawableC2 = 0x7f080fad;
        public static final int drawableD = 0x7f080263;
        public static final int drawableD0 = 0x7f0803ec;
        public static final int drawableD1 = 0x7f080aef;
        public static final int drawableD2 = 0x7f080fae;
        public static final int drawableE = 0x7f080264;
        public static final int drawableE0 = 0x7f0803ee;
        public static final int drawableE1 = 0x7f080af1;
        public static final int drawableE2 = 0x7f080faf;
        public static final int drawableF = 0x7f080265;
        public static final int drawableF0 = 0x7f0803f0;
        public static final int drawableF1 = 0x7f080b22;
        public static final int drawableF2 = 0x7f080fb0;
        public static final int drawableG = 0x7f080267;
        public static final int drawableG0 = 0x7f0803f1;
        public static final int drawableG1 = 0x7f080b24;
        public static final int drawableG2 = 0x7f080fb2;
        public static final int drawableH = 0x7f080268;
        public static final int drawableH0 = 0x7f0803f2;
        public static final int drawableH1 = 0x7f080b4d;
        public static final int drawableH2 = 0x7f080fcd;
        public static final int drawableI = 0x7f080269;
        public static final int drawableI0 = 0x7f0803f4;
        public static final int drawableI1 = 0x7f080b52;
        public static final int drawableI2 = 0x7f080fce;
        public static final int drawableJ = 0x7f08026a;
        public static final int drawableJ0 = 0x7f0803f6;
        public static final int drawableJ1 = 0x7f080b53;
        public static final int drawableJ2 = 0x7f080fd0;
        public static final int drawableK = 0x7f08026b;
        public static final int drawableK0 = 0x7f0803f9;
        public static final int drawableK1 = 0x7f080b6e;
        public static final int drawableK2 = 0x7f080fd9;
        public static final int drawableL = 0x7f08031b;
        public static final int drawableL0 = 0x7f080401;
        public static final int drawableL1 = 0x7f080b72;
        public static final int drawableL2 = 0x7f080fe1;
        public static final int drawableM = 0x7f08031c;
        public static final int drawableM0 = 0x7f080402;
        public static final int drawableM1 = 0x7f080b8c;
        public static final int drawableM2 = 0x7f080ffc;
        public static final int drawableN = 0x7f08031d;
        public static final int drawableN0 = 0x7f080403;
        public static final int drawableN1 = 0x7f080ba3;
        public static final int drawableN2 = 0x7f0810fe;
        public static final int drawableO = 0x7f08031e;
        public static final int drawableO0 = 0x7f080404;
        public static final int drawableO1 = 0x7f080bb5;
        public static final int drawableO2 = 0x7f0811f1;
        public static final int drawableP = 0x7f08035b;
        public static final int drawableP0 = 0x7f080405;
        public static final int drawableP1 = 0x7f080bd4;
        public static final int drawableP2 = 0x7f0811f2;
        public static final int drawableQ = 0x7f08035c;
        public static final int drawableQ0 = 0x7f080406;
        public static final int drawableQ1 = 0x7f080bd5;
        public static final int drawableQ2 = 0x7f0811f4;
        public static final int drawableR = 0x7f08035e;
        public static final int drawableR0 = 0x7f080407;
        public static final int drawableR1 = 0x7f080bdb;
        public static final int drawableR2 = 0x7f081204;
        /**
         * From S onward the drawable letters stop at suffix 1 and there is no suffix-2 variant.
         * Code that builds names by letter and suffix must not assume a third variant exists for
         * every letter.
         */
        public static final int drawableS = 0x7f08035f;
        public static final int drawableS0 = 0x7f080409;
        public static final int drawableS1 = 0x7f080c81;
        public static final int drawableT = 0x7f080360;
        public static final int drawableT0 = 0x7f08049b;
        public static final int drawableT1 = 0x7f080d2b;
        public static final int drawableU = 0x7f080361;
        public static final int drawableU0 = 0x7f08055a;
        public static final int drawableU1 = 0x7f080d2c;
        public static final int drawableV = 0x7f080364;
        public static final int drawableV0 = 0x7f08059e;
        public static final int drawableV1 = 0x7f080d2f;
        public static final int drawableW = 0x7f080365;
        public static final int drawableW0 = 0x7f0805f8;
        public static final int drawableW1 = 0x7f080d31;
        public static final int drawableX = 0x7f080368;
        public static final int drawableX0 = 0x7f0805f9;
        public static final int drawableX1 = 0x7f080d63;
        public static final int drawableY = 0x7f080369;
        public static final int drawableY0 = 0x7f0805fd;
        public static final int drawableY1 = 0x7f080d6f;
        public static final int drawableZ = 0x7f08036a;
        public static final int drawableZ0 = 0x7f08060c;
        public static final int drawableZ1 = 0x7f080d70;

        /**
         * The icon group uses the same 0x7f08 prefix as the drawable group, so both sit in one
         * index space. For example, iconZ (0x025c) is immediately followed by drawableA (0x025d).
         * Every icon letter has all four variants, from the bare name through suffix 2. Values
         * must stay unique across both groups; two names with the same value would refer to one
         * resource.
         */
        public static final int iconA = 0x7f080070;
        public static final int iconA0 = 0x7f0803a4;
        public static final int iconA1 = 0x7f08060d;
        public static final int iconA2 = 0x7f080d72;
        public static final int iconB = 0x7f080073;
        public static final int iconB0 = 0x7f0803aa;
        public static final int iconB1 = 0x7f08060e;
        public static final int iconB2 = 0x7f080d73;
        public static final int iconC = 0x7f0800d5;
        public static final int iconC0 = 0x7f0803ab;
        public static final int iconC1 = 0x7f08060f;
        public static final int iconC2 = 0x7f080d74;
        public static final int iconD = 0x7f0800d9;
        public static final int iconD0 = 0x7f0803b9;
        public static final int iconD1 = 0x7f080668;
        public static final int iconD2 = 0x7f080d76;
        public static final int iconE = 0x7f08022a;
        public static final int iconE0 = 0x7f0803ba;
        public static final int iconE1 = 0x7f080669;
        public static final int iconE2 = 0x7f080d78;
        public static final int iconF = 0x7f080242;
        public static final int iconF0 = 0x7f0803bc;
        public static final int iconF1 = 0x7f08066b;
        public static final int iconF2 = 0x7f080d79;
        public static final int iconG = 0x7f080243;
        public static final int iconG0 = 0x7f0803be;
        public static final int iconG1 = 0x7f08066c;
        public static final int iconG2 = 0x7f080d7a;
        public static final int iconH = 0x7f080244;
        public static final int iconH0 = 0x7f0803c0;
        public static final int iconH1 = 0x7f08066d;
        public static final int iconH2 = 0x7f080d98;
        public static final int iconI = 0x7f080247;
        public static final int iconI0 = 0x7f0803ce;
        public static final int iconI1 = 0x7f08066e;
        public static final int iconI2 = 0x7f080d99;
        public static final int iconJ = 0x7f080249;
        public static final int iconJ0 = 0x7f0803cf;
        public static final int iconJ1 = 0x7f080671;
        public static final int iconJ2 = 0x7f080df1;
        public static final int iconK = 0x7f08024a;
        public static final int iconK0 = 0x7f0803d0;
        public static final int iconK1 = 0x7f08067b;
        public static final int iconK2 = 0x7f080df2;
        public static final int iconL = 0x7f08024b;
        public static final int iconL0 = 0x7f0803d1;
        public static final int iconL1 = 0x7f0806a2;
        public static final int iconL2 = 0x7f080f4c;
        public static final int iconM = 0x7f08024d;
        public static final int iconM0 = 0x7f0803d3;
        public static final int iconM1 = 0x7f0806a8;
        public static final int iconM2 = 0x7f080f4d;
        public static final int iconN = 0x7f08024e;
        public static final int iconN0 = 0x7f0803d4;
        public static final int iconN1 = 0x7f0806ae;
        public static final int iconN2 = 0x7f080f4f;
        public static final int iconO = 0x7f08024f;
        public static final int iconO0 = 0x7f0803d5;
        public static final int iconO1 = 0x7f0806af;
        public static final int iconO2 = 0x7f080f50;
        public static final int iconP = 0x7f080250;
        public static final int iconP0 = 0x7f0803d8;
        public static final int iconP1 = 0x7f0806b1;
        public static final int iconP2 = 0x7f080f52;
        public static final int iconQ = 0x7f080252;
        public static final int iconQ0 = 0x7f0803d9;
        public static final int iconQ1 = 0x7f080898;
        public static final int iconQ2 = 0x7f080f53;
        public static final int iconR = 0x7f080253;
        public static final int iconR0 = 0x7f0803da;
        public static final int iconR1 = 0x7f080899;
        public static final int iconR2 = 0x7f080f56;
        public static final int iconS = 0x7f080254;
        public static final int iconS0 = 0x7f0803dd;
        public static final int iconS1 = 0x7f08089a;
        public static final int iconS2 = 0x7f080f57;
        public static final int iconT = 0x7f080255;
        public static final int iconT0 = 0x7f0803de;
        public static final int iconT1 = 0x7f0808ab;
        public static final int iconT2 = 0x7f080fa4;
        public static final int iconU = 0x7f080256;
        public static final int iconU0 = 0x7f0803df;
        public static final int iconU1 = 0x7f0808ac;
        public static final int iconU2 = 0x7f080fa5;
        public static final int iconV = 0x7f080258;
        public static final int iconV0 = 0x7f0803e0;
        public static final int iconV1 = 0x7f080964;
        public static final int iconV2 = 0x7f080fa6;
        public static final int iconW = 0x7f080259;
        public static final int iconW0 = 0x7f0803e1;
        public static final int iconW1 = 0x7f080965;
        public static final int iconW2 = 0x7f080fa7;
        public static final int iconX = 0x7f08025a;
        public static final int iconX0 = 0x7f0803e2;
        public static final int iconX1 = 0x7f08096d;
        public static final int iconX2 = 0x7f080fa8;
        public static final int iconY = 0x7f08025b;
        public static final int iconY0 = 0x7f0803e4;
        public static final int iconY1 = 0x7f080a29;
        public static final int iconY2 = 0x7f080fa9;
        public static final int iconZ = 0x7f08025c;
        public static final int iconZ0 = 0x7f0803e5;
        public static final int iconZ1 = 0x7f080ae5;
        public static final int iconZ2 = 0x7f080faa;


}
