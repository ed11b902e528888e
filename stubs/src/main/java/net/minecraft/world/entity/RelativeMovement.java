/* Stand-in for Minecraft's RelativeMovement: which coordinates of a teleport are offsets. */
package net.minecraft.world.entity;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum RelativeMovement {
    X, Y, Z, Y_ROT, X_ROT;

    public static final Set<RelativeMovement> ALL = Collections.unmodifiableSet(EnumSet.allOf(RelativeMovement.class));
}
