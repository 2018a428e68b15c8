/*
 * Contract that returns a list of names, plus a reset that takes no arguments and returns nothing.
 */
package app.module.component;

import java.util.List;

/**
 * =========================================================================
 * 姓名提供
 * =========================================================================
 */
public interface NameProvider {
    void reset();

    List<String> getNames();
}
