/*
 * Holds one shared numeric limit for SQL keys, stored as a boxed `Long`.
 */
package app.storage;

public final class StorageConstants {

  public static final Long MAX_SQL_KEYS = 6L;

}
