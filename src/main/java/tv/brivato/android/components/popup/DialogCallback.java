/*
 * Receives confirm or cancel from the dialogs and popups that DialogHelper builds.
 */
package tv.brivato.android.components.popup;

public interface DialogCallback {

  public void onConfirm();

  public void onCancel();
}
