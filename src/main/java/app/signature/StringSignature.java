/*
 * A cache `Key` wrapping one non-null string that feeds the disk cache digest and defines equality
 * and hashing.
 */
package app.signature;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import cache.Key;

public class StringSignature implements Key {
  public final String signature;

  public StringSignature(String signature) {
    // Rejecting null here lets `equals`, `hashCode` and `updateDiskCacheKey` use the string
    // without null checks.
    if (signature == null) {
      throw new NullPointerException("Signature cannot be null!");
    }
    this.signature = signature;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
    // Equal strings always add the same UTF-8 bytes, so they produce identical digests.
    messageDigest.update(signature.getBytes("UTF-8"));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same class, so an instance of a subclass never equals a plain
    // `StringSignature`.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    StringSignature that = (StringSignature) o;

    return signature.equals(that.signature);
  }

  @Override
  public int hashCode() {
    return signature.hashCode();
  }

  @Override
  public String toString() {
    return "StringSignature{" +
        "signature='" + signature + '\'' +
        '}';
  }
}
