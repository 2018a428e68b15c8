/*
 * Independent checkboxes: each index is set or cleared alone, so any number of flags may be true.
 */
package collections.flags;

import java.util.List;

public class MultiChoice extends AbstractFlagList {
	@Override
	public void setFalse( List<Boolean> flags, int flagIndex ) {
		flags.set(flagIndex, false);
	}

	@Override
	public void setTrue( List<Boolean> flags, int flagIndex ) {
		flags.set(flagIndex, true);
	}
}
