/*
 * Maps ten full-width or curly punctuation characters to ASCII one char at a time, so the length
 * never changes; both “ and ” become a straight double quote.
 */
package app.text.normalize;

public class PunctuationNormalizer {

    /**
     * 把文字中的标点转换为半角
     */
    public static String normalizePunctuation(String text) {
        return text
                .replace('，', ',') // 全角逗号转半角
                .replace('。', '.') // 全角句号转半角
                .replace('【', '[') // 全角左中括号转半角
                .replace('】', ']') // 全角右中括号转半角
                .replace('？', '?') // 全角问号转半角
                .replace('！', '!') // 全角感叹号转半角
                .replace('（', '(') // 全角左小括号转半角
                .replace('）', ')') // 全角右小括号转半角
                .replace('“', '"') // 全角左双引号转半角
                .replace('”', '"'); // 全角右双引号转半角
    }
}
