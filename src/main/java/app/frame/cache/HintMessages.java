/*
 * Maps the numeric capture status codes 0 to 11 to the Chinese prompt shown while an ID card is
 * being captured. getHint is the single lookup; it turns a code into display text and falls back
 * to the alignment prompt.
 */
package app.frame.cache;

public class HintMessages {
    public static final String tag = "b";

    /**
     * The only code that reports success; every other code maps to a prompt that asks the user to
     * hold still, reposition the card or fix the lighting.
     */
    public static final int CAPTURE_SUCCESS = 0;

    // 请保持此姿势, 不要晃动
    public static final int HOLD_POSE = 1;

    // 请将身份证跟边框四角对齐, 不要遮挡
    public static final int ALIGN_CARD_EDGES = 2;

    // 请不要遮挡身份证, 将身份证跟边框四角对齐
    public static final int COVER_CARD_ALIGN = 3;

    // 请保持身份证清晰
    public static final int KEEP_CLEAR = 4;

    // 身份证反光, 调整光照
    public static final int GLARE = 5;

    // 请保持身份证清晰
    public static final int KEEP_CLEAR_RETRY = 6;

    // 请不要晃动
    public static final int DONT_MOVE = 7;

    // 离得太远, 请将身份证跟边框四角对齐
    public static final int TOO_FAR = 8;

    // 离得太近, 请将身份证跟边框四角对齐
    public static final int TOO_CLOSE = 9;

    // 请不要遮挡身份证, 将身份证跟边框四角对齐
    public static final int COVER_CARD = 10;

    // 请不要遮挡身份证, 将身份证跟边框四角对齐
    public static final int COVER_CARD_EDGES = 11;


    /**
     * Several codes share one text: 4 and 6 give the same clarity prompt, and 3, 10 and 11 give
     * the same occlusion prompt, so the text alone cannot tell these codes apart.
     */
    public static String getHint(int code) {
        String out = "";
        switch (code) {
            case CAPTURE_SUCCESS:
                out = "捕获成功";
                break;
            case HOLD_POSE:
                out = "请保持此姿势, 不要晃动";
                break;
            case KEEP_CLEAR_RETRY:
                out = "请保持身份证清晰";
                break;
            case KEEP_CLEAR:
                out = "请保持身份证清晰";
                break;
            case GLARE:
                out = "身份证反光, 调整光照";
                break;
            case COVER_CARD:
                out = "请不要遮挡身份证, 将身份证跟边框四角对齐";
                break;
            case COVER_CARD_ALIGN:
                out = "请不要遮挡身份证, 将身份证跟边框四角对齐";
                break;
            case COVER_CARD_EDGES:
                out = "请不要遮挡身份证, 将身份证跟边框四角对齐";
                break;
            case TOO_CLOSE:
                out = "离得太近, 请将身份证跟边框四角对齐";
                break;
            case TOO_FAR:
                out = "离得太远, 请将身份证跟边框四角对齐";
                break;
            case DONT_MOVE:
                out = "请不要晃动";
                break;
            // ALIGN_CARD_EDGES has no case of its own and reaches this branch, as does any code
            // outside 0 to 11, so all of them get the alignment prompt.
            default:
                out = "请将身份证跟边框四角对齐, 不要遮挡";
                break;
        }
        return out;
    }

}
