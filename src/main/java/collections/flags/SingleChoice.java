/*
 * Radio-style selection: setting one index true clears the previously selected index.
 */
package collections.flags;

import java.util.List;

public class SingleChoice extends AbstractFlagList {
	@Override
	public void setFalse( List<Boolean> flags, int flagIndex ) {
		flags.set(flagIndex, false);
	}

	@Override
	public void setTrue( List<Boolean> flags, int flagIndex ) {
		// indexOf finds only the first true flag. For [F,T,F], setTrue at index 2 clears index 1,
		// giving [F,F,T].
		final int i = flags.indexOf(true);
		if (i == flagIndex)
			return;
		if (i >= 0)
			flags.set(i, false);
		flags.set(flagIndex, true);
	}
}
