package app.util3;

import android.graphics.Typeface;

/**
 * Shared typefaces of the home page's amount texts.
 */
public class FontLoader {

    /** Bold face used for amounts. */
    public static Typeface boldFont = Typeface.DEFAULT_BOLD;
}
