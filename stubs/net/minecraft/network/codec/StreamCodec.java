// Tient lieu du StreamCodec de Minecraft.
package net.minecraft.network.codec;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface StreamCodec<B, V> {

    V decode(B buffer);

    void encode(B buffer, V value);

    static <B, V, T1, T2> StreamCodec<B, V> composite(
        StreamCodec<B, T1> codec1, Function<V, T1> getter1, StreamCodec<B, T2> codec2, Function<V, T2> getter2,
        BiFunction<T1, T2, V> factory
    ) {
        return new StreamCodec<>() {
            public V decode(B buffer) { return factory.apply(codec1.decode(buffer), codec2.decode(buffer)); }

            public void encode(B buffer, V value) {
                codec1.encode(buffer, getter1.apply(value));
                codec2.encode(buffer, getter2.apply(value));
            }
        };
    }
}
