/*
 * fromLabel maps labels to Format constants ignoring case, so "1080p" gives P1080 and "720P" gives
 * P720, and it accepts the non-Latin label for PNEW. Unknown labels and null give null.
 */
package tv.brivato.android.entities.dto.movie;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class FormatTest {

    @Test
    public void fromLabelMatchesIgnoringCaseAndRejectsOthers() {
        assertSame(Format.P1080, Format.fromLabel("1080p"));
        assertSame(Format.A720, Format.fromLabel("A720"));
        assertSame(Format.P720, Format.fromLabel("720P"));
        assertSame(Format.PNEW, Format.fromLabel("抢先版"));
        assertNull(Format.fromLabel("360P"));
        assertNull(Format.fromLabel(null));
    }
}
