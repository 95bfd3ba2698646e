/*
 * A single shared `Key` that adds nothing to a disk cache key digest.
 */
package app.signature;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import cache.Key;

public final class EmptySignature implements Key {
  public static final EmptySignature EMPTY = new EmptySignature();

  public static EmptySignature getInstance() {
    return EMPTY;
  }

  /**
   * No bytes are fed to the digest, so this key leaves the digest unchanged.
   */
  @Override public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
    // do nothing
  }
}
