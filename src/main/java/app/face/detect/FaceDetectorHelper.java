/*
 * Finds at most one face in a Bitmap with the android.media FaceDetector and turns it into a
 * FaceResult whose bounds are a square built around the eye midpoint. The drawing helpers stroke
 * rectangles onto a bitmap with a 10px outline: drawRect draws one rectangle in a given color,
 * drawRects draws a list in rotating colors, and drawRectOnCopy draws on a mutable copy that it
 * recycles straight away. detectFaces only reads the bitmap and does not draw.
 */
package app.face.detect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

import java.util.ArrayList;
import java.util.List;

import app.util.base.BitmapUtil2;
import app.util.base.Logger;

/**
 * 注：Android的Api中有两种Face，一种Camera包的，一种media包的，这里使用media包的
 * 
 */
public class FaceDetectorHelper {

	public static final String TAG = "b";

	/**
	 * 人脸识别，最多识别一张人脸
	 * 
	 * @param bm
	 *            待识别的图片
	 * @return 识别出的人脸区域
	 */
	public static List<FaceResult> detectFaces(Bitmap bm) {
		List<FaceResult> faces = new ArrayList<FaceResult>();
		// The array length is the detection cap, and the same length is passed to the FaceDetector
		// constructor, so growing this array is the single place to allow more faces.
		FaceDetector.Face[] faceResult = new FaceDetector.Face[1];// 识别上限
		Logger.d(TAG, "Android detector detecting face on image("
				+ bm.getWidth() + "x" + bm.getHeight() + ")"
				+ ", max faces: " + faceResult.length);

		// create face detector
		int imageWidth = bm.getWidth();
		int imageHeight = bm.getHeight();
		FaceDetector detector = new FaceDetector(imageWidth, imageHeight,
				faceResult.length);
		Logger.d(TAG, "Android detector created... ");

		// findFaces fills faceResult from index 0 and returns how many entries it filled, so the
		// loop below reads only that many slots and never touches null entries; the platform
		// detector expects an RGB_565 bitmap.
		int actualFacesFound = detector.findFaces(bm, faceResult);
		Logger.d(TAG, "Android detector find " + actualFacesFound + " faces...");

		// copy all found faces to the result array
		for (int i = 0; i < actualFacesFound; i++) {
			FaceDetector.Face face = faceResult[i];
			PointF eyesMP = new PointF();

			face.getMidPoint(eyesMP);
			// The box is 2.5 eye distances wide and tall, moved down by half an eye distance. For
			// example, with midpoint (200,150) and eyesDistance 40, halfFaceWidth is 50 and bounds
			// become left 150, top 120, right 250, bottom 220.
			float halfFaceWidth = face.eyesDistance() * 1.25f;
			FaceResult faceRes = new FaceResult();
			// 以双眼中点为基准，向下偏移半个眼距
			faceRes.bounds = new Rect((int) (eyesMP.x - halfFaceWidth),
					(int) (eyesMP.y - halfFaceWidth + 0.5 * face.eyesDistance()),
					(int) (eyesMP.x + halfFaceWidth), 
					(int) (eyesMP.y + halfFaceWidth + 0.5 * face.eyesDistance()));
			// The confidence and the 0.4 comparison appear only in this log line; every found face
			// is added whatever its confidence, and score stays at its default.
			Logger.i(TAG, "Face " + i + ": Rect(" + faceRes.bounds.left
					+ ", " + faceRes.bounds.top + " - " + faceRes.bounds.width()
					+ ", " + faceRes.bounds.height() + ") " + face.confidence()
					+ "(" + (face.confidence() > 0.4f) + ")");
			faces.add(faceRes);
		}

		return faces;
	}

	public static void drawRectOnCopy(Bitmap bm, Rect r, int color) {
		// copy(..., true) returns a mutable bitmap, so the Canvas in drawRect works even when bm
		// is immutable, and bm itself is left unchanged.
		Bitmap copy = bm.copy(bm.getConfig(), true);
		drawRect(copy, r, color);
		BitmapUtil2.recycle(copy);
		
	}
	/**
	 * 在原图上画矩形
	 * 
	 * @param bm
	 * @param r
	 *            应区分好要用于缩略图还是大图
	 */
	public static void drawRect(Bitmap bm,Rect r, int color) {

		// A null rectangle is a no-op, so callers can pass a possibly missing detection result
		// directly.
		if (r == null) {
			return;
		}
		// Drawing goes straight into bm's pixels, so bm must be mutable or the Canvas constructor
		// throws.
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		float rectBold = 10f;
		paint.setStrokeWidth(rectBold);
		canvas.drawRect(r, paint);

	}

	public static void drawRects(Bitmap bm, List<Rect> rects) {
		final int COLOR_BEGIN = 0;
		final int COLOR_END = 12;
		final int[] COLOR_MAP = {
				Color.BLUE,
				Color.CYAN,
				Color.RED,
				Color.YELLOW,
				Color.GREEN,
				Color.BLACK,
				Color.DKGRAY,
				Color.GRAY,
				Color.LTGRAY,
				Color.MAGENTA,
				Color.TRANSPARENT,
				Color.WHITE
		};
		int verlen = rects.size();
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		int i = 0;
		float rectBold = 10f;
		paint.setStrokeWidth(rectBold);
		for (int n = 0; n < verlen; n++) {
			// Colors are chosen as i modulo 12, so they repeat after the twelfth rectangle: the
			// rectangle at index 12 is blue again, like the one at index 0.
			paint.setColor(COLOR_MAP[(i++) % (COLOR_END - COLOR_BEGIN)]);
			canvas.drawRect(rects.get(n), paint);
		}
	}

}
