/*
 * Runs a list of Validators in insertion order and stops at the first failure. The failing
 * validator's onFail runs and dispose cuts off further items. Disposing also prevents onComplete,
 * so the action passed to validate runs only when every validator passes.
 */
package validation.rules;

import java.util.ArrayList;
import java.util.List;

import app.common.base.Action;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.Observable;

public class ValidatorChain {
	public final List<Validator> validators;

	public ValidatorChain() {
		// Default initial list capacity; the list still grows past it.
		this(8);
	}

	public ValidatorChain(int capacity) {
		validators = new ArrayList<>(capacity);
	}

	public ValidatorChain addValidator(Validator validator) {
		validators.add(validator);
		return this;
	}

	public void validate(final Action fail) {
		// fromIterable emits synchronously, so validation completes before validate returns. An
		// empty chain completes at once and runs the action.
		Observable.fromIterable(validators)
				.subscribe(new ResourceObserver<Validator>() {
					@Override
					public void onNext(Validator validator) {
						if (!validator.isValid()) {
							validator.onFail();
							// Disposing stops fromIterable from emitting the remaining validators
							// and from calling onComplete.
							dispose();
						}
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {
						// Exceptions from the action are printed and swallowed, not passed to the
						// caller.
						try {
							fail.call();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
