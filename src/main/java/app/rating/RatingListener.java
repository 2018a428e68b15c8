/*
 * Callbacks from the rating popup; each boolean method returns true to keep the popup open.
 */
package app.rating;

public interface RatingListener {
    boolean onLater();

    void onRatingChanged(float rating, int clickType);

    boolean onSubmit();

    boolean onComplaint();

    boolean onCancel();

    boolean onClose();

    boolean onShare();
}
