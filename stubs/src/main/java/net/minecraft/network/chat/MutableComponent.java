/* Stand-in for Minecraft's MutableComponent: the one Component class, holding literal text or a
   translation key with arguments, a style and appended siblings. */
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent append(String s) {
        return append(Component.literal(s));
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withColor(int rgb) {
        return setStyle(style.withColor(rgb));
    }

    public Style getStyle() { return style; }

    /** The translation key, or null for literal text (the game keeps these in its contents). */
    public String getKey() { return key; }

    public String getText() { return text; }

    public List<Component> getSiblings() { return siblings; }

    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, args).setStyle(style);
        c.siblings.addAll(siblings);
        return c;
    }

    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : translate());
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }

    /** The key's text with %s / %n$s / %% filled in; a broken format reads as the raw text. */
    private String translate() {
        String format = Language.getInstance().getOrDefault(key);
        StringBuilder sb = new StringBuilder();
        Matcher m = FORMAT.matcher(format);
        int next = 0, last = 0;
        while (m.find()) {
            sb.append(format, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) {
                sb.append('%');
                continue;
            }
            if (!m.group(2).equals("s")) return format;
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (i < 0 || i >= args.length) return format;
            sb.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
        }
        return sb.append(format.substring(last)).toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.key, key)
                && Arrays.equals(c.args, args) && c.style.equals(style) && c.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), style, siblings);
    }

    /**
     * Gives the resolved text, whereas the game's toString prints the component's contents, style
     * and siblings for debugging.
     */
    @Override
    public String toString() {
        return getString();
    }
}
