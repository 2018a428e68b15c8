/*
 * Holds a numeric code and display text, plus info, warning and error level constants.
 */
package app.status;

public class StatusMessage {
	public static final int TYPE_INFO = 0;
	public static final int TYPE_WARNING = 1;
	public static final int TYPE_ERROR = 2;
	public int code;
	public String text;

	public StatusMessage(int code, String text) {
		this.code = code;
		this.text = text;
	}
}
