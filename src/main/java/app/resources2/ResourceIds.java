/*
 * Defines two kinds of public static data: a long run of int constants, each set from a literal,
 * and a set of int arrays that one static initializer fills when the class is first initialized.
 * No code in the file reads a constant, indexes an array or links the two kinds, so each field
 * stands alone and callers reach them only by name. The int constants hold small numbers from 0 to
 * 49, and many of them share a value. The arrays are fixed lists of int literals; every non-empty
 * one is in strictly ascending order, and several hold the same values as another array while
 * still being separate objects.
 */
package app.resources2;

/**
 * Styleable attribute arrays and the index constants into them.
 */
public final class ResourceIds {

    /**
     * Each of these fields is a compile-time constant: a static final int set from a literal. Code
     * in another class that reads one gets the number copied into its own compiled form, so a
     * changed value here reaches that code only after it is compiled again. Reading one of these
     * constants does not run this class's static initializer.
     */
    public static final int RES_A0 = 8;
    public static final int RES_A1 = 13;
    public static final int RES_A3 = 1;
    public static final int RES_A4 = 4;
    public static final int RES_A5 = 1;
    /**
     * RES_A6 through RES_D6 take 39 to 42, continuing the run of lowercase 6-suffix constants that
     * ends at RES_z6 = 38. RES_E6 through RES_I6 then take 45 to 49, so 49 is the largest value of
     * any int constant in the file.
     */
    public static final int RES_A6 = 39;

    /**
     * RES_B2 = 0 starts the 2-suffix constants at zero. From here to RES_Q2 = 15 each capital
     * letter adds one, and then RES_R2 and RES_S2 jump to 18 and 19.
     */
    public static final int RES_B0 = 9;
    public static final int RES_B1 = 14;
    public static final int RES_B2 = 0;
    public static final int RES_B4 = 5;
    public static final int RES_B5 = 2;
    public static final int RES_B6 = 40;

    /**
     * RES_C3 = 0 and RES_C2 = 1 show that neither the letter nor the digit in a name fixes its
     * value. Constants with different names often hold the same number, so searching the file for
     * a value finds many names.
     */
    public static final int RES_C0 = 10;
    public static final int RES_C1 = 15;
    public static final int RES_C2 = 1;
    public static final int RES_C3 = 0;
    public static final int RES_C4 = 6;
    public static final int RES_C5 = 3;
    public static final int RES_C6 = 41;

    /**
     * RES_D is an int, while RES_d and RES_D1 are int arrays. Java names are case-sensitive, so
     * these are three separate fields, and changing the case of one letter in a reference picks a
     * different field, possibly of a different type.
     */
    public static final int RES_D = 0;
    public static final int RES_D0 = 11;
    public static final int RES_D2 = 2;
    public static final int RES_D4 = 7;
    public static final int RES_D5 = 4;
    public static final int RES_D6 = 42;

    /**
     * The single-letter int constants step by one: RES_D through RES_H hold 0 to 4, RES_J through
     * RES_Q hold 0 to 7, and RES_S through RES_Z hold 0 to 7 again. The same value therefore
     * recurs across these runs, for example 0 in RES_D, RES_J and RES_S.
     */
    public static final int RES_E = 1;
    public static final int RES_E0 = 12;
    public static final int RES_E1 = 0;
    public static final int RES_E2 = 3;
    public static final int RES_E3 = 0;
    public static final int RES_E4 = 8;
    public static final int RES_E5 = 5;
    /**
     * After RES_D6 = 42 the count resumes at 45 with RES_E6. No int constant in the file holds 43
     * or 44.
     */
    public static final int RES_E6 = 45;

    public static final int RES_F = 2;
    /**
     * The 0-suffix constants rise by one per capital letter, from RES_A0 = 8 to RES_Z0 = 33. The
     * lowercase ones restart at 8 with RES_a0, at 0 with RES_f0 and at 0 again with RES_t0.
     */
    public static final int RES_F0 = 13;
    public static final int RES_F1 = 1;
    public static final int RES_F2 = 4;
    public static final int RES_F3 = 1;
    public static final int RES_F4 = 9;
    /**
     * The 5-suffix constants count up from RES_A5 = 1 to RES_J5 = 10, then RES_K5 and RES_L5 take
     * 12 and 14. RES_N5 restarts at 0, and the count climbs again to RES_Z5 = 12.
     */
    public static final int RES_F5 = 6;
    public static final int RES_F6 = 46;

    public static final int RES_G = 3;
    public static final int RES_G0 = 14;
    public static final int RES_G2 = 5;
    public static final int RES_G5 = 7;
    public static final int RES_G6 = 47;

    public static final int RES_H = 4;
    public static final int RES_H0 = 15;
    public static final int RES_H2 = 6;
    /**
     * RES_H3 and RES_K3 both hold 0, as do RES_C3, RES_E3 and others. Each is its own constant, so
     * editing one leaves the rest unchanged.
     */
    public static final int RES_H3 = 0;
    public static final int RES_H5 = 8;
    public static final int RES_H6 = 48;

    public static final int RES_I0 = 16;
    public static final int RES_I2 = 7;
    public static final int RES_I3 = 1;
    /**
     * The 4-suffix constants restart at 0 here after RES_F4 = 9 and run to RES_N4 = 5. RES_T4,
     * RES_V4 and RES_Z4 each start again at 0.
     */
    public static final int RES_I4 = 0;
    public static final int RES_I5 = 9;
    public static final int RES_I6 = 49;

    public static final int RES_J = 0;
    public static final int RES_J0 = 17;
    public static final int RES_J2 = 8;
    public static final int RES_J4 = 1;
    public static final int RES_J5 = 10;

    public static final int RES_K = 1;
    public static final int RES_K0 = 18;
    public static final int RES_K2 = 9;
    public static final int RES_K3 = 0;
    public static final int RES_K4 = 2;
    public static final int RES_K5 = 12;
    /**
     * RES_K6 = 0 through RES_M6 = 2 sit at the bottom of the 6-suffix range, and the lowercase
     * ones pick up at RES_a6 = 13. No 6-suffix constant holds a value from 3 to 12.
     */
    public static final int RES_K6 = 0;

    public static final int RES_L = 2;
    public static final int RES_L0 = 19;
    public static final int RES_L2 = 10;
    public static final int RES_L3 = 1;
    public static final int RES_L4 = 3;
    public static final int RES_L5 = 14;
    public static final int RES_L6 = 1;

    public static final int RES_M = 3;
    public static final int RES_M0 = 20;
    /**
     * Among the 1-suffix constants, RES_E1 and RES_F1 hold 0 and 1, RES_M1 through RES_P1 hold 1
     * to 4, and RES_R1 and RES_U1 each restart at 0.
     */
    public static final int RES_M1 = 1;
    public static final int RES_M2 = 11;
    public static final int RES_M3 = 2;
    public static final int RES_M4 = 4;
    public static final int RES_M6 = 2;

    public static final int RES_N = 4;
    public static final int RES_N0 = 21;
    public static final int RES_N1 = 2;
    public static final int RES_N2 = 12;
    public static final int RES_N4 = 5;
    public static final int RES_N5 = 0;

    public static final int RES_O = 5;
    public static final int RES_O0 = 22;
    public static final int RES_O1 = 3;
    public static final int RES_O2 = 13;
    public static final int RES_O5 = 1;

    public static final int RES_P = 6;
    public static final int RES_P0 = 23;
    public static final int RES_P1 = 4;
    public static final int RES_P2 = 14;
    public static final int RES_P5 = 2;

    public static final int RES_Q = 7;
    public static final int RES_Q0 = 24;
    public static final int RES_Q2 = 15;
    public static final int RES_Q5 = 3;

    public static final int RES_R0 = 25;
    public static final int RES_R1 = 0;
    public static final int RES_R2 = 18;
    public static final int RES_R3 = 0;
    public static final int RES_R5 = 4;

    public static final int RES_S = 0;
    public static final int RES_S0 = 26;
    public static final int RES_S1 = 1;
    public static final int RES_S2 = 19;
    public static final int RES_S3 = 1;
    public static final int RES_S5 = 5;

    public static final int RES_T = 1;
    public static final int RES_T0 = 27;
    public static final int RES_T3 = 2;
    public static final int RES_T4 = 0;
    public static final int RES_T5 = 6;

    public static final int RES_U = 2;
    public static final int RES_U0 = 28;
    public static final int RES_U1 = 0;
    /**
     * RES_U2 = 0, RES_V2 = 1 and RES_X2 = 1 hold small values, while RES_S2 holds 19. Within one
     * suffix the values do not follow the order of the letters.
     */
    public static final int RES_U2 = 0;
    public static final int RES_U3 = 3;
    public static final int RES_U5 = 7;

    public static final int RES_V = 3;
    public static final int RES_V0 = 29;
    public static final int RES_V1 = 1;
    public static final int RES_V2 = 1;
    /**
     * The 3-suffix constants climb from RES_R3 = 0 to RES_Z3 = 8, one step per letter. The
     * lowercase run follows the same pattern from RES_g3 = 0 to RES_p3 = 9.
     */
    public static final int RES_V3 = 4;
    public static final int RES_V4 = 0;
    public static final int RES_V5 = 8;

    public static final int RES_W = 4;
    public static final int RES_W0 = 30;
    public static final int RES_W1 = 2;
    public static final int RES_W3 = 5;
    public static final int RES_W4 = 1;
    public static final int RES_W5 = 9;

    public static final int RES_X = 5;
    public static final int RES_X0 = 31;
    public static final int RES_X1 = 3;
    public static final int RES_X2 = 1;
    public static final int RES_X3 = 6;
    public static final int RES_X4 = 2;
    public static final int RES_X5 = 10;

    public static final int RES_Y = 6;
    public static final int RES_Y0 = 32;
    public static final int RES_Y1 = 4;
    public static final int RES_Y2 = 2;
    public static final int RES_Y3 = 7;
    public static final int RES_Y5 = 11;

    public static final int RES_Z = 7;
    public static final int RES_Z0 = 33;
    public static final int RES_Z1 = 5;
    public static final int RES_Z2 = 3;
    public static final int RES_Z3 = 8;
    public static final int RES_Z4 = 0;
    public static final int RES_Z5 = 12;

    /**
     * RES_a0 = 8 equals RES_A0 and RES_n0. The names RES_a0 and RES_A0 differ only in case, and
     * RES_a without a digit is an array, not an int, so a slip in case or digit compiles against a
     * different field.
     */
    public static final int RES_a0 = 8;
    /**
     * RES_a1 through RES_e1 take 34, 35, 37, 38 and 39, so no 1-suffix constant holds 36. RES_e1 =
     * 39 equals RES_A6.
     */
    public static final int RES_a1 = 34;
    public static final int RES_a2 = 6;
    public static final int RES_a3 = 4;
    /**
     * From RES_a4 = 9 to RES_l4 = 20 the 4-suffix constants rise by one per letter. As a result,
     * RES_a4 equals RES_F4 = 9 and RES_e4 = 13 equals RES_a6.
     */
    public static final int RES_a4 = 9;
    public static final int RES_a5 = 1;
    /**
     * RES_a6 = 13 opens a run in which each lowercase letter adds one, ending at RES_z6 = 38. The
     * count then carries on into RES_A6 = 39.
     */
    public static final int RES_a6 = 13;

    public static final int RES_b0 = 9;
    public static final int RES_b1 = 35;
    public static final int RES_b2 = 7;
    public static final int RES_b3 = 5;
    public static final int RES_b4 = 10;
    public static final int RES_b5 = 2;
    public static final int RES_b6 = 14;

    public static final int RES_c0 = 10;
    public static final int RES_c1 = 37;
    public static final int RES_c2 = 8;
    public static final int RES_c3 = 6;
    public static final int RES_c4 = 11;
    public static final int RES_c5 = 3;
    public static final int RES_c6 = 15;

    public static final int RES_d0 = 11;
    public static final int RES_d1 = 38;
    public static final int RES_d2 = 9;
    public static final int RES_d3 = 7;
    public static final int RES_d4 = 12;
    public static final int RES_d5 = 4;
    public static final int RES_d6 = 16;

    public static final int RES_e1 = 39;
    public static final int RES_e2 = 10;
    public static final int RES_e3 = 8;
    public static final int RES_e4 = 13;
    public static final int RES_e5 = 5;
    public static final int RES_e6 = 17;

    public static final int RES_f0 = 0;
    public static final int RES_f2 = 11;
    public static final int RES_f4 = 14;
    public static final int RES_f5 = 6;
    public static final int RES_f6 = 18;

    public static final int RES_g0 = 1;
    public static final int RES_g1 = 0;
    /**
     * RES_g2 and RES_h2 are 14 and 15, the same pair of values as RES_P2 and RES_Q2.
     */
    public static final int RES_g2 = 14;
    public static final int RES_g3 = 0;
    public static final int RES_g4 = 15;
    public static final int RES_g5 = 7;
    public static final int RES_g6 = 19;

    public static final int RES_h0 = 2;
    public static final int RES_h1 = 1;
    public static final int RES_h2 = 15;
    public static final int RES_h3 = 1;
    public static final int RES_h4 = 16;
    public static final int RES_h5 = 8;
    public static final int RES_h6 = 20;

    public static final int RES_i0 = 3;
    public static final int RES_i1 = 2;
    public static final int RES_i3 = 2;
    public static final int RES_i4 = 17;
    public static final int RES_i5 = 9;
    public static final int RES_i6 = 21;

    public static final int RES_j0 = 4;
    public static final int RES_j1 = 3;
    public static final int RES_j2 = 0;
    public static final int RES_j3 = 3;
    public static final int RES_j4 = 18;
    public static final int RES_j5 = 10;
    public static final int RES_j6 = 22;

    public static final int RES_k0 = 5;
    public static final int RES_k1 = 4;
    public static final int RES_k3 = 4;
    public static final int RES_k4 = 19;
    public static final int RES_k5 = 11;
    public static final int RES_k6 = 23;

    /**
     * RES_l through RES_s hold 0 to 7, the same span as RES_J through RES_Q and RES_S through
     * RES_Z. RES_v and RES_w restart at 0 and 1.
     */
    public static final int RES_l = 0;
    public static final int RES_l0 = 6;
    public static final int RES_l1 = 5;
    public static final int RES_l2 = 0;
    public static final int RES_l3 = 5;
    public static final int RES_l4 = 20;
    /**
     * The lowercase 5-suffix constants climb by one from RES_a5 = 1 to RES_x5 = 24, and RES_z5 is
     * 0. RES_y5 is an array, not an int.
     */
    public static final int RES_l5 = 12;
    public static final int RES_l6 = 24;

    public static final int RES_m = 1;
    public static final int RES_m0 = 7;
    public static final int RES_m2 = 1;
    public static final int RES_m3 = 6;
    public static final int RES_m5 = 13;
    public static final int RES_m6 = 25;

    public static final int RES_n = 2;
    public static final int RES_n0 = 8;
    public static final int RES_n1 = 0;
    public static final int RES_n3 = 7;
    public static final int RES_n5 = 14;
    public static final int RES_n6 = 26;

    public static final int RES_o = 3;
    public static final int RES_o0 = 9;
    public static final int RES_o1 = 1;
    public static final int RES_o3 = 8;
    public static final int RES_o5 = 15;
    public static final int RES_o6 = 27;

    public static final int RES_p = 4;
    public static final int RES_p1 = 2;
    public static final int RES_p3 = 9;
    public static final int RES_p5 = 16;
    public static final int RES_p6 = 28;

    public static final int RES_q = 5;
    public static final int RES_q1 = 3;
    public static final int RES_q2 = 0;
    public static final int RES_q5 = 17;
    public static final int RES_q6 = 29;

    public static final int RES_r = 6;
    /**
     * RES_r0 = 3 does not continue the lowercase 0-suffix run that ends at RES_o0 = 9. RES_r2,
     * RES_r3 and RES_r4 here are 1, 0 and 0, and no line derives one of these values from another.
     */
    public static final int RES_r0 = 3;
    public static final int RES_r1 = 4;
    public static final int RES_r2 = 1;
    public static final int RES_r3 = 0;
    public static final int RES_r4 = 0;
    public static final int RES_r5 = 18;
    public static final int RES_r6 = 30;

    public static final int RES_s = 7;
    public static final int RES_s1 = 5;
    public static final int RES_s2 = 2;
    public static final int RES_s3 = 1;
    public static final int RES_s5 = 19;
    public static final int RES_s6 = 31;

    public static final int RES_t0 = 0;
    public static final int RES_t1 = 6;
    public static final int RES_t3 = 2;
    public static final int RES_t4 = 0;
    public static final int RES_t5 = 20;
    public static final int RES_t6 = 32;

    public static final int RES_u0 = 2;
    public static final int RES_u1 = 7;
    public static final int RES_u3 = 3;
    public static final int RES_u5 = 21;
    public static final int RES_u6 = 33;

    public static final int RES_v = 0;
    public static final int RES_v0 = 3;
    public static final int RES_v1 = 8;
    public static final int RES_v3 = 4;
    public static final int RES_v5 = 22;
    public static final int RES_v6 = 34;

    public static final int RES_w = 1;
    public static final int RES_w0 = 4;
    public static final int RES_w1 = 9;
    /**
     * RES_w3 = 8 follows RES_v3 = 4, so the lowercase run from RES_r3 = 0 to RES_v3 = 4 jumps
     * here. RES_x3 = 9 continues from it, and RES_z3 returns to 0.
     */
    public static final int RES_w3 = 8;
    public static final int RES_w4 = 0;
    public static final int RES_w5 = 23;
    public static final int RES_w6 = 35;

    public static final int RES_x0 = 5;
    public static final int RES_x1 = 10;
    public static final int RES_x3 = 9;
    public static final int RES_x4 = 1;
    public static final int RES_x5 = 24;
    public static final int RES_x6 = 36;

    public static final int RES_y0 = 6;
    public static final int RES_y1 = 11;
    public static final int RES_y4 = 2;
    public static final int RES_y6 = 37;

    public static final int RES_z0 = 7;
    public static final int RES_z1 = 12;
    public static final int RES_z3 = 0;
    public static final int RES_z4 = 3;
    public static final int RES_z5 = 0;
    public static final int RES_z6 = 38;

    /**
     * These array fields are final with no initializer, which Java accepts only because the static
     * block below assigns each one exactly once. Declaring one here without assigning it there, or
     * assigning it twice, fails compilation. Unlike the int constants, these are not compile-time
     * constants, so any read of one from another class first runs this class's static
     * initialization.
     */
    public static final int[] RES_a;
    public static final int[] RES_b;
    public static final int[] RES_c;
    public static final int[] RES_d;
    public static final int[] RES_e;
    public static final int[] RES_f;
    public static final int[] RES_g;
    public static final int[] RES_h;
    public static final int[] RES_i;
    public static final int[] RES_j;
    public static final int[] RES_k;
    public static final int[] RES_t;
    public static final int[] RES_u;
    public static final int[] RES_x;
    public static final int[] RES_y;
    public static final int[] RES_z;
    /**
     * RES_A sits near RES_a in this list but is a separate array: it has 21 entries against 29,
     * and the two share no value.
     */
    public static final int[] RES_A;
    public static final int[] RES_B;
    public static final int[] RES_C;
    public static final int[] RES_I;
    public static final int[] RES_R;
    /**
     * RES_e0, RES_p0 and RES_s0 follow a letter-and-digit pattern that elsewhere names an int.
     * RES_E0 and RES_e1 are ints, while RES_e0 is an array, so the type of a field cannot be read
     * from the shape of its name.
     */
    public static final int[] RES_e0;
    public static final int[] RES_p0;
    public static final int[] RES_q0;
    public static final int[] RES_s0;
    public static final int[] RES_f1;
    public static final int[] RES_m1;
    public static final int[] RES_D1;
    public static final int[] RES_G1;
    public static final int[] RES_H1;
    public static final int[] RES_I1;
    public static final int[] RES_J1;
    public static final int[] RES_K1;
    public static final int[] RES_L1;
    public static final int[] RES_Q1;
    public static final int[] RES_T1;
    public static final int[] RES_i2;
    public static final int[] RES_k2;
    public static final int[] RES_n2;
    public static final int[] RES_o2;
    public static final int[] RES_p2;
    public static final int[] RES_t2;
    public static final int[] RES_u2;
    public static final int[] RES_v2;
    public static final int[] RES_w2;
    public static final int[] RES_x2;
    public static final int[] RES_y2;
    public static final int[] RES_z2;
    public static final int[] RES_A2;
    public static final int[] RES_T2;
    public static final int[] RES_W2;
    public static final int[] RES_f3;
    public static final int[] RES_q3;
    public static final int[] RES_y3;
    public static final int[] RES_B3;
    public static final int[] RES_D3;
    public static final int[] RES_G3;
    public static final int[] RES_J3;
    public static final int[] RES_N3;
    public static final int[] RES_O3;
    public static final int[] RES_P3;
    public static final int[] RES_Q3;
    public static final int[] RES_m4;
    public static final int[] RES_n4;
    public static final int[] RES_o4;
    public static final int[] RES_p4;
    public static final int[] RES_q4;
    public static final int[] RES_s4;
    public static final int[] RES_u4;
    public static final int[] RES_v4;
    public static final int[] RES_G4;
    public static final int[] RES_H4;
    public static final int[] RES_O4;
    public static final int[] RES_P4;
    public static final int[] RES_Q4;
    public static final int[] RES_R4;
    public static final int[] RES_S4;
    public static final int[] RES_U4;
    public static final int[] RES_Y4;
    public static final int[] RES_y5;
    public static final int[] RES_M5;
    public static final int[] RES_J6;
    public static final int[] RES_N6;
    public static final int[] RES_O6;
    public static final int[] RES_P6;
    public static final int[] RES_Q6;
    public static final int[] RES_R6;

    static {
        // The static block runs once, top to bottom, when the class is first initialized, and
        // creates a new array for each field. RES_a has 29 entries, with valid indexes 0 to 28.
        // Like every non-empty array here, its values are strictly ascending with no repeats. A
        // new entry keeps that order only if it is placed by value, and doing so moves every later
        // entry up one index.
        RES_a = new int[]{
                2130968656,
                2130968665,
                2130968666,
                2130968830,
                2130968831,
                2130968832,
                2130968833,
                2130968834,
                2130968835,
                2130968883,
                2130968914,
                2130968915,
                2130968950,
                2130969049,
                2130969056,
                2130969062,
                2130969063,
                2130969069,
                2130969082,
                2130969117,
                2130969293,
                2130969356,
                2130969415,
                2130969440,
                2130969441,
                2130969656,
                2130969659,
                2130969745,
                2130969756
        };
        // RES_b and RES_c each hold one value, so index 0 is their only valid index. RES_b's value
        // also opens RES_J1 and RES_w2, and RES_c's value opens RES_q0.
        RES_b = new int[]{16842931};
        RES_c = new int[]{16843071};
        // RES_d is empty: its length is 0, a loop over it runs no times, and reading any index,
        // even 0, throws ArrayIndexOutOfBoundsException.
        RES_d = new int[0];
        // Five of RES_e's six values also appear in RES_a, but 2130968789 does not, and their
        // positions differ. For example, 2130969049 is at index 3 here and at index 13 in RES_a.
        RES_e = new int[]{
                2130968656,
                2130968665,
                2130968789,
                2130969049,
                2130969659,
                2130969756
        };
        RES_f = new int[]{
                2130968978,
                2130969087
        };
        // RES_g has eight entries. Its first value, 16842994, is also the second entry of both
        // RES_U4 and RES_R6.
        RES_g = new int[]{
                16842994,
                2130968721,
                2130968722,
                2130969277,
                2130969278,
                2130969353,
                2130969562,
                2130969564
        };
        // RES_h and RES_P4 list the same six values in the same order but come from separate array
        // creations. As a result, == between them is false, java.util.Arrays.equals is true, and a
        // write into one leaves the other unchanged.
        RES_h = new int[]{
                16843036,
                16843156,
                16843157,
                16843158,
                16843532,
                16843533
        };
        // RES_i's second value, 16843161, is also the first entry of RES_j and the only entry of
        // RES_Q4.
        RES_i = new int[]{
                16842960,
                16843161
        };
        RES_j = new int[]{
                16843161,
                16843849,
                16843850,
                16843851
        };
        // RES_k has eight entries, and its first value, 16842964, also opens RES_Q3 and RES_P6.
        // Its fourth value, 2130968950, appears in nine arrays: RES_a, RES_k, RES_I, RES_R,
        // RES_L1, RES_T1, RES_A2, RES_Q3 and RES_H4.
        RES_k = new int[]{
                16842964,
                16843919,
                16844096,
                2130968950,
                2130968979,
                2130969233,
                2130969234,
                2130969648
        };
        RES_t = new int[]{
                2130969642,
                2130969643,
                2130969645,
                2130969646
        };
        RES_u = new int[]{
                2130969224,
                2130969225
        };
        RES_x = new int[]{
                16843033,
                2130969576,
                2130969743,
                2130969744
        };
        // RES_y ends with three consecutive values, 2130969740 to 2130969742, at indexes 1 to 3.
        RES_y = new int[]{
                16843074,
                2130969740,
                2130969741,
                2130969742
        };
        // RES_z has seven entries. Its first value, 16842804, is also the first entry of RES_A,
        // RES_s0, RES_J3 and RES_J6.
        RES_z = new int[]{
                16842804,
                16843117,
                16843118,
                16843119,
                16843120,
                16843666,
                16843667
        };
        RES_A = new int[]{
                16842804,
                2130968645,
                2130968646,
                2130968647,
                2130968648,
                2130968649,
                2130968930,
                2130968931,
                2130968932,
                2130968933,
                2130968935,
                2130968936,
                2130968937,
                2130968938,
                2130969004,
                2130969030,
                2130969038,
                2130969144,
                2130969244,
                2130969703,
                2130969731
        };
        // RES_B is the largest array, with 125 entries and valid indexes 0 to 124. An index of 49,
        // the largest value of any int constant here, is in range only for RES_B and RES_M5.
        RES_B = new int[]{
                16842839,
                16842926,
                2130968576,
                2130968577,
                2130968578,
                2130968579,
                2130968580,
                2130968581,
                2130968582,
                2130968583,
                2130968584,
                2130968585,
                2130968586,
                2130968587,
                2130968588,
                2130968590,
                2130968591,
                2130968592,
                2130968593,
                2130968594,
                2130968595,
                2130968596,
                2130968597,
                2130968598,
                2130968599,
                2130968600,
                2130968601,
                2130968602,
                2130968603,
                2130968604,
                2130968605,
                2130968606,
                2130968611,
                2130968619,
                2130968620,
                2130968621,
                2130968622,
                2130968644,
                2130968693,
                2130968714,
                2130968715,
                2130968716,
                2130968717,
                2130968718,
                2130968723,
                2130968724,
                2130968742,
                2130968749,
                2130968795,
                2130968796,
                2130968797,
                2130968798,
                2130968799,
                2130968800,
                2130968801,
                2130968808,
                2130968809,
                2130968815,
                2130968845,
                2130968904,
                2130968909,
                2130968910,
                2130968919,
                2130968921,
                2130968940,
                2130968941,
                2130968944,
                2130968945,
                2130968947,
                2130969062,
                2130969079,
                2130969273,
                2130969274,
                2130969275,
                2130969276,
                2130969279,
                2130969280,
                2130969281,
                2130969282,
                2130969283,
                2130969284,
                2130969285,
                2130969286,
                2130969287,
                2130969378,
                2130969379,
                2130969380,
                2130969414,
                2130969416,
                2130969447,
                2130969454,
                2130969455,
                2130969456,
                2130969523,
                2130969535,
                2130969537,
                2130969538,
                2130969573,
                2130969574,
                2130969668,
                2130969714,
                2130969716,
                2130969717,
                2130969718,
                2130969720,
                2130969721,
                2130969722,
                2130969723,
                2130969727,
                2130969728,
                2130969758,
                2130969759,
                2130969760,
                2130969761,
                2130969785,
                2130969821,
                2130969822,
                2130969823,
                2130969824,
                2130969825,
                2130969826,
                2130969827,
                2130969828,
                2130969829,
                2130969830
        };
        RES_C = new int[]{
                2130968658,
                2130968669,
                2130968671,
                2130969319,
                2130969360
        };
        // RES_I and RES_R both open with 2130968667 and 2130968950 and then diverge. RES_I has
        // eight entries and RES_R has twelve.
        RES_I = new int[]{
                2130968667,
                2130968950,
                2130968989,
                2130968990,
                2130968991,
                2130968992,
                2130968993,
                2130969057
        };
        RES_R = new int[]{
                2130968667,
                2130968950,
                2130969106,
                2130969112,
                2130969114,
                2130969115,
                2130969118,
                2130969130,
                2130969131,
                2130969132,
                2130969142,
                2130969330
        };
        // RES_e0 has eleven entries and ends with 2130969544 and 2130969547. RES_D3 holds exactly
        // that pair, and both values also appear in RES_s0, RES_T1, RES_A2, RES_q3 and RES_M5.
        RES_e0 = new int[]{
                16843840,
                2130968667,
                2130968680,
                2130968681,
                2130968682,
                2130968683,
                2130968685,
                2130968686,
                2130968687,
                2130969544,
                2130969547
        };
        RES_p0 = new int[]{2130968631};
        RES_q0 = new int[]{
                16843071,
                16843072,
                2130968729,
                2130968730,
                2130968731,
                2130968733,
                2130968734,
                2130968735,
                2130968838,
                2130968839,
                2130968840,
                2130968841,
                2130968842
        };
        // RES_s0 has 40 entries, with valid indexes 0 to 39. Its first six values are the small
        // ones, and the rest are the large ones.
        RES_s0 = new int[]{
                16842804,
                16842904,
                16842923,
                16843039,
                16843087,
                16843237,
                2130968745,
                2130968746,
                2130968748,
                2130968750,
                2130968751,
                2130968752,
                2130968754,
                2130968755,
                2130968756,
                2130968757,
                2130968758,
                2130968759,
                2130968760,
                2130968765,
                2130968766,
                2130968767,
                2130968769,
                2130968782,
                2130968783,
                2130968784,
                2130968785,
                2130968786,
                2130968787,
                2130968788,
                2130968967,
                2130969055,
                2130969070,
                2130969075,
                2130969483,
                2130969544,
                2130969547,
                2130969556,
                2130969729,
                2130969733
        };
        // RES_f1 has six entries. Its last value, 2130969567, is also the second entry of RES_T2.
        RES_f1 = new int[]{
                2130968744,
                2130968761,
                2130968762,
                2130968763,
                2130969565,
                2130969567
        };
        RES_m1 = new int[]{
                2130968792,
                2130968793,
                2130968843,
                2130968980,
                2130968981,
                2130968982,
                2130968983,
                2130968984,
                2130968985,
                2130968986,
                2130969518,
                2130969520,
                2130969649,
                2130969745,
                2130969746,
                2130969757
        };
        RES_D1 = new int[]{
                2130969153,
                2130969154
        };
        // RES_G1's first value, 16843173, also opens RES_u2.
        RES_G1 = new int[]{
                16843173,
                16843551,
                2130968632
        };
        RES_H1 = new int[]{
                16843015,
                2130968719,
                2130968725,
                2130968726
        };
        RES_I1 = new int[]{
                2130969138,
                2130969647
        };
        RES_J1 = new int[]{
                16842931,
                2130969150,
                2130969151,
                2130969152,
                2130969200,
                2130969213,
                2130969214
        };
        RES_K1 = new int[]{
                2130968641,
                2130968642,
                2130968673,
                2130968794,
                2130968934,
                2130969043,
                2130969572,
                2130969736
        };
        RES_L1 = new int[]{
                2130968950,
                2130968987,
                2130969055,
                2130969556,
                2130969563
        };
        // RES_Q1's first value, 2130968678, is the only entry of RES_i2, but the two are separate
        // arrays.
        RES_Q1 = new int[]{
                2130968678,
                2130968679
        };
        // RES_T1 has 16 entries. Its first two, 2130968667 and 2130968668, also open RES_P6 at
        // indexes 1 and 2 and sit at indexes 5 and 6 of RES_A2.
        RES_T1 = new int[]{
                2130968667,
                2130968668,
                2130968691,
                2130968950,
                2130968967,
                2130968994,
                2130968995,
                2130969055,
                2130969067,
                2130969322,
                2130969434,
                2130969483,
                2130969544,
                2130969547,
                2130969556,
                2130969781
        };
        RES_i2 = new int[]{2130968678};
        RES_k2 = new int[]{
                2130969126,
                2130969253
        };
        // RES_n2 holds six consecutive values, 2130969031 to 2130969036, so the entry at index k
        // is 2130969031 plus k.
        RES_n2 = new int[]{
                2130969031,
                2130969032,
                2130969033,
                2130969034,
                2130969035,
                2130969036
        };
        RES_o2 = new int[]{
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130969029,
                2130969037,
                2130969038,
                2130969039,
                2130969776
        };
        RES_p2 = new int[]{
                16843017,
                16843264,
                2130969040
        };
        // RES_t2's twelve entries all come from the small range of values and include none of the
        // large ones.
        RES_t2 = new int[]{
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        };
        RES_u2 = new int[]{
                16843173,
                16844052
        };
        RES_v2 = new int[]{
                16842927,
                16842948,
                16843046,
                16843047,
                16843048,
                2130968915,
                2130968920,
                2130969329,
                2130969554
        };
        RES_w2 = new int[]{
                16842931,
                16842996,
                16842997,
                16843137
        };
        RES_x2 = new int[]{
                16843436,
                16843437
        };
        // RES_y2 holds four consecutive values, 2130968660 to 2130968663, and RES_z2 below holds
        // five, 2130969296 to 2130969300.
        RES_y2 = new int[]{
                2130968660,
                2130968661,
                2130968662,
                2130968663
        };
        RES_z2 = new int[]{
                2130969296,
                2130969297,
                2130969298,
                2130969299,
                2130969300
        };
        RES_A2 = new int[]{
                16843191,
                16843192,
                16843193,
                16843194,
                16843237,
                2130968667,
                2130968668,
                2130968856,
                2130968950,
                2130969069,
                2130969071,
                2130969072,
                2130969073,
                2130969076,
                2130969077,
                2130969483,
                2130969544,
                2130969547,
                2130969650,
                2130969651
        };
        RES_T2 = new int[]{
                2130968743,
                2130969567
        };
        RES_W2 = new int[]{
                16843277,
                2130968889,
                2130968890,
                2130968891,
                2130968892,
                2130969453,
                2130969831,
                2130969832,
                2130969833
        };
        // RES_f3's first four values, 16843191 to 16843194, match the first four entries of
        // RES_A2.
        RES_f3 = new int[]{
                16843191,
                16843192,
                16843193,
                16843194,
                2130969109,
                2130969119,
                2130969120,
                2130969127,
                2130969128,
                2130969132
        };
        RES_q3 = new int[]{
                16843237,
                2130968732,
                2130968745,
                2130968747,
                2130969483,
                2130969544,
                2130969547,
                2130969644,
                2130969650,
                2130969651
        };
        // RES_y3's second value, 2130969783, is also the single entry of RES_B3 and of RES_S4,
        // which are three separate arrays.
        RES_y3 = new int[]{
                2130968725,
                2130969783
        };
        RES_B3 = new int[]{2130969783};
        RES_D3 = new int[]{
                2130969544,
                2130969547
        };
        // RES_J3 is RES_G3 with 16842804 added in front. So 16844159 sits at index 0 of RES_G3 and
        // at index 1 of RES_J3.
        RES_G3 = new int[]{
                16844159,
                2130969244
        };
        RES_J3 = new int[]{
                16842804,
                16844159,
                2130969244
        };
        // Five of RES_N3's six values appear in RES_O3, but at shifted positions: 16842766 is at
        // index 0 here and at index 1 there. RES_N3's last value, 16843232, does not appear in
        // RES_O3.
        RES_N3 = new int[]{
                16842766,
                16842960,
                16843156,
                16843230,
                16843231,
                16843232
        };
        // RES_O3 has 23 entries, with valid indexes 0 to 22.
        RES_O3 = new int[]{
                16842754,
                16842766,
                16842960,
                16843014,
                16843156,
                16843230,
                16843231,
                16843233,
                16843234,
                16843235,
                16843236,
                16843237,
                16843375,
                2130968589,
                2130968607,
                2130968609,
                2130968633,
                2130968829,
                2130969076,
                2130969077,
                2130969361,
                2130969550,
                2130969762
        };
        RES_P3 = new int[]{
                16842926,
                16843052,
                16843053,
                16843054,
                16843055,
                16843056,
                16843057,
                2130969432,
                2130969652
        };
        // RES_Q3 has 21 entries. Its values from 2130969111 to 2130969125 skip only 2130969112,
        // 2130969117 and 2130969118.
        RES_Q3 = new int[]{
                16842964,
                16842973,
                16843039,
                2130968950,
                2130969047,
                2130969106,
                2130969111,
                2130969113,
                2130969114,
                2130969115,
                2130969116,
                2130969119,
                2130969120,
                2130969121,
                2130969122,
                2130969123,
                2130969124,
                2130969125,
                2130969129,
                2130969132,
                2130969330
        };
        RES_m4 = new int[]{
                16843126,
                16843465,
                2130969371
        };
        RES_n4 = new int[]{2130969641};
        RES_o4 = new int[]{
                2130969374,
                2130969377
        };
        RES_p4 = new int[]{
                16842948,
                16842987,
                16842993,
                2130968999,
                2130969000,
                2130969001,
                2130969002,
                2130969003,
                2130969148,
                2130969478,
                2130969571,
                2130969633
        };
        RES_q4 = new int[]{2130969091};
        RES_s4 = new int[]{2130968684};
        RES_u4 = new int[]{
                16842970,
                16843039,
                16843296,
                16843364,
                2130968782,
                2130968820,
                2130968894,
                2130969044,
                2130969078,
                2130969145,
                2130969445,
                2130969446,
                2130969521,
                2130969522,
                2130969655,
                2130969660,
                2130969788
        };
        // RES_v4 holds two runs of five consecutive values: 2130968851 to 2130968855 at indexes 0
        // to 4, and 2130968859 to 2130968863 at indexes 5 to 9.
        RES_v4 = new int[]{
                2130968851,
                2130968852,
                2130968853,
                2130968854,
                2130968855,
                2130968859,
                2130968860,
                2130968861,
                2130968862,
                2130968863
        };
        RES_G4 = new int[]{
                2130969569,
                2130969570
        };
        RES_H4 = new int[]{
                16843039,
                2130968608,
                2130968636,
                2130968664,
                2130968950,
                2130969317
        };
        // RES_O4's second value, 16843126, also opens RES_m4.
        RES_O4 = new int[]{
                16842930,
                16843126,
                16843131,
                16843362,
                2130969415
        };
        RES_P4 = new int[]{
                16843036,
                16843156,
                16843157,
                16843158,
                16843532,
                16843533
        };
        RES_Q4 = new int[]{16843161};
        RES_R4 = new int[]{
                16843044,
                16843045,
                16843074,
                2130969561,
                2130969575,
                2130969664,
                2130969665,
                2130969669,
                2130969737,
                2130969738,
                2130969739,
                2130969766,
                2130969767,
                2130969768
        };
        RES_S4 = new int[]{2130969783};
        RES_U4 = new int[]{
                16842754,
                16842994,
                16843087
        };
        // RES_Y4 has 25 entries and rises by one from 2130969673, with a single skip. Index 21
        // holds 2130969694 and index 22 holds 2130969696, so the entry at index k equals
        // 2130969673 plus k only for k up to 21.
        RES_Y4 = new int[]{
                2130969673,
                2130969674,
                2130969675,
                2130969676,
                2130969677,
                2130969678,
                2130969679,
                2130969680,
                2130969681,
                2130969682,
                2130969683,
                2130969684,
                2130969685,
                2130969686,
                2130969687,
                2130969688,
                2130969689,
                2130969690,
                2130969691,
                2130969692,
                2130969693,
                2130969694,
                2130969696,
                2130969697,
                2130969698
        };
        // RES_y5 has 16 entries. Its last four values, 2130969030, 2130969038, 2130969703 and
        // 2130969731, are also the last four of RES_A.
        RES_y5 = new int[]{
                16842901,
                16842902,
                16842903,
                16842904,
                16842906,
                16842907,
                16843105,
                16843106,
                16843107,
                16843108,
                16843692,
                16844165,
                2130969030,
                2130969038,
                2130969703,
                2130969731
        };
        // RES_M5 has 50 entries, so its last valid index is 49, which holds 2130969640.
        RES_M5 = new int[]{
                16842906,
                16843088,
                2130968703,
                2130968704,
                2130968705,
                2130968706,
                2130968707,
                2130968708,
                2130968709,
                2130968710,
                2130968711,
                2130968712,
                2130968864,
                2130968865,
                2130968866,
                2130968867,
                2130968868,
                2130968869,
                2130968959,
                2130968960,
                2130968961,
                2130968962,
                2130968963,
                2130968964,
                2130968970,
                2130968971,
                2130968972,
                2130968973,
                2130968974,
                2130968975,
                2130969051,
                2130969052,
                2130969053,
                2130969054,
                2130969058,
                2130969059,
                2130969060,
                2130969061,
                2130969381,
                2130969382,
                2130969383,
                2130969384,
                2130969385,
                2130969544,
                2130969547,
                2130969636,
                2130969637,
                2130969638,
                2130969639,
                2130969640
        };
        RES_J6 = new int[]{
                16842804,
                2130968965,
                2130968966
        };
        // RES_N6 has 30 entries. It shares the run 2130968830 to 2130968835 with RES_a, at indexes
        // 5 to 10 here and 3 to 8 there.
        RES_N6 = new int[]{
                16842927,
                16843072,
                2130968720,
                2130968790,
                2130968791,
                2130968830,
                2130968831,
                2130968832,
                2130968833,
                2130968834,
                2130968835,
                2130969293,
                2130969294,
                2130969318,
                2130969330,
                2130969354,
                2130969355,
                2130969415,
                2130969656,
                2130969657,
                2130969658,
                2130969745,
                2130969747,
                2130969748,
                2130969749,
                2130969750,
                2130969751,
                2130969752,
                2130969754,
                2130969755
        };
        RES_O6 = new int[]{
                16842752,
                16842970,
                2130969375,
                2130969376,
                2130969734
        };
        RES_P6 = new int[]{
                16842964,
                2130968667,
                2130968668
        };
        // RES_Q6's single value, 16842948, is also the second entry of RES_v2 and the first of
        // RES_p4.
        RES_Q6 = new int[]{16842948};
        // RES_R6 is the last array the static block assigns. Every array field declared above is
        // assigned exactly once in this block.
        RES_R6 = new int[]{
                16842960,
                16842994,
                16842995
        };
    }
}
