/*
 * Mutable holder of a font name, size, line height and letter spacing. Its setters return the same
 * instance, so several values can be set in one chained expression.
 */
package app.setting.font.style;

public class TextStyle {

    public String fontName;
    /**
     * The float fields default to 0 and fontName to null until set; no range is checked.
     */
    public float fontSize;
    public float lineHeight;

    public float letterSpacing;

    public String getFontName() {
        return fontName;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public float getFontSize() {
        return fontSize;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public TextStyle setFontName(String fontName) {
        this.fontName = fontName;
        return this;
    }

    public TextStyle setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        return this;
    }

    public TextStyle setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextStyle setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        return this;
    }

}
