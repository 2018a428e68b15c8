/*
 * Callback that receives a byte array together with the FaceResult produced for it.
 */
package app.face.api;

import app.face.detect.FaceResult;

public interface FaceDetectCallback {
	void onFaceDetected(byte[] data,FaceResult faceResult);
}
