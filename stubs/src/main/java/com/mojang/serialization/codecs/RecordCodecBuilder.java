/* Stand-in for DataFixerUpper's RecordCodecBuilder (one-field groups only): a record codec writes
   a Map of field name to encoded field and builds the record back from it. */
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class RecordCodecBuilder<O, F> {
    private final BiConsumer<O, Map<String, Object>> encoder;
    private final Function<Map<String, Object>, F> decoder;

    public RecordCodecBuilder(BiConsumer<O, Map<String, Object>> encoder, Function<Map<String, Object>, F> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
        return new Codec<>() {
            public Object encodeValue(O value) {
                Map<String, Object> map = new LinkedHashMap<>();
                b.encoder.accept(value, map);
                return map;
            }

            @SuppressWarnings("unchecked")
            public O decodeValue(Object data) {
                // A non-map input throws IllegalArgumentException, whereas DFU's record codecs
                // return an error DataResult.
                if (!(data instanceof Map<?, ?> map)) throw new IllegalArgumentException("Not a map: " + data);
                return b.decoder.apply((Map<String, Object>) map);
            }
        };
    }

    public static class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1);
        }
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<F1, O> ctor) {
            return new RecordCodecBuilder<>(f1.encoder, map -> ctor.apply(f1.decoder.apply(map)));
        }
    }
}
