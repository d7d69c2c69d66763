// Tient lieu du FMLEnvironment de NeoForge : serveur integre et client.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {

    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
