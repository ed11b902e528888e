/*
 * Declares the mod's portal sound events in a deferred register under the "nvlportalgates"
 * namespace. The static suppliers resolve only after register has attached the register to the mod
 * event bus and registration has run, so they should be read only after that.
 */
package hu.tornetia.nvlportalgates.neoforge.setup;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class NVLSoundRegistry {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "nvlportalgates");

    /**
     * Static fields initialise in order, so SOUND_EVENTS must stay declared above these or it
     * would be null here.
     */
    public static final Supplier<SoundEvent> PORTAL = registerSoundEvents("portal");
    public static final Supplier<SoundEvent> PORTAL_START = registerSoundEvents("portal-start");
    public static final Supplier<SoundEvent> PORTAL_STOP = registerSoundEvents("portal-stop");
    public static final Supplier<SoundEvent> PORTAL_TELEPORT = registerSoundEvents("portal-teleport");

    private static Supplier<SoundEvent> registerSoundEvents(String name) {
        return SOUND_EVENTS.register(name,
                () -> SoundEvent.createVariableRangeEvent(
                        ResourceLocation.fromNamespaceAndPath("nvlportalgates", name)));
    }

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
