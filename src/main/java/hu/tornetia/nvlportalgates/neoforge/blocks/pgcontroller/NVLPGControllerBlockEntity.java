/*
 * Runs the server and client state of a portal-gate controller. It keeps a two-slot inventory (a
 * coordinate-storage device in slot 0, a glass pane in slot 1 that picks the auto-close time), a
 * database of known gate coordinates, the scanned frame, and a NORMAL/INACTIVE/ACTIVE state. The
 * client GUI sends short string commands through sendToServer, and setFromClient on the server
 * acts on them. It scans or removes the frame, opens or closes the gate, and edits the database or
 * the device. It then broadcasts the name and both coordinate lists, which clients apply in
 * setFromServer. Opening asks the target controller to open through openRemote before the local
 * openGate runs. tick drives the auto-close countdown and a short teleport delay for entities
 * queued by addEntityToTeleport.
 */
package hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.neoforge.Items.NVLItemPGCoordinateStorage;
import hu.tornetia.nvlportalgates.neoforge.Items.NVLItemPGCoordinateStorage.NVLItemPGCSProperties;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgportal.NVLPGPortalBlock;
import hu.tornetia.nvlportalgates.neoforge.components.base_classes.NVLBlockEntityWithInventory;
import hu.tornetia.nvlportalgates.neoforge.components.data_classes.NVLGateStates;
import hu.tornetia.nvlportalgates.neoforge.components.helpers.NVLHelperItemStack;
import hu.tornetia.nvlportalgates.neoforge.components.helpers.NVLHelperTextUtils;
import hu.tornetia.nvlportalgates.neoforge.components.helpers.NVLHelperWorld;
import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLInterfaceTickableBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.network.NVLPGMessageToClient;
import hu.tornetia.nvlportalgates.neoforge.network.NVLPGMessageToServer;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLBlockEntityRegistry;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLConfig;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLItemRegistry;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLNetworkMessageHandler;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLSoundRegistry;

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

/**
 * Subclasses can supply their own block entity type through the three-argument constructor and
 * change CONTROLLER_TYPE, which isValidTarget and the "am" command read.
 */
public class NVLPGControllerBlockEntity extends NVLBlockEntityWithInventory implements NVLInterfaceTickableBlockEntity{

    /**
     * TP_ENTITIES and TP_TARGETS are parallel lists: the entity at index i goes to the position at
     * index i. Both are only appended to together in addEntityToTeleport and cleared together
     * after a teleport.
     */
    private final ArrayList<Entity> TP_ENTITIES = new ArrayList<>();
    private final ArrayList<BlockPos> TP_TARGETS = new ArrayList<>();
    /**
     * Holds entities already handled during the current one-second window, so an entity standing
     * in the portal is not queued again every tick. It is emptied each time tick's 20-tick block
     * runs.
     */
    private final ArrayList<Entity> processed = new ArrayList<>();
    /**
     * Holds the coordinate list read from the device in slot 0. scanDevice rebuilds it from the
     * item, and updateDevice writes it back, so commands that change it rescan first.
     */
    private final NVLPGCoordinateStore storeData = new NVLPGCoordinateStore();//device data
    /**
     * Counts ticks until queued entities teleport, and 0 means nothing is pending. Each newly
     * queued entity resets it to 5, so a batch waits until 5 ticks after its last addition.
     */
    private int tp_counter = 0;
    //the database of known coordinates
    private final NVLPGCoordinateStore db = new NVLPGCoordinateStore();
    //name of this gate
    private String myName = "";
    //device stack
    private static final ItemStack DS = new ItemStack(NVLItemRegistry.PGCS.get(), 1);
    //frame data
    private final NVLPGFrameEndpoints frame = new NVLPGFrameEndpoints();
    //state
    private NVLGateStates myState = NVLGateStates.NORMAL;
    //in ticks
    private int tickCount = 0;
    //auto close timer
    private int openInterval = 0;

    //current target
    private final NVLPGCoordinateItem targetGate = new NVLPGCoordinateItem("", null, "","");
    //intervals
    public final ItemStack[] INTERVALS = {
            new ItemStack(Items.RED_STAINED_GLASS_PANE,1),
            new ItemStack(Items.YELLOW_STAINED_GLASS_PANE,1),
            new ItemStack(Items.GREEN_STAINED_GLASS_PANE,1),
            new ItemStack(Items.GLASS_PANE,1)};

    /**
     * An entry can point to another dimension only when this value and the target's type are both
     * "I". The "am" command also stores this value with the entry, and validateEntries refreshes
     * it from the live target.
     */
    protected String CONTROLLER_TYPE = "S";
    /**
     * Slot 1 is not named here. It holds the interval pane read by getInterval and cycleIntervals.
     */
    protected final int DEVICE_SLOT = 0;

    /**
     * Builds the block entity with the registered controller type.
     */
    public NVLPGControllerBlockEntity(BlockPos pos, BlockState state) {
        this(NVLBlockEntityRegistry.BE_PG_CONTROLLER.get(),pos,state);
    }
    /**
     * Creates the two slots, marks the device slot in dropList, and records this position as the
     * frame's origin. Slot 1 starts with the yellow pane, which getInterval turns into a 10-second
     * auto-close.
     */
    public NVLPGControllerBlockEntity(BlockEntityType<?> type,BlockPos pos, BlockState state){
        super(type,pos, state);
        createInventory(2);
        clearContent();
        dropList.add(DEVICE_SLOT);// 0 holds the device
        frame.myPos = pos;
        inventory.setStackInSlot(1,INTERVALS[1]);
    }

    /**
     * Opens the controller GUI bound to this block entity.
     */
    @Override
    public @Nullable AbstractContainerMenu createMenu(int pContainerId, @NotNull Inventory pPlayerInventory, @NotNull Player pPlayer){
        return new NVLPGControllerMenu(pContainerId, pPlayerInventory, this);
    }
    //when a block is broken close the gate
    public void breakNotify(){
        // Passes false, so the controller block's visual state is not updated while it is being
        // broken. Only the frame and the portal are torn down.
        if(myState != NVLGateStates.NORMAL) unInitializeGate(false);
    }

    /**
     * Moves slot 1 to the next pane and wraps from the last one back to the first. For example,
     * yellow (index 1) becomes green (index 2), and the plain glass pane (index 3) gives n = 4,
     * which wraps to red. An item that matches no pane leaves n at 0 and also gives red.
     */
    public void cycleIntervals(){
        //set to be updated
        int n = 0;
        ItemStack o = inventory.getStackInSlot(1);
        //get current
        for(int i=0;i<INTERVALS.length;i++){
            if(o.getItem().equals(INTERVALS[i].getItem())){
                n = i+1;
            }
        }
        // at the end?
        if(n == INTERVALS.length) n = 0;

        inventory.setStackInSlot(1,INTERVALS[n]);

    }
    //in seconds
    private int getInterval(){
        // Maps pane index i to (i+1)*5 seconds: red gives 5, yellow 10 and green 15. The plain
        // glass pane gives 20, which equals INTERVALS.length*5, so it becomes -1, which tick never
        // counts down, so the gate stays open until closed. An unmatched item gives 0, which makes
        // tick close an open gate at its next one-second check.
        int n = 0;
        ItemStack o = inventory.getStackInSlot(1);
        //get current
        for(int i=0;i<INTERVALS.length;i++){
            if(o.getItem().equals(INTERVALS[i].getItem())){
                n = (i+1)*5;
            }
        }
        // at the end?
        if(n == INTERVALS.length*5) n = -1;
        return n;
    }

    //device to storeData
    public void scanDevice(){
        // Clearing first means a missing or wrong item in slot 0 leaves storeData empty rather
        // than stale.
        storeData.clear();

        if(NVLHelperItemStack.isMatch(DS, inventory.getStackInSlot(DEVICE_SLOT))){
            ItemStack stack = inventory.getStackInSlot(DEVICE_SLOT);
            NVLItemPGCSProperties props = NVLItemPGCoordinateStorage.getProperties(stack);

                // DEFAULT properties mean the device carries no data, so storeData stays empty.
                if(!props.equals(NVLItemPGCSProperties.DEFAULT)){
                    storeData.restoreFromPackedString(props.data());
                }else{
                    logSided("scanDevice:no tag!");
                }
        }
    }
    //storeData to device
    private void updateDevice(){
        // An empty store is written as DEFAULT, the same value scanDevice reads as empty, so a
        // save-and-scan round trip keeps the store empty.
        if(hasDevice()) {
            ItemStack stack = inventory.getStackInSlot(DEVICE_SLOT);
            NVLItemPGCSProperties props;
            if(storeData.isEmpty()){
                props = NVLItemPGCSProperties.DEFAULT;
            }else{
                props = new NVLItemPGCSProperties(storeData.getAsPackedString());
            }
            NVLItemPGCoordinateStorage.setProperties(stack, props);
        }
    }

    /**
     * Returns the packed form of the device list currently held in storeData, not a fresh read of
     * the item.
     */
    public String getDeviceData(){
        return storeData.getAsPackedString();
    }
    /**
     * Uses the same stack match as scanDevice, so it is true exactly when scanDevice would read
     * the slot.
     */
    public boolean hasDevice(){
        return NVLHelperItemStack.isMatch(DS, inventory.getStackInSlot(DEVICE_SLOT));
    }
    //Client side methods
    //get my name
    public String getGateName(){
        return myName;
    }

    /**
     * Returns the position in its short printable form for display.
     */
    public String getPos(){
        return worldPosition.toShortString();
    }

    /**
     * True only while a portal is open.
     */
    public boolean isOpen(){
        return myState == NVLGateStates.ACTIVE;
    }
    /**
     * True when the frame has been set up, whether the gate is INACTIVE or ACTIVE.
     */
    public boolean isSet(){
        return myState != NVLGateStates.NORMAL;
    }

    public String getDim(){
        return NVLHelperWorld.GetDimensionName(level);
    }

    @Override
    protected void loadFromNBT(CompoundTag tag, HolderLookup.Provider pRegistries) {
        // Reads back the keys written by saveToNBT. A frame that fails to load is only logged, and
        // loading goes on.
        super.loadFromNBT(tag,pRegistries);
        db.streamFromNBT(tag,"nvlportalgates_cs");
        myName = tag.getString("nvlportalgates_name");
        myState = NVLGateStates.getFromInt(tag.getInt("nvlportalgates_state"));
        // A failed frame read leaves frame.loc as it was, so a later initializeGate depends on its
        // distance check.
        if(!frame.loc.streamFromNBT(tag,"nvlportalgates_frame")){
            logSided("failed to load frame data.");
        }
        openInterval = tag.getInt("nvlportalgates_oi");
        targetGate.streamFromNBT(tag,"nvlportalgates_tg");
        // upgrade from old version
        if(inventory.getSlots() == 1){
            // A one-slot inventory is grown to two slots. The device stack is copied out and put
            // back in slot 0 after the resize, and slot 1 gets the default pane.
            ItemStack temp =  inventory.getStackInSlot(DEVICE_SLOT);
            inventory.setSize(2);
            inventory.setStackInSlot(DEVICE_SLOT,temp);
            inventory.setStackInSlot(1,INTERVALS[1]);
        }
        // Fills an empty interval slot, since getInterval would return 0 for it and tick would
        // close any open gate at once.
        if(inventory.getStackInSlot(1).isEmpty()){
            inventory.setStackInSlot(1,INTERVALS[1]);
        }
        // Rebuilds storeData from the loaded device, since storeData itself is not saved.
        scanDevice();
    }

    @Override
    protected void saveToNBT(CompoundTag tag, HolderLookup.Provider pRegistries) {
        // Uses the same keys as loadFromNBT. storeData is left out because it is rebuilt from the
        // device on load.
        super.saveToNBT(tag,pRegistries);
        db.streamToNBT(tag,"nvlportalgates_cs");
        tag.putString("nvlportalgates_name",myName);
        tag.putInt("nvlportalgates_state",NVLGateStates.getAsInt(myState));
        frame.loc.streamToNBT(tag,"nvlportalgates_frame");
        tag.putInt("nvlportalgates_oi",openInterval);
        targetGate.streamToNBT(tag,"nvlportalgates_tg");
    }

    //if the frame is broken, close everything
    public void columnBroke(){
        // Passes true, so the controller block's state is set back to NORMAL as well.
        unInitializeGate(true);
    }

    private @Nullable BlockPos getRandomTarget(){
        // Returns null without a level. Otherwise the frame picks a free spot, and it returns null
        // when there is no room.
        return (level != null)?frame.getRandomTarget(level):null;
    }
    //making the frame
    private void initializeGate(){
        // A distance of 0 means the frame scan found no opposite column, so the gate stays NORMAL.
        if(frame.loc.distance > 0) {
            frame.initializeGate(level);
            myState = NVLGateStates.INACTIVE;
            NVLPGControllerBlock.setState(level, worldPosition, myState);
        }
    }
    //break the frame
    private void unInitializeGate(boolean setMyState){
        // An open portal is closed before the frame is removed, and setMyState is passed on so
        // that both steps treat the block state the same way.
        if(myState == NVLGateStates.ACTIVE) closeGate(setMyState);
        frame.unSetGate(level);
        myState = NVLGateStates.NORMAL;
        if(setMyState) NVLPGControllerBlock.setState(level, worldPosition, myState);
    }

    //open dimensional gate
    private void openGate(String tgtDim, BlockPos tgtPos){
        // Opens the local side only after the remote side has accepted. It force-loads the target
        // chunk, records the target, fills the frame with portal blocks, and takes its auto-close
        // time from this controller's pane.
        if(level != null) {
            if (!level.isClientSide) {
                @Nullable ServerLevel tgtLevel = NVLHelperWorld.getLevelByName(level, tgtDim);
                if (tgtLevel != null) {
                    NVLHelperWorld.forceChunk(tgtLevel,tgtPos,true);
                    // store the info
                    targetGate.fPos = tgtPos;
                    targetGate.fDimension = tgtDim;
                    // create event horizon
                    BlockState state = NVLPGPortalBlock.getStateByAxis(frame.loc.dir, !tgtDim.equals(getDim()));
                    frame.createEventHorizon(level, state, true, worldPosition);
                    // change state
                    myState = NVLGateStates.ACTIVE;
                    NVLPGControllerBlock.setState(level, worldPosition, myState);
                    //get open time and set up auto close
                    openInterval = getInterval();
                    // play sound
                    level.playSound(null, worldPosition, NVLSoundRegistry.PORTAL_START.get(), SoundSource.BLOCKS, 0.5f, 1f);
                } else {
                    logLine("openGate: target level is null!:" + tgtDim + "," + tgtPos.toShortString());
                }
            }
        }
    }
    /*
      open gate from another gate,
      target already tested.
     */
    public boolean openRemote(String tgtDim, BlockPos tgtPos,int interval){
        // Opens this gate as the far end of a connection started elsewhere. If a target is already
        // stored, it checks that the controller there still points back at this position, and
        // clears the stale target if not. It then opens only when the frame is set, unobstructed
        // and free of a target. It returns true only in that case. It uses the caller's interval,
        // so both ends share one countdown length.
        boolean r = false;
        if (level != null && !level.isClientSide) {
            @Nullable ServerLevel tgtLevel = NVLHelperWorld.getLevelByName(level, tgtDim);
            if (tgtLevel != null) {
                if(targetGate.fPos != null){
                    boolean valid = false;
                    //check if that gate is still looking at us
                    BlockEntity tgt = checkBlockEntity(NVLHelperWorld.getLevelByName(level, targetGate.fDimension),targetGate.fPos);
                    if(tgt instanceof NVLPGControllerBlockEntity) {
                        // Only the position is compared, not the dimension.
                        if(worldPosition.equals(((NVLPGControllerBlockEntity)tgt).targetGate.fPos)){
                            valid = true;
                        }else{
                            logSided("openRemote:check:invalid remote target");
                        }
                    }else{
                        logSided("openRemote:check:invalid target");
                    }
                    if(!valid){
                        targetGate.clear();
                    }
                }

                if(myState == NVLGateStates.NORMAL || !frame.freeToOpen(level)){
                    logSided("openRemote: the frame is not set or is obstructed");
                }else if(targetGate.fPos == null) {
                    NVLHelperWorld.forceChunk(tgtLevel,tgtPos,true);
                    // store the info
                    targetGate.fDimension = tgtDim;
                    targetGate.fPos = tgtPos;
                    // create event horizon
                    BlockState state = NVLPGPortalBlock.getStateByAxis(frame.loc.dir, !tgtDim.equals(getDim()));
                    frame.createEventHorizon(level, state, true, worldPosition);
                    // change state
                    myState = NVLGateStates.ACTIVE;
                    NVLPGControllerBlock.setState(level, worldPosition, myState);
                    //get open time and set up auto close
                    openInterval = interval;
                    // play sound
                    level.playSound(null, worldPosition, NVLSoundRegistry.PORTAL_START.get(), SoundSource.BLOCKS, 0.5f, 1f);
                    //success
                    r = true;
                }else{
                    logSided("openRemote: already open with "+targetGate.getAsString());
                }
            } else {
                logLine("openRemote: target level is null:" + targetGate.getAsString());
            }
        }else{
            logSided("openRemote: level is null or on client side");
        }
        return r;
    }

    //closing gate
    private void closeGate(boolean setMyState){
        // Acts only while a target is stored. It replaces the portal with air, clears the target,
        // drops to INACTIVE while keeping the frame, resets the timer, and releases the
        // force-loaded chunk at this controller's position.
        if(level != null) {
            if (!level.isClientSide) {
                if (!targetGate.isEmpty()) {
                    // remove event horizon
                    frame.createEventHorizon(level, Blocks.AIR.defaultBlockState(), false, null);

                    // reset state
                    targetGate.clear();
                    myState = NVLGateStates.INACTIVE;
                    if(setMyState) NVLPGControllerBlock.setState(level, worldPosition, myState);
                    // play sound
                    level.playSound(null, worldPosition, NVLSoundRegistry.PORTAL_STOP.get(), SoundSource.BLOCKS, 0.5f, 1f);
                    //reset timer
                    openInterval = 0;
                    // unset chunk
                    NVLHelperWorld.forceChunk((ServerLevel)level,worldPosition,false);
                } else {
                    logSided("closeGate: already closed");
                }
            }
        }
    }
    public NVLPGCoordinateStore getGateList(){
        // Returns a copy, so callers cannot change the stored database.
        return db.copy();
    }

    // get button press or text field change from client side
    public void sendToServer(String command, String value){
        NVLNetworkMessageHandler.sendToServer(new NVLPGMessageToServer(
                this.getBlockPos(),
                command,
                value));
    }
    /*
      safely get block entity
      might be in unloaded chunk
     */
    private @Nullable
    BlockEntity checkBlockEntity(ServerLevel tgtLevel,BlockPos pos){
        // Returns null when the level is null. Otherwise it reads the block entity from the chunk
        // returned by getChunk when hasChunk reports the chunk absent, and through getBlockEntity
        // when it is present.
        BlockEntity r = null;
        if(tgtLevel != null){
            if(!tgtLevel.hasChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()))) {
                r = tgtLevel.getChunk(pos).getBlockEntity(pos);
            }else r = tgtLevel.getBlockEntity(pos);

        }
        return r;
    }


    public void setFromClient(ServerPlayer sender,String command, String value){
        // needUpdate makes the end of this method broadcast the name, database and device list to
        // every client, so each branch sets it only when something visible may have changed.
        boolean needUpdate = false;
        switch(command){
            // Renames the gate, and broadcasts only if the name really changed.
            case "sn" -> {// name
                if(!myName.equals(value)){
                    myName = value;
                    needUpdate = true;
                }
            }
            // Rescans the device first, so the existing entries are kept when this gate's own
            // entry is added and written back.
            case "am" ->{// add me to device
                if(hasDevice()){
                    scanDevice();
                    storeData.addItem(getDim(),worldPosition,myName,CONTROLLER_TYPE);
                    updateDevice();
                    sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be","pgc_my_add", NVLConfig.MSG_COLOR));
                    needUpdate = true;
                }

            }
            case "sf" -> {// set frame
                // A frame can only be set from NORMAL. initializeGate changes the state only if
                // the scan found a frame, yet the update is sent either way.
                if(myState == NVLGateStates.NORMAL) {
                    frame.scanFrame(level);
                    initializeGate();
                    needUpdate = true;
                }
            }
            case "us" -> {// unset frame
                        // Runs in any state, closing an open portal first.
                        unInitializeGate(true);
                        needUpdate = true;
            }
            case "cl" -> {//close gate from controller
                // Closes the partner controller first, looked up with getBlockEntity, and then
                // this one. The sender is told the gate is closed even if the partner could not be
                // reached.
                if (myState == NVLGateStates.ACTIVE) {
                    // if open
                    // close on the other side also
                    if (!targetGate.fDimension.isEmpty()) {
                        @Nullable ServerLevel tgtLevel = NVLHelperWorld.getLevelByName(level, targetGate.fDimension);
                        if (tgtLevel != null) {
                            if (tgtLevel.getBlockEntity(targetGate.fPos) instanceof NVLPGControllerBlockEntity cbe) {
                                cbe.closeGate(true);
                            } else {
                                logSided("Wrong type!");
                            }
                        } else {
                            logLine("Target level is null");
                        }
                    }
                    closeGate(true);
                    sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be","pgc_gate_closed",NVLConfig.MSG_COLOR));
                    needUpdate = true;
                }
            }
            case "op" -> {// open gate
                        // The gate needs a set frame with no portal open, a free portal area, and
                        // a well-formed target that is already in the database. The target
                        // controller is asked through openRemote before anything opens here, so a
                        // busy target rejects the request without leaving a one-sided portal. Its
                        // interval is passed along so both ends close together.
                        if (myState == NVLGateStates.INACTIVE) {
                            if (frame.freeToOpen(level)) {
                                NVLPGCoordinateItem item = new NVLPGCoordinateItem(value);
                                if (item.isValid() && isKnownTarget(item)) {
                                    if (level != null) {
                                        @Nullable ServerLevel tgt = NVLHelperWorld.getLevelByName(level, item.fDimension);
                                        if (tgt != null) {
                                            BlockEntity be = checkBlockEntity(tgt,item.fPos);
                                            if(be instanceof NVLPGControllerBlockEntity){
                                                // before openGate to know if we disturb already open gate
                                                if(((NVLPGControllerBlockEntity)be).openRemote(NVLHelperWorld.GetDimensionName(level),worldPosition,getInterval())) {
                                                    openGate(item.fDimension, item.fPos);
                                                    sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be","pgc_gate_open",NVLConfig.MSG_COLOR));
                                                    needUpdate = true;
                                                }else{
                                                    sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be","pgc_target_busy",NVLConfig.MSG_COLOR));
                                                }
                                            }else{
                                                sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be","pgc_gate_wrong",NVLConfig.MSG_COLOR));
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
                                sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be","pgc_gate_obstruct",NVLConfig.MSG_COLOR));// yell
                            }
                        } else {
                            if (myState == NVLGateStates.ACTIVE){
                                sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be","pgc_gate_still_open",NVLConfig.MSG_COLOR));// yell
                            }
                            else sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be","pgc_gate_not_set",NVLConfig.MSG_COLOR));// yell
                        }

            }
            case "ag" -> {//add single
                        // The value is parsed as one packed coordinate entry, and isValidTarget
                        // must accept it before it is added.
                        NVLPGCoordinateItem item = new NVLPGCoordinateItem(value);
                        if (isValidTarget(item)) {
                            db.addItem(item);
                            needUpdate = true;
                        }
            }
            case "aa" -> {//add all from device
                // Imports every device entry that passes isValidTarget. Entries from other
                // dimensions are skipped unless both sides are "I" controllers.
                if (NVLHelperItemStack.isMatch(DS, inventory.getStackInSlot(DEVICE_SLOT))) {
                    scanDevice();
                    if(!storeData.isEmpty()) {
                        for(int i=0;i<storeData.gateList.size();i++){
                            NVLPGCoordinateItem t = storeData.gateList.get(i);
                            if (isValidTarget(t)) {
                                db.addItem(t);
                                needUpdate = true;
                            }
                        }
                    }

                }
            }
            case "va" -> {//validate all gates in db
                        // Rewrites the database only when validation changed it, and broadcasts
                        // only then.
                        if (level != null) {
                            needUpdate = validateEntries(db);
                        } else {
                            logSided("Level is null");
                        }
            }
            case "rd" -> {//remove item
                // Removes the entry matching value from the device and writes the device back. The
                // clients are updated whenever the device held entries, even if nothing was found.
                if (hasDevice()) {
                    scanDevice();
                    if(!storeData.isEmpty()) {
                        if (storeData.removeItem(value)) {
                            updateDevice();
                            sender.sendSystemMessage(NVLHelperTextUtils.getLTTC("be","pgc_my_remove",NVLConfig.MSG_COLOR));
                        } else {
                            logLine(" not found");
                        }
                        needUpdate = true;
                    }

                }
            }
        }
        if(needUpdate)
            NVLNetworkMessageHandler.sendToAllClients(new NVLPGMessageToClient(this.getBlockPos(),myName,db.getAsPackedString(),storeData.getAsPackedString()));
    }

    /**
     * Matches on dimension and position only, so a changed name or type still counts as known.
     */
    private boolean isKnownTarget(NVLPGCoordinateItem item){
        for (NVLPGCoordinateItem known : db.gateList) {
            if (Objects.equals(known.fDimension, item.fDimension) && Objects.equals(known.fPos, item.fPos)) {
                return true;
            }
        }
        return false;
    }

    private boolean isValidTarget(NVLPGCoordinateItem item){
        // Accepts a target in this gate's own dimension at another position, or, when both sides
        // are "I" controllers, a target in any dimension. For example, an "S" controller in one
        // dimension rejects an entry for another dimension.
        return ((item.fDimension.equals(NVLHelperWorld.GetDimensionName(level)) && !item.fPos.equals(worldPosition)) || (CONTROLLER_TYPE.equals("I") && item.fType.equals("I") && !item.fPos.equals(worldPosition)));
    }

    /*
       remove obsolete items from list
       and update names from remote blocks
     */
    private boolean validateEntries(NVLPGCoordinateStore orig){
        // Builds a fresh store holding only the entries whose controller still exists, with each
        // name and type refreshed from the live block entity. Entries whose level cannot be
        // resolved are dropped as well. The original is rewritten only when the packed strings
        // differ, and the return value reports whether it was.
        NVLPGCoordinateStore store = new NVLPGCoordinateStore();
        for (NVLPGCoordinateItem item : orig.gateList) {
            if (isValidTarget(item)) {
                @Nullable ServerLevel tgtLevel = NVLHelperWorld.getLevelByName(level, item.fDimension);
                if (tgtLevel != null) {
                    if (checkBlockEntity(tgtLevel,item.fPos) instanceof NVLPGControllerBlockEntity pgc_be) {
                        // resurrect entry if gate still exist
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
        if(r) orig.restoreFromPackedString(store.getAsPackedString());
        return r;
    }
    // set list from server
    public void setFromServer(String name,String storedCoordinates,String storageData){
        myName = name;
        db.restoreFromPackedString(storedCoordinates);
        storeData.restoreFromPackedString(storageData);
        updateDevice();
    }

    /**
     * The timed block runs once every 20 ticks. openInterval counts those blocks, so a value of 10
     * closes the gate on the tenth one. -1 is never counted down. 0 on an ACTIVE gate closes it at
     * once, which covers gates left open after chunk reloads. The teleport countdown below runs
     * every tick.
     */
    @Override
    public void tick() {
        // this section should be ticked every second = 20 ticks
        if (++tickCount >= 20) {
            // when the open timer expires, close the gate
            if (openInterval > 0) {
                if (--openInterval == 0) closeGate(true);
            } else if (openInterval == 0) {
                // still open for some reason
                // like loaded/unloaded chunk, removed from list etc.
                if (myState == NVLGateStates.ACTIVE) {
                    closeGate(true);
                }
            }
            tickCount = 0;
            if(!processed.isEmpty())
                processed.clear();
        }
       // countdown to teleportation
        if(tp_counter > 0 && --tp_counter == 0){
            //teleport
            teleportEntitiesToAnotherDimension(targetGate.fDimension);
        }
    }
    /*
        queue up an entity standing in the gate,
        returns true if the gate is active
     */
    public boolean addEntityToTeleport(Entity e){
        // Returns true whenever the gate is active, even if the entity was not queued because it
        // is already queued, was processed this second, or found no room. It loads the target
        // chunk with a POST_TELEPORT ticket and asks the target controller for a free spot. The
        // entity is added to processed whatever the outcome, so a failed attempt is not retried
        // until processed is next cleared.
        boolean r = false;
        if(level != null) {
            if (myState == NVLGateStates.ACTIVE) { // check if gate is active
                if(!TP_ENTITIES.contains(e) && !processed.contains(e)) { // not in the tp queue.
                    //collecting destinations
                    @Nullable ServerLevel tgtLevel = NVLHelperWorld.getLevelByName(level, targetGate.fDimension);
                    if (tgtLevel != null) {
                        //force load target chunk
                        ChunkPos chunkpos = new ChunkPos(targetGate.fPos);
                        // A ticket with radius 0 covers just the target chunk.
                        tgtLevel.getChunkSource().addRegionTicket(TicketType.POST_TELEPORT,chunkpos,0,0);
                        //load the chunk
                        tgtLevel.getChunk(chunkpos.x,chunkpos.z);

                        BlockEntity be = tgtLevel.getBlockEntity(targetGate.fPos);
                        if(be instanceof NVLPGControllerBlockEntity){
                            //get random target if the gate is not blocked
                            BlockPos p = ((NVLPGControllerBlockEntity) be).getRandomTarget();
                            if(p != null) {
                                TP_ENTITIES.add(e);
                                TP_TARGETS.add(p);
                                // Resetting the counter delays the whole batch by 5 ticks after
                                // its newest entity.
                                tp_counter = 5;// ticks
                            }else{
                                e.sendSystemMessage(NVLHelperTextUtils.getLTTC("be","pgc_no_room",NVLConfig.MSG_COLOR));
                            }
                        }else{
                            logLine("target is not OK");
                        }

                    }else{
                        logLine("target level is null:"+targetGate.getAsString());
                    }
                    processed.add(e);
                }
                r = true;// entity queued up
            }
        }else{
            logLine("target is null!");
        }
        return r;
    }


    //needs to work from other block entities targeting this gate as well
    private void teleportEntitiesToAnotherDimension(String dim){
        // Moves every queued entity to its paired target, centred on the block's x and z. Within
        // the same dimension it uses a plain teleport. For another dimension it finds the level
        // whose name matches, and it keeps each entity's rotation. Both lists are cleared
        // afterwards even if no level matched, so a failed batch is dropped rather than retried.
        if(level != null) {
            if (!level.isClientSide) {
                if (getDim().equals(dim)) { // local teleport
                    for (int i = 0; i < TP_ENTITIES.size(); i++) {
                        BlockPos p = TP_TARGETS.get(i);
                        TP_ENTITIES.get(i).teleportTo( p.getX() + 0.5f, p.getY(), p.getZ() + 0.5f);
                        if(level != null) {
                            level.playSound(null, p, NVLSoundRegistry.PORTAL_TELEPORT.get(), SoundSource.BLOCKS, 1f, 1f);
                        }
                    }
                } else {
                    //remote teleport
                    @Nullable ServerLevel tgtLevel = null;
                    //get target level
                    for (ServerLevel t : Objects.requireNonNull(level.getServer()).getAllLevels()) {
                        // If more than one level matches, the last one found wins.
                        if (NVLHelperWorld.GetDimensionName(t).equals(dim)) {
                            tgtLevel = t;
                        }
                    }
                    if (tgtLevel != null) {
                        // teleport
                        for (int i = 0; i < TP_ENTITIES.size(); i++) {
                            BlockPos p = TP_TARGETS.get(i);
                            TP_ENTITIES.get(i).teleportTo(tgtLevel, p.getX() + 0.5f, p.getY(), p.getZ() + 0.5f,RelativeMovement.ALL,TP_ENTITIES.get(i).getYRot(), TP_ENTITIES.get(i).getXRot());
                            tgtLevel.playSound(null, p, NVLSoundRegistry.PORTAL_TELEPORT.get(), SoundSource.BLOCKS, 1f, 1f);
                        }
                    }
                }
                TP_ENTITIES.clear();
                TP_TARGETS.clear();
            }
        }
    }

    //own inventory fill in
    @Override
    public boolean canPlaceItem(int pIndex, @NotNull ItemStack pStack) {
        // Only the coordinate-storage item can go in, and only into slot 0, so the interval pane
        // in slot 1 can only be changed by cycleIntervals.
        return pIndex == DEVICE_SLOT && pStack.getItem().equals(NVLItemRegistry.PGCS.get());
    }

    @Override
    public boolean canTakeItem(@NotNull Container pTarget, int pIndex, @NotNull ItemStack pStack) {
        // Only the device slot can be emptied, which keeps the interval pane in place.
        return pIndex == DEVICE_SLOT;
    }
}
