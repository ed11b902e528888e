/*
 * Runs one portal gate controller: it keeps a saved list of known gates, mirrors the gate list
 * held on a coordinate storage device in slot 0, and links its frame to another controller's
 * frame. Client commands arrive through setFromClient, which can move the gate from NORMAL (no
 * frame) to INACTIVE (frame scanned) and then to ACTIVE (paired with a target). Opening is a
 * handshake: the local controller calls openRemote on the target, and only opens its own side with
 * openGate if that call returns true. tick counts down the open time in 22-tick steps and closes
 * the gate when it runs out. Entities queued by addEntityToTeleport are moved five ticks later to
 * random spots in the partner's frame.
 */
package hu.tornetia.nvlportalgates.forge.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.forge.Items.NVLItemPGCoordinateStorage;
import hu.tornetia.nvlportalgates.forge.blocks.pgportal.NVLPGPortalBlock;
import hu.tornetia.nvlportalgates.forge.components.base_classes.NVLBlockEntityInventory;
import hu.tornetia.nvlportalgates.forge.components.data_classes.NVLGateStates;
import hu.tornetia.nvlportalgates.forge.components.helpers.NVLHelperItemStack;
import hu.tornetia.nvlportalgates.forge.components.helpers.NVLHelperTextUtils;
import hu.tornetia.nvlportalgates.forge.components.helpers.NVLHelperWorld;
import hu.tornetia.nvlportalgates.forge.components.interfaces.NVLInterfaceTickableBlockEntity;
import hu.tornetia.nvlportalgates.forge.network.NVLPGControllerNetworkMessageSetCommand;
import hu.tornetia.nvlportalgates.forge.network.NVLPGControllerNetworkMessageSyncAll;
import hu.tornetia.nvlportalgates.forge.setup.NVLBlockEntityRegistry;
import hu.tornetia.nvlportalgates.forge.setup.NVLConfig;
import hu.tornetia.nvlportalgates.forge.setup.NVLItemRegistry;
import hu.tornetia.nvlportalgates.forge.setup.NVLNetworkMessageHandler;
import hu.tornetia.nvlportalgates.forge.setup.NVLSoundRegistry;

import java.util.ArrayList;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NVLPGControllerBlockEntity extends NVLBlockEntityInventory implements NVLInterfaceTickableBlockEntity {
    /**
     * Parallel queues: the entity at index i goes to the position at index i of TP_TARGETS, so
     * both lists must always be added to and cleared together.
     */
    private final ArrayList<Entity> TP_ENTITIES = new ArrayList<>();
    private final ArrayList<BlockPos> TP_TARGETS = new ArrayList<>();
    /**
     * Entities already handled in the current 22-tick window; tick empties it, so each entity is
     * considered at most once per window.
     */
    private final ArrayList<Entity> processed = new ArrayList<>();
    /**
     * Working copy of the gate list stored on the device in slot 0; it is not saved to NBT and is
     * rebuilt from the item by scanDevice.
     */
    private final NVLPGCoordinateStore storeData = new NVLPGCoordinateStore();
    private int tp_counter = 0;
    /**
     * This controller's own gate list, saved under "nvlportalgates_cs" and used to allow or refuse
     * "op" targets.
     */
    private final NVLPGCoordinateStore db = new NVLPGCoordinateStore();
    private String myName = "";
    /**
     * Template stack that isMatch compares slot 0 against to decide whether a coordinate storage
     * device is present.
     */
    private final static ItemStack DS = new ItemStack(NVLItemRegistry.ITEM_PGCS.get(), 1);

    private final NVLPGFrameEndpoints frame = new NVLPGFrameEndpoints();
    private NVLGateStates myState = NVLGateStates.NORMAL;

    private int tickCount = 0;
    private int openInterval = 0;

    /**
     * The partner gate; it has a position and dimension only while the gate is open, and closeGate
     * empties it.
     */
    private final NVLPGCoordinateItem targetGate = new NVLPGCoordinateItem("", null, "", "");

    /**
     * Items shown in slot 1 to pick the open time: index i gives (i+1)*5 steps, so red 5, yellow
     * 10, green 15, and plain glass means no time limit.
     */
    public final ItemStack[] INTERVALS = new ItemStack[]{new ItemStack(Items.RED_STAINED_GLASS_PANE, 1),
            new ItemStack(Items.YELLOW_STAINED_GLASS_PANE, 1), new ItemStack(Items.GREEN_STAINED_GLASS_PANE, 1),
            new ItemStack(Items.GLASS_PANE, 1)};

    /**
     * "S" controllers link only inside their own dimension; isValidTarget allows cross-dimension
     * targets only when both ends use type "I".
     */
    protected String CONTROLLER_TYPE = "S";
    protected final int DEVICE_SLOT = 0;

    public NVLPGControllerBlockEntity(BlockPos pPos, BlockState pBlockState) {
        this(NVLBlockEntityRegistry.BE_PG_CONTROLLER.get(), pPos, pBlockState);
    }

    /**
     * Builds a two-slot inventory: slot 0 holds the device, and slot 1 holds the interval pane,
     * which starts as yellow (10 steps).
     */
    public NVLPGControllerBlockEntity(BlockEntityType<?> pType, BlockPos pPos, BlockState pBlockState) {
        super(pType, pPos, pBlockState);

        this.createInventory(2);
        this.clearContent();
        // Only the device slot is put in dropList; the interval pane in slot 1 is a setting, not a
        // stored item.
        this.dropList.add(DEVICE_SLOT);
        frame.myPos = pPos;
        this.inventory.setStackInSlot(1, INTERVALS[1]);
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int pContainerId, @NotNull Inventory pPlayerInventory, @NotNull Player pPlayer) {
        return new NVLPGControllerMenu(pContainerId, pPlayerInventory, this);
    }

    /**
     * Takes down the frame without writing the block state, since the controller block itself is
     * going away.
     */
    public void breakNotify(){
        if(myState != NVLGateStates.NORMAL){
            unInitializeGate(false);
        }
    }

    /**
     * Moves slot 1 to the next pane and wraps after the last. Example: yellow (index 1) gives n=2,
     * so green; plain glass (index 3) gives n=4, which equals the length, so red. An unknown item
     * leaves n=0, so red.
     */
    public void cycleIntervals(){
        int n = 0;
        ItemStack o = this.inventory.getStackInSlot(1);
        for (int i = 0; i < INTERVALS.length; i++) {
            if(o.getItem().equals(INTERVALS[i].getItem())){
                n = i+1;
            }
        }
        if(n == INTERVALS.length){
            n = 0;
        }
        this.inventory.setStackInSlot(1, INTERVALS[n]);
    }

    /**
     * Turns the pane in slot 1 into a count of 22-tick steps. Example: green is index 2, so
     * n=3*5=15. Plain glass gives 4*5=20, which becomes -1, and tick never closes a gate with a
     * negative count. An unknown item returns 0, which makes tick close the gate on its next step.
     */
    private int getInterval(){
        int n = 0;
        ItemStack o = this.inventory.getStackInSlot(1);
        for (int i = 0; i < INTERVALS.length; i++) {
            if(o.getItem().equals(INTERVALS[i].getItem())){
                n = i+1;
                n = n*5;
            }
        }
        if(n == INTERVALS.length*5){
            n = -1;
        }

        return n;
    }

    /**
     * Clears storeData first, so it stays empty when slot 0 holds no device or a device whose
     * properties are still DEFAULT.
     */
    public void scanDevice() {
        this.storeData.clear();

        if (NVLHelperItemStack.isMatch(DS, this.inventory.getStackInSlot(DEVICE_SLOT))) {
            NVLItemPGCoordinateStorage.NVLItemPGCSProperties props = NVLItemPGCoordinateStorage.getProperties(this.inventory.getStackInSlot(DEVICE_SLOT));
            if (!props.equals(NVLItemPGCoordinateStorage.NVLItemPGCSProperties.DEFAULT)) {
                this.storeData.restoreFromPackedString(props.data());
            } else {
                logSided("scanDevice:no tag!");
            }
        }
    }

    /**
     * Writes storeData back onto the device stack; an empty store resets the item to DEFAULT
     * properties rather than storing an empty packed string.
     */
    private void updateDevice() {
        if (hasDevice()) {
            ItemStack stack = this.inventory.getStackInSlot(DEVICE_SLOT);
            NVLItemPGCoordinateStorage.NVLItemPGCSProperties props;
            if (!this.storeData.isEmpty()) {
                props = new NVLItemPGCoordinateStorage.NVLItemPGCSProperties(this.storeData.getAsPackedString());
            } else {
                props = NVLItemPGCoordinateStorage.NVLItemPGCSProperties.DEFAULT;
            }
            NVLItemPGCoordinateStorage.setProperties(stack, props);
        }
    }

    public String getDeviceData() {
        return this.storeData.getAsPackedString();
    }

    public boolean hasDevice() {
        return NVLHelperItemStack.isMatch(DS, this.inventory.getStackInSlot(DEVICE_SLOT));
    }

    public String getGateName() {
        return this.myName;
    }

    public String getPos() {
        return this.worldPosition.toShortString();
    }

    public boolean isOpen(){
        return this.myState == NVLGateStates.ACTIVE;
    }

    public boolean isSet(){
        return this.myState != NVLGateStates.NORMAL;
    }

    public String getDim(){
        return NVLHelperWorld.GetDimensionName(this.level);
    }

    /**
     * Restores the saved state, then repairs the inventory layout and rebuilds storeData from the
     * device, because storeData is not part of the saved tag.
     */
    @Override
    protected void loadFromNBT(CompoundTag pTag, HolderLookup.Provider pRegistries) {
        super.loadFromNBT(pTag, pRegistries);
        this.db.streamFromNBT(pTag, "nvlportalgates_cs");
        this.myName = pTag.getString("nvlportalgates_name");
        this.myState = NVLGateStates.getFromInt(pTag.getInt("nvlportalgates_state"));
        if (!this.frame.loc.streamFromNBT(pTag, "nvlportalgates_frame")) {
            logSided("failed to load frame data.");
        }
        this.openInterval = pTag.getInt("nvlportalgates_oi");
        this.targetGate.streamFromNBT(pTag, "nvlportalgates_tg");
        
        // A saved inventory with only one slot is widened to two; the device stack is kept and the
        // interval is set to the yellow default.
        if (this.inventory.getSlots() == 1) {
            ItemStack temp = this.inventory.getStackInSlot(DEVICE_SLOT);
            this.inventory.setSize(2);
            this.inventory.setStackInSlot(DEVICE_SLOT, temp);
            this.inventory.setStackInSlot(1, INTERVALS[1]);
        }

        // An empty slot 1 would make getInterval return 0, so it is reset to yellow.
        if(this.inventory.getStackInSlot(1).isEmpty()){
            this.inventory.setStackInSlot(1, INTERVALS[1]);
        }

        this.scanDevice();
    }

    @Override
    protected void saveToNBT(CompoundTag pTag, HolderLookup.Provider pRegistries) {
        super.saveToNBT(pTag, pRegistries);
        this.db.streamToNBT(pTag, "nvlportalgates_cs");
        pTag.putString("nvlportalgates_name", this.myName);
        pTag.putInt("nvlportalgates_state", NVLGateStates.getAsInt(this.myState));
        this.frame.loc.streamToNBT(pTag, "nvlportalgates_frame");
        pTag.putInt("nvlportalgates_oi", this.openInterval);
        this.targetGate.streamToNBT(pTag, "nvlportalgates_tg");
    }

    public void columnBroke() {
        unInitializeGate(true);
    }

    @Nullable
    private BlockPos getRandomTarget() {
        BlockPos r;
        if (this.level != null) {
            r = this.frame.getRandomTarget(this.level);
        } else {
            r = null;
        }
        return r;
    }

    /**
     * A frame distance of 0 means scanFrame found no usable frame, and the state then stays
     * NORMAL.
     */
    private void initializeGate() {
        if (this.frame.loc.distance > 0) {
            this.frame.initializeGate(this.level);
            this.myState = NVLGateStates.INACTIVE;
            NVLPGControllerBlock.setState(this.level, this.worldPosition, this.myState);
        }
    }

    /**
     * An active link is closed first, so the event horizon is removed and the target cleared
     * before the frame itself is unset.
     */
    private void unInitializeGate(boolean setMyState) {
        if (this.myState == NVLGateStates.ACTIVE) {
            closeGate(setMyState);
        }
        this.frame.unSetGate(this.level);
        this.myState = NVLGateStates.NORMAL;
        if (setMyState) {
            NVLPGControllerBlock.setState(this.level, this.worldPosition, this.myState);
        }
    }

    //opens this gate towards the given target once the target controller has accepted the connection
    private void openGate(String tgtDim, BlockPos tgtPos) {
        // Only the server changes blocks. This side forces the target's chunk, and the remote side
        // forced this chunk in openRemote, so each end keeps its partner loaded. The portal block
        // state depends on the frame axis and on whether the link crosses dimensions.
        if (this.level != null && !this.level.isClientSide()) {

            ServerLevel tgtLevel = NVLHelperWorld.getLevelByName(this.level, tgtDim);

            if (tgtLevel != null) {
                NVLHelperWorld.forceChunk(tgtLevel, tgtPos, true);
                this.targetGate.fPos = tgtPos;
                this.targetGate.fDimension = tgtDim;

                BlockState state = NVLPGPortalBlock.getStateByAxis(this.frame.loc.dir, !tgtDim.equals(getDim()));
                this.frame.createEventHorizon(this.level, state, true, worldPosition);
                this.myState = NVLGateStates.ACTIVE;
                NVLPGControllerBlock.setState(this.level, this.worldPosition, this.myState);
                // The open time comes from this controller's slot 1, the same value passed to
                // openRemote, so both ends count down together.
                this.openInterval = getInterval();

                this.level.playSound(null, this.worldPosition, NVLSoundRegistry.PORTAL_Start.get(), SoundSource.BLOCKS, 0.5F, 1.0F);
            } else {
                logLine("openGate: target level is null!:" + tgtDim + "," + tgtPos.toShortString());
            }
        }
    }

    //called on the target controller to accept a connection from the given gate
    public boolean openRemote(String tgtDim, BlockPos tgtPos, int interval) {
        // Returns true only when this controller accepted the link; the caller opens its own side
        // only on true.
        boolean r = false;

        if (this.level != null && !this.level.isClientSide()) {

            ServerLevel tgtLevel = NVLHelperWorld.getLevelByName(this.level, tgtDim);

            if (tgtLevel != null) {
                // A stored partner is kept only if the block there is still a controller whose own
                // target points back here; otherwise the one-sided reference is cleared so this
                // gate can be opened again.
                if (this.targetGate.fPos != null) {
                    //check the existing reference
                    boolean valid = false;
                    if (checkBlockEntity(NVLHelperWorld.getLevelByName(this.level, this.targetGate.fDimension), this.targetGate.fPos) instanceof NVLPGControllerBlockEntity tp) {
                        if (this.worldPosition.equals(tp.targetGate.fPos)) {
                            valid = true;
                        } else {
                            logSided("openRemote:check:invalid remote target");
                        }
                    } else {
                        logSided("openRemote:check:invalid target");
                    }
                    if (!valid) {
                        this.targetGate.clear();
                    }
                }

                // A NORMAL gate has no frame, and an obstructed frame cannot hold the event
                // horizon, so either refuses the link.
                if (this.myState == NVLGateStates.NORMAL || !this.frame.freeToOpen(this.level)) {
                    logSided("openRemote: the frame is not set or is obstructed");
                } else if (this.targetGate.fPos == null) {
                    NVLHelperWorld.forceChunk(tgtLevel, tgtPos, true);

                    this.targetGate.fDimension = tgtDim;
                    this.targetGate.fPos = tgtPos;

                    BlockState state = NVLPGPortalBlock.getStateByAxis(this.frame.loc.dir, !tgtDim.equals(getDim()));
                    this.frame.createEventHorizon(this.level, state, true, this.worldPosition);
                    this.myState = NVLGateStates.ACTIVE;
                    NVLPGControllerBlock.setState(this.level, this.worldPosition, this.myState);
                    // The caller's interval is used instead of this controller's slot 1, so both
                    // ends close on the same step.
                    this.openInterval = interval;
                    r=true;

                    this.level.playSound(null, this.worldPosition, NVLSoundRegistry.PORTAL_Start.get(), SoundSource.BLOCKS, 0.5F, 1.0F);
                } else {
                    logSided("openRemote: already open with " + targetGate.getAsString());
                }
            } else {
                logLine("openRemote: target level is null:" + targetGate.getAsString());
            }
        } else {
            logSided("openRemote: level is null or on client side");
        }

        return r;
    }

    /**
     * Does nothing when no partner is stored, so closing an already closed gate, or closing the
     * same gate twice as "cl" can do, only logs.
     */
    private void closeGate(boolean setMyState) {
        if (this.level != null && !this.level.isClientSide()) {
            if (!this.targetGate.isEmpty()) {
                // Passing air with a null position clears the portal blocks from the frame.
                this.frame.createEventHorizon(this.level, Blocks.AIR.defaultBlockState(), false, null);
                this.targetGate.clear();
                this.myState = NVLGateStates.INACTIVE;
                if (setMyState) {
                    NVLPGControllerBlock.setState(this.level, this.worldPosition, this.myState);
                }

                this.level.playSound(null, this.worldPosition, NVLSoundRegistry.PORTAL_Stop.get(), SoundSource.BLOCKS, 0.5F, 1.0F);

                this.openInterval = 0;

                // Releases the chunk at this controller's own position, which the partner forced
                // when the link opened.
                NVLHelperWorld.forceChunk((ServerLevel) this.level, worldPosition, false);
            } else {
                logSided("closeGate: already closed");
            }
        }
    }

    /**
     * Returns a copy, so callers cannot change the saved list.
     */
    public NVLPGCoordinateStore getGateList() {
        return this.db.copy();
    }

    /**
     * Sent from the client with this block's position so the server can find the controller that
     * should get the command.
     */
    public void sendToServer(String command, String value) {
        NVLNetworkMessageHandler.sendToServer(new NVLPGControllerNetworkMessageSetCommand(getBlockPos(), command, value));
    }

    /**
     * If the target chunk is not loaded yet, getChunk loads it so its block entity can be read;
     * otherwise the block entity is read straight from the level.
     */
    private BlockEntity checkBlockEntity(ServerLevel tgtLevel, BlockPos pos) {
        BlockEntity r = null;
        if (tgtLevel != null) {
            if (!tgtLevel.hasChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()))) {
                r = tgtLevel.getChunk(pos).getExistingBlockEntity(pos);
            } else {
                r = tgtLevel.getExistingBlockEntity(pos);
            }
        }
        return r;
    }

    /**
     * Runs a two-letter command from a client. Every branch that changes the name, the gate list
     * or the device sets needUpdate, and the full state is then sent to all clients.
     */
    public void setFromClient(ServerPlayer sender, String command, String value) {
        boolean needUpdate = false;
        switch (command) {
            case "sn":
                if (!this.myName.equals(value)) {
                    this.myName = value;
                    needUpdate = true;
                }
                break;
            // Adds this gate's own dimension, position, name and type to the device. scanDevice
            // runs first so the item's current list is extended and then written back.
            case "am":
                if (hasDevice()) {
                    scanDevice();
                    this.storeData.addItem(getDim(), this.worldPosition, this.myName, CONTROLLER_TYPE);
                    updateDevice();

                    sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be", "pgc_my_add", NVLConfig.MSG_COLOR));

                    needUpdate = true;
                }
                break;
            // Frame scanning is allowed only in NORMAL, so an active or already set frame is never
            // rescanned.
            case "sf":
                if (this.myState == NVLGateStates.NORMAL) {
                    this.frame.scanFrame(this.level);
                    initializeGate();
                    needUpdate = true;
                }
                break;
            case "us":
                unInitializeGate(true);
                needUpdate = true;
                break;
            // Closes the partner first, then this side. If the partner cannot be found, this side
            // still closes.
            case "cl":
                if (this.myState == NVLGateStates.ACTIVE) {
                    //need to close on other side as well
                    if (this.targetGate.fDimension.isEmpty() == false) {
                        ServerLevel tgtLevel = NVLHelperWorld.getLevelByName(this.level, this.targetGate.fDimension);
                        if (tgtLevel != null) {
                            if (tgtLevel.getExistingBlockEntity(this.targetGate.fPos) instanceof NVLPGControllerBlockEntity cbe) {
                                cbe.closeGate(true);
                            } else {
                                logSided("Wrong type!");
                            }
                        } else {
                            logLine("Target level is null");
                        }
                    }
                    closeGate(true);
                    sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be", "pgc_gate_closed", NVLConfig.MSG_COLOR));
                    needUpdate = true;
                }
                break;
            // Opening needs an INACTIVE gate with a clear frame, and a target that is listed in db
            // and still holds a controller; the target must accept through openRemote before the
            // local side opens.
            case "op":
                if (this.myState == NVLGateStates.INACTIVE) {
                    if (this.frame.freeToOpen(this.level)) {
                        NVLPGCoordinateItem item = new NVLPGCoordinateItem(value);
                        if (item.isValid() && this.db.containCoordinates(item.fDimension, item.fPos)) {
                            //check if target valid
                            if (this.level != null) {
                                ServerLevel tgt = NVLHelperWorld.getLevelByName(this.level, item.fDimension);
                                if (tgt != null) {
                                    BlockEntity be = checkBlockEntity(tgt, item.fPos);
                                    if (be instanceof NVLPGControllerBlockEntity) {
                                        if (((NVLPGControllerBlockEntity) be).openRemote(NVLHelperWorld.GetDimensionName(this.level), this.worldPosition, getInterval())) {
                                            openGate(item.fDimension, item.fPos);
                                            sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be", "pgc_gate_open", NVLConfig.MSG_COLOR));
                                            needUpdate = true;
                                        } else {
                                            sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be", "pgc_target_busy", NVLConfig.MSG_COLOR));
                                        }
                                    } else {
                                        sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be", "pgc_gate_wrong", NVLConfig.MSG_COLOR));
                                    }
                                } else {
                                    logSided("target level is null");
                                }
                            } else {
                                logSided("level is null");
                            }
                        } else {
                            logLine("invalid target: " + value);
                        }
                    } else {
                        sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be", "pgc_gate_obstruct", NVLConfig.MSG_COLOR));
                    }
                } else if (this.myState == NVLGateStates.ACTIVE) {
                    sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be", "pgc_gate_still_open", NVLConfig.MSG_COLOR));
                } else {
                    sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be", "pgc_gate_not_set", NVLConfig.MSG_COLOR));
                }
                break;
            // Adds one gate parsed from the value to db, but only if isValidTarget allows it; an
            // entry for this controller's own position is always refused.
            case "ag":
                NVLPGCoordinateItem item = new NVLPGCoordinateItem(value);
                if (isValidTarget(item)) {
                    this.db.addItem(item);
                    needUpdate = true;
                }
                break;
            // Copies every valid gate from the device into db; entries for other dimensions are
            // skipped unless both ends are type "I".
            case "aa":
                if (NVLHelperItemStack.isMatch(DS, this.inventory.getStackInSlot(DEVICE_SLOT))) {
                    scanDevice();
                    if (!this.storeData.isEmpty()) {
                        NVLPGCoordinateItem t;
                        for (int i = 0; i < this.storeData.gateList.size(); i++) {
                            t = this.storeData.gateList.get(i);
                            if (isValidTarget(t)) {
                                this.db.addItem(t);
                                needUpdate = true;
                            }
                        }
                    }
                }
                break;
            // Drops stale db entries and refreshes names and types; a client update is sent only
            // if validateEntries reports a change.
            case "va":
                if (this.level != null) {
                    needUpdate = validateEntries(this.db);
                } else {
                    logSided("Level is null");
                }
                break;
            // Removes the entry named by the value from the device. An update is sent even when
            // the entry is not found, as long as the device list was not empty.
            case "rd":
                if (hasDevice()) {
                    scanDevice();
                    if (!this.storeData.isEmpty()) {
                        if (this.storeData.removeItem(value)) {
                            updateDevice();

                            sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be", "pgc_my_remove", NVLConfig.MSG_COLOR));
                        } else {
                            logLine(" not found");
                        }

                        needUpdate = true;
                    }
                }
                break;
        }
        if (needUpdate) {
            NVLNetworkMessageHandler.sendToAllClients(new NVLPGControllerNetworkMessageSyncAll(getBlockPos(), this.myName, this.db.getAsPackedString(), this.storeData.getAsPackedString()));
        }
    }

    /**
     * Example: an "S" controller in the overworld accepts an overworld entry at another position,
     * and refuses a nether entry whatever that entry's type is.
     */
    private boolean isValidTarget(NVLPGCoordinateItem item) {
        return (item.fDimension.equals(NVLHelperWorld.GetDimensionName(this.level)) && !item.fPos.equals(this.worldPosition)) ||
                (this.CONTROLLER_TYPE.equals("I") && item.fType.equals("I") && !item.fPos.equals(this.worldPosition));
    }

    /**
     * Rebuilds the list keeping only valid entries whose position still holds a controller,
     * copying in that controller's current name and type. Entries in a level that cannot be found
     * are dropped. Returns true and overwrites orig only when the packed string changed.
     */
    private boolean validateEntries(NVLPGCoordinateStore orig) {
        NVLPGCoordinateStore store = new NVLPGCoordinateStore();
        boolean r;

        for (NVLPGCoordinateItem item : orig.gateList) {
            if (isValidTarget(item)) {
                ServerLevel tgtLevel = NVLHelperWorld.getLevelByName(this.level, item.fDimension);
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

        r = !store.getAsPackedString().equals(orig.getAsPackedString());

        if (r) {
            orig.restoreFromPackedString(store.getAsPackedString());
        }

        return r;
    }

    /**
     * Applies the state received from the server and writes the device list back onto the local
     * stack in slot 0.
     */
    public void setFromServer(String name, String storedCoordinates, String storageData) {
        this.myName = name;
        this.db.restoreFromPackedString(storedCoordinates);
        this.storeData.restoreFromPackedString(storageData);

        updateDevice();
    }

    /**
     * tickCount reaches 21 on the 22nd call, so the timer runs every 22 ticks. With yellow,
     * openInterval starts at 10 and the gate closes after about 220 ticks. A count of -1 is
     * neither above nor equal to 0, so it stays open.
     */
    @Override
    public void tick() {
        if (tickCount++ > 20) {
            if (this.openInterval > 0) {
                if (--this.openInterval == 0) {
                    closeGate(true);
                }
            } else if (this.openInterval == 0 && this.myState == NVLGateStates.ACTIVE) {
                closeGate(true);
            }

            tickCount = 0;
            if (!this.processed.isEmpty()) this.processed.clear();
        }

        // Every newly queued entity resets tp_counter to 5, so a group entering together is moved
        // in one batch five ticks after the last one.
        if (this.tp_counter > 0) {
            if (--this.tp_counter == 0) {
                teleportEntitiesToAnotherDimension(this.targetGate.fDimension);
            }
        }
    }

    /**
     * Returns true whenever the gate is active, even if the entity was not queued, for example
     * because it was already processed or the target had no room. Entities are marked processed
     * even when queuing fails, so the same entity is not retried within the window.
     */
    public boolean addEntityToTeleport(Entity e) {
        boolean r = false;

        if (targetGate != null && this.level != null) {
            if (this.myState == NVLGateStates.ACTIVE) {
                if (!this.TP_ENTITIES.contains(e) && !this.processed.contains(e)) {
                    ServerLevel tgtLevel = NVLHelperWorld.getLevelByName(this.level, this.targetGate.fDimension);
                    if (tgtLevel != null) {
                        ChunkPos chunkpos = new ChunkPos(this.targetGate.fPos);
                        // A post-teleport ticket and getChunk load the target chunk, so the
                        // partner's block entity can be read and asked for a free spot.
                        tgtLevel.getChunkSource().addRegionTicket(TicketType.POST_TELEPORT, chunkpos, 0, 0);
                        tgtLevel.getChunk(chunkpos.x, chunkpos.z);

                        BlockEntity be = tgtLevel.getExistingBlockEntity(this.targetGate.fPos);
                        if (be instanceof NVLPGControllerBlockEntity) {
                            BlockPos p = ((NVLPGControllerBlockEntity) be).getRandomTarget();
                            if (p != null) {
                                this.TP_ENTITIES.add(e);
                                this.TP_TARGETS.add(p);
                                this.tp_counter = 5;
                            } else {
                                e.sendSystemMessage(NVLHelperTextUtils.getLTTC("be", "pgc_no_room", NVLConfig.MSG_COLOR));
                            }
                        } else {
                            logLine("target is not OK");
                        }
                    } else {
                        logLine("target level is null:" + this.targetGate.getAsString());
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
     * Within one dimension entities are moved directly. Otherwise the server's levels are searched
     * by name and each entity keeps its yaw and pitch. The queues are cleared in both cases, even
     * when no level matches the name.
     */
    private void teleportEntitiesToAnotherDimension(String dim) {
        if (this.level != null && !this.level.isClientSide()) {
            if (getDim().equals(dim)) {
                BlockPos p;

                for (int i = 0; i < this.TP_ENTITIES.size(); i++) {
                    p = this.TP_TARGETS.get(i);
                    this.TP_ENTITIES.get(i).teleportTo(p.getX() + 0.5F, p.getY(), p.getZ() + 0.5F);

                    if (this.level != null) {
                        this.level.playSound(null, p, NVLSoundRegistry.PORTAL_Teleport.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
                    }
                }
            } else {
                ServerLevel tgtLevel = null;
                for (ServerLevel t : Objects.requireNonNull(this.level.getServer()).getAllLevels()) {
                    if (NVLHelperWorld.GetDimensionName(t).equals(dim))
                        tgtLevel = t;
                }
                if (tgtLevel != null) {
                    BlockPos p;

                    for (int i = 0; i < this.TP_ENTITIES.size(); i++) {
                        p = this.TP_TARGETS.get(i);
                        this.TP_ENTITIES.get(i).teleportTo(tgtLevel, p.getX() + 0.5F, p.getY(), p.getZ() + 0.5F, RelativeMovement.ALL, this.TP_ENTITIES.get(i).getYRot(), this.TP_ENTITIES.get(i).getXRot());
                        tgtLevel.playSound( null, p, NVLSoundRegistry.PORTAL_Teleport.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
                    }
                }
            }
            this.TP_ENTITIES.clear();
            this.TP_TARGETS.clear();
        }
    }

    /**
     * Only the device slot accepts items, and only the coordinate storage item.
     */
    @Override
    public boolean canPlaceItem(int pIndex, @NotNull ItemStack pStack) {
        return pIndex == DEVICE_SLOT && pStack.getItem().equals(NVLItemRegistry.ITEM_PGCS.get());
    }

    /**
     * Slot 1 cannot be emptied through a container, so the interval pane stays in place; it is
     * changed only by cycleIntervals.
     */
    @Override
    public boolean canTakeItem(@NotNull Container pTarget, int pIndex, @NotNull ItemStack pStack) {
        return pIndex == DEVICE_SLOT;
    }
}
