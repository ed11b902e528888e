/*
 * Registers four portal sound events under the nvlportalgates namespace and attaches their
 * deferred register to the event bus.
 */
package hu.tornetia.nvlportalgates.Setup;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NVLSoundRegistry {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "nvlportalgates");

    /**
     * The registry name also serves as the sound id, so portal-start resolves to
     * nvlportalgates:portal-start. A variable-range event lets the audible distance follow the
     * volume it is played at.
     */
    private static RegistryObject<SoundEvent> registerSoundEvents(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(
                        ResourceLocation.fromNamespaceAndPath("nvlportalgates", name))
                );
    }

    public static final RegistryObject<SoundEvent> PORTAL = registerSoundEvents("portal");
    public static final RegistryObject<SoundEvent> PORTAL_Start = registerSoundEvents("portal-start");
    public static final RegistryObject<SoundEvent> PORTAL_Stop = registerSoundEvents("portal-stop");
    public static final RegistryObject<SoundEvent> PORTAL_Teleport = registerSoundEvents("portal-teleport");

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }

}
