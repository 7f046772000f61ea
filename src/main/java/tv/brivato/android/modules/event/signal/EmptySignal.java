/*
 * Class with no members, so any meaning lies solely in its type.
 */
package tv.brivato.android.modules.event.signal;

public class EmptySignal {

}
