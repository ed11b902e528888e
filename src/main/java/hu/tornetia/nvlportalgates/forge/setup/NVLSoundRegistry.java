/*
 * Declares the four portal sounds in a deferred register. The static fields are filled when the
 * class loads, but the sounds are only created once register has been called with the mod event
 * bus.
 */
package hu.tornetia.nvlportalgates.forge.setup;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NVLSoundRegistry {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, NVLConfig.MOD_ID);

    public static final RegistryObject<SoundEvent> PORTAL = registerSoundEvents("portal");
    public static final RegistryObject<SoundEvent> PORTAL_Start = registerSoundEvents("portal-start");
    public static final RegistryObject<SoundEvent> PORTAL_Stop = registerSoundEvents("portal-stop");
    public static final RegistryObject<SoundEvent> PORTAL_Teleport = registerSoundEvents("portal-teleport");

    /**
     * Each sound's id is the mod namespace plus the given name, for example
     * nvlportalgates:portal-start, and its range varies with volume.
     */
    private static RegistryObject<SoundEvent> registerSoundEvents(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath(NVLConfig.MOD_ID, name)
        ));
    }

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
