package app.deviceadd;

/**
 * Every constant here shares the prefix 0x7f0c, so the type byte is 0x0c. These values are
 * compile-time constants and are inlined into callers the same way as the other id classes. A
 * changed entry index only takes effect in code recompiled against this class.
 */
public final class LayoutIds {
                /**
                 * Layout letters A to C have three variants: the bare name and suffixes 0 and 1.
                 * From D onward only the bare name and suffix 0 exist.
                 */
                public static final int layoutA = 0x7f0c0087;
                public static final int layoutA0 = 0x7f0c026d;
                public static final int layoutA1 = 0x7f0c0602;
                public static final int layoutB = 0x7f0c0088;
                public static final int layoutB0 = 0x7f0c026e;
                public static final int layoutB1 = 0x7f0c061b;
                public static final int layoutC = 0x7f0c0089;
                public static final int layoutC0 = 0x7f0c026f;
                public static final int layoutC1 = 0x7f0c0644;
                public static final int layoutD = 0x7f0c008a;
                public static final int layoutD0 = 0x7f0c0270;
                public static final int layoutE = 0x7f0c008b;
                public static final int layoutE0 = 0x7f0c0271;
                public static final int layoutF = 0x7f0c008c;
                public static final int layoutF0 = 0x7f0c0272;
                public static final int layoutG = 0x7f0c008d;
                public static final int layoutG0 = 0x7f0c0273;
                public static final int layoutH = 0x7f0c008e;
                public static final int layoutH0 = 0x7f0c0274;
                public static final int layoutI = 0x7f0c008f;
                public static final int layoutI0 = 0x7f0c0275;
                /**
                 * Bare-name entries skip some indices. For example, 0x0090 lies between layoutI
                 * (0x008f) and layoutJ (0x0091) and has no constant, so neighbouring values cannot
                 * be derived by incrementing.
                 */
                public static final int layoutJ = 0x7f0c0091;
                public static final int layoutJ0 = 0x7f0c0276;
                public static final int layoutK = 0x7f0c0092;
                public static final int layoutK0 = 0x7f0c0277;
                public static final int layoutL = 0x7f0c0094;
                public static final int layoutL0 = 0x7f0c0278;
                public static final int layoutM = 0x7f0c0098;
                public static final int layoutM0 = 0x7f0c0279;
                public static final int layoutN = 0x7f0c009e;
                public static final int layoutN0 = 0x7f0c027a;
                public static final int layoutO = 0x7f0c009f;
                public static final int layoutO0 = 0x7f0c027b;
                public static final int layoutP = 0x7f0c00bd;
                public static final int layoutP0 = 0x7f0c027c;
                public static final int layoutQ = 0x7f0c00be;
                public static final int layoutQ0 = 0x7f0c027d;
                public static final int layoutR = 0x7f0c00bf;
                public static final int layoutR0 = 0x7f0c027e;
                public static final int layoutS = 0x7f0c00f0;
                public static final int layoutS0 = 0x7f0c027f;
                public static final int layoutT = 0x7f0c00f1;
                public static final int layoutT0 = 0x7f0c0280;
                public static final int layoutU = 0x7f0c00f2;
                public static final int layoutU0 = 0x7f0c0281;
                public static final int layoutV = 0x7f0c00f3;
                public static final int layoutV0 = 0x7f0c0282;
                public static final int layoutW = 0x7f0c00f4;
                public static final int layoutW0 = 0x7f0c0283;
                public static final int layoutX = 0x7f0c00f8;
                public static final int layoutX0 = 0x7f0c0284;
                public static final int layoutY = 0x7f0c00f9;
                public static final int layoutY0 = 0x7f0c0285;
                public static final int layoutZ = 0x7f0c00fa;
                public static final int layoutZ0 = 0x7f0c0286;
                /**
                 * The item group shares the 0x7f0c index space with the layout group. For example,
                 * itemZ1 is 0x0601 and layoutA1 is 0x0602. Every item letter has three variants:
                 * the bare name and suffixes 0 and 1. The bare item indices run from 0x001c to
                 * 0x0085, below layoutA at 0x0087. Values must stay unique across both groups.
                 */
                public static final int itemA = 0x7f0c001c;
                public static final int itemA0 = 0x7f0c00fe;
                public static final int itemA1 = 0x7f0c0287;
                public static final int itemB = 0x7f0c002b;
                public static final int itemB0 = 0x7f0c00ff;
                public static final int itemB1 = 0x7f0c0289;
                public static final int itemC = 0x7f0c002c;
                public static final int itemC0 = 0x7f0c0106;
                public static final int itemC1 = 0x7f0c028a;
                public static final int itemD = 0x7f0c002d;
                public static final int itemD0 = 0x7f0c014e;
                public static final int itemD1 = 0x7f0c029e;
                public static final int itemE = 0x7f0c0042;
                public static final int itemE0 = 0x7f0c0175;
                public static final int itemE1 = 0x7f0c02f5;
                public static final int itemF = 0x7f0c0070;
                public static final int itemF0 = 0x7f0c0176;
                public static final int itemF1 = 0x7f0c02f6;
                public static final int itemG = 0x7f0c0071;
                public static final int itemG0 = 0x7f0c0179;
                public static final int itemG1 = 0x7f0c02f7;
                public static final int itemH = 0x7f0c0072;
                public static final int itemH0 = 0x7f0c017a;
                public static final int itemH1 = 0x7f0c02f9;
                public static final int itemI = 0x7f0c0073;
                public static final int itemI0 = 0x7f0c017c;
                public static final int itemI1 = 0x7f0c0383;
                public static final int itemJ = 0x7f0c0074;
                public static final int itemJ0 = 0x7f0c017e;
                public static final int itemJ1 = 0x7f0c0384;
                public static final int itemK = 0x7f0c0075;
                public static final int itemK0 = 0x7f0c0195;
                public static final int itemK1 = 0x7f0c038a;
                public static final int itemL = 0x7f0c0076;
                public static final int itemL0 = 0x7f0c0197;
                public static final int itemL1 = 0x7f0c03cf;
                public static final int itemM = 0x7f0c0077;
                public static final int itemM0 = 0x7f0c0198;
                public static final int itemM1 = 0x7f0c047c;
                public static final int itemN = 0x7f0c0078;
                public static final int itemN0 = 0x7f0c0199;
                public static final int itemN1 = 0x7f0c047f;
                public static final int itemO = 0x7f0c0079;
                public static final int itemO0 = 0x7f0c019a;
                public static final int itemO1 = 0x7f0c04a4;
                public static final int itemP = 0x7f0c007a;
                public static final int itemP0 = 0x7f0c019b;
                public static final int itemP1 = 0x7f0c04a5;
                public static final int itemQ = 0x7f0c007b;
                public static final int itemQ0 = 0x7f0c019c;
                public static final int itemQ1 = 0x7f0c04d7;
                public static final int itemR = 0x7f0c007c;
                public static final int itemR0 = 0x7f0c01a2;
                public static final int itemR1 = 0x7f0c050a;
                public static final int itemS = 0x7f0c007d;
                public static final int itemS0 = 0x7f0c01bd;
                public static final int itemS1 = 0x7f0c050b;
                public static final int itemT = 0x7f0c007e;
                public static final int itemT0 = 0x7f0c01be;
                public static final int itemT1 = 0x7f0c052e;
                public static final int itemU = 0x7f0c007f;
                public static final int itemU0 = 0x7f0c01e0;
                public static final int itemU1 = 0x7f0c059c;
                public static final int itemV = 0x7f0c0080;
                public static final int itemV0 = 0x7f0c01e6;
                public static final int itemV1 = 0x7f0c05b5;
                public static final int itemW = 0x7f0c0081;
                public static final int itemW0 = 0x7f0c01e8;
                public static final int itemW1 = 0x7f0c05b6;
                public static final int itemX = 0x7f0c0082;
                public static final int itemX0 = 0x7f0c0215;
                public static final int itemX1 = 0x7f0c05df;
                public static final int itemY = 0x7f0c0083;
                public static final int itemY0 = 0x7f0c022c;
                public static final int itemY1 = 0x7f0c05e0;
                public static final int itemZ = 0x7f0c0085;
                public static final int itemZ0 = 0x7f0c0242;
                public static final int itemZ1 = 0x7f0c0601;

}
