/*
 * Holds the settings for one photo edit session and carries them between Android components as a
 * Parcelable. The settings cover which tools are on (crop, brush, mask, own crop), the crop ratio,
 * size limits and output size, circle shape, quality, and display toggles and colors. Callers fill
 * one instance through the nested Builder, whose setters write into a single object made by the
 * private constructor and return the builder for chaining. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types, because the parcel
 * carries no field names.
 */
package com.brisatix.photocrop.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;

public class EditOption implements Parcelable {

    //是否可剪裁
    public boolean cropEnable;
    //是否开启涂鸦
    public boolean brushEnable;
    //是否开启马赛克
    public boolean maskEnable;
    //是否用自己的剪裁
    public boolean withOwnCrop;
    //剪裁宽高比
    public int aspectRatioX = 0;
    /**
     * Both ratio parts start at 0 until set; the ratio reads as aspectRatioX:aspectRatioY, so 16
     * and 9 give 16:9.
     */
    public int aspectRatioY = 0;
    //剪裁最大宽高
    public int maxWidth = 1080;
    /**
     * No setter or Builder method in this class changes the two limits, so they keep 1080 and 1920
     * unless assigned directly or read from a parcel.
     */
    public int maxHeight = 1920;
    //剪裁结果宽高
    public int outputX;
    /**
     * Left uninitialized, so both output sizes are 0 until a caller sets them.
     */
    public int outputY;
    /**
     * Carried through the parcel unchanged; nothing in this class reads it.
     */
    public int tag;
    /**
     * Builder.setOval is the builder's way to set this flag.
     */
    public boolean isCirCle = false;
    public int quality = 90;
    public boolean hideBottomControls = true;
    //是否展示网格线
    public boolean showGridLine = true;
    //是否展示轮廓范围
    public boolean showOutLine = true;
    /**
     * Packed ARGB int; no Builder method sets it, but it still round-trips through the parcel.
     */
    @ColorInt
    public int toolbarColor = Color.WHITE;
    @ColorInt
    public int statusBarColor = Color.BLACK;
    /**
     * Kept as a string, unlike the two int colors above, and sent with writeString, so a null
     * value survives the parcel round trip.
     */
    public String themeColor = "#FFD9AF5C";

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public int getQuality() {
        return quality;
    }

    public int getTag() {
        return tag;
    }

    public boolean isBrushEnable() {
        return brushEnable;
    }

    public boolean isCirCle() {
        return isCirCle;
    }

    public boolean isCropEnable() {
        return cropEnable;
    }

    public boolean isHideBottomControls() {
        return hideBottomControls;
    }

    public boolean isMaskEnable() {
        return maskEnable;
    }

    public boolean isShowGridLine() {
        return showGridLine;
    }

    public boolean isShowOutLine() {
        return showOutLine;
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public void setAspectRatioX(int aspectRatioX) {
        this.aspectRatioX = aspectRatioX;
    }

    public void setAspectRatioY(int aspectRatioY) {
        this.aspectRatioY = aspectRatioY;
    }

    public void setBrushEnable(boolean brushEnable) {
        this.brushEnable = brushEnable;
    }

    public void setCirCle(boolean cirCle) {
        isCirCle = cirCle;
    }

    public void setCropEnable(boolean cropEnable) {
        this.cropEnable = cropEnable;
    }

    public void setHideBottomControls(boolean hideBottomControls) {
        this.hideBottomControls = hideBottomControls;
    }

    public void setMaskEnable(boolean maskEnable) {
        this.maskEnable = maskEnable;
    }

    public void setOutputX(int outputX) {
        this.outputX = outputX;
    }

    public void setOutputY(int outputY) {
        this.outputY = outputY;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setShowGridLine(boolean showGridLine) {
        this.showGridLine = showGridLine;
    }

    public void setShowOutLine(boolean showOutLine) {
        this.showOutLine = showOutLine;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setWithOwnCrop(boolean withOwnCrop) {
        this.withOwnCrop = withOwnCrop;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild the object; both paths go
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator<EditOption> CREATOR = new Parcelable.Creator<EditOption>() {
        @Override
        public EditOption createFromParcel(Parcel in) {
            return new EditOption(in);
        }

        @Override
        public EditOption[] newArray(int size) {
            return new EditOption[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each boolean takes one byte. The sequence below is the wire format the Parcel
        // constructor reads back position by position, so a field added here must be added at the
        // same place there.
        parcel.writeByte((byte) (cropEnable ? 1 : 0));     //if cropEnable == true, byte == 1
        parcel.writeByte((byte) (brushEnable ? 1 : 0));     //if brushEnable == true, byte == 1
        parcel.writeByte((byte) (maskEnable ? 1 : 0));     //if maskEnable == true, byte == 1
        parcel.writeByte((byte) (withOwnCrop ? 1 : 0));     //if withOwnCrop == true, byte == 1
        parcel.writeInt(aspectRatioX);
        parcel.writeInt(aspectRatioY);
        parcel.writeInt(maxWidth);
        parcel.writeInt(maxHeight);
        parcel.writeInt(outputX);
        parcel.writeInt(outputY);
        parcel.writeInt(tag);
        parcel.writeByte((byte) (isCirCle ? 1 : 0));     //if isCirCle == true, byte == 1
        parcel.writeInt(quality);
        parcel.writeByte((byte) (hideBottomControls ? 1 : 0));     //if hideBottomControls == true, byte == 1
        parcel.writeByte((byte) (showGridLine ? 1 : 0));     //if showGridLine == true, byte == 1
        parcel.writeByte((byte) (showOutLine ? 1 : 0));     //if showOutLine == true, byte == 1
        parcel.writeInt(toolbarColor);
        parcel.writeInt(statusBarColor);
        // Written last and read last; a null string is allowed.
        parcel.writeString(themeColor);
    }


    /**
     * Private, so outside code gets an instance only through Builder or a parcel.
     */
    private EditOption() {

    }

    /**
     * Mirrors writeToParcel step by step. If one side gained an int the other lacked, every later
     * field would take its neighbour's bytes; for example, quality would be read from where
     * isCirCle's byte sits.
     */
    public EditOption(Parcel in) {
        // Any nonzero byte reads as true, not only 1.
        cropEnable = in.readByte() != 0;     //cropEnable == true if byte != 0
        brushEnable = in.readByte() != 0;     //brushEnable == true if byte != 0
        maskEnable = in.readByte() != 0;     //maskEnable == true if byte != 0
        withOwnCrop = in.readByte() != 0;     //withOwnCrop == true if byte != 0
        aspectRatioX = in.readInt();
        aspectRatioY = in.readInt();
        maxWidth = in.readInt();
        maxHeight = in.readInt();
        outputX = in.readInt();
        outputY = in.readInt();
        tag = in.readInt();
        isCirCle = in.readByte() != 0;     //isCirCle == true if byte != 0
        quality = in.readInt();
        hideBottomControls = in.readByte() != 0;     //hideBottomControls == true if byte != 0
        showGridLine = in.readByte() != 0;     //showGridLine == true if byte != 0
        showOutLine = in.readByte() != 0;     //showOutLine == true if byte != 0
        toolbarColor = in.readInt();
        statusBarColor = in.readInt();
        themeColor = in.readString();
    }

    public static class Builder {
        public EditOption options;

        public Builder() {
            // Each Builder owns exactly one instance, and create returns that same object. Setter
            // calls made after create therefore still change the object already handed out.
            options = new EditOption();
        }

        public EditOption create() {
            return options;
        }

        /**
         * 剪裁宽高比设置
         *
         * @param aspectRatioX
         * @return
         */
        public Builder setAspectRatioX(int aspectRatioX) {
            options.setAspectRatioX(aspectRatioX);
            return this;
        }

        /**
         * 剪裁宽高比设置
         *
         * @param aspectRatioY
         * @return
         */
        public Builder setAspectRatioY(int aspectRatioY) {
            options.setAspectRatioY(aspectRatioY);
            return this;
        }

        /**
         * 设置可用的编辑项：剪裁、涂鸦、马赛克
         *
         * @param cropEnable
         * @param brushEnable
         * @param maskEnable
         * @return
         */
        public Builder setEditItems(boolean cropEnable, boolean brushEnable, boolean maskEnable) {
            // Sets the three tool flags together; withOwnCrop has its own setter.
            options.setCropEnable(cropEnable);
            options.setBrushEnable(brushEnable);
            options.setMaskEnable(maskEnable);
            return this;
        }

        /**
         * 是否隐藏底部控制栏
         *
         * @param hide
         * @return
         */
        public Builder setHideBottomControls(boolean hide) {
            options.setHideBottomControls(hide);
            return this;
        }

        /**
         * 剪裁保存X轴像素设置
         *
         * @param outputX
         * @return
         */
        public Builder setOutputX(int outputX) {
            options.setOutputX(outputX);
            return this;
        }

        /**
         * 剪裁保存Y轴像素设置
         *
         * @param outputY
         * @return
         */
        public Builder setOutputY(int outputY) {
            options.setOutputY(outputY);
            return this;
        }

        /**
         * 设置椭圆
         *
         * @param oval
         * @return
         */
        public Builder setOval(boolean oval) {
            // Maps the oval flag onto isCirCle.
            options.setCirCle(oval);
            return this;
        }

        public Builder setQuality(int quality) {
            options.setQuality(quality);
            return this;
        }

        public Builder setShowGridLine(boolean showGridLine) {
            options.setShowGridLine(showGridLine);
            return this;
        }

        public Builder setShowOutLine(boolean showOutLine) {
            options.setShowOutLine(showOutLine);
            return this;
        }

        public Builder setThemeColor(String color) {
            options.setThemeColor(color);
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.setWithOwnCrop(withOwnCrop);
            return this;
        }
    }
}
