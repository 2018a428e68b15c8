/*
 * Common base for actions that keeps the dependency names given at construction.
 */
package app.push.action;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAction implements Action {

    public List<String> dependencies;
    public boolean enabled = true;

    public BaseAction(List<String> dependencies) {
        // A null list becomes an empty one, so ActionParser can loop over getDependencies without
        // a null check.
        if (dependencies == null) {
            this.dependencies = new ArrayList<>();
        } else {
            this.dependencies = dependencies;
        }
    }

    @Override
    public List<String> getDependencies() {
        return dependencies;
    }
}
