// Tient lieu du chargeur de NeoForge : mods.toml, mixins, mod, abonnes, configs, payloads, langue.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLMixinService;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModLoader {

    private ModLoader() {}

    public static void load(Path gameDir) throws Exception {
        URL modsToml = ModLoader.class.getResource("/META-INF/neoforge.mods.toml");
        Config toml = TomlFormat.instance().createParser().parse(modsToml);
        List<String> mixins = toml.<List<Config>>getOrElse("mixins", List.of()).stream().map(m -> m.<String>get("config")).toList();
        // Only KeyboardHandler is woven, unlike NeoForge, where Mixin transforms each class as it
        // loads.
        FMLMixinService.apply(mixins, Minecraft.class, "net.minecraft.client.KeyboardHandler");

        // Classes qui citent les annotations de NeoForge, reperees dans leurs octets sans les charger.
        List<Class<?>> annotated = new ArrayList<>();
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/")) {
                    String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                    annotated.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
                }
            }
        }

        for (Config mod : toml.<List<Config>>get("mods")) {
            String modId = mod.get("modId");
            IEventBus modBus = BusBuilder.builder().build();
            ModContainer container = new ModContainer();
            for (Class<?> type : annotated) {
                if (type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId)) {
                    type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                }
            }
            for (Class<?> type : annotated) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
                }
            }
            for (ModConfig config : container.configs) {
                // Every config type is read from the config folder, unlike NeoForge, which keeps
                // server configs per world.
                String file = modId + "-" + config.type().name().toLowerCase() + ".toml";
                config.getSpec().load(gameDir.resolve("config").resolve(file));
                modBus.post(new ModConfigEvent.Loading(config));
            }
            modBus.post(new RegisterPayloadHandlersEvent());
            // Only en_us is read, into one global map, unlike Minecraft, which loads the selected
            // language through resource packs.
            try (InputStreamReader lang = new InputStreamReader(ModLoader.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json"))) {
                Component.LANGUAGE.putAll(new Gson().fromJson(lang, Map.class));
            }
        }
    }
}
