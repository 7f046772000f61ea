package tv.brivato.android.entities.oilbox.carddata;

/**
 * Two independent flags; nothing here stops both being true.
 */
public class ImageTextCardData extends CardData {

    private boolean isJoke;

    private boolean isTutorial;

    public boolean isJoke() {
        return isJoke;
    }

    public void setJoke(boolean isJoke) {
        this.isJoke = isJoke;
    }

    public boolean isTutorial() {
        return isTutorial;
    }

    public void setTutorial(boolean isTutorial) {
        this.isTutorial = isTutorial;
    }
}
