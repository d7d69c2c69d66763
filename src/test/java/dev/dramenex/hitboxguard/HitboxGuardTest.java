/*
 * Drives a client with an integrated server through text commands passed to Main.run, and captures
 * standard output to check what players receive and what the client shows. start writes one config
 * file before the game starts. reset runs before each test, so every test begins with Dev
 * connected, not an operator, under the OPERATOR fallback and with a 600-second sync interval. The
 * config fields are static and shared by all tests, so between tests only the fields that reset
 * sets are restored.
 */
package dev.dramenex.hitboxguard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import dev.dramenex.hitboxguard.HitboxGuardConfig.Fallback;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** Sans LuckPerms, config editee : Dev, non operateur, bloque par le repli OPERATOR. */
class HitboxGuardTest {

    /**
     * The one client instance; tests assign its connection field directly to connect or disconnect
     * Dev.
     */
    private static final Minecraft CLIENT = Minecraft.getInstance();
    private static final String BLOCKED = "[barre d'action] Affichage des hitbox refuse sur ce serveur.\n";
    private static final String DEV = "Dev recoit PermissionPayload[controlled=";

    @TempDir
    static Path gameDir;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // Of these values the tests expect only messageCooldownSeconds = 5 to survive; the first
        // test checks that the rewritten file holds defaults for the others.
        Files.writeString(gameDir.resolve("config/hitboxguard-common.toml"), "[control]\nusePermission = 5\n"
            + "whenPermissionsUnavailable = \"NOBODY\"\nsyncIntervalSeconds = 5000\n[display]\nmessageCooldownSeconds = 5\n");
        // false starts without LuckPerms, so status reports it as introuvable; LuckPermsTest
        // passes true.
        Main.start(gameDir, false);
    }

    @BeforeEach
    void reset() {
        HitboxGuardConfig.controlEnabled = true;
        HitboxGuardConfig.whenPermissionsUnavailable = Fallback.OPERATOR;
        HitboxGuardConfig.syncIntervalSeconds = 600;
        // One tick with no connection clears the client's blocking state, as the tick test shows,
        // before Dev is reconnected.
        CLIENT.connection = null;
        run("tick 1");
        CLIENT.connection = Main.server.getPlayerList().getPlayerByName("Dev");
        // deop followed by reload resends Dev's right, so the client starts from the fallback
        // verdict.
        run("deop Dev", "hitboxguard reload");
    }

    /**
     * Output from every line is joined into one string, and System.out is restored in finally even
     * if a command throws.
     */
    static String run(final String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            for (String line : lines) {
                Main.run(line);
            }
        } finally {
            System.setOut(console);
        }
        return printed.toString();
    }

    static boolean prints(final String expected, final String... lines) {
        return run(lines).contains(expected);
    }

    @Test
    void configReadAndInvalidOrMissingValuesBackToDefaults() throws Exception {
        String file = Files.readString(gameDir.resolve("config/hitboxguard-common.toml"));
        assertTrue(file.contains("#Noeud de permission autorisant F3+B.\n\tusePermission = \"hitboxguard.use\"\n"), file);
        assertTrue(file.contains("\"OPERATOR\"\n") && file.contains("syncIntervalSeconds = 10\n") && file.contains("showBlockedMessage = true\n"));
        assertEquals(5, HitboxGuardConfig.messageCooldownSeconds);
    }

    @Test
    void rightSentOnEachEventAndInterval() {
        // Three occurrences split into four pieces: one send each for join, respawn and dimension
        // change.
        assertEquals(4, run("join Alex", "respawn Alex", "dimension Alex").split("Alex recoit").length);
        HitboxGuardConfig.syncIntervalSeconds = 10;
        // An interval of 10 seconds means 200 ticks. If the tick count is 37, 162 ticks bring it
        // to 199 and nothing is sent even after op. The single tick that follows reaches 200 and
        // sends.
        assertFalse(prints("recoit", "op Dev", "tick " + (199 - Main.server.getTickCount() % 200)));
        assertTrue(prints(DEV + "true, allowed=true]", "tick 1"));
    }

    @Test
    void fallbackDecidesUnlessControlIsOff() {
        assertTrue(prints(DEV + "true, allowed=true]", "op Dev", "hitboxguard reload"));
        // DENY refuses even an operator, and ALLOW below admits a non-operator.
        HitboxGuardConfig.whenPermissionsUnavailable = Fallback.DENY;
        assertTrue(prints(DEV + "true, allowed=false]", "hitboxguard reload"));
        HitboxGuardConfig.whenPermissionsUnavailable = Fallback.ALLOW;
        assertTrue(prints(DEV + "true, allowed=true]", "deop Dev", "hitboxguard reload"));
        HitboxGuardConfig.whenPermissionsUnavailable = Fallback.DENY;
        // With control off the payload carries controlled=false and allowed=true, even under DENY.
        HitboxGuardConfig.controlEnabled = false;
        assertTrue(prints(DEV + "false, allowed=true]", "hitboxguard reload"));
    }

    @Test
    void f3bBlockedWithMessageOncePerCooldownThenAllowed() throws Exception {
        HitboxGuardConfig.showBlockedMessage = false;
        // With the message off, a blocked F3+B prints only the hidden-hitboxes line.
        assertEquals("Hitbox masquees\n", run("F3+B"));
        HitboxGuardConfig.showBlockedMessage = true;
        // Sans F3 tenu, B ne dit rien : le message qui suit n'est pas retarde.
        Main.keyboard.keyPress(0L, GLFW.GLFW_KEY_B, 0, GLFW.GLFW_PRESS, 0);
        // The second block falls within the 5-second cooldown, so it prints no message.
        assertEquals(BLOCKED + "Hitbox masquees\nHitbox masquees\n", run("F3+B", "F3+B"));
        Method debugKeys = KeyboardHandler.class.getDeclaredMethod("handleDebugKeys", int.class);
        debugKeys.setAccessible(true);
        // Called by reflection. true means the key was consumed, yet the hitboxes stay hidden.
        assertEquals(true, debugKeys.invoke(Main.keyboard, GLFW.GLFW_KEY_B));
        assertFalse(CLIENT.getEntityRenderDispatcher().shouldRenderHitBoxes());
        assertTrue(prints("Hitbox affichees", "op Dev", "hitboxguard reload", "F3+B"));
    }

    @Test
    void clientTickHidesHitboxesAgainThenNeutralWithoutConnection() {
        CLIENT.getEntityRenderDispatcher().setRenderHitBoxes(true);
        // A tick hides again hitboxes that were turned on another way, and shows the blocked
        // message.
        assertEquals(BLOCKED, run("tick 1"));
        assertFalse(CLIENT.getEntityRenderDispatcher().shouldRenderHitBoxes());
        CLIENT.connection = null;
        run("tick 1");
        assertFalse(HitboxClientState.blocking());
    }

    @Test
    void statusGivesStateAndThePlayersVerdict() {
        String state = "[HitboxGuard] Controle : actif | LuckPerms : introuvable | repli : OPERATOR | noeud : hitboxguard.use\n";
        // From the console there is no verdict for a player; the leading slash in the next run
        // sends the command as Dev.
        assertEquals(state, run("hitboxguard status"));
        assertEquals(state + "[HitboxGuard] Pour toi : F3+B autorise\n", run("op Dev", "/hitboxguard status"));
    }

    @Test
    void reloadResyncsEveryConnectedPlayer() {
        int players = Main.server.getPlayerList().getPlayers().size();
        String reload = run("hitboxguard reload");
        // One send per player gives players + 1 pieces.
        assertEquals(players + 1, reload.split("recoit").length);
        assertTrue(reload.endsWith("pour " + players + " joueur(s).\n"));
    }

    @Test
    void commandsRefusedToNonAdminPlayer() {
        // Without op, Dev lacks hitboxguard.admin, so both subcommands give the same refusal.
        assertEquals("[HitboxGuard] Permission requise : hitboxguard.admin\n".repeat(2), run("/hitboxguard status", "/hitboxguard reload"));
    }
}
