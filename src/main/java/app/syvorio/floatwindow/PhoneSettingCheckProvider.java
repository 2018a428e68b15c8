/*
 * Contract for running the phone settings check and returning its result holder.
 */
package app.syvorio.floatwindow;

public interface PhoneSettingCheckProvider {

    PhoneSettingCheckHolder checkPhoneSettings(boolean codeIntercept);
}
