/*
 * Factories for Validators that check text length or a regular expression, each running an
 * optional action on failure. The TextView variants read the view's text when the validator is
 * built.
 */
package validation.rules;

import android.widget.TextView;

import app.common.base.Action;

public class Validators {
	public static Validator maxLength(final CharSequence text, final int length, final Action onFail) {
		return new Validator() {
			@Override
			public boolean isValid() {
				// Bounds are inclusive: with length 5, a 5-character text is valid and a
				// 6-character one fails.
				return text.length() <= length;
			}

			@Override
			public void onFail() {
				// A null onFail is allowed; the failure then only stops the chain.
				if (null != onFail)
					onFail.call();
			}
		};
	}

	public static Validator minLength(final CharSequence text, final int length, final Action onFail) {
		return new Validator() {
			@Override
			public boolean isValid() {
				return text.length() >= length;
			}

			@Override
			public void onFail() {
				if (null != onFail)
					onFail.call();
			}
		};
	}

	public static Validator matchesPattern(final String text, final String pattern, final Action onFail) {
		return new Validator() {
			@Override
			public boolean isValid() {
				// String.matches requires the whole text to match, so "abc" fails the pattern "b".
				return text.matches(pattern);
			}

			@Override
			public void onFail() {
				if (null != onFail)
					onFail.call();
			}
		};
	}

	public static Validator maxLengthView(TextView view, int length, Action onFail) {
		// Checks the CharSequence returned by getText() at build time, untrimmed.
		return maxLength(view.getText(), length, onFail);
	}

	public static Validator minLengthView(TextView view, int length, Action onFail) {
		return minLength(view.getText(), length, onFail);
	}

	public static Validator matchesView(TextView view, String pattern, Action onFail) {
		// Takes a trimmed String at build time, so "  ab " is tested as "ab". Later text changes
		// are not seen by this validator.
		return matchesPattern(view.getText().toString().trim(), pattern, onFail);
	}
}
