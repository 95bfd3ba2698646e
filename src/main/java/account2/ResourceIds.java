package account2;

/**
 * Holds integer resource ids as constants named after their own values. They are assigned in the
 * static block, so they are not inlined into callers.
 */
public final class ResourceIds {

    /**
     * Declarations are in rows of three, and a row does not reflect numeric order or any grouping
     * of resources.
     */
    public static final int resource2131755143, resource2131756640, resource2131759980;
    public static final int resource2131755144, resource2131756681, resource2131760002;
    public static final int resource2131755148, resource2131756693, resource2131760003;
    public static final int resource2131755149, resource2131756753, resource2131760141;
    public static final int resource2131755152, resource2131756766, resource2131761148;
    public static final int resource2131755153, resource2131756790, resource2131761149;
    public static final int resource2131755154, resource2131756794, resource2131761164;
    public static final int resource2131755157, resource2131757671, resource2131761169;
    public static final int resource2131755165, resource2131758005, resource2131762520;

    public static final int resource2131755166, resource2131758158, resource2131762523;
    public static final int resource2131755167, resource2131758159, resource2131762585;
    public static final int resource2131755168, resource2131758160, resource2131762588;
    public static final int resource2131755171, resource2131758162, resource2131762841;
    public static final int resource2131755177, resource2131758927, resource2131762842;
    public static final int resource2131755178, resource2131759060, resource2131762902;
    public static final int resource2131755181, resource2131759061, resource2131763733;

    public static final int resource2131755183, resource2131759062, resource2131763764;
    public static final int resource2131755184, resource2131759063, resource2131764335;
    public static final int resource2131755185, resource2131759065, resource2131764726;
    public static final int resource2131755186, resource2131759066, resource2131765234;
    public static final int resource2131755187, resource2131759067, resource2131765235;
    public static final int resource2131755188, resource2131759068, resource2131765236;
    /**
     * These rows declare only two fields. The row width carries no meaning.
     */
    public static final int resource2131755191, resource2131759069;
    public static final int resource2131755192, resource2131759070;
    public static final int resource2131755193, resource2131759071;
    public static final int resource2131755194, resource2131759072;


    /**
     * This range starts below the earlier ones, because declaration order is unrelated to value.
     */
    public static final int resource2131755087, resource2131755195, resource2131759073;
    public static final int resource2131755092, resource2131755196, resource2131759195;
    public static final int resource2131755093, resource2131755197, resource2131759858;
    public static final int resource2131755094, resource2131755198, resource2131759859;
    public static final int resource2131755095, resource2131755199, resource2131759862;
    public static final int resource2131755096, resource2131755203, resource2131759863;
    public static final int resource2131755097, resource2131755204, resource2131759864;
    public static final int resource2131755098, resource2131755205, resource2131759865;
    public static final int resource2131755099, resource2131755206, resource2131759881;
    public static final int resource2131755100, resource2131755207, resource2131759921;

    public static final int resource2131755103, resource2131755208, resource2131759922;
    public static final int resource2131755112, resource2131755209, resource2131759923;
    public static final int resource2131755116, resource2131755211, resource2131759924;
    public static final int resource2131755118, resource2131755214, resource2131759926;
    public static final int resource2131755119, resource2131755215, resource2131759927;
    public static final int resource2131755120, resource2131755216, resource2131759928;
    public static final int resource2131755121, resource2131755217, resource2131759930;
    public static final int resource2131755122, resource2131756593, resource2131759931;
    public static final int resource2131755125, resource2131756596, resource2131759932;
    public static final int resource2131755128, resource2131756600, resource2131759933;
    public static final int resource2131755129, resource2131756606, resource2131759936;
    public static final int resource2131755130, resource2131756608, resource2131759938;
    public static final int resource2131755131, resource2131756615, resource2131759939;
    public static final int resource2131755134, resource2131756619, resource2131759940;
    public static final int resource2131755136, resource2131756620, resource2131759941;
    public static final int resource2131755138, resource2131756624, resource2131759942;

    static {
        // Each field is set to the number in its name. A rename must change the value as well, or
        // the name will stop matching.
        resource2131755143 = 2131755143;
        resource2131756640 = 2131756640;
        resource2131759980 = 2131759980;
        resource2131755144 = 2131755144;
        resource2131756681 = 2131756681;
        resource2131760002 = 2131760002;
        resource2131755148 = 2131755148;
        resource2131756693 = 2131756693;
        resource2131760003 = 2131760003;
        resource2131755149 = 2131755149;
        resource2131756753 = 2131756753;
        resource2131760141 = 2131760141;
        resource2131755152 = 2131755152;
        resource2131756766 = 2131756766;
        resource2131761148 = 2131761148;
        resource2131755153 = 2131755153;
        resource2131756790 = 2131756790;
        resource2131761149 = 2131761149;
        resource2131755154 = 2131755154;
        resource2131756794 = 2131756794;
        resource2131761164 = 2131761164;
        resource2131755157 = 2131755157;
        resource2131757671 = 2131757671;
        resource2131761169 = 2131761169;
        resource2131755165 = 2131755165;
        resource2131758005 = 2131758005;
        resource2131762520 = 2131762520;
        resource2131755166 = 2131755166;
        resource2131758158 = 2131758158;
        resource2131762523 = 2131762523;
        resource2131755167 = 2131755167;
        resource2131758159 = 2131758159;
        resource2131762585 = 2131762585;
        resource2131755168 = 2131755168;
        resource2131758160 = 2131758160;
        resource2131762588 = 2131762588;
        resource2131755171 = 2131755171;
        resource2131758162 = 2131758162;
        resource2131762841 = 2131762841;
        resource2131755177 = 2131755177;
        resource2131758927 = 2131758927;
        resource2131762842 = 2131762842;
        resource2131755178 = 2131755178;
        resource2131759060 = 2131759060;
        resource2131762902 = 2131762902;
        resource2131755181 = 2131755181;
        resource2131759061 = 2131759061;
        resource2131763733 = 2131763733;
        resource2131755183 = 2131755183;
        resource2131759062 = 2131759062;
        resource2131763764 = 2131763764;
        resource2131755184 = 2131755184;
        resource2131759063 = 2131759063;
        resource2131764335 = 2131764335;
        resource2131755185 = 2131755185;
        resource2131759065 = 2131759065;
        resource2131764726 = 2131764726;
        resource2131755186 = 2131755186;
        resource2131759066 = 2131759066;
        resource2131765234 = 2131765234;
        resource2131755187 = 2131755187;
        resource2131759067 = 2131759067;
        resource2131765235 = 2131765235;
        resource2131755188 = 2131755188;
        resource2131759068 = 2131759068;
        resource2131765236 = 2131765236;
        resource2131755191 = 2131755191;
        resource2131759069 = 2131759069;
        resource2131755192 = 2131755192;
        resource2131759070 = 2131759070;
        resource2131755193 = 2131755193;
        resource2131759071 = 2131759071;
        resource2131755194 = 2131755194;
        resource2131759072 = 2131759072;
        // Assignments follow the declaration order exactly, so that each blank final is matched to
        // exactly one line.
        resource2131755087 = 2131755087;
        resource2131755195 = 2131755195;
        resource2131759073 = 2131759073;
        resource2131755092 = 2131755092;
        resource2131755196 = 2131755196;
        resource2131759195 = 2131759195;
        resource2131755093 = 2131755093;
        resource2131755197 = 2131755197;
        resource2131759858 = 2131759858;
        resource2131755094 = 2131755094;
        resource2131755198 = 2131755198;
        resource2131759859 = 2131759859;
        resource2131755095 = 2131755095;
        resource2131755199 = 2131755199;
        resource2131759862 = 2131759862;
        resource2131755096 = 2131755096;
        resource2131755203 = 2131755203;
        resource2131759863 = 2131759863;
        resource2131755097 = 2131755097;
        resource2131755204 = 2131755204;
        resource2131759864 = 2131759864;
        resource2131755098 = 2131755098;
        resource2131755205 = 2131755205;
        resource2131759865 = 2131759865;
        resource2131755099 = 2131755099;
        resource2131755206 = 2131755206;
        resource2131759881 = 2131759881;
        resource2131755100 = 2131755100;
        resource2131755207 = 2131755207;
        resource2131759921 = 2131759921;
        resource2131755103 = 2131755103;
        resource2131755208 = 2131755208;
        resource2131759922 = 2131759922;
        resource2131755112 = 2131755112;
        resource2131755209 = 2131755209;
        resource2131759923 = 2131759923;
        resource2131755116 = 2131755116;
        resource2131755211 = 2131755211;
        resource2131759924 = 2131759924;
        resource2131755118 = 2131755118;
        resource2131755214 = 2131755214;
        resource2131759926 = 2131759926;
        resource2131755119 = 2131755119;
        resource2131755215 = 2131755215;
        resource2131759927 = 2131759927;
        resource2131755120 = 2131755120;
        resource2131755216 = 2131755216;
        resource2131759928 = 2131759928;
        resource2131755121 = 2131755121;
        resource2131755217 = 2131755217;
        resource2131759930 = 2131759930;
        resource2131755122 = 2131755122;
        resource2131756593 = 2131756593;
        resource2131759931 = 2131759931;
        resource2131755125 = 2131755125;
        resource2131756596 = 2131756596;
        resource2131759932 = 2131759932;
        resource2131755128 = 2131755128;
        resource2131756600 = 2131756600;
        resource2131759933 = 2131759933;
        resource2131755129 = 2131755129;
        resource2131756606 = 2131756606;
        resource2131759936 = 2131759936;
        resource2131755130 = 2131755130;
        resource2131756608 = 2131756608;
        resource2131759938 = 2131759938;
        resource2131755131 = 2131755131;
        resource2131756615 = 2131756615;
        resource2131759939 = 2131759939;
        resource2131755134 = 2131755134;
        resource2131756619 = 2131756619;
        resource2131759940 = 2131759940;
        resource2131755136 = 2131755136;
        resource2131756620 = 2131756620;
        resource2131759941 = 2131759941;
        resource2131755138 = 2131755138;
        resource2131756624 = 2131756624;
        // Last of the assignments. A declared field with no line here would fail to compile.
        resource2131759942 = 2131759942;
    }

}
