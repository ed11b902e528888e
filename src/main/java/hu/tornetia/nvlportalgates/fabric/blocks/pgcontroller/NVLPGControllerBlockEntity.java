/*
 * Runs a portal gate controller: it keeps a saved list of known gates, mirrors a coordinate list
 * held on a storage item in slot 0, and moves through the states NORMAL (no frame), INACTIVE
 * (frame scanned and set) and ACTIVE (event horizon linked to a partner). Client commands reach
 * setFromClient, which changes state and then broadcasts name, list, device data and state to
 * clients, the same fields setFromServer applies. Opening is mutual: the initiating gate calls
 * openRemote on the partner first and opens itself only if that succeeds, so each gate records the
 * other in targetGate and both use the same countdown. tick advances that countdown and sends the
 * short teleport queue that addEntityToTeleport fills.
 */
package hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.fabric.Items.NVLItemPGCoordinateStorage;
import hu.tornetia.nvlportalgates.fabric.blocks.pgportal.NVLPGPortalBlock;
import hu.tornetia.nvlportalgates.fabric.components.base_classes.NVLBlockEntityInventory;
import hu.tornetia.nvlportalgates.fabric.components.data_classes.NVLGateStates;
import hu.tornetia.nvlportalgates.fabric.components.helpers.NVLHelperItemStack;
import hu.tornetia.nvlportalgates.fabric.components.helpers.NVLHelperTextUtils;
import hu.tornetia.nvlportalgates.fabric.components.helpers.NVLHelperWorld;
import hu.tornetia.nvlportalgates.fabric.components.interfaces.NVLInterfaceTickableBlockEntity;
import hu.tornetia.nvlportalgates.fabric.network.NVLPGCNetworkMessageToClients;
import hu.tornetia.nvlportalgates.fabric.network.NVLPGCNetworkMessageToServer;
import hu.tornetia.nvlportalgates.fabric.setup.NVLBlockEntityRegistry;
import hu.tornetia.nvlportalgates.fabric.setup.NVLConfig;
import hu.tornetia.nvlportalgates.fabric.setup.NVLItemRegistry;
import hu.tornetia.nvlportalgates.fabric.setup.NVLNetworkMessageHandler;
import hu.tornetia.nvlportalgates.fabric.setup.NVLSoundRegistry;

import java.util.ArrayList;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2709;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3230;
import net.minecraft.class_3419;
import net.minecraft.class_7225;

import org.jetbrains.annotations.NotNull;

/**
 * The inventory has two slots: slot 0 holds the coordinate storage item and slot 1 holds one of
 * the INTERVALS items, which selects how long an opened gate stays open.
 */
public class NVLPGControllerBlockEntity extends NVLBlockEntityInventory implements NVLInterfaceTickableBlockEntity {
    /**
     * Entities waiting to be teleported, kept index-aligned with TP_TARGETS, so entry i of each
     * list belongs together and both lists are cleared together.
     */
    private final ArrayList<class_1297>   TP_ENTITIES    = new ArrayList<>();
    private final ArrayList<class_2338> TP_TARGETS     = new ArrayList<>();
    /**
     * Entities already handled in the current tick cycle; addEntityToTeleport skips them, and tick
     * empties the list every 22 ticks so an entity standing in the portal is not queued again on
     * every contact.
     */
    private final ArrayList<class_1297>   processed      = new ArrayList<>();
    /**
     * Working copy of the list stored on the slot 0 item; it is not written to NBT but rebuilt
     * from the item by scanDevice and written back by updateDevice.
     */
    private final NVLPGCoordinateStore storeData      = new NVLPGCoordinateStore();
    /**
     * Ticks left before queued entities are sent; each newly queued entity resets it to 5.
     */
    private       int               tp_counter       = 0;

    /**
     * This gate's own list of known gates, saved under "cs"; the "op" command only opens to
     * coordinates found here.
     */
    private final NVLPGCoordinateStore db = new NVLPGCoordinateStore();

    private       String         myName          = "";
    /**
     * Template stack used only to test whether a stack is the coordinate storage item.
     */
    private static final  class_1799 DS              = new class_1799(NVLItemRegistry.ITEM_PGCS, 1);
    private final NVLPGFrameEndpoints frame           = new NVLPGFrameEndpoints();

    private NVLGateStates  myState         = NVLGateStates.NORMAL;
    private int            tickCount       = 0;
    /**
     * Countdown steps left before an open gate closes itself; -1 means stay open, and 0 while
     * ACTIVE means close at the next step.
     */
    private int            openInterval    = 0;
    /**
     * The linked partner gate; a null fPos means no partner is recorded.
     */
    private final NVLPGCoordinateItem targetGate     = new NVLPGCoordinateItem("",null,"","");

    /**
     * Order matters: getInterval maps index i to (i + 1) * 5 countdown steps, and the last entry
     * means no limit.
     */
    public final class_1799[] INTERVALS = {
            new class_1799(class_1802.field_8879, 1),
            new class_1799(class_1802.field_8703, 1),
            new class_1799(class_1802.field_8656, 1),
            new class_1799(class_1802.field_8141, 1)
    };
    protected     String           CONTROLLER_TYPE = "S"; //"I" type gates may link across dimensions

    public NVLPGControllerBlockEntity(class_2338 pos, class_2680 state) {
        this(NVLBlockEntityRegistry.BE_PG_CONTROLLER, pos, state);
    }

    /**
     * Slot 1 starts with INTERVALS[1], giving a default open time of 10 countdown steps.
     */
    public NVLPGControllerBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
        createInventory(2);
        dropList.add(0); //first slot dropable

        // The frame helper needs the controller's position to scan the surrounding frame.
        frame.myPos = pos;

        inventory.set(1, this.INTERVALS[1]);
    }

    @Override
    public class_1703 createMenu(int windowID, class_1661 plrInventory, class_1657 player) {
        return new NVLPGControllerMenu(windowID, plrInventory, this);
    }

    /**
     * Tears the gate down with setMyState false, so no new state is written to the controller
     * block.
     */
    public void breakNotify() {
        if (this.myState != NVLGateStates.NORMAL) {
            unInitializeGate(false);
        }
    }

    /**
     * Advances slot 1 to the next interval item, wrapping around; n is one past the matching
     * index, e.g. holding INTERVALS[3] gives n = 4, which equals the length and wraps to 0. An
     * unrecognised item also yields INTERVALS[0].
     */
    public void cycleIntervals() {
        int n = 0;
        class_1799 current = inventory.get(1);
        for (int i = 0; i < this.INTERVALS.length; i++) {
            if (current.method_7909().equals(this.INTERVALS[i].method_7909())) {
                n = i + 1;
            }
        }
        if (n == this.INTERVALS.length) n = 0;
        inventory.set(1, this.INTERVALS[n]);
        method_5431();
    }

    /**
     * Maps the slot 1 item to countdown steps: INTERVALS[0] gives 5, [1] gives 10, [2] gives 15,
     * and [3] gives 20, which is turned into -1 (never auto-close). An unrecognised item gives 0,
     * which tick treats as close at the next step once the gate is active.
     */
    private int getInterval() {
        int n = 0;
        class_1799 current = inventory.get(1);
        for (int i = 0; i < this.INTERVALS.length; i++) {
            if (current.method_7909().equals(this.INTERVALS[i].method_7909())) {
                n = (i + 1) * 5;
            }
        }
        if (n == (this.INTERVALS.length) * 5) n = -1;
        return n;
    }

    public void scanDevice() {
        // Clearing first means a missing, foreign or DEFAULT-valued item leaves storeData empty
        // instead of holding stale entries.
        this.storeData.clear();
        class_1799 stack = this.inventory.getFirst();
        if (NVLHelperItemStack.Match(DS, stack)) {
            NVLItemPGCoordinateStorage.NVLItemPGCSProperties props = NVLItemPGCoordinateStorage.getProperties(stack);
            if (!props.equals(NVLItemPGCoordinateStorage.NVLItemPGCSProperties.DEFAULT)) {
                this.storeData.restoreFromPackedString(props.data());
            }
        }
    }

    /**
     * An empty list is stored as DEFAULT, so a later scanDevice treats the item as blank.
     */
    private void updateDevice() {
        if (hasDevice()) {
            class_1799 stack = this.inventory.getFirst();
            NVLItemPGCoordinateStorage.NVLItemPGCSProperties props;
            if (this.storeData.isEmpty()) {
                props = NVLItemPGCoordinateStorage.NVLItemPGCSProperties.DEFAULT;
            } else {
                props = new NVLItemPGCoordinateStorage.NVLItemPGCSProperties(this.storeData.getAsPackedString());
            }
            NVLItemPGCoordinateStorage.setProperties(stack, props);
        }
    }

    public String getDeviceData() {
        return this.storeData.getAsPackedString();
    }

    public boolean hasDevice() {
        return NVLHelperItemStack.Match(DS, this.inventory.getFirst());
    }

    public String getGateName() {
        return this.myName;
    }

    public boolean isOpen() {
        return this.myState == NVLGateStates.ACTIVE;
    }

    /**
     * Set means the frame has been scanned, whether or not a partner is linked.
     */
    public boolean isSet() {
        return this.myState != NVLGateStates.NORMAL;
    }

    public String getDim() {
        return NVLHelperWorld.GetDimensionName(field_11863);
    }

    @Override
    protected void loadFromNBT(class_2487 tag, class_7225.class_7874 registryLookup) {
        // storeData is not saved, so after the gate's own fields are read it is rebuilt from the
        // slot 0 item by scanDevice at the end.
        super.loadFromNBT(tag, registryLookup);

        if (tag.method_10545("nvl_pgc")) {
            class_2487 data = tag.method_10562("nvl_pgc");
            this.db.streamFromNBT(data, "cs");
            this.myName = data.method_10558("name");
            this.myState = NVLGateStates.getFromInt(data.method_10550("state"));
            // A failed frame read is only logged; the remaining fields are still loaded.
            if (!this.frame.loc.streamFromNBT(data, "frame")) {
                logSided("failed to load frame data.");
            }
            this.openInterval = data.method_10550("oi");
            this.targetGate.streamFromNBT(data, "tg");
        }
        // An empty slot 1 falls back to the default interval item, so getInterval and
        // cycleIntervals always have a stack to compare.
        if (this.inventory.get(1).method_7960()) {
            this.inventory.set(1, this.INTERVALS[1]);
        }
        scanDevice();
    }

    @Override
    public void saveToNBT(@NotNull class_2487 tag, class_7225.class_7874 registryLookup) {
        // All gate fields go into one nested tag "nvl_pgc" with the keys loadFromNBT reads back;
        // storeData is left out because it lives on the item.
        super.saveToNBT(tag, registryLookup);
        class_2487 data = new class_2487();
        this.db.streamToNBT(data, "cs");
        data.method_10582("name", this.myName);
        data.method_10569("state", NVLGateStates.getAsInt(this.myState));
        this.frame.loc.streamToNBT(data, "frame");
        data.method_10569("oi", this.openInterval);
        this.targetGate.streamToNBT(data, "tg");
        tag.method_10566("nvl_pgc", data);
    }

    /**
     * Dismantles the gate and, unlike breakNotify, writes the NORMAL state to the block.
     */
    public void columnBroke() {
        unInitializeGate(true);
        method_5431();
    }

    /**
     * Called on the partner's entity so arrivals land inside the partner frame; null when there is
     * no level or the frame returns none.
     */
    private class_2338 getRandomTarget() {
        if (this.field_11863 != null) {
            return this.frame.getRandomTarget(this.field_11863);
        }
        return null;
    }

    private void initializeGate() {
        // A distance of 0 means scanFrame found no usable frame, so the gate stays NORMAL.
        if (this.frame.loc.distance > 0) {
            this.frame.initializeGate(this.field_11863);
            this.myState = NVLGateStates.INACTIVE;
            NVLPGControllerBlock.setState(this.field_11863, this.field_11867, this.myState);
        }
    }

    /**
     * Only this side is closed here; the partner gate is not contacted. The frame is released and
     * the state returns to NORMAL, written to the block only when setMyState is true.
     */
    private void unInitializeGate(boolean setMyState) {
        if (this.myState == NVLGateStates.ACTIVE) {
            closeGate(setMyState);
        }
        frame.unSetGate(this.field_11863);
        this.myState = NVLGateStates.NORMAL;
        if (setMyState) NVLPGControllerBlock.setState(this.field_11863, this.field_11867, this.myState);
    }

    /**
     * Local half of opening, run after the partner accepted through openRemote. It forces the
     * partner's chunk, records the partner, fills the frame with the portal state for the frame
     * axis, where the flag marks a link to another dimension, and starts its own countdown from
     * getInterval.
     */
    private void openGate(String tgtDim, class_2338 tgtPos) {
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            class_3218 tgt_world = NVLHelperWorld.getWorldByName(this.field_11863, tgtDim);
            if (tgt_world != null) {
                NVLHelperWorld.forceChunk(tgt_world, tgtPos, true);

                this.targetGate.fPos = tgtPos;
                this.targetGate.fDimension = tgtDim;
                class_2680 state = NVLPGPortalBlock.getStateByAxis(frame.loc.dir, !tgtDim.equals(getDim()));
                frame.createEventHorizon(this.field_11863, state, true, this.field_11867);
                this.myState = NVLGateStates.ACTIVE;
                NVLPGControllerBlock.setState(this.field_11863, this.field_11867, this.myState);

                this.openInterval = getInterval();
                this.field_11863.method_8396(null, this.field_11867, NVLSoundRegistry.PORTAL_Start, class_3419.field_15245, 0.5f, 1.0f);
            } else {
                logLine("openGate: target world is null!:" + tgtDim + "," + tgtPos.method_23854());
            }
        }
    }

    /**
     * Partner half of opening, called on the target controller with the caller's dimension,
     * position and interval, so both sides close after the same number of steps. Returns true only
     * if this gate opened.
     */
    public boolean openRemote(String tgtDim, class_2338 tgtPos, int interval) {
        boolean r = false;
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            class_3218 tgt_world = NVLHelperWorld.getWorldByName(this.field_11863, tgtDim);
            if (tgt_world != null) {
                // A stale link is dropped first: the recorded partner must still be a controller
                // whose own targetGate points back at this position, otherwise targetGate is
                // cleared so a new link can be accepted.
                if (this.targetGate.fPos != null) {
                    boolean valid = false;
                    class_2586 tgt = checkBlockEntity(NVLHelperWorld.getWorldByName(this.field_11863, this.targetGate.fDimension), this.targetGate.fPos);
                    if (tgt instanceof NVLPGControllerBlockEntity) {
                        if (this.field_11867.equals(((NVLPGControllerBlockEntity) tgt).targetGate.fPos)) {
                            valid = true;
                        } else {
                            logSided("openRemote:check:invalid remote target");
                        }
                    } else {
                        logSided("openRemote:check:invalid target");
                    }
                    if (!valid) this.targetGate.clear();
                }
                // Refuses when the frame is not set or is blocked, or when a confirmed link still
                // exists.
                if (this.myState == NVLGateStates.NORMAL || !this.frame.freeToOpen(this.field_11863)) {
                    logSided("openRemote: the frame is not set or is obstructed");
                } else if (this.targetGate.fPos == null) {
                    // Keeps the caller's chunk loaded while linked; the caller releases it in its
                    // own closeGate.
                    NVLHelperWorld.forceChunk(tgt_world, tgtPos, true);

                    this.targetGate.fDimension = tgtDim;
                    this.targetGate.fPos = tgtPos;

                    class_2680 state = NVLPGPortalBlock.getStateByAxis(this.frame.loc.dir, !tgtDim.equals(getDim()));
                    this.frame.createEventHorizon(this.field_11863, state, true, this.field_11867);
                    this.myState = NVLGateStates.ACTIVE;
                    NVLPGControllerBlock.setState(this.field_11863, this.field_11867, this.myState);

                    this.openInterval = interval;
                    this.field_11863.method_8396(null, this.field_11867, NVLSoundRegistry.PORTAL_Start, class_3419.field_15245, 0.5f, 1.0f);
                    r = true;
                } else {
                    logSided("openRemote: already open with " + this.targetGate.getAsString());
                }
            } else {
                logLine("openRemote: target world is null:" + this.targetGate.getAsString());
            }
        } else {
            logSided("openRemote: world is null or on client side");
        }

        return r;
    }

    /**
     * Fills the frame with the default state of class_2246.field_10124 to remove the horizon,
     * unlinks, returns to INACTIVE so the frame stays set, and releases the chunk at this gate's
     * own position, which the partner forced when opening. With no partner recorded it only logs.
     */
    private void closeGate(boolean setMyState) {
        if (this.field_11863 != null && !this.field_11863.field_9236) {

            if (!this.targetGate.isEmpty()) {
                this.frame.createEventHorizon(this.field_11863, class_2246.field_10124.method_9564(), false, null);
                this.targetGate.clear();
                this.myState = NVLGateStates.INACTIVE;
                if (setMyState) NVLPGControllerBlock.setState(this.field_11863, this.field_11867, this.myState);
                this.field_11863.method_8396(null, this.field_11867, NVLSoundRegistry.PORTAL_Stop, class_3419.field_15245, 0.5f, 1.0f);
                this.openInterval = 0;
                NVLHelperWorld.forceChunk((class_3218) this.field_11863, this.field_11867, false);
            } else {
                logSided("closeGate: already closed");
            }
        }
    }

    public NVLPGCoordinateStore getGateList() {
        return this.db.copy();
    }

    /**
     * Sends a command and value, tagged with this entity's method_11016() value, to the server;
     * the command names are the ones setFromClient switches on.
     */
    public void sendToServer(String command, String value) {
        NVLNetworkMessageHandler.sendToServer(new NVLPGCNetworkMessageToServer(this.method_11016(), command, value));
    }

    /**
     * Returns null when the level is null. When the level's method_8393 check on x and z passes,
     * the block entity is read from the level directly; otherwise it is read from the chunk
     * returned by method_8500.
     */
    private class_2586 checkBlockEntity(class_3218 tgt_world, class_2338 pos) {
        class_2586 r = null;
        if (tgt_world != null) {
            if (tgt_world.method_8393(pos.method_10263(), pos.method_10260())) {
                r = tgt_world.method_8321(pos);
            } else {
                class_2818 c = tgt_world.method_8500(pos);
                r = c.method_8321(pos);
            }
        }
        return r;
    }

    /**
     * Server handler for client commands. Each branch sets needUpdate only when something changed,
     * and a true value triggers one broadcast to all clients plus method_5431 at the end; "re"
     * instead answers only the sender.
     */
    public void setFromClient(class_3222 sender, String command, String value) {
        boolean needUpdate = false;
        switch (command) {
            case "re" -> {
                NVLNetworkMessageHandler.sendToClient(sender, new NVLPGCNetworkMessageToClients(this.method_11016(), this.myName, this.db.getAsPackedString(), this.storeData.getAsPackedString(), this.myState));
            }
            case "sn" -> {
                if (!this.myName.equals(value)) {
                    this.myName = value;
                    needUpdate = true;
                }
            }
            // Adds this gate's own dimension, position, name and type to the device; rescanning
            // first merges into the item's current list rather than an old copy.
            case "am" -> {
                if (hasDevice()) {
                    scanDevice();
                    this.storeData.addItem(getDim(), this.field_11867, this.myName, this.CONTROLLER_TYPE);
                    updateDevice();
                    sender.method_43496(NVLHelperTextUtils.getLTTC("be", "pgc_my_add", NVLConfig.MSG_COLOR));
                    needUpdate = true;
                }
            }
            case "sf" -> {
                logSided("  sf:" + this.myState);
                // Scanning is only allowed from NORMAL; a gate that is already set must be unset
                // with "us" first.
                if (this.myState == NVLGateStates.NORMAL) {
                    this.frame.scanFrame(this.field_11863);
                    initializeGate();
                    needUpdate = true;
                }
            }
            case "us" -> {
                if (this.myState != NVLGateStates.NORMAL) {
                    unInitializeGate(true);
                    needUpdate = true;
                }
            }
            // Closes the partner first, then this side, so both end INACTIVE and each releases its
            // own chunk; if the partner cannot be found, only this side closes.
            case "cl" -> {
                if (this.myState == NVLGateStates.ACTIVE) {
                    if (!this.targetGate.fDimension.isEmpty()) {
                        class_3218 tgt_world = NVLHelperWorld.getWorldByName(this.field_11863, this.targetGate.fDimension);
                        if (tgt_world != null) {
                            if (tgt_world.method_8321(this.targetGate.fPos) instanceof NVLPGControllerBlockEntity cbe) {
                                cbe.closeGate(true);
                            } else {
                                logSided("Wrong type!");
                            }
                        } else {
                            logLine("Target world is null");
                        }
                    }
                    closeGate(true);
                    sender.method_43496(NVLHelperTextUtils.getLTTC("be", "pgc_gate_closed", NVLConfig.MSG_COLOR));
                    needUpdate = true;
                }
            }
            case "op" -> {
                // Opening needs state INACTIVE, a free frame, and a target that parses, passes
                // isValidTarget and is listed in db.
                if (this.myState == NVLGateStates.INACTIVE) {
                    if (this.frame.freeToOpen(this.field_11863)) {
                        NVLPGCoordinateItem item = new NVLPGCoordinateItem(value);
                        if (item.isValid() && isValidTarget(item) && this.db.containCoordinates(item.fDimension, item.fPos)) {
                            if (this.field_11863 != null) {
                                class_3218 tgt = NVLHelperWorld.getWorldByName(this.field_11863, item.fDimension);
                                if (tgt != null) {
                                    // The target's chunk is forced so its block entity can be
                                    // read; if it is not a controller the force is dropped again.
                                    NVLHelperWorld.forceChunk(tgt, item.fPos, true);
                                    class_2586 be = checkBlockEntity(tgt, item.fPos);
                                    if (be instanceof NVLPGControllerBlockEntity) {
                                        // The partner opens first with this gate's interval; only
                                        // on success does this side open, so a busy partner leaves
                                        // both gates unchanged.
                                        if (((NVLPGControllerBlockEntity) be).openRemote(NVLHelperWorld.GetDimensionName(this.field_11863), this.field_11867, getInterval())) {
                                            openGate(item.fDimension, item.fPos);
                                            sender.method_43496(NVLHelperTextUtils.getLTTC("be", "pgc_gate_open", NVLConfig.MSG_COLOR));
                                            needUpdate = true;
                                        } else {
                                            sender.method_43496(NVLHelperTextUtils.getLTTC("be", "pgc_target_busy", NVLConfig.MSG_COLOR));
                                        }
                                    } else {
                                        NVLHelperWorld.forceChunk(tgt, item.fPos, false);
                                        sender.method_43496(NVLHelperTextUtils.getLTTC("be", "pgc_gate_wrong", NVLConfig.MSG_COLOR));
                                    }
                                } else {
                                    logSided("target world is null");
                                }
                            } else {
                                logSided("world is null");
                            }
                        } else {
                            logLine("invalid target: " + value);
                        }
                    } else {
                        sender.method_43496(NVLHelperTextUtils.getLTTC("be", "pgc_gate_obstruct", NVLConfig.MSG_COLOR));
                    }
                } else if (this.myState == NVLGateStates.ACTIVE) {
                    sender.method_43496(NVLHelperTextUtils.getLTTC("be", "pgc_gate_still_open", NVLConfig.MSG_COLOR));
                } else {
                    sender.method_43496(NVLHelperTextUtils.getLTTC("be", "pgc_gate_not_set", NVLConfig.MSG_COLOR));
                }
            }
            case "ag" -> {//add gate to my local list
                // Entries failing isValidTarget, such as this gate's own position, are ignored.
                NVLPGCoordinateItem item = new NVLPGCoordinateItem(value);
                if (isValidTarget(item)) {
                    this.db.addItem(item);
                    needUpdate = true;
                }
            }
            case "aa" -> { //add the device's coordinate list to my DB
                if (NVLHelperItemStack.Match(DS, this.inventory.getFirst())) {
                    scanDevice();
                    if (!this.storeData.isEmpty()) {
                        // Each device entry is filtered through isValidTarget before import, and
                        // needUpdate is set only if at least one passes.
                        for (int i = 0; i < this.storeData.gateList.size(); i++) {
                            NVLPGCoordinateItem t = this.storeData.gateList.get(i);
                            if (isValidTarget(t)) {
                                this.db.addItem(t);
                                needUpdate = true;
                            }
                        }
                    }
                }
            }
            case "va" -> { //validate all gates.
                if (this.field_11863 != null) {
                    needUpdate = validateEntries(this.db);
                } else {
                    logSided("Level is null");
                }
            }
            case "rd" -> { //remove entry from the device
                if (hasDevice()) {
                    scanDevice();
                    if (!this.storeData.isEmpty()) {
                        // needUpdate is set even when the entry is not found, so clients still
                        // receive the rescanned device data.
                        if (this.storeData.removeItem(value)) {
                            updateDevice();
                            sender.method_43496(NVLHelperTextUtils.getLTTC("be", "pgc_my_remove", NVLConfig.MSG_COLOR));
                        } else {
                            logLine(" not found");
                        }
                        needUpdate = true;
                    }
                }
            }
        }
        if (needUpdate) {
            NVLNetworkMessageHandler.sendToAllClients(new NVLPGCNetworkMessageToClients(this.method_11016(), this.myName, this.db.getAsPackedString(), this.storeData.getAsPackedString(), this.myState), (class_3218) this.field_11863);
            this.method_5431();
        }
    }

    /**
     * A target is valid when it is in this gate's dimension, or when both this controller and the
     * entry are of type "I"; either way it must not be this controller's own position. E.g. an "S"
     * entry in another dimension is rejected even by an "I" controller.
     */
    private boolean isValidTarget(NVLPGCoordinateItem item) {
        return (item.fDimension.equals(NVLHelperWorld.GetDimensionName(this.field_11863)) && !item.fPos.equals(this.field_11867))
                ||
                (this.CONTROLLER_TYPE.equals("I") && item.fType.equals("I") && !item.fPos.equals(this.field_11867));
    }

    /**
     * Rebuilds the list keeping only valid entries whose position still holds a controller,
     * refreshing each name and type from that controller; entries whose level cannot be found are
     * dropped. Returns true and overwrites orig only when the packed form changed.
     */
    private boolean validateEntries(NVLPGCoordinateStore orig) {
        NVLPGCoordinateStore store = new NVLPGCoordinateStore();
        for (NVLPGCoordinateItem item : orig.gateList) {
            if (isValidTarget(item)) {
                class_3218 tgtLevel = NVLHelperWorld.getWorldByName(this.field_11863, item.fDimension);
                if (tgtLevel != null) {
                    if (checkBlockEntity(tgtLevel, item.fPos) instanceof NVLPGControllerBlockEntity pgc_be) {
                        NVLPGCoordinateItem newItem = item.Copy();
                        newItem.setName(pgc_be.myName);
                        newItem.fType = pgc_be.CONTROLLER_TYPE;
                        store.addItem(newItem);
                    }
                } else {
                    logLine("tgtLevel is null:" + item);
                }
            }
        }
        boolean r = !store.getAsPackedString().equals(orig.getAsPackedString());
        if (r) {
            orig.restoreFromPackedString(store.getAsPackedString());
        }

        return r;
    }

    /**
     * Applies the state sent by the server on the client side and writes storeData into the slot 0
     * item to keep it in step.
     */
    public void setFromServer(String name, String storedCoordinates, String storageData, NVLGateStates newState) {
        this.myName = name;
        this.myState = newState;
        this.db.restoreFromPackedString(storedCoordinates);
        this.storeData.restoreFromPackedString(storageData);
        updateDevice();
    }

    /**
     * The countdown advances once every 22 ticks, because the post-increment passes 20 only when
     * tickCount was 21 before it resets to 0. A positive openInterval closes the gate on reaching
     * 0; -1 is never changed, so the gate stays open; 0 on an ACTIVE gate closes it at once.
     */
    @Override
    public void tick() {
        if (this.tickCount++ > 20) {
            if (this.openInterval > 0) {
                if (--this.openInterval == 0) {
                    closeGate(true);
                }
            } else if (this.openInterval == 0 && this.myState == NVLGateStates.ACTIVE) {
                closeGate(true);
            }
            this.tickCount = 0;
            if (!this.processed.isEmpty()) this.processed.clear();
        }
        // Teleports run 5 ticks after the last entity was queued, so entities arriving together
        // travel in one batch.
        if (this.tp_counter > 0) {
            if (--this.tp_counter == 0) {
                teleportEntities(this.targetGate.fDimension);
            }
        }
    }

    /**
     * Queues an entity touching the horizon; the partner's chunk is loaded so its controller can
     * pick a random arrival spot. Returns true whenever this gate is active with a partner, even
     * if the entity was already queued or no spot was found. Entities are marked processed even on
     * failure, so they are not retried until tick clears the list.
     */
    public boolean addEntityToTeleport(class_1297 e) {
        boolean r = false;
        if (this.targetGate.fPos != null && this.field_11863 != null) {
            if (this.myState == NVLGateStates.ACTIVE) {
                if (!this.TP_ENTITIES.contains(e) && !this.processed.contains(e)) {
                    class_3218 tgt_world = NVLHelperWorld.getWorldByName(this.field_11863, this.targetGate.fDimension);
                    if (tgt_world != null) {
                        class_1923 chunkpos = new class_1923(this.targetGate.fPos);
                        tgt_world.method_14178().method_17297(class_3230.field_19347, chunkpos, 0, 0);
                        tgt_world.method_8497(chunkpos.field_9181, chunkpos.field_9180);
                        class_2586 be = tgt_world.method_8321(this.targetGate.fPos);
                        if (be instanceof NVLPGControllerBlockEntity) {
                            class_2338 p = ((NVLPGControllerBlockEntity) be).getRandomTarget();
                            if (p != null) {
                                TP_ENTITIES.add(e);
                                TP_TARGETS.add(p);
                                tp_counter = 5;
                            } else {
                                e.method_43496(NVLHelperTextUtils.getLTTC("be", "pgc_no_room", NVLConfig.MSG_COLOR));
                            }
                        } else {
                            logLine("target is not OK");
                        }
                    } else {
                        logLine("target world is null:" + this.targetGate.getAsString());
                    }
                    this.processed.add(e);
                }
                r = true;
            }
        } else {
            logLine("target is null!");
        }
        return r;
    }

    /**
     * Uses this gate's level when the partner is in the same dimension, otherwise looks up the
     * target level; each entity goes to its stored spot, offset by 0.5 on x and z, with its own
     * method_36454 and method_36455 values passed through. Both queues are emptied afterwards even
     * if the target level was not found, dropping those entities.
     */
    private void teleportEntities(String dim) {
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            if (getDim().equals(dim)) {
                for (int i = 0; i < this.TP_ENTITIES.size(); i++) {
                    class_2338 p = this.TP_TARGETS.get(i);
                    this.TP_ENTITIES.get(i).method_48105((class_3218) this.field_11863, p.method_10263() + 0.5f, p.method_10264(), p.method_10260() + 0.5f, class_2709.field_40711, this.TP_ENTITIES.get(i).method_36454(), this.TP_ENTITIES.get(i).method_36455());
                    if (this.field_11863 != null) {
                        this.field_11863.method_8396(null, p, NVLSoundRegistry.PORTAL_Teleport, class_3419.field_15245, 1.0f, 1.0f);
                    }
                }
            } else {
                class_3218 tgt_world = NVLHelperWorld.getWorldByName(this.field_11863, dim);
                if (tgt_world != null) {
                    for (int i = 0; i < this.TP_ENTITIES.size(); i++) {
                        class_2338 p = this.TP_TARGETS.get(i);
                        this.TP_ENTITIES.get(i).method_48105(tgt_world, p.method_10263() + 0.5f, p.method_10264(), p.method_10260() + 0.5f, class_2709.field_40711, this.TP_ENTITIES.get(i).method_36454(), this.TP_ENTITIES.get(i).method_36455());
                        tgt_world.method_8396(null, p, NVLSoundRegistry.PORTAL_Teleport, class_3419.field_15245, 1.0f, 1.0f);
                    }
                }
            }
            this.TP_ENTITIES.clear();
            this.TP_TARGETS.clear();
        }
    }

    /**
     * Only slot 0 accepts items, and only the coordinate storage item.
     */
    public boolean method_5437(int slot, class_1799 stack) {
        return slot == 0 && stack.method_7909().equals(NVLItemRegistry.ITEM_PGCS);
    }

    @Override
    public class_1799 method_5441(int slot) {
        // For any slot but 0 the parent is not consulted and class_1799.field_8037 is returned, so
        // the slot 1 interval item is never handed out through this method.
        return slot == 0 ? super.method_5441(slot) : class_1799.field_8037;
    }
}
