package tv.brivato.android.model.tag;

/**
 * One entry of a movie's "category_rel" JSON: the category id and name, saved as a Tag of the
 * movie.
 */
public class CategoryRel {
    /**
     * Category id; it is 0 when the JSON entry has none.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
