/*
 * nameForCode must find a type by its code, including 70, and return an empty string, not null,
 * for an unknown code such as 5. getIconResource gives their own drawables to codes 2, 3 and 4
 * only; code 1 falls back to the hot drawable.
 */
package tv.brivato.android.entities.dto.movie;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import tv.brivato.android.R;

public class MovieTypeTest {

    @Test
    public void nameForCodeLooksUpByCodeNotOrdinal() {
        assertEquals("微电影", MovieType.nameForCode(70));
        assertEquals("电视", MovieType.nameForCode(2));
        assertEquals("", MovieType.nameForCode(5));
    }

    @Test
    public void onlyTvCartoonAndVarietyHaveOwnIcons() {
        assertEquals(R.drawable.tv, MovieType.getIconResource(2));
        assertEquals(R.drawable.cartoon, MovieType.getIconResource(3));
        assertEquals(R.drawable.variety, MovieType.getIconResource(4));
        assertEquals(R.drawable.hot, MovieType.getIconResource(1));
    }
}
