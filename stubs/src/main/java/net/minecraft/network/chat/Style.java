/* Stand-in for Minecraft's Style: only a text colour (null when unset); immutable. */
package net.minecraft.network.chat;

import java.util.Objects;

public class Style {
    public static final Style EMPTY = new Style(null);
    private final TextColor color;

    private Style(TextColor color) {
        this.color = color;
    }

    public TextColor getColor() { return color; }

    public Style withColor(TextColor c) { return new Style(c); }

    public Style withColor(int rgb) { return withColor(TextColor.fromRgb(rgb)); }

    @Override
    public boolean equals(Object o) { return o instanceof Style s && Objects.equals(s.color, color); }

    @Override
    public int hashCode() { return Objects.hashCode(color); }

    @Override
    public String toString() { return "Style{color=" + color + "}"; }
}
