// Tient lieu du mod LuckPerms, derriere la vraie API net.luckperms.api.
package me.lucko.luckperms;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.util.Tristate;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class LuckPermsMod {

    private static final Map<String, Map<String, Boolean>> NODES = new HashMap<>();
    private static MinecraftServer server;

    private LuckPermsMod() {}

    public static void install(MinecraftServer running) throws ReflectiveOperationException {
        server = running;
        Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        register.setAccessible(true);
        register.invoke(null, api(null, LuckPerms.class));
    }

    public static void set(String player, String node, boolean value) {
        NODES.computeIfAbsent(player, name -> new HashMap<>()).put(node, value);
    }

    /** L'API, pour les methodes appelees : tout joueur connecte est charge, un noeud non pose vaut UNDEFINED. */
    private static Object api(ServerPlayer player, Class<?>... types) {
        return Proxy.newProxyInstance(LuckPerms.class.getClassLoader(), types, (self, method, args) -> switch (method.getName()) {
            case "getUserManager" -> api(null, UserManager.class);
            case "getUser" -> server.getPlayerList().getPlayers().stream().filter(p -> p.getUUID().equals(args[0]))
                .findFirst().map(p -> api(p, User.class, CachedDataManager.class, CachedPermissionData.class)).orElse(null);
            case "getCachedData", "getPermissionData" -> self;
            // Only nodes stored through set are checked, with no group inheritance or wildcard
            // matching, unlike LuckPerms.
            case "checkPermission" -> Tristate.of(NODES.getOrDefault(player.getScoreboardName(), Map.of()).get(args[0]));
            // Any other API method throws UnsupportedOperationException in this stub, where
            // LuckPerms implements it.
            default -> throw new UnsupportedOperationException(method.getName());
        });
    }
}
