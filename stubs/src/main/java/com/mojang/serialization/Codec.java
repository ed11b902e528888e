/* Stand-in for DataFixerUpper's Codec, in a simple form of its own: converts a value to plain Java
   data (String, Number, Boolean, Map<String, Object>, List) and back. */
package com.mojang.serialization;

public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {
        public Object encodeValue(String v) { return v; }
        public String decodeValue(Object d) {
            if (d instanceof String s) return s;
            throw new IllegalArgumentException("Not a string: " + d);
        }
    };
    Codec<Integer> INT = new Codec<>() {
        public Object encodeValue(Integer v) { return v; }
        public Integer decodeValue(Object d) {
            if (d instanceof Number n) return n.intValue();
            throw new IllegalArgumentException("Not a number: " + d);
        }
    };

    Object encodeValue(A value);

    A decodeValue(Object data);

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }
}
