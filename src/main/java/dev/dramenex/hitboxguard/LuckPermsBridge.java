package dev.dramenex.hitboxguard;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

/**
 * API de LuckPerms, appelée par réflexion.
 *
 * <p>Le fournisseur est cherché d'abord depuis le chargeur de classes du mod,
 * puis dans le plugin Bukkit LuckPerms sur un serveur hybride.
 */
public final class LuckPermsBridge {

    /** Délai entre deux recherches de LuckPerms. */
    private static final long RETRY_DELAY_MS = 10_000L;

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Instance de l'API LuckPerms, manipulée par réflexion. */
    private static Object api;

    /**
     * Earliest time of the next lookup. Starting at 0 lets the first call search immediately.
     */
    private static long nextAttempt = 0L;

    /** Où le fournisseur a été trouvé, pour le diagnostic. */
    private static String route = "non recherche";

    private LuckPermsBridge() {}

    /**
     * May start a lookup, which is attempted at most once every RETRY_DELAY_MS.
     */
    public static boolean isAvailable() {
        return api() != null;
    }

    /** Où LuckPerms a été trouvé ; lance la recherche si besoin. */
    public static String route() {
        api();
        return route;
    }

    /** Vrai/faux si LuckPerms a tranché, vide s'il n'est pas disponible ou a échoué. */
    public static Optional<Boolean> hasPermission(final ServerPlayer player, final String node) {
        // A blank node returns empty, so an empty usePermission is decided by the fallback.
        if (player == null || node == null || node.isBlank()) {
            return Optional.empty();
        }
        try {
            Object user = user(player.getUUID());
            if (user == null) {
                // Joueur non chargé par LuckPerms : repli.
                return Optional.empty();
            }

            Object cached = invoke(user, "getCachedData");
            Object permissionData = invoke(cached, "getPermissionData");
            Object tristate = permissionData.getClass()
                .getMethod("checkPermission", String.class)
                .invoke(permissionData, node);
            // The tristate is compared by name so the LuckPerms enum is not needed at compile
            // time. TRUE and FALSE go on to asBoolean.
            if ("UNDEFINED".equals(tristate.toString())) {
                return Optional.empty();
            }
            return Optional.of((Boolean) invoke(tristate, "asBoolean"));
        } catch (Throwable ignored) {
            // Toute erreur de réflexion mène au repli, pas à un crash.
            return Optional.empty();
        }
    }

    private static Object user(final UUID uuid) throws Exception {
        Object api = api();
        if (api == null) {
            return null;
        }
        Object manager = invoke(api, "getUserManager");
        return manager.getClass().getMethod("getUser", UUID.class).invoke(manager, uuid);
    }

    /**
     * getMethod only finds public methods, inherited ones included. setAccessible allows the call
     * when the implementing class itself is not public.
     */
    private static Object invoke(final Object target, final String method) throws Exception {
        Method resolved = target.getClass().getMethod(method);
        resolved.setAccessible(true);
        return resolved.invoke(target);
    }

    /**
     * synchronized keeps the check, the search and the writes to api, nextAttempt and route
     * together.
     */
    private static synchronized Object api() {
        // Once found, the instance is kept for good. A miss is retried at most every
        // RETRY_DELAY_MS: calls at 0 s and 4 s do one search, and the next happens at 10 s or
        // later.
        if (api != null) {
            return api;
        }
        long now = System.currentTimeMillis();
        if (now < nextAttempt) {
            return null;
        }
        // Set before searching, so a failed search is not repeated by every call during the next
        // ten seconds.
        nextAttempt = now + RETRY_DELAY_MS;

        // 1. Fournisseur visible depuis le chargeur de classes du mod.
        api = fromClassLoader(LuckPermsBridge.class.getClassLoader(), "mod NeoForge");
        if (api != null) {
            return api;
        }

        // 2. Chemin hybride : le fournisseur vit dans le plugin Bukkit.
        api = fromBukkitPlugin();
        if (api != null) {
            return api;
        }

        // The miss is logged only when route first changes to "introuvable", so repeated misses
        // stay quiet.
        if (!"introuvable".equals(route)) {
            route = "introuvable";
            LOGGER.info("[HitboxGuard] LuckPerms introuvable. Nouvelle tentative dans {} s.", RETRY_DELAY_MS / 1000);
        }
        return null;
    }

    private static Object fromClassLoader(final ClassLoader loader, final String label) {
        try {
            // LuckPermsProvider.get() throws until LuckPerms has finished loading. That ends in
            // the catch below and is retried later.
            Class<?> provider = Class.forName("net.luckperms.api.LuckPermsProvider", true, loader);
            Object api = provider.getMethod("get").invoke(null);
            route = label;
            LOGGER.info("[HitboxGuard] LuckPerms detecte ({}).", label);
            return api;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Cherche LuckPerms comme plugin Bukkit, par réflexion pour ne pas
     * dépendre de l'API Bukkit. Sans Bukkit, la recherche échoue et renvoie
     * null.
     */
    private static Object fromBukkitPlugin() {
        try {
            // On a server without Bukkit this throws, and the search ends with null.
            Class<?> bukkit = Class.forName("org.bukkit.Bukkit");
            Object manager = bukkit.getMethod("getPluginManager").invoke(null);
            Object plugin = manager.getClass().getMethod("getPlugin", String.class)
                .invoke(manager, "LuckPerms");
            if (plugin == null) {
                return null;
            }
            // The plugin's own class loader can see LuckPerms API classes that the mod's loader
            // may not.
            return fromClassLoader(plugin.getClass().getClassLoader(), "plugin Bukkit (hybride)");
        } catch (Throwable ignored) {
            return null;
        }
    }

}
