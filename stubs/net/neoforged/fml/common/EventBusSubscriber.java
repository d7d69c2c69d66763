// Tient lieu de l'annotation @EventBusSubscriber de NeoForge.
package net.neoforged.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventBusSubscriber {

    String modid();

    Bus bus() default Bus.GAME;

    Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };

    enum Bus { GAME, MOD }
}
