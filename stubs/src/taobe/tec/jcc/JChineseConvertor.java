// Stand-in for JChineseConvertor (taobe.tec.jcc, not served on Maven Central): simplified/traditional
// Chinese conversion, here done by the ICU transliterators that Android ships.
package taobe.tec.jcc;

import android.icu.text.Transliterator;

import java.io.IOException;

public class JChineseConvertor {

    private static JChineseConvertor instance;

    private final Transliterator toSimplified;
    private final Transliterator toTraditional;

    private JChineseConvertor() throws IOException {
        try {
            toSimplified = Transliterator.getInstance("Hant-Hans");
            toTraditional = Transliterator.getInstance("Hans-Hant");
        } catch (RuntimeException e) {
            throw new IOException("conversion tables unavailable", e);
        }
    }

    public static synchronized JChineseConvertor getInstance() throws IOException {
        if (instance == null) {
            instance = new JChineseConvertor();
        }
        return instance;
    }

    /** Traditional to simplified. */
    public String t2s(String src) {
        return src == null ? null : toSimplified.transliterate(src);
    }

    /** Simplified to traditional. */
    public String s2t(String src) {
        return src == null ? null : toTraditional.transliterate(src);
    }
}
