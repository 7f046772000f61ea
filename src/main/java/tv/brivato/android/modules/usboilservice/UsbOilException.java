/*
 * Checked exception declared by the native proxy methods, carrying an integer error code readable
 * through getErrorCode.
 */
package tv.brivato.android.modules.usboilservice;

public class UsbOilException extends Exception {
    private int errorCode;
    public int getErrorCode(){
        return this.errorCode;
    }
}
