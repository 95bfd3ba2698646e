/*
 * Callback contract with a validity check, progress updates carrying JSON plus start and end
 * values, and a final string result.
 */
package app.validation;

public interface ValidationListener {
  boolean isValid();
  void onUpdate(String eventJson, long start, long end);
  void onResult(String res);
}
