/*
 * Parses an Insertion from JSON with one-letter keys. w fills the weight, kept as the string "3",
 * and l fills a map of rules by name. In each rule, c and h fill closeable and hidden, while n and
 * m fill the intervals and max maps with Integer values.
 */
package tv.brivato.android.entities.gas;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import tv.brivato.android.converter.JacksonConverter;

public class InsertionTest {

    @Test
    public void shortKeysFillWeightAndNestedRules() {
        Insertion insertion = new JacksonConverter().fromBody(
                "{\"w\":\"3\",\"l\":{\"home\":{\"c\":1,\"h\":1,\"n\":{\"day\":2},\"m\":{\"day\":5}}}}",
                Insertion.class);

        Rule rule = insertion.getInsertionRules().get("home");
        assertEquals("3", insertion.getWeight());
        assertEquals(1, rule.getCloseable());
        assertEquals(1, rule.getHidden());
        assertEquals(Integer.valueOf(2), rule.getIntervals().get("day"));
        assertEquals(Integer.valueOf(5), rule.getMax().get("day"));
    }
}
