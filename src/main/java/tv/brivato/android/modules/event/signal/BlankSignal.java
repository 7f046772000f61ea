/*
 * Signal type with no members, whose instances carry nothing beyond their class.
 */
package tv.brivato.android.modules.event.signal;

public class BlankSignal {

}
