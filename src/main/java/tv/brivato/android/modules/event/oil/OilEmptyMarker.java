/*
 * Fieldless class whose meaning lies in its type alone, with no data.
 */
package tv.brivato.android.modules.event.oil;

public class OilEmptyMarker {

}
