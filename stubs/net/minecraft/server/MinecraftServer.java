// Tient lieu du serveur integre de Minecraft.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {

    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private int tickCount;

    public void start() { NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher)); }
    public void login(ServerPlayer player) { playerList.getPlayers().add(player); NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player)); }
    /**
     * Posts only ServerTickEvent.Post, unlike NeoForge, which also posts Pre before each tick.
     */
    public void tick() { tickCount++; NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this)); }
    public PlayerList getPlayerList() { return playerList; }
    public int getTickCount() { return tickCount; }

    /** {@code player} nul : la console. */
    public int runCommand(String command, ServerPlayer player) { return dispatcher.execute(command, new CommandSourceStack(this, player)); }
}
