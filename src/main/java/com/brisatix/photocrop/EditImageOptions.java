/*
 * Mutable settings of one editor run, carried through the intent as a Parcelable. The field
 * initializers are the defaults for anything the builder does not set. writeToParcel and the
 * Parcel constructor must visit the fields in the same order with the same encodings: booleans as
 * one byte, the editor's enums as ordinals, the compress format by name, colours as ints or
 * #RRGGBB strings.
 */
package com.brisatix.photocrop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** Settings of one image-editor run, set through {@link EditImage.ActivityBuilder} and read by EditImageActivity. */
public class EditImageOptions implements Parcelable {

    /**
     * Crop is on by default; hand writing and mosaic are off until enabled.
     */
    public boolean enableCrop = true;
    public boolean enableHandWrite;
    public boolean enableMosaic;
    /**
     * The builder has no setter for this, so it stays false unless set directly on the options.
     */
    public boolean skipCrop;
    public EditImageView.Guidelines guidelines = EditImageView.Guidelines.ON_TOUCH;
    public EditImageView.CropShape cropShape = EditImageView.CropShape.RECTANGLE;
    public boolean showGrid = true;
    /**
     * Both crop scales default to 0.
     */
    public float cropScaleX;
    public float cropScaleY;
    public boolean showTitleBar = true;
    public boolean showTopToolbar = true;
    public boolean showBottomToolbar = true;
    public boolean showBottomDivider;
    /**
     * ARGB 0xFFFFFFFF is opaque white, used for both toolbar backgrounds.
     */
    public int topToolbarColor = 0xFFFFFFFF;
    public int bottomToolbarColor = 0xFFFFFFFF;
    public int titleDividerHeight;
    public int bottomDividerHeight;
    /**
     * Also opaque white, so title buttons need a different bar colour to show.
     */
    public int titleButtonTextColor = 0xFFFFFFFF;
    public int titleButtonTextSize;
    public int titleButtonOffsetX;
    public int titleButtonOffsetY;
    /** Colour (#RRGGBB text) of the active controls: cancel and an enabled reset. */
    public String activeTextColor = "#FFFFFF";
    /**
     * Text colour for controls that are not active.
     */
    public String unselectedTextColor = "#D9AF5C";
    public Uri outputUri;
    public Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Passed as Bitmap.compress quality, on its 0 to 100 scale.
     */
    public int outputQuality = 90;
    /**
     * Width and height default to 0; EditImageView.resize returns a bitmap unchanged when either
     * requested size is not positive.
     */
    public int outputWidth;
    public int outputHeight;
    public EditImageView.RequestSizeOptions outputRequestSizeOptions = EditImageView.RequestSizeOptions.NONE;
    /** Step of the rotate buttons. */
    public int rotateDegrees = 90;
    /**
     * Null unless set directly, since the builder has no setter for it.
     */
    public Rect initialCropRect;
    /** Rotation applied once the image is loaded; negative for none. */
    public int initialRotation = -1;

    public EditImageOptions() {
    }

    protected EditImageOptions(Parcel in) {
        enableCrop = in.readByte() != 0;
        enableHandWrite = in.readByte() != 0;
        enableMosaic = in.readByte() != 0;
        skipCrop = in.readByte() != 0;
        // Enums are stored by ordinal, so reordering the constants in EditImageView changes what
        // an existing parcel decodes to, and an out-of-range value throws.
        guidelines = EditImageView.Guidelines.values()[in.readInt()];
        cropShape = EditImageView.CropShape.values()[in.readInt()];
        showGrid = in.readByte() != 0;
        cropScaleX = in.readFloat();
        cropScaleY = in.readFloat();
        showTitleBar = in.readByte() != 0;
        showTopToolbar = in.readByte() != 0;
        showBottomToolbar = in.readByte() != 0;
        showBottomDivider = in.readByte() != 0;
        topToolbarColor = in.readInt();
        bottomToolbarColor = in.readInt();
        titleDividerHeight = in.readInt();
        bottomDividerHeight = in.readInt();
        titleButtonTextColor = in.readInt();
        titleButtonTextSize = in.readInt();
        titleButtonOffsetX = in.readInt();
        titleButtonOffsetY = in.readInt();
        activeTextColor = in.readString();
        unselectedTextColor = in.readString();
        // A null outputUri is written and read back as null.
        outputUri = in.readParcelable(Uri.class.getClassLoader());
        // The format is stored by name, so it survives reordering of the CompressFormat constants.
        outputFormat = Bitmap.CompressFormat.valueOf(in.readString());
        outputQuality = in.readInt();
        outputWidth = in.readInt();
        outputHeight = in.readInt();
        outputRequestSizeOptions = EditImageView.RequestSizeOptions.values()[in.readInt()];
        rotateDegrees = in.readInt();
        // May be null when no initial crop was set.
        initialCropRect = in.readParcelable(Rect.class.getClassLoader());
        initialRotation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enableCrop ? 1 : 0));
        dest.writeByte((byte) (enableHandWrite ? 1 : 0));
        dest.writeByte((byte) (enableMosaic ? 1 : 0));
        dest.writeByte((byte) (skipCrop ? 1 : 0));
        dest.writeInt(guidelines.ordinal());
        dest.writeInt(cropShape.ordinal());
        dest.writeByte((byte) (showGrid ? 1 : 0));
        dest.writeFloat(cropScaleX);
        dest.writeFloat(cropScaleY);
        dest.writeByte((byte) (showTitleBar ? 1 : 0));
        dest.writeByte((byte) (showTopToolbar ? 1 : 0));
        dest.writeByte((byte) (showBottomToolbar ? 1 : 0));
        dest.writeByte((byte) (showBottomDivider ? 1 : 0));
        dest.writeInt(topToolbarColor);
        dest.writeInt(bottomToolbarColor);
        dest.writeInt(titleDividerHeight);
        dest.writeInt(bottomDividerHeight);
        dest.writeInt(titleButtonTextColor);
        dest.writeInt(titleButtonTextSize);
        dest.writeInt(titleButtonOffsetX);
        dest.writeInt(titleButtonOffsetY);
        dest.writeString(activeTextColor);
        dest.writeString(unselectedTextColor);
        dest.writeParcelable(outputUri, flags);
        dest.writeString(outputFormat.name());
        dest.writeInt(outputQuality);
        dest.writeInt(outputWidth);
        dest.writeInt(outputHeight);
        dest.writeInt(outputRequestSizeOptions.ordinal());
        dest.writeInt(rotateDegrees);
        dest.writeParcelable(initialCropRect, flags);
        dest.writeInt(initialRotation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds the options from the intent through this CREATOR.
     */
    public static final Creator<EditImageOptions> CREATOR = new Creator<EditImageOptions>() {
        @Override
        public EditImageOptions createFromParcel(Parcel in) {
            return new EditImageOptions(in);
        }

        @Override
        public EditImageOptions[] newArray(int size) {
            return new EditImageOptions[size];
        }
    };
}
