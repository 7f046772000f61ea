/*
 * Orders Format objects by ascending getValue(). compare casts both arguments to Format and
 * returns the difference of their values, so a value of 2 sorts before 5 (2 - 5 = -3). Any other
 * argument type throws ClassCastException.
 */
package tv.brivato.android.biz.movie;

import java.util.Comparator;

import tv.brivato.android.entities.dto.movie.Format;

class FormatComparator implements Comparator {
    final MovieResourceManager manager;
    public int compareFormats(Format left, Format right) {
        return left.getValue() - right.getValue();
    }

    FormatComparator(MovieResourceManager movieresourcemanager) {
        super();
        manager = movieresourcemanager;
    }

    @Override
    public int compare(Object left, Object right) {
        return compareFormats((Format) left, (Format) right);
    }
}
