/*
 * Carries the fields of one hotspot picker category between the code that fills it and the code
 * that shows it: a name and labels, an icon resource id, selected and downloaded flags, a size,
 * ordering numbers and a list of OilGroup entries. Each setter writes one field and each getter
 * returns it unchanged.
 */
package tv.brivato.android.main.wifi.hotspot.model;

import java.util.List;

import tv.brivato.android.entities.oil.model.OilGroup;

/**
 * Plain holder for one resource category on the hotspot picker. Nothing here checks values or
 * copies lists; the entries list is stored and returned as the same reference.
 */
public class HotspotInfo {
    private String name;
    private String label;
    /**
     * An Android resource id. setTypeIconResId writes it from a parameter named type, and it stays
     * 0 until that setter runs.
     */
    private int typeIconResId;
    private boolean selected;
    private boolean downloaded;
    private long size;
    private String kindLabel;
    private int order;
    private int rank;
    /**
     * Null until setEntries is called, and getEntries then returns that null as is.
     */
    private List<OilGroup> entries;

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEntries(List<OilGroup> entries) {
        this.entries = entries;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getKindLabel() {
        return kindLabel;
    }

    public void setTypeIconResId(int type) {
        this.typeIconResId = type;
    }


    public void setKindLabel(String kindLabel) {
        this.kindLabel = kindLabel;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public List<OilGroup> getEntries() {
        return entries;
    }

    public int getTypeIconResId() {
        return typeIconResId;
    }
}
