/*
 * Adds no members of its own, so an icon-and-label view only has to supply a Context.
 */
package app.ui.state.imagetext;

import app.loading.ContextProvider;

public interface ImageTextContract extends ContextProvider{
}
