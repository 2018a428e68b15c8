/*
 * Result record for one detected face: its bounding Rect and a score, which toString prints on two
 * lines.
 */
package app.face.detect;

import android.graphics.Rect;

public class FaceResult {
	public Rect bounds = new Rect();
	public double score;

	@Override
	public String toString() {
		return bounds.toString() + "\nScore: " + score;
	}

}
