/*
 * Registers the /hitboxguard command with two subcommands, reload and status. Each subcommand
 * first passes through mayAdmin. On refusal it sends the configured admin node as a failure and
 * returns 0. reload pushes a fresh permission payload to every connected player through
 * HitboxPermissionService.syncAll. status prints the control switch, where LuckPerms was found,
 * the fallback and the use node, plus the caller's own verdict when the caller is a player.
 */
package dev.dramenex.hitboxguard;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * {@code /hitboxguard reload} : rediffuse les autorisations à tous les joueurs
 * connectés.
 *
 * <p>{@code /hitboxguard status} : affiche l'état du contrôle, la source des
 * permissions et le repli utilisé.
 */
@EventBusSubscriber(modid = HitboxGuard.MODID, bus = EventBusSubscriber.Bus.GAME)
public final class HitboxGuardCommand {

    private HitboxGuardCommand() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
            Commands.literal("hitboxguard")
                .then(Commands.literal("reload")
                    .executes(ctx -> reload(ctx.getSource())))
                .then(Commands.literal("status")
                    .executes(ctx -> status(ctx.getSource())))
        );
    }

    private static int reload(CommandSourceStack source) {
        if (!mayAdmin(source)) {
            return refuse(source);
        }

        // Returns how many players were sent a payload, and that count becomes the command result,
        // so with nobody online it is 0.
        int synced = HitboxPermissionService.syncAll(source.getServer());
        // The true flag also relays the line to other operators and the server log, unlike the
        // status output.
        source.sendSuccess(() -> Component
            .literal("[HitboxGuard] Autorisations resynchronisees pour " + synced + " joueur(s).")
            .withStyle(ChatFormatting.GREEN), true);
        return synced;
    }

    private static int status(CommandSourceStack source) {
        if (!mayAdmin(source)) {
            return refuse(source);
        }
        source.sendSuccess(() -> Component
            .literal("[HitboxGuard] Controle : " + (HitboxGuardConfig.controlEnabled ? "actif" : "coupe")
                + " | LuckPerms : " + LuckPermsBridge.route()
                + " | repli : " + HitboxGuardConfig.whenPermissionsUnavailable
                + " | noeud : " + HitboxGuardConfig.usePermission), false);

        if (source.getEntity() instanceof ServerPlayer player) {
            // While control is disabled this reports allowed, whatever the permission node says.
            boolean allowed = HitboxPermissionService.isAllowed(player);
            source.sendSuccess(() -> Component
                .literal("[HitboxGuard] Pour toi : F3+B " + (allowed ? "autorise" : "refuse"))
                .withStyle(allowed ? ChatFormatting.GREEN : ChatFormatting.RED), false);
        }
        return 1;
    }

    private static boolean mayAdmin(CommandSourceStack source) {
        // Any source whose entity is not a ServerPlayer, such as the server console, is let
        // through without a node check.
        return !(source.getEntity() instanceof ServerPlayer player)
            || HitboxPermissionService.canAdmin(player);
    }

    private static int refuse(CommandSourceStack source) {
        source.sendFailure(Component
            .literal("[HitboxGuard] Permission requise : " + HitboxGuardConfig.adminPermission)
            .withStyle(ChatFormatting.RED));
        return 0;
    }
}
