/*
 * Checks PushCommands' number-to-name lookups and the ChannelSwitchMap table. A number with no
 * command makes describeCommand throw NullPointerException. For the same kind of number,
 * describeCommandOrNull gives the text "null".
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class PushCommandsTest {

    @Test
    public void commandNumbersNameTheirCommands() {
        assertEquals("DISABLE_PUSH", PushCommands.describeCommand(1));
        assertEquals("UPLOAD_FCM_TOKEN", PushCommands.describeCommand(4));
        assertEquals("UPLOAD_FTOS_TOKEN", PushCommands.describeCommandOrNull(6));
    }

    @Test
    public void unknownCommandThrowsOrGivesNullText() {
        assertThrows(NullPointerException.class, () -> PushCommands.describeCommand(7));
        // The expected value is the four-character text "null", not a null reference.
        assertEquals("null", PushCommands.describeCommandOrNull(0));
    }

    @Test
    public void channelMapIsOrdinalPlusOne() {
        // channelMap is indexed by PushChannel.ordinal(). Under the plus-one rule, HUAWEI at
        // ordinal 0 maps to 1 and FTOS at ordinal 3 maps to 4.
        assertEquals(1, ChannelSwitchMap.channelMap[PushChannel.ASSEMBLE_PUSH_HUAWEI.ordinal()]);
        assertEquals(4, ChannelSwitchMap.channelMap[PushChannel.ASSEMBLE_PUSH_FTOS.ordinal()]);
    }
}
