/*
 * Mutable paging state: page size (default 10), loaded cards, oldest and newest timestamps, and a
 * flag for newer data.
 */
package tv.brivato.android.main.oilbox;

import java.util.ArrayList;
import java.util.List;

import tv.brivato.android.entities.oilbox.carddata.CardData;

public class PaginationData {

    public long pageSize = 10;
    public List<CardData> dataList = new ArrayList<>();
    public long oldestTime;
    public long newestTime;
    public boolean hasNewData;

}
