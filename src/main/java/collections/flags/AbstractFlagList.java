/*
 * Implements the bulk flag operations through List writes, leaving single-index setTrue and
 * setFalse to subclasses. The bulk operations ignore single- or multi-choice rules.
 */
package collections.flags;

import java.util.Collections;
import java.util.List;

/**
 * Default implementations of mutual flag list modifications.
 */

@SuppressWarnings("unused")
public abstract class AbstractFlagList implements FlagList {
	@Override
	public void setAllFalse( List<Boolean> flags ) {
		Collections.fill(flags, false);
	}

	@Override
	public void setAllTrue( List<Boolean> flags ) {
		Collections.fill(flags, true);
	}

	@Override
	public void invertAll( List<Boolean> flags ) {
		// Writes in place by index. A null element makes the unboxing in !flags.get(i) throw.
		for (int i = 0, size = flags.size(); i < size; i++) {
			flags.set(i, !flags.get(i));
		}
	}
}
