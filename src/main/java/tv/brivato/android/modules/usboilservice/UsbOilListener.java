/*
 * Callback type with no methods; UsbOilCallback implements it and UsbOilManager stores one.
 */
package tv.brivato.android.modules.usboilservice;

public interface UsbOilListener {
}
