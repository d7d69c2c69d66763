/*
 * Declares the mod's settings in a NeoForge config spec with a control section and a display
 * section. Each value is mirrored into a public static field that the command, permission and
 * client classes read directly. onLoad copies the spec values into those fields when this config
 * loads or reloads; before that, the fields hold the same defaults the spec defines. The mod entry
 * point registers the spec as a common config.
 */
package dev.dramenex.hitboxguard;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = HitboxGuard.MODID, bus = EventBusSubscriber.Bus.MOD)
public final class HitboxGuardConfig {

    /** Repli à appliquer quand LuckPerms ne répond pas. */
    public enum Fallback {
        /** Les opérateurs (niveau 2+) seulement : autorisés, refus pour le reste. */
        OPERATOR,
        /** Personne : tout le monde est bloqué. */
        DENY,
        /** Tout le monde : le contrôle est inactif. */
        ALLOW
    }

    /**
     * One builder defines both sections: values defined between a push and the next pop land in
     * that section.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    private static final ModConfigSpec.BooleanValue CONTROL_ENABLED = BUILDER
        .push("control")
        .comment(
            "Active la reservation de F3+B. Lu par le SERVEUR uniquement :",
            "le modifier dans le fichier d'un client ne change rien."
        )
        .define("enabled", true);

    private static final ModConfigSpec.ConfigValue<String> USE_PERMISSION = BUILDER
        .comment("Noeud de permission autorisant F3+B.")
        .define("usePermission", "hitboxguard.use");

    private static final ModConfigSpec.ConfigValue<String> ADMIN_PERMISSION = BUILDER
        .comment("Noeud de permission autorisant /hitboxguard reload.")
        .define("adminPermission", "hitboxguard.admin");

    private static final ModConfigSpec.EnumValue<Fallback> FALLBACK = BUILDER
        .comment(
            "Ce qui decide quand LuckPerms est absent ou pas encore charge.",
            "OPERATOR : les operateurs de niveau 2 et plus sont autorises, les autres non.",
            "DENY : personne n'est autorise.",
            "ALLOW : tout le monde est autorise, donc le controle est inactif.",
            "OPERATOR est le defaut : DENY sur un serveur sans LuckPerms enfermerait",
            "le proprietaire hors de son propre outil, sans aucun recours en jeu."
        )
        .defineEnum("whenPermissionsUnavailable", Fallback.OPERATOR);

    /**
     * The server tick handler turns this into ticks, so the default 10 s gives a resync every 200
     * ticks.
     */
    private static final ModConfigSpec.IntValue SYNC_INTERVAL_SECONDS = BUILDER
        .comment(
            "Intervalle de resynchronisation des autorisations, en secondes.",
            "Sert a detecter un changement de grade sans reconnexion."
        )
        .defineInRange("syncIntervalSeconds", 10, 1, 600);

    /**
     * pop closes the control section before display opens; without it, display would nest inside
     * control.
     */
    private static final ModConfigSpec.BooleanValue SHOW_BLOCKED_MESSAGE = BUILDER.pop()
        .push("display")
        .comment(
            "Affiche un message dans la barre d'action quand F3+B est refuse.",
            "Reglage purement local : il ne change pas l'autorisation."
        )
        .define("showBlockedMessage", true);

    /**
     * The client multiplies this by 1000 before comparing, so the default 3 means at least 3000 ms
     * between action-bar messages.
     */
    private static final ModConfigSpec.IntValue MESSAGE_COOLDOWN_SECONDS = BUILDER
        .comment("Delai minimum entre deux messages, en secondes.")
        .defineInRange("messageCooldownSeconds", 3, 1, 60);

    /**
     * SPEC is built here, after every define above, so the declaration order of these static
     * fields matters. The final pop closes the display section.
     */
    static final ModConfigSpec SPEC = BUILDER.pop().build();

    // Valeurs en cache, mises à jour au chargement de la config.
    public static boolean controlEnabled = true;
    public static String usePermission = "hitboxguard.use";
    public static String adminPermission = "hitboxguard.admin";
    public static Fallback whenPermissionsUnavailable = Fallback.OPERATOR;
    public static int syncIntervalSeconds = 10;
    public static boolean showBlockedMessage = true;
    public static int messageCooldownSeconds = 3;

    private HitboxGuardConfig() {}

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Only this mod's spec updates the cache; the identity check skips any other config
        // delivered with the event.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        // ModConfigEvent covers both loading and reloading, so edits to the file are picked up
        // here as well.
        controlEnabled = CONTROL_ENABLED.get();
        usePermission = USE_PERMISSION.get();
        adminPermission = ADMIN_PERMISSION.get();
        whenPermissionsUnavailable = FALLBACK.get();
        syncIntervalSeconds = SYNC_INTERVAL_SECONDS.get();
        showBlockedMessage = SHOW_BLOCKED_MESSAGE.get();
        messageCooldownSeconds = MESSAGE_COOLDOWN_SECONDS.get();
    }
}
