/*
 * Callbacks a coupon panel raises on close, show, error and selection of a typed item.
 */
package app.coupon;

public interface CouponListener<T> {

    void onCouponClose(Object requestData);

    void onCouponShow();

    void onCouponError(String msg);

    // select coupon
    void onCouponSelect(T selected);
}
