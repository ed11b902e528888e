/* Stand-in for Minecraft's ItemStack: an item, a count and data components (its own values over the
   item's defaults); saved to NBT with the persistent components' Codecs and read back. */
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count;
    /** The stack's own component values; null marks a default that was removed. */
    private final Map<DataComponentType<?>, Object> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int n) {
        setCount(count + n);
    }

    public void shrink(int n) {
        grow(-n);
    }

    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack r = copyWithCount(n);
        shrink(n);
        return r;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack r = new ItemStack(item, n);
        r.patch.putAll(patch);
        return r;
    }

    /**
     * The limit comes from the item here, so a stack's own max-stack-size component has no effect;
     * the game reads that component from the stack itself.
     */
    public int getMaxStackSize() {
        return getItem().getMaxStackSize();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        if (patch.containsKey(type)) return (T) patch.get(type);
        return item == null ? null : (T) item.components().get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T v = get(type);
        return v != null ? v : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    /** Sets the stack's own value (null removes it); returns the previous one. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        T old = (T) get(type);
        Object def = item == null ? null : item.components().get(type);
        if (Objects.equals(value, def)) patch.remove(type);
        else patch.put(type, value);
        return old;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (item != null && item.components().containsKey(type)) patch.put(type, null);
        else patch.remove(type);
        return old;
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : getItem().getName(this);
    }

    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        // Only the plain name and the item's appendHoverText lines, with the player ignored; the
        // game's version also styles the name and adds lines of its own.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, lines, flag);
        return lines;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!isSameItem(a, b)) return false;
        return a.isEmpty() && b.isEmpty() || a.patch.equals(b.patch);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    /** {id, count, components: {typeId: tag}}, components only those saved that differ from the defaults. */
    public CompoundTag save(HolderLookup.Provider registries) {
        // The registries argument is ignored, and an empty stack is saved as air with count 0,
        // where the game's save throws on an empty stack.
        CompoundTag tag = new CompoundTag();
        tag.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(getItem())));
        tag.putInt("count", getCount());
        CompoundTag comps = new CompoundTag();
        patch.forEach((type, value) -> {
            // A removed default (null) is not written, so parsing brings the item's default back;
            // the game's patch codec keeps such a removal.
            if (value != null && type.codec() != null) {
                comps.put(String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type)), toTag(encode(type, value)));
            }
        });
        if (!comps.isEmpty()) tag.put("components", comps);
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        if (tag.isEmpty() || !tag.contains("id")) return EMPTY;
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id")));
        if (item == null) return EMPTY;
        ItemStack stack = new ItemStack(item, tag.contains("count") ? tag.getInt("count") : 1);
        CompoundTag comps = tag.getCompound("components");
        for (String key : comps.getAllKeys()) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(key));
            if (type != null && type.codec() != null) decodeInto(stack, type, fromTag(comps.get(key)));
        }
        return stack;
    }

    @SuppressWarnings("unchecked")
    private static <T> Object encode(DataComponentType<T> type, Object value) {
        return type.codec().encodeValue((T) value);
    }

    private static <T> void decodeInto(ItemStack stack, DataComponentType<T> type, Object data) {
        stack.set(type, type.codec().decodeValue(data));
    }

    private static Tag toTag(Object o) {
        if (o instanceof String s) return StringTag.valueOf(s);
        if (o instanceof Integer i) return IntTag.valueOf(i);
        if (o instanceof Long l) return LongTag.valueOf(l);
        if (o instanceof Boolean b) return ByteTag.valueOf(b);
        if (o instanceof Map<?, ?> m) {
            CompoundTag c = new CompoundTag();
            m.forEach((k, v) -> c.put(String.valueOf(k), toTag(v)));
            return c;
        }
        if (o instanceof List<?> l) {
            ListTag t = new ListTag();
            l.forEach(v -> t.add(toTag(v)));
            return t;
        }
        // Floats, doubles, shorts and bytes are not handled and throw here, though the game's NBT
        // ops write them.
        throw new IllegalArgumentException("Cannot save " + o);
    }

    private static Object fromTag(Tag t) {
        if (t instanceof StringTag s) return s.getAsString();
        // Every byte tag comes back as a Boolean, where the game's NBT ops leave it a number for
        // the codec to read.
        if (t instanceof ByteTag b) return b.getAsByte() != 0;
        if (t instanceof NumericTag n) return n.getAsNumber();
        if (t instanceof CompoundTag c) {
            Map<String, Object> m = new LinkedHashMap<>();
            c.getAllKeys().forEach(k -> m.put(k, fromTag(c.get(k))));
            return m;
        }
        List<Object> l = new ArrayList<>();
        ListTag lt = (ListTag) t;
        for (int i = 0; i < lt.size(); i++) l.add(fromTag(lt.get(i)));
        return l;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
