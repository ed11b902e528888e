package hu.tornetia.nvlportalgates.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.Items.NVLItemPGCoordinateStorage;
import hu.tornetia.nvlportalgates.Items.NVLItemPGCoordinateStorage.NVLItemPGCSProperties;
import hu.tornetia.nvlportalgates.Setup.NVLBlockEntityRegistry;
import hu.tornetia.nvlportalgates.Setup.NVLItemRegistry;
import hu.tornetia.nvlportalgates.Setup.NVLMessageHandler;
import hu.tornetia.nvlportalgates.Setup.NVLSoundRegistry;
import hu.tornetia.nvlportalgates.blocks.pgportal.NVLPGPortalBlock;
import hu.tornetia.nvlportalgates.components.base_classes.NVLBlockEntityInventory;
import hu.tornetia.nvlportalgates.components.data_classes.NVLGateStates;
import hu.tornetia.nvlportalgates.components.data_classes.NVLPGCoordinateItem;
import hu.tornetia.nvlportalgates.components.data_classes.NVLPGCoordinateStore;
import hu.tornetia.nvlportalgates.components.data_classes.NVLPGFrameEndpoints;
import hu.tornetia.nvlportalgates.components.helpers.NVLHelperItemStack;
import hu.tornetia.nvlportalgates.components.interfaces.NVLInterfaceTickabeBlockEntity;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.common.world.ForgeChunkManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// The actual functionality is contained in this class.
public class NVLPGControllerBlockEntity extends NVLBlockEntityInventory implements NVLInterfaceTickabeBlockEntity {

	private final ArrayList<Entity> tpentities = new ArrayList<>();
	private final ArrayList<BlockPos> tptargets = new ArrayList<>();

	private final ArrayList<Entity> processed = new ArrayList<>();

	private final NVLPGCoordinateStore storeData = new NVLPGCoordinateStore();
	private int tpcounter = 0;

	private final NVLPGCoordinateStore db = new NVLPGCoordinateStore();
	// this is the listed name of the object instead of custom name
	private String myName = "";

	//slot 0
	//device
	private static final ItemStack DS = new ItemStack(NVLItemRegistry.Item_pgcs.get(), 1);

	private final NVLPGFrameEndpoints frame = new NVLPGFrameEndpoints();
	private NVLGateStates myState = NVLGateStates.NORMAL;
	//ticks
	private int tickCount = 0;
	private int openInterval = 0;
	// the gate this gate is connected to.
	private BlockPos targetGate = null;

	//slot 1
	//intervals
	public final ItemStack[] INTERVALS = new ItemStack[]{
			new ItemStack(Items.RED_STAINED_GLASS_PANE, 1),
			new ItemStack(Items.YELLOW_STAINED_GLASS_PANE, 1),
			new ItemStack(Items.GREEN_STAINED_GLASS_PANE, 1),
			new ItemStack(Items.GLASS_PANE, 1),
	};

	public NVLPGControllerBlockEntity(BlockPos pos, BlockState state) {
		super(NVLBlockEntityRegistry.BE_PGController.get(), pos, state);
		createInventory(2);
		clearContent();
		dropList.add(0);//drop only the first slot

		frame.myPos = pos;
		inventory.setStackInSlot(1, INTERVALS[1]);

	}

	@Override
	@Nullable
	public AbstractContainerMenu createMenu(int pContainerId, @NotNull Inventory pPlayerInventory, @NotNull Player pPlayer) {
		// make a new Menu to send to the Client / return the Client Portion of the Menu
		// to renderer: a new ContainerScreen<[New Menu]> has to be made.
		return new NVLPGControllerMenu(pContainerId, pPlayerInventory, this);
	}

	public void breakNotify() {
		if (myState != NVLGateStates.NORMAL) {
			if (myState == NVLGateStates.ACTIVE && level != null && level.getExistingBlockEntity(targetGate) instanceof NVLPGControllerBlockEntity cbe) {
				cbe.closeGate(true);
			}
			uninitializeGate(false);
		}
	}

	// on server only
	public void cycleIntervals() {
		int n = 0;
		ItemStack o = inventory.getStackInSlot(1);
		for (int i = 0; i < INTERVALS.length; i++) {
			if (o.getItem().equals(INTERVALS[i].getItem())) {
				n = i + 1;
			}
		}
		if (n == INTERVALS.length) {
			n = 0;
		}

		inventory.setStackInSlot(1, INTERVALS[n]);
	}

	// open time in seconds for the interval item, -1 means no automatic closing
	private int getInterval() {
		int n = 0;
		ItemStack o = inventory.getStackInSlot(1);
		for (int i = 0; i < INTERVALS.length; i++) {
			if (o.getItem().equals(INTERVALS[i].getItem())) {
				n = (i + 1) * 5;
			}
		}
		if (n == (INTERVALS.length * 5)) {
			n = -1;
		}
		return n;
	}

	// on server only
	public void scanDevice() {
		// take the item in the first slot, check if it is the proper device
		storeData.clear();

		if (isMatch(DS, inventory.getStackInSlot(0))) {
			ItemStack stack = inventory.getStackInSlot(0);
			NVLItemPGCSProperties props = NVLItemPGCoordinateStorage.getProperties(stack);

			if (!props.equals(NVLItemPGCSProperties.DEFAULT)) {
				storeData.restoreFromPackedString(props.data());
			} else {
				logSided("scanDevice:no tag!");
			}
		}

	}

	// on server only
	private void updateDevice() {
		// make it so the item is in the proper state
		if (hasDevice()) {
			ItemStack stack = inventory.getStackInSlot(0);

			NVLItemPGCSProperties props;
			Component text;

			if (storeData.isEmpty()) {
				props = NVLItemPGCSProperties.DEFAULT;
				text = getLTT("item", "nvl_item_pgcs");
			} else {
				props = new NVLItemPGCSProperties(storeData.getAsPackedString());
				text = mCWS(Component.literal(String.valueOf(storeData.gateList.size())), getLT("pgc_stored"));

			}

			NVLItemPGCoordinateStorage.setProperties(stack, props);
			NVLHelperItemStack.SetHoverName(stack, text);
		}

	}

	public String getDeviceData() {
		return storeData.getAsPackedString();
	}

	public boolean hasDevice() {
		// check if the remote item is in the first slot
		return isMatch(DS, inventory.getStackInSlot(0));
	}

	public String getGateName() {
		return myName;
	}

	public String getPos() {
		return worldPosition.toShortString();
	}

	public boolean isOpen() {
		return myState == NVLGateStates.ACTIVE;
	}

	public boolean isSet() {
		return myState != NVLGateStates.NORMAL;
	}

	public String getDim() {
		return level == null ? "-" : level.dimension().location().getPath();
	}

	@Override
	protected void loadAdditional(@NotNull CompoundTag pTag, HolderLookup.@NotNull Provider pRegistries) {
		super.loadAdditional(pTag, pRegistries);

		db.streamFromNBT(pTag, "nvlportalgates_cs");
		myName = pTag.getString("nvlportalgates_name");
		myState = NVLGateStates.getFromInt(pTag.getInt("nvlportalgates_state"));
		if (!frame.loc.streamFromNBT(pTag, "nvlportalgates_frame")) {
			logSided("failed to load frame data.");
		}

		openInterval = pTag.getInt("nvlportalgates_oi");
		if (pTag.contains("nvlportalgates_tgt")) {
			targetGate = BlockPos.of(pTag.getLong("nvlportalgates_tgt"));
		}

		// grow a saved single-slot inventory to two slots
		if (inventory.getSlots() == 1) {
			ItemStack temp = inventory.getStackInSlot(0);
			inventory.setSize(2);
			inventory.setStackInSlot(0, temp);
			inventory.setStackInSlot(1, INTERVALS[1]);
		}
		if (inventory.getStackInSlot(1).isEmpty()) {
			inventory.setStackInSlot(1, INTERVALS[1]);
		}
		//to force a scanDevice
		scanDevice();
	}

	@Override
	protected void saveAdditional(@NotNull CompoundTag pTag, HolderLookup.@NotNull Provider pRegistries) {
		super.saveAdditional(pTag, pRegistries);
		db.streamtoNBT(pTag, "nvlportalgates_cs");
		pTag.putString("nvlportalgates_name", myName);
		pTag.putInt("nvlportalgates_state", NVLGateStates.getAsInt(myState));
		frame.loc.streamToNBT(pTag, "nvlportalgates_frame");
		pTag.putInt("nvlportalgates_oi", openInterval);
		if (targetGate != null) {
			pTag.putLong("nvlportalgates_tgt", targetGate.asLong());
		}
	}

	@Override
	@NotNull
	public CompoundTag getUpdateTag(HolderLookup.@NotNull Provider pRegistries) {
		CompoundTag tag = super.getUpdateTag(pRegistries);
		db.streamtoNBT(tag, "nvlportalgates_cs");
		tag.putString("nvlportalgates_name", myName);
		tag.putInt("nvlportalgates_state", NVLGateStates.getAsInt(myState));
		frame.loc.streamToNBT(tag, "nvlportalgates_frame");
		tag.putInt("nvlportalgates_oi", openInterval);
		if (targetGate != null) {
			tag.putLong("nvlportalgates_tgt", targetGate.asLong());
		}
		return tag;
	}

	public void columnBroke() {
		// called by the animation block (offset block)
		uninitializeGate(true);
	}

	private BlockPos getRandomTarget() {
		return level != null ? frame.getRandomTarget(level) : null;
	}

	private void initializeGate() {
		// if a frame was found, set it up and mark the gate as set but not open

		if (frame.loc.distance > 0) {
			frame.initializeGate(level);
			myState = NVLGateStates.INACTIVE;
			NVLPGControllerBlock.setState(level, worldPosition, myState);
		}
	}

	private void uninitializeGate(boolean setMyState) {
		// release the state, etc.

		if (myState == NVLGateStates.ACTIVE) {
			closeGate(setMyState);
		}
		frame.uninitializeGate(level);

		myState = NVLGateStates.NORMAL;
		if (setMyState) {
			NVLPGControllerBlock.setState(level, worldPosition, myState);
		}
	}

	// released on close
	private void forceChunk(boolean add) {
		if (level != null && !level.isClientSide) {
			// should be server side
			ChunkAccess chunk = level.getChunk(worldPosition);
			ForgeChunkManager.forceChunk(
					(ServerLevel) level,
					"nvlportalgates",
					worldPosition,
					chunk.getPos().x,
					chunk.getPos().z,
					add,
					true);
		}
	}

	private void openGate(BlockPos target) {
		// create Event Horizon towards the target - update state, play sound
		if (level != null && !level.isClientSide) {
			forceChunk(true);
			targetGate = target;
			BlockState state = NVLPGPortalBlock.getStateByAxis(frame.loc.dir);
			frame.createEventHorizon(level, state, true, worldPosition);

			myState = NVLGateStates.ACTIVE;
			NVLPGControllerBlock.setState(level, worldPosition, myState);
			openInterval = getInterval();
			level.playSound(null, worldPosition, NVLSoundRegistry.PORTAL_Start.get(), SoundSource.BLOCKS, 0.5f, 1.0f);
		}
	}

	// on server only
	public boolean openRemote(BlockPos target, int interval) {
		boolean r = false;

		if (level != null && !level.isClientSide) {

			if (targetGate != null) {
				// check the target's target: if it points back here, this gate is busy,
				// otherwise the stored target is stale and gets dropped

				boolean valid = false;
				BlockEntity tgt = checkBlockEntity(targetGate);

				if (tgt instanceof NVLPGControllerBlockEntity) {
					if (worldPosition.equals(((NVLPGControllerBlockEntity) tgt).targetGate)) {
						valid = true;
					} else {
						// invalid target
						logSided("openRemote:check:invalid remote target");
					}
				} else {

					logSided("openRemote:check:invalid target");
				}
				if (!valid) {
					//invalid target, either null or not a proper target
					targetGate = null;
				}

			}

			if (myState == NVLGateStates.NORMAL || !frame.freeToOpen(level)) {
				logSided("openRemote: the frame is not set or is obstructed");
			} else if (targetGate == null) {
				forceChunk(true);
				targetGate = target;
				BlockState state = NVLPGPortalBlock.getStateByAxis(frame.loc.dir);
				frame.createEventHorizon(level, state, true, worldPosition);

				myState = NVLGateStates.ACTIVE;
				NVLPGControllerBlock.setState(level, worldPosition, myState);
				openInterval = interval;
				level.playSound(null, worldPosition, NVLSoundRegistry.PORTAL_Start.get(), SoundSource.BLOCKS, 0.5f, 1.0f);
				r = true;
			} else {
				logSided("openRemote: already open with " + targetGate.toShortString());
			}
		} else {
			logSided("openRemote: level is null or on client side");
		}
		return r;

	}

	private void closeGate(boolean setMyState) {
		if (level != null && !level.isClientSide) {
			if (targetGate != null) {
				frame.createEventHorizon(level, Blocks.AIR.defaultBlockState(), false, null);
				targetGate = null;
				myState = NVLGateStates.INACTIVE;
				if (setMyState) {
					NVLPGControllerBlock.setState(level, worldPosition, myState);
				}
				level.playSound(null, worldPosition, NVLSoundRegistry.PORTAL_Stop.get(), SoundSource.BLOCKS, 0.5f, 1.0f);
				openInterval = 0;
				forceChunk(false);
			} else {
				logSided("closeGate: already closed");
			}
		}
	}

	// client only. copy is send by sync.
	public NVLPGCoordinateStore getGateList() {
		return db.copy();
	}

	// client only
	public void sendToServer(String command, String value) {
		NVLMessageHandler.sendToServer(new NVLPGControllerNetworkMessageSetCommand(getBlockPos(), command, value));

	}

	private BlockEntity checkBlockEntity(BlockPos pos) {
		BlockEntity r = null;
		if (level != null) {
			//check target is available or chunk is loaded
			if (!level.hasChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()))) {
				// chunk is not loaded: load it to reach the block entity
				ChunkAccess c = level.getChunk(pos);
				r = c.getExistingBlockEntity(pos);
			} else {
				r = level.getExistingBlockEntity(pos);
			}
		}
		return r;
	}

	// client to server only. respond with a sync
	public void setFromClient(ServerPlayer sender, String command, String value) {

		//the needUpdate flag sends out the server update

		boolean needUpdate = false;

		switch (command) {
			case "sn" -> {

				//set the name
				if (!myName.equals(value)) {
					myName = value;
					needUpdate = true;
				}
			}
			case "am" -> {
				//add self to device
				if (hasDevice()) {
					scanDevice();
					storeData.addItem(getDim(), worldPosition, myName);
					updateDevice();
					sender.sendSystemMessage(getLT("pgc_my_add"));
					needUpdate = true;
				}

			}
			case "sf" -> {
				// set the frame
				if (myState == NVLGateStates.NORMAL) {
					frame.scanFrame(level);
					initializeGate();
					needUpdate = true;
				}
			}
			case "us" -> {
				// unset the frame
				if (myState != NVLGateStates.NORMAL) {
					uninitializeGate(true);
					needUpdate = true;
				}
			}
			case "cl" -> {
				// ask neighbour to close
				if (myState == NVLGateStates.ACTIVE) {

					//close remote first, then close local
					if (level != null) {
						BlockEntity be = level.getExistingBlockEntity(targetGate);

						if (be instanceof NVLPGControllerBlockEntity) {
							((NVLPGControllerBlockEntity) be).closeGate(true);
						} else {
							logSided("Wrong type:" + be);
						}
					}
					closeGate(true);

					sender.sendSystemMessage(getLT("pgc_gate_closed"));
					needUpdate = true;
				}
			}
			case "op" -> {
				// open the gate with a target
				// check that there are no obstructions
				if (myState == NVLGateStates.INACTIVE) {
					if (frame.freeToOpen(level)) {
						// check that the command points to an already existing gate
						NVLPGCoordinateItem item = new NVLPGCoordinateItem(value);

						if (item.isValid() && db.containsCoords(item.fDimension, item.fPos)) {
							//get target - check if it is a proper gate
							if (level != null) {
								BlockEntity be = checkBlockEntity(item.fPos);

								if (be instanceof NVLPGControllerBlockEntity) {
									// check if the target accepts this gate
									if (((NVLPGControllerBlockEntity) be).openRemote(worldPosition, getInterval())) {
										openGate(item.fPos);
										sender.sendSystemMessage(getLT("pgc_gate_open"));
										needUpdate = true;

									} else {
										// target is busy
										sender.sendSystemMessage(getLT("pgc_target_busy"));
									}
								} else {
									// block entity is wrong type
									sender.sendSystemMessage(getLT("pgc_gate_wrong"));
								}
							} else {
								logSided("level is null");
							}

						} else {
							logLine("invalid target: " + value);
						}
					} else {
						//gate is obstructed
						sender.sendSystemMessage(getLT("pgc_gate_obstruct"));
					}
				} else if (myState == NVLGateStates.ACTIVE) {
					//gate is open
					sender.sendSystemMessage(getLT("pgc_gate_stillopen"));
				} else {
					//gate is not set
					sender.sendSystemMessage(getLT("pgc_gate_notset"));
				}
			}
			case "ag" -> {
				// add a gate to data
				NVLPGCoordinateItem tc = new NVLPGCoordinateItem(value);

				if (tc.isValid()) {
					db.addItem(tc);
					needUpdate = true;
				}
			}
			case "aa" -> {
				// add the contents of the item
				if (isMatch(DS, inventory.getStackInSlot(0))) {
					scanDevice();
					if (!storeData.isEmpty()) {
						//add it to the db, sync it also
						for (int i = 0; i < storeData.gateList.size(); i++) {
							if (!storeData.gateList.get(i).isEqualTo(getDim(), worldPosition)) {
								db.addItem(storeData.gateList.get(i));
							}
						}
						needUpdate = true;
					}
				}
			}
			case "va" -> {
				// validate all of the targets, filter out non-gates if required
				if (level != null) {
					NVLPGCoordinateStore store = new NVLPGCoordinateStore();
					for (NVLPGCoordinateItem item : db.gateList) {
						// don't add the current gate
						if (!item.fPos.equals(worldPosition)) {
							BlockEntity be = checkBlockEntity(item.fPos);
							if (be instanceof NVLPGControllerBlockEntity) {
								store.addItem(item);
							}
						}
					}
					if (store.gateList.size() != db.gateList.size()) {
						db.restoreFromPackedString(store.getAsPackedString());
						needUpdate = true;
					}
				} else {

					logSided("Level is null");
				}

			}
			case "rd" -> {
				if (hasDevice()) {
					scanDevice();
					if (!storeData.isEmpty()) {
						//remove from myData
						if (storeData.removeItem(value)) {
							updateDevice();
							sender.sendSystemMessage(getLT("pgc_my_remove"));
						} else {
							logLine(" not found");
						}

						needUpdate = true;
					}
				}

			}
		}

		if (needUpdate) {
			NVLMessageHandler.sendToAllClients(new NVLPGControllerNetworkMessageSyncAll(
					this.getBlockPos(),
					myName,
					//send the compressed data
					db.getAsPackedString(),
					storeData.getAsPackedString()
			));
		}
	}

	// server to client updates (is only sent when change is detected)
	public void setFromServer(String name, String storedCoordinates, String storageData) {
		myName = name;
		db.restoreFromPackedString(storedCoordinates);
		storeData.restoreFromPackedString(storageData);
		updateDevice();
	}

	@Override
	public void tick() {

		// close gate automatically when opened
		if (tickCount++ > 20) {

			// if an interval was set (this does not happen with remote closing)
			// decrement timer - if interval reaches 0, then close the gate
			if (openInterval > 0) {
				if (--openInterval == 0) {
					closeGate(true);
				}
			} else {
				// check if remotely closed
				if (openInterval == 0 && myState == NVLGateStates.ACTIVE) {
					//not set properly - remotely closed
					closeGate(true);
				}
			}

			tickCount = 0;

			if (!processed.isEmpty()) {
				processed.clear();
			}
		}

		if (tpcounter > 0) {
			if (--tpcounter == 0) {
				teleportEntities();
			}
		}
	}

	public boolean addEntityToTeleport(Entity e) {
		// check Target, and if valid add the entity
		boolean r = false;

		if (targetGate != null && level != null) {
			if (myState == NVLGateStates.ACTIVE) {
				if (!tpentities.contains(e) && !processed.contains(e)) {
					ChunkPos chunkpos = new ChunkPos(targetGate);
					((ServerLevel) level).getChunkSource().addRegionTicket(TicketType.POST_TELEPORT, chunkpos, 0, 0);
					level.getChunk(chunkpos.x, chunkpos.z);
					BlockEntity be = level.getExistingBlockEntity(targetGate);
					if (be instanceof NVLPGControllerBlockEntity) {
						BlockPos p = ((NVLPGControllerBlockEntity) be).getRandomTarget();
						if (p != null) {
							tpentities.add(e);
							tptargets.add(p);
							tpcounter = 5;
						} else {
							// no room
							e.sendSystemMessage(getLT("pgc_no_room"));
						}
					} else {
						logLine("target is not OK");
					}
					//mark the entity as processed
					processed.add(e);
				}
				r = true;
			}
		} else {
			logLine("target is null!");
		}
		return r;
	}

	private void teleportEntities() {
		for (int i = 0; i < tpentities.size(); i++) {
			BlockPos p = tptargets.get(i);
			tpentities.get(i).teleportTo(p.getX() + 0.5f, p.getY(), p.getZ() + 0.5f);
			//play the sound at the target

			if (level != null) {
				level.playSound(null, p, NVLSoundRegistry.PORTAL_Teleport.get(), SoundSource.BLOCKS, 1f, 1f);
			}
		}

		tpentities.clear();
		tptargets.clear();
	}

	// flag to enable placing items only on 1st slot
	public boolean canPlaceItem(int pIndex, @NotNull ItemStack pStack) {
		return pIndex == 0 && pStack.getItem().equals(NVLItemRegistry.Item_pgcs.get());
	}

	public boolean canTakeItem(@NotNull Container pTarget, int pIndex, @NotNull ItemStack pStack) {
		return pIndex == 0;
	}

}
