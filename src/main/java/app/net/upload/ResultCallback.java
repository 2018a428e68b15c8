/*
 * Receives the text result of one upload attempt.
 */
package app.net.upload;

public interface ResultCallback {

  void onResult(String s);
}
