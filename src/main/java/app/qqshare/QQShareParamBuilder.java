/*
 * Converts a QQShareBean into the Bundle the Tencent SDK takes. buildParams asks mapShareType for
 * the SDK request type, then fills the Qzone key set when shareType is 1 and the friend-share key
 * set otherwise. The put helpers skip empty keys, empty strings and negative ints, so unset bean
 * fields are left out of the bundle rather than sent empty.
 */
package app.qqshare;

import android.os.Bundle;
import android.text.TextUtils;

import com.brisatix.rennevel.qq.model.QQShareBean;

import java.util.ArrayList;
import java.util.List;

// 构建分享参数
public class QQShareParamBuilder {
    /**
     * Created lazily on the first getInstance call; the builder keeps no state between calls.
     */
    public static QQShareParamBuilder instance;

    public static QQShareParamBuilder getInstance() {
        if (instance == null) {
            instance = new QQShareParamBuilder();
        }
        return instance;
    }

    private void putIntIfValid(Bundle bundle, String key, int value) {
        if (TextUtils.isEmpty(key) || value < 0) {
            return;
        }
        bundle.putInt(key, value);
    }

    private void putStringIfValid(Bundle bundle, String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        bundle.putString(key, value);
    }

    public Bundle buildParams(QQShareBean shareParam) {
        Bundle params = new Bundle();
        int type = shareParam.getType();
        int mappedType = mapShareType(type, shareParam.getShareType());
        if (mappedType < -1) return null;
        if (shareParam.getShareType() == 1) {
            // qqzone share
            putIntIfValid(params, "req_type", mappedType);
            putStringIfValid(params, "title", shareParam.getTitle());
            putStringIfValid(params, "summary", shareParam.getSummary());
            putStringIfValid(params, "targetUrl", shareParam.getTargetUrl());
            // The single image URL goes first, then the images list. For example, imageUrl "a"
            // with images ["b","c"] gives ["a","b","c"], and the list is stored only if it is not
            // empty.
            ArrayList<String> imageUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(shareParam.getImageUrl())) {
                imageUrls.add(shareParam.getImageUrl());
            }
            List<String> imgUrls = shareParam.getImages();
            if (imgUrls != null && !imgUrls.isEmpty()) {
                imageUrls.addAll(imgUrls);
            }
            if (!imageUrls.isEmpty()) {
                params.putStringArrayList("imageUrl", imageUrls);
            }
            // The bean's audio URL is sent under videoPath in the Qzone set, and under audio_url
            // for friends.
            putStringIfValid(params, "videoPath", shareParam.getAudioUrl());
        } else {
            // qq share
            putIntIfValid(params, "req_type", mappedType);
            putStringIfValid(params, "title", shareParam.getTitle());
            // For type 2 the same getImageUrl value is sent as imageLocalUrl instead of imageUrl.
            if (type == 2) {
                putStringIfValid(params, "imageLocalUrl", shareParam.getImageUrl());
            } else {
                putStringIfValid(params, "imageUrl", shareParam.getImageUrl());
            }
            putStringIfValid(params, "summary", shareParam.getSummary());
            putStringIfValid(params, "targetUrl", shareParam.getTargetUrl());
            putStringIfValid(params, "audio_url", shareParam.getAudioUrl());
            putStringIfValid(params, "appName", shareParam.getAppName());
            // A negative extra type leaves cflag out.
            putIntIfValid(params, "cflag", shareParam.getExtraType());
            putStringIfValid(params, "mini_program_appid", shareParam.getMiniProgramAppId());
            putStringIfValid(params, "mini_program_path", shareParam.getMiniProgramPath());
            putStringIfValid(params, "mini_program_type", shareParam.getMiniProgramType());
            putStringIfValid(params, "share_to_qq_ark_info", shareParam.getArk());
        }
        return params;
    }

    /**
     * 自己定义的分享类型和QQ分享类型做一层映射
     *
     * @return qq sdk里面定义的分享类型，无法映射时为-1
     */
    private int mapShareType(int channel, int shareType) {
        // The value stays -1 for any channel without a case, for example channel 4 with shareType
        // 1.
        int type = -1;
        // The same channel maps to a different SDK value per target: channel 2 gives 3 for Qzone
        // but 5 for friends, channel 3 gives 4 and 2, and channel 1 gives 1 for both.
        if (shareType == 1) {
            switch (channel) {
                case 1: {
                    type = 1;
                    break;
                }
                case 2: {
                    type = 3;
                    break;
                }
                case 3: {
                    type = 4;
                    break;
                }
                default: {
                    break;
                }
            }
        } else {
            switch (channel) {
                case 1: {
                    type = 1;
                    break;
                }
                case 2: {
                    type = 5;
                    break;
                }
                case 3: {
                    type = 2;
                    break;
                }
                case 4: {
                    type = 6;
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return type;
    }
}
