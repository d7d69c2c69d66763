// Tient lieu du lanceur du jeu : mod, serveur integre, client de Dev, puis la console.
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.List;
import java.util.Scanner;

import me.lucko.luckperms.LuckPermsMod;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.lwjgl.glfw.GLFW;

public final class Main {

    public static MinecraftServer server;
    public static KeyboardHandler keyboard;

    private Main() {}

    /**
     * Console lines drive the game instead of a window, unlike the real launcher; a
     * RuntimeException only prints its message and the loop goes on.
     */
    public static void main(String[] args) throws Exception {
        start(Path.of("run"), List.of(args).contains("--luckperms"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            try {
                run(in.nextLine().trim());
            } catch (RuntimeException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    public static void start(Path gameDir, boolean withLuckPerms) throws Exception {
        server = new MinecraftServer();
        if (withLuckPerms) {
            LuckPermsMod.install(server);
        }
        ModLoader.load(gameDir);
        server.start();
        Minecraft minecraft = Minecraft.getInstance();
        keyboard = new KeyboardHandler(minecraft);
        minecraft.player = new LocalPlayer();
        minecraft.connection = new ServerPlayer("Dev");
        server.login(minecraft.connection);
    }

    public static void run(String line) {
        String[] words = line.split(" +");
        switch (line.startsWith("/") ? "/" : words[0]) {
            case "/" -> server.runCommand(line.substring(1), player("Dev"));
            case "F3+B" -> {
                keyboard.keyPress(0L, GLFW.GLFW_KEY_F3, 0, GLFW.GLFW_PRESS, 0);
                keyboard.keyPress(0L, GLFW.GLFW_KEY_B, 0, GLFW.GLFW_PRESS, 0);
                keyboard.keyPress(0L, GLFW.GLFW_KEY_F3, 0, GLFW.GLFW_RELEASE, 0);
                boolean shown = Minecraft.getInstance().getEntityRenderDispatcher().shouldRenderHitBoxes();
                System.out.println("Hitbox " + (shown ? "affichees" : "masquees"));
            }
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    server.tick();
                    NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
                }
            }
            case "join" -> server.login(new ServerPlayer(words[1]));
            case "respawn" -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player(words[1])));
            case "dimension" -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player(words[1])));
            case "op", "deop" -> player(words[1]).opLevel = words[0].equals("op") ? 4 : 0;
            // The node is stored directly, unlike the LuckPerms command; only positions 2, 5 and 6
            // are read, as in lp user <player> permission set <node> <value>.
            case "lp" -> LuckPermsMod.set(words[2], words[5], Boolean.parseBoolean(words[6]));
            default -> server.runCommand(line, null);
        }
    }

    private static ServerPlayer player(String name) {
        return server.getPlayerList().getPlayerByName(name);
    }
}
