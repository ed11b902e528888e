/* Stand-in for DataFixerUpper's MapCodec: one named field of a record codec. */
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    MapCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>((o, map) -> map.put(name, codec.encodeValue(getter.apply(o))), map -> {
            // A missing key throws here, where DFU's codecs report an error DataResult instead.
            if (!map.containsKey(name)) throw new IllegalArgumentException("No key " + name + " in " + map);
            return codec.decodeValue(map.get(name));
        });
    }
}
