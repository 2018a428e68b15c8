/*
 * Declares an empty class with no fields or methods.
 */
package app.setting.font;

public class FontSettingConfig {

}
