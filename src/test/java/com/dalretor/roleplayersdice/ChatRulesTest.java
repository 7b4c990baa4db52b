/*
 * Plays roll commands and result lines through the game and checks when the mod takes a result
 * line over and when the line is printed to chat as usual. Each test starts with fresh(), which
 * resets the shared DiceConfig, so settings changed here don't carry into the next test.
 */
package com.dalretor.roleplayersdice;

import static com.dalretor.roleplayersdice.Game.fresh;
import static com.dalretor.roleplayersdice.Game.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretor.roleplayersdice.config.DiceConfig;
import com.dalretor.roleplayersdice.roll.DiceRoll;
import com.dalretor.roleplayersdice.roll.RollDirector;

import org.junit.jupiter.api.Test;

/** How result lines in chat are matched and read. */
class ChatRulesTest {
    @Test
    void aPatternWithoutTwoGroupsOrUnreadableNumbersLeavesTheLineAlone() {
        DiceConfig config = fresh();
        // This pattern has only one capturing group, so the line isn't read as a roll and reaches
        // chat unchanged.
        config.resultPattern = "\\[(\\d+) of \\d+]";
        assertTrue(play("/dice d20 a", "game {Steve} rolls a [5 of 20]").contains("[chat]"));
        // The default pattern is back, but 99999999999 is beyond int range, so the number can't be
        // read and the line still passes.
        config.resultPattern = new DiceConfig().resultPattern;
        assertTrue(play("/dice d20 b", "game {Steve} rolls b [99999999999 of 20]").contains("[chat]"));
        // Neither line started a show.
        assertNull(RollDirector.current());
    }

    @Test
    void aFullQueueLetsTheLinePass() {
        DiceConfig config = fresh();
        config.animateOthers = true;
        // With room for one queued roll, the first two lines are both taken and neither reaches
        // chat; the third finds no room and is printed unchanged.
        config.maxQueued = 1;
        assertFalse(play("game {Alex} rolls [1 of 20]", "game {Alex} rolls [2 of 20]").contains("[chat]"));
        assertTrue(play("game {Alex} rolls [3 of 20]").contains("[chat] Alex rolls [3 of 20]"));
    }

    @Test
    void theRollerAndFlavorAreSplitOffTheLine() {
        DiceConfig config = fresh();
        play("/rp:dice 1d20 Pick the lock", "game {Steve}: Pick the lock - [12 of 20]");
        DiceRoll own = RollDirector.current().roll();
        assertEquals("Steve", own.roller());
        assertEquals("Pick the lock", own.flavor());
        // Leaving and rejoining ends the current show, so RollDirector.current() refers to the
        // next roll.
        play("disconnect", "join Steve Alex", "wait 300");
        // When the braced name sits mid-sentence, the roller is all the text before the result
        // with the braces removed, and the flavor comes from the command.
        play("/dice 1d20 Hide", "game The die of {Steve} says [12 of 20]");
        assertEquals("The die of Steve says", RollDirector.current().roll().roller());
        assertEquals("Hide", RollDirector.current().roll().flavor());

        play("disconnect", "join Steve Alex", "wait 300");
        config.animateOthers = true;
        // With no command sent, the flavor is read from the line itself: the text between the name
        // and the result, without the colon.
        play("game {Alex} tries to climb: [7 of 20]");
        DiceRoll others = RollDirector.current().roll();
        assertEquals("Alex", others.roller());
        assertEquals("tries to climb", others.flavor());
    }
}
