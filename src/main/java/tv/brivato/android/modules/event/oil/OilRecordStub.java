/*
 * Empty class with no members, so only its type can tell it apart.
 */
package tv.brivato.android.modules.event.oil;

public class OilRecordStub {

}
