package app.deviceadd;

/**
 * The value uses the 0x7f package byte and the 0x01 type byte. Keep it in step with the resource
 * table it is looked up in.
 */
public final class AnimIds {


        public static final int animA = 0x7f010026;
}
