/*
 * Paging state that also carries a string id beside the inherited paging fields.
 */
package tv.brivato.android.main.oilbox;

public class IdPaginationData extends PaginationData {

    public String id;

}
