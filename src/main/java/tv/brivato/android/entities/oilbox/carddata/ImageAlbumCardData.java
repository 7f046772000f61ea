package tv.brivato.android.entities.oilbox.carddata;

/**
 * Image count is held as a String, not a number.
 */
public class ImageAlbumCardData extends CardData {

    private String imageNum;

    public String getImageNum() {
        return imageNum;
    }

    public void setImageNum(String imageNum) {
        this.imageNum = imageNum;
    }
}
