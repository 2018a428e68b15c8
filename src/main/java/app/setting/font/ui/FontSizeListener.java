/*
 * Callback interface that receives the chosen font size level as an int.
 */
package app.setting.font.ui;

public interface FontSizeListener {

    void onSizeSelected(int level);

}
