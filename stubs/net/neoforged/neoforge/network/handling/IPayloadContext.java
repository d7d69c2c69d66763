// Tient lieu du IPayloadContext de NeoForge.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadContext {

    /**
     * Returns nothing here, unlike NeoForge, which returns a CompletableFuture.
     */
    void enqueueWork(Runnable task);
}
