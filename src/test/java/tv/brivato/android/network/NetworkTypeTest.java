/*
 * Checks that fromCode maps each NetworkType's code back to that same constant, and returns null
 * for code 0.
 */
package tv.brivato.android.network;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class NetworkTypeTest {

    @Test
    public void fromCodeFindsTypeOrNull() {
        for (NetworkType type : NetworkType.values()) {
            assertSame(type, NetworkType.fromCode(type.getCode()));
        }
        // A type given code 0 would fail this check.
        assertNull(NetworkType.fromCode(0));
    }
}
