/* Stand-in for Minecraft's StreamCodec: writes a value to a buffer and reads it back; composite
   chains field codecs in order, as the game's does. */
package net.minecraft.network.codec;

import java.util.function.Function;

/**
 * Only composites of one, three and four fields are given here, built on their own Function3 and
 * Function4; Minecraft's StreamCodec has composite overloads for other field counts and more
 * methods such as map.
 */
public interface StreamCodec<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
                                                 Function<T1, C> ctor) {
        return new StreamCodec<>() {
            public C decode(B buf) { return ctor.apply(c1.decode(buf)); }
            public void encode(B buf, C v) { c1.encode(buf, g1.apply(v)); }
        };
    }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            Function3<T1, T2, T3, C> ctor) {
        return new StreamCodec<>() {
            public C decode(B buf) { return ctor.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf)); }
            public void encode(B buf, C v) {
                c1.encode(buf, g1.apply(v));
                c2.encode(buf, g2.apply(v));
                c3.encode(buf, g3.apply(v));
            }
        };
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4, Function4<T1, T2, T3, T4, C> ctor) {
        return new StreamCodec<>() {
            public C decode(B buf) {
                return ctor.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf), c4.decode(buf));
            }
            public void encode(B buf, C v) {
                c1.encode(buf, g1.apply(v));
                c2.encode(buf, g2.apply(v));
                c3.encode(buf, g3.apply(v));
                c4.encode(buf, g4.apply(v));
            }
        };
    }

    interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }
}
