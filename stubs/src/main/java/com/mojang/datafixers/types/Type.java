/* Stand-in for DataFixerUpper's Type: only named, as BlockEntityType.Builder.build takes one (the mod passes null). */
package com.mojang.datafixers.types;

public interface Type<A> {
}
