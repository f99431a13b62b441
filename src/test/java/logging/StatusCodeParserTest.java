/*
 * Checks StatusCodeParser.codeOf, which maps known names to fixed codes. Matching is
 * case-sensitive and rejects the empty string with IllegalArgumentException. A null name is
 * rejected with a NullPointerException whose exact message is checked.
 */
package logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class StatusCodeParserTest {

    @Test
    public void namesMapToTheirCodes() {
        assertEquals(1, StatusCodeParser.codeOf("available"));
        assertEquals(8, StatusCodeParser.codeOf("probe"));
    }

    @Test
    public void matchingIsExactAndNullIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> StatusCodeParser.codeOf("Available"));
        assertThrows(IllegalArgumentException.class, () -> StatusCodeParser.codeOf(""));
        NullPointerException e = assertThrows(NullPointerException.class, () -> StatusCodeParser.codeOf(null));
        assertEquals("Name is null", e.getMessage());
    }
}
