/*
 * Unit checks beneath the jobs: verdict thresholds, parsing and claiming of sent roll commands,
 * command names, colour parsing, the numbers on the shown die's faces, the solids' geometry and
 * the rasterizer's coverage at an edge. Most checks build their own DiceConfig; the
 * pending-command test uses the shared one, which PendingCommands reads, and resets it at the end.
 */
package com.dalretor.roleplayersdice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretor.roleplayersdice.config.DiceConfig;
import com.dalretor.roleplayersdice.config.DiceShape;
import com.dalretor.roleplayersdice.render.Raster;
import com.dalretor.roleplayersdice.render.Solid;
import com.dalretor.roleplayersdice.render.Vec3;
import com.dalretor.roleplayersdice.roll.DiceRoll;
import com.dalretor.roleplayersdice.roll.PendingCommands;
import com.dalretor.roleplayersdice.roll.RollOutcome;
import com.dalretor.roleplayersdice.roll.RollShow;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on. */
class RulesTest {
    @Test
    void verdictsFollowTheThresholds() {
        DiceConfig config = new DiceConfig();
        // With the defaults, 1 of 20 is a critical failure, 9 a failure, 10 a success and 20 a
        // critical success.
        assertEquals(RollOutcome.CRITICAL_FAILURE, RollOutcome.of(1, 20, config));
        assertEquals(RollOutcome.FAILURE, RollOutcome.of(9, 20, config));
        assertEquals(RollOutcome.SUCCESS, RollOutcome.of(10, 20, config));
        assertEquals(RollOutcome.CRITICAL_SUCCESS, RollOutcome.of(20, 20, config));
        // At 95 percent, 19 of 20 (95%) also counts as critical.
        config.criticalSuccessFromPercent = 95;
        assertEquals(RollOutcome.CRITICAL_SUCCESS, RollOutcome.of(19, 20, config));
        // Where the critical ranges overlap, the success wins.
        config.criticalFailureUpTo = 4;
        assertEquals(RollOutcome.CRITICAL_SUCCESS, RollOutcome.of(4, 4, config));
        // Without a face count, any positive value succeeds.
        assertEquals(RollOutcome.SUCCESS, RollOutcome.of(3, 0, config));
        assertEquals(RollOutcome.FAILURE, RollOutcome.of(0, 0, config));
    }

    @Test
    void pendingCommandsReadDiceAndAreClaimedOldestFirstWithinTheWindow() throws InterruptedException {
        DiceConfig config = DiceConfig.get();
        config.resetToDefaults();
        // The command queue is static, so it is emptied before noting.
        PendingCommands.clear();
        PendingCommands.note("dice 2d6 Sneak");
        PendingCommands.note("rp:dice 2к6 Hide");
        PendingCommands.note("roll d20 Jump");
        PendingCommands.note("say hello");
        // No noted command has a max of 21, so nothing is claimed or removed.
        assertNull(PendingCommands.claim(20 + 1));
        // Claims take the oldest command whose max matches: both dice commands give 12, so the
        // first claim takes the first of them and the second claim the next.
        assertEquals("Sneak", PendingCommands.claim(12).flavor());
        assertEquals("Hide", PendingCommands.claim(12).flavor());
        assertEquals("Jump", PendingCommands.claim(20).flavor());
        // "say" is not a roll command, so nothing is left to claim.
        assertNull(PendingCommands.claim(20));

        // A bare number is read as the max, 20, and everything after it, d6 included, is flavor;
        // with requireMaxMatch off, a claim for 6 still takes it.
        PendingCommands.note("dice 20 Jump d6");
        config.requireMaxMatch = false;
        PendingCommands.Sent any = PendingCommands.claim(6);
        assertEquals(20, any.max());
        assertEquals("Jump d6", any.flavor());
        // A command with no dice gives a max of -1 and is claimed even with matching required.
        PendingCommands.note("dice Talk");
        config.requireMaxMatch = true;
        assertEquals(-1, PendingCommands.claim(100).max());

        // With a 500 ms window, a command noted 600 ms earlier has expired.
        config.matchWindowMs = 500;
        PendingCommands.note("dice d20 Late");
        Thread.sleep(600);
        assertNull(PendingCommands.claim(20));
        // The shared settings are reset for the tests that follow.
        config.resetToDefaults();
    }

    @Test
    void rollCommandsMatchTheirLastNamespacedWord() {
        DiceConfig config = new DiceConfig();
        // Only the first word counts, taken after its last colon and compared ignoring case and
        // leading spaces; "dicey" and a later "dice" don't match.
        assertTrue(config.isRollCommand("dice 1d20"));
        assertTrue(config.isRollCommand("  RP:Dice 1d20"));
        assertTrue(config.isRollCommand("a:b:roll"));
        assertFalse(config.isRollCommand("dicey 1d20"));
        assertFalse(config.isRollCommand("say dice"));
    }

    @Test
    void coloursParseTheirFormsAndFallBack() {
        // A leading "#" or "0x" and surrounding spaces are accepted, and in all three forms the
        // result has alpha FF, even when eight digits carry AA.
        assertEquals(0xFF112233, DiceConfig.parseColor("#112233", 0));
        assertEquals(0xFF112233, DiceConfig.parseColor(" 0x112233 ", 0));
        assertEquals(0xFF112233, DiceConfig.parseColor("AA112233", 0));
        // A bare "#", a word that isn't hex, and null all give back the fallback.
        assertEquals(7, DiceConfig.parseColor("#", 7));
        assertEquals(7, DiceConfig.parseColor("red", 7));
        assertEquals(7, DiceConfig.parseColor(null, 7));
        // hex writes six digits, leaving out the alpha.
        assertEquals("#112233", DiceConfig.hex(0xFF112233));
    }

    @Test
    void theRolledValueIsOnTheLandedFaceAndValuesAreDistinctWhenTheyCanBe() {
        DiceConfig config = new DiceConfig();
        // Covers each die with a solid, plus 3, which has none; rolls above 12 aren't tried, and
        // the seed roll * 7919 differs for each roll.
        for (int max : new int[]{4, 6, 8, 12, 20, 100, 3}) {
            for (int roll = 1; roll <= Math.min(max, 12); roll++) {
                RollShow show = new RollShow(DiceRoll.preview(roll, max, "", "", null), config, roll * 7919L);
                assertEquals(roll, show.faceValue(show.targetFace()));
                Set<Integer> values = new HashSet<>();
                for (int face = 0; face < show.solid().faceCount(); face++) {
                    assertTrue(show.faceValue(face) >= 1 && show.faceValue(face) <= max);
                    values.add(show.faceValue(face));
                }
                // The distinct values number the smaller of max and the face count: a 100 on a
                // 20-face solid gives 20, and 3 gives only 3, so faces repeat.
                assertEquals(Math.min(max, show.solid().faceCount()), values.size());
            }
        }
    }

    @Test
    void solidsHaveTheirFacesWithOutwardUnitNormals() {
        int[] faces = {4, 6, 8, 12, 20};
        DiceShape[] shapes = {DiceShape.D4, DiceShape.D6, DiceShape.D8, DiceShape.D12, DiceShape.D20};
        for (int i = 0; i < shapes.length; i++) {
            Solid solid = Solid.of(shapes[i]);
            assertEquals(faces[i], solid.faceCount());
            for (int f = 0; f < solid.faceCount(); f++) {
                Vec3 normal = solid.normal(f);
                // Each face normal has unit length, points outward (a positive dot with the face
                // centre), and every vertex of the face lies in the plane through that centre.
                assertEquals(1f, normal.length(), 1e-4f);
                assertTrue(normal.dot(solid.center(f)) > 0);
                for (int vertex : solid.face(f)) {
                    assertEquals(solid.center(f).dot(normal), solid.vertex(vertex).dot(normal), 1e-3f);
                }
            }
        }
    }

    @Test
    void aSliverOnThePixelEdgeAtTheLeftBoundCoversNextToNothing() {
        // A 4 by 4 image filled with opaque black.
        class_332 graphics = new class_332(4, 4, 0xFF000000);
        Raster.clip(4, 4);
        Raster.begin(0, 0, 4, 4);
        // Clamped to the left bound, each row's span runs from 0 to 0.00005.
        Raster.polygon(graphics, new float[]{-5, 0.00005f, 0.00005f, -5}, new float[]{0, 0, 4, 4}, 4, 0xFFFFFFFF);
        Raster.flush(graphics);
        // After the flush, pixel (0, 0) is still pure black: the sliver's coverage is too small to
        // change it.
        assertEquals(0xFF000000, graphics.image().getRGB(0, 0));
    }
}
