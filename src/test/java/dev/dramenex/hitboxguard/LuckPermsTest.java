/*
 * Starts the game with LuckPerms present and checks that a hitboxguard.use node, once set, decides
 * in place of the operator fallback, in both directions.
 */
package dev.dramenex.hitboxguard;

import static dev.dramenex.hitboxguard.HitboxGuardTest.prints;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LuckPermsTest {

    @TempDir
    static Path gameDir;

    @Test
    void luckPermsNodeDecidesInsteadOfTheFallback() throws Exception {
        // true starts with LuckPerms, which status reports as the NeoForge mod.
        Main.start(gameDir, true);
        assertTrue(prints("LuckPerms : mod NeoForge", "hitboxguard status"));
        // Noeud non pose : le repli decide.
        assertTrue(prints("Dev recoit PermissionPayload[controlled=true, allowed=true]", "op Dev", "hitboxguard reload"));
        assertTrue(prints("Hitbox affichees", "lp user Dev permission set hitboxguard.use true", "hitboxguard reload", "F3+B"));
        // The false node reaches the client through the periodic sync during 200 ticks, not
        // through a reload.
        assertTrue(prints("Hitbox masquees", "lp user Dev permission set hitboxguard.use false", "tick 200", "F3+B"));
    }
}
