/*
 * Pairs an integer view type with the holder class used for it.
 */
package app.common.adapter;

public interface ItemType {
    int getItemType();

    Class<? extends ItemHolder> getItemClass();
}
