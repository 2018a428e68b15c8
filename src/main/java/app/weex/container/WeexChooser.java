/*
 * Pickers for files, photos, images, code scanning and quality-limited chooseImage, each answering
 * a JSCallback. An implementation returns results through handleActivityResult, so the host has to
 * forward its Activity results there.
 */
package app.weex.container;

import android.content.Intent;

import app.device.ui.MediaPicker;

import com.taobao.weex.bridge.JSCallback;

/**
 * 照片/文件选择器
 */
public interface WeexChooser {

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 选择文件
     */
    void chooseFile(JSCallback jsCallback);

    /**
     * 拍照
     */
    void takePhoto(JSCallback jsCallback);

    /**
     * 选择图片
     */
    void pickImage(JSCallback jsCallback);

    /**
     * 扫码器
     */
    void scanCode(JSCallback jsCallback);

    MediaPicker getFileChooser();


    void chooseImage(final int quality, JSCallback jsCallback);

}
