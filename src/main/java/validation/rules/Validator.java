/*
 * A single check plus the reaction to run when the check fails.
 */
package validation.rules;

public interface Validator {
	boolean isValid();
	void onFail();
}
