/*
 * Holds two fixed int ids as shared, unchangeable static constants.
 */
package app.devicedetail;

/**
 * Resource id constants.
 */
public final class ExtraResourceIds {
  /**
   * Readable from any class without creating an instance.
   */
  public static final int idExtraA = 2131821367;
  public static final int idExtraB = 2131821368;
}
