/* Stand-in for FML's mod loading: finds each mod's @Mod class beside its mods.toml, builds its mod bus, constructs it, registers its @EventBusSubscriber classes and posts the loading events. */
package net.neoforged.fml;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.moddiscovery.ModInfo;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {
    public static final List<ModContainer> MODS = new ArrayList<>();
    /**
     * Each creative tab's entries, as BuildCreativeModeTabContentsEvent gave them
     */
    public static final Map<CreativeModeTab, List<ItemStack>> TAB_CONTENTS = new java.util.LinkedHashMap<>();

    public static void loadMods() {
        // the game's own entries are there before any mod
        Object[] bootstrap = {DataComponents.CUSTOM_NAME, Blocks.AIR, Items.AIR};
        // Mods come from neoforge.mods.toml resources on the context class loader, and their
        // annotations from loading each .class file, whereas FML reads mod files and scans
        // annotations without loading classes.
        for (ModInfo info : FMLLoader.getLoadingModList().getMods()) {
            IEventBus bus = BusBuilder.builder().build();
            ModContainer container = new ModContainer(info.getModId(), bus);
            List<Class<?>> subscribers = new ArrayList<>();
            Class<?> modClass = null;
            for (Class<?> c : scan(info.getSourceRoot())) {
                Mod m = c.getAnnotation(Mod.class);
                if (m != null && m.value().equals(info.getModId())) modClass = c;
                EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
                if (s != null && (s.modid().isEmpty() || s.modid().equals(info.getModId())) && List.of(s.value()).contains(FMLEnvironment.dist)) {
                    subscribers.add(c);
                }
            }
            if (modClass == null) {
                throw new IllegalStateException("No @Mod class for " + info.getModId());
            }
            construct(modClass, bus, container);
            for (Class<?> c : subscribers) {
                (c.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS).register(c);
            }
            MODS.add(container);
        }
        for (Registry<?> r : BuiltInRegistries.ALL) {
            postToMods(new RegisterEvent(r));
        }
        postToMods(new RegisterPayloadHandlersEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) {
            postToMods(new RegisterMenuScreensEvent());
        }
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.values()) {
            BuildCreativeModeTabContentsEvent e = new BuildCreativeModeTabContentsEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab)));
            postToMods(e);
            TAB_CONTENTS.put(tab, e.getEntries());
        }
    }

    private static void postToMods(Event event) {
        for (ModContainer c : MODS) {
            c.getEventBus().post(event);
        }
    }

    /**
     * The constructor may take the mod bus, the container and the dist, in any order, as FML allows
     */
    private static void construct(Class<?> modClass, IEventBus bus, ModContainer container) {
        try {
            // Only the first public constructor is used, and a parameter of any other type is
            // passed null; FML instead rejects a mod class without exactly one public constructor,
            // or with a parameter type it cannot supply.
            Constructor<?> ctor = modClass.getConstructors()[0];
            Object[] args = new Object[ctor.getParameterCount()];
            Class<?>[] types = ctor.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                args[i] = types[i] == IEventBus.class ? bus : types[i] == ModContainer.class ? container : types[i] == Dist.class ? FMLEnvironment.dist : null;
            }
            ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct " + modClass, e);
        }
    }

    /**
     * Every class in a class-path root, a folder or a jar, loaded without being initialised
     */
    private static List<Class<?>> scan(URL root) {
        List<Class<?>> r = new ArrayList<>();
        try {
            Path base;
            FileSystem fs = null;
            if (root.getProtocol().equals("jar") || root.getPath().endsWith(".jar")) {
                String s = root.toString();
                Path jar = Path.of(new URL(s.startsWith("jar:") ? s.substring(4, s.indexOf("!/")) : s).toURI());
                fs = FileSystems.newFileSystem(jar);
                base = fs.getPath("/");
            } else {
                base = Path.of(root.toURI());
            }
            try (Stream<Path> files = Files.walk(base)) {
                for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = base.relativize(p).toString().replace('\\', '/').replace('/', '.');
                    name = name.substring(0, name.length() - 6);
                    try {
                        r.add(Class.forName(name, false, Thread.currentThread().getContextClassLoader()));
                    } catch (ClassNotFoundException | LinkageError ignored) {
                        // not loadable here, as FML skips a class it can't read
                    }
                }
            }
            if (fs != null) fs.close();
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan " + root, e);
        }
        return r;
    }
}
