/*
 * Operations on a caller-owned list of Boolean flags; the list holds the state and implementations
 * only mutate it.
 */
package collections.flags;

import java.util.List;

public interface FlagList {
	void setFalse( List<Boolean> flags, int flagIndex );
	void setTrue( List<Boolean> flags, int flagIndex );
	void setAllFalse( List<Boolean> flags );
	void setAllTrue( List<Boolean> flags );
	void invertAll( List<Boolean> flags );
}
