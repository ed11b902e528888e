/*
 * Client screen for the controller. It holds a gate-name editor, gate control buttons and two
 * lists: the gates known to the block entity, and the coordinates stored on the inserted device.
 * Roughly every 21 frames, render calls updateData, which re-reads the block entity and refreshes
 * labels, enable flags and list contents. Each button goes through clicked, which maps the button
 * ID to a two-letter command code sent by the block entity's sendToServer. Server results come
 * back through the block entity and appear on a later refresh.
 */
package hu.tornetia.nvlportalgates.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.components.data_classes.NVLPGCoordinateItem;
import hu.tornetia.nvlportalgates.components.data_classes.NVLPGCoordinateStore;
import hu.tornetia.nvlportalgates.components.gui.NVLButton;
import hu.tornetia.nvlportalgates.components.gui.NVLGUIStringList;
import hu.tornetia.nvlportalgates.components.gui.NVLIntefaceGuiHelper;
import hu.tornetia.nvlportalgates.components.interfaces.NVLInterfaceLogger;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public class NVLPGControllerScreen extends AbstractContainerScreen<NVLPGControllerMenu> implements NVLInterfaceLogger, NVLIntefaceGuiHelper {

    protected static ResourceLocation CONTAINER_BACKGROUND
            = ResourceLocation.fromNamespaceAndPath("nvlportalgates", "textures/gui/pgcontroller.png");
    /**
     * These values are copied into imageWidth and imageHeight in init before super.init, so the
     * panel is laid out as 256x256.
     */
    protected int SIZEX = 256;
    protected int SIZEY = 256;
    /**
     * A vertical offset shared by the background, the widgets and the labels, so all of them move
     * together.
     */
    protected int SHIFTY = 10;
    protected static final int SCREENHEIGHT = 256;
    protected static final int SCREENWIDTH = 256;
    protected static final Component TITLE = Component.translatable("gui.nvlportalgates.nvl_pgcontroller_screen");
    /**
     * Frame counter: render refreshes once it exceeds 20, and updateData resets it to 0.
     */
    private int tick = 0;

    private String gateName;
    /**
     * Starts as this block's short position string and is later replaced by the block entity's
     * getPos(). Device entries whose position string equals it are drawn grey and cannot be
     * copied.
     */
    private String pos;
    /**
     * These are "-" and null when the level is missing; updateData uses them to test whether the
     * device already stores this gate.
     */
    private final String myDimension;
    private final BlockPos myPos;

    /**
     * A parsed copy of the device's storage data, restored on every refresh. storageList rows are
     * built from its gateList in order, so a list index selects the matching entry here.
     */
    private final NVLPGCoordinateStore deviceData = new NVLPGCoordinateStore();

    private EditBox nameEdit;
    private NVLGUIStringList gateList;
    private NVLGUIStringList storageList;
    private boolean gateOpen = false;
    private boolean gateSet = false;
    protected Player player;

    private NVLButton BtnNameSet;
    private NVLButton BtnInitGate;
    private NVLButton BtnValidate;
    private NVLButton BtnGateControl;
    private NVLButton BtnAddMy;
    private NVLButton BtnCopyData;
    private NVLButton BtnRemoveData;
    private NVLButton BtnAddAll;

    public NVLPGControllerScreen(NVLPGControllerMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, TITLE);
        this.player = pPlayerInventory.player;
        this.pos = pMenu.be.getBlockPos().toShortString();
        this.myDimension = (pMenu.be.getLevel() == null ? "-" : pMenu.be.getLevel().dimension().location().getPath());
        this.myPos = (pMenu.be.getLevel() == null ? null : pMenu.be.getBlockPos());

    }

    @Override
    protected void init() {
        // This must be set before super.init, because the container screen computes its panel
        // position from imageWidth and imageHeight.
        this.imageHeight = SIZEY;
        this.imageWidth = SIZEX;

        super.init();
        // 128 is half of the 256-pixel panel, so this matches the left and top that addButton
        // derives from imageWidth and imageHeight.
        int left = (this.width / 2) - 128;
        int top = (this.height / 2) - 128 + SHIFTY;
        // On first open BtnValidate is still null, so only the name, set, position and open fields
        // are loaded. The widgets below depend on gateName and gateSet.
        updateData();

        nameEdit = new EditBox(font, left + 11, top + 10, 114, 12, getTc("pgc_btn_setname"));
        nameEdit.setMaxLength(18);
        nameEdit.setValue(gateName);
        addRenderableWidget(nameEdit);
        // Button IDs 0 to 7 are what clicked dispatches on; the x and y values are offsets from
        // the panel's top-left corner.
        BtnNameSet = addButton(0, 10, 23, 78, 18, getT("pgc_btn_setname"), true);
        BtnInitGate = addButton(1, 88, 23, 78, 18, getT(gateSet ? "pgc_btn_unset" : "pgc_btn_set"), !gateName.isEmpty());
        BtnGateControl = addButton(3, 166, 23, 80, 18, getT(gateOpen ? "pgc_btn_close" : "pgc_btn_open"), !gateName.isEmpty() && gateSet);
        gateList = new NVLGUIStringList(left + 29, top + 42, 217, getTc("pgc_list_gate"), 8, 9, font, 0.5F);
        addRenderableWidget(gateList);
        storageList = new NVLGUIStringList(left + 29, top + 132, 217, getTc("pgc_list_fos"), 8, 9, font, 0.5F);
        addRenderableWidget(storageList);

        BtnAddMy = addButton(4, 66, 114, 36, 18, "+", !gateName.isEmpty());
        BtnAddMy.setTooltip(Tooltip.create(getTc("pgc_btn_addmy")));
        BtnRemoveData = addButton(6, 102, 114, 36, 18, "-", !gateName.isEmpty());
        BtnRemoveData.setTooltip(Tooltip.create(getTc("pgc_btn_remove")));
        BtnCopyData = addButton(5, 138, 114, 36, 18, "^", !gateName.isEmpty());
        BtnCopyData.setTooltip(Tooltip.create(getTc("pgc_btn_add")));
        BtnAddAll = addButton(7, 174, 114, 36, 18, "^^", !gateName.isEmpty());
        BtnAddAll.setTooltip(Tooltip.create(getTc("pgc_btn_addall")));
        // This is only the initial state; after the first refresh, Validate is enabled whenever
        // the gate list is non-empty.
        BtnValidate = addButton(2, 210, 114, 36, 18, "?", !gateName.isEmpty() && gateSet);
        BtnValidate.setTooltip(Tooltip.create(getTc("pgc_btn_validate")));
    }


    /**
     * Converts panel-relative coordinates to screen coordinates the same way init does, and
     * registers every button with clicked as its handler.
     */
    private NVLButton addButton(int newID, int x, int y, int w, int h, String key, boolean active) {
        int left = (this.width / 2) - (this.imageWidth / 2);
        int top = (this.height / 2) - (this.imageHeight / 2) + SHIFTY;
        NVLButton btn = new NVLButton(newID, left + x, top + y, w, h, Component.translatable(key), this::clicked);
        btn.active = active;
        addRenderableWidget(btn);
        return btn;
    }

    private void updateData() {
        gateName = ((NVLPGControllerBlockEntity) this.getMenu().be).getGateName();
        gateSet = ((NVLPGControllerBlockEntity) this.getMenu().be).isSet();
        pos = ((NVLPGControllerBlockEntity) this.getMenu().be).getPos();
        gateOpen = ((NVLPGControllerBlockEntity) this.getMenu().be).isOpen();
        // BtnValidate is the last widget created in init, so a non-null value means every button
        // and list already exists.
        if (BtnValidate != null) {
            BtnGateControl.setMessage(getTc(gateOpen ? "pgc_btn_close" : "pgc_btn_open"));
            BtnGateControl.active = gateSet;
            BtnInitGate.setMessage(getTc(gateSet ? "pgc_btn_unset" : "pgc_btn_set"));
            // After a refresh, the set/unset button is also disabled while the gate is open, which
            // is stricter than the rule used in init.
            BtnInitGate.active = !gateOpen && !gateName.isEmpty();
            boolean addMy = false;
            if (((NVLPGControllerBlockEntity) this.getMenu().be).hasDevice()) {
                String s = ((NVLPGControllerBlockEntity) this.getMenu().be).getDeviceData();
                if (!s.isEmpty()) {
                    // Takes a snapshot before restoring, so the list is rebuilt only when the
                    // entry count or the packed content actually changed.
                    String shown = deviceData.getAsPackedString();
                    deviceData.restoreFromPackedString(s);
                    if (storageList.itemCount() != deviceData.gateList.size() || !deviceData.getAsPackedString().equals(shown)) {
                        storageList.clear();
                        for (NVLPGCoordinateItem item : deviceData.gateList) {
                            // Entries in this screen's dimension are green and all others red. An
                            // entry whose position string matches pos turns grey regardless of
                            // dimension; for example, "1, 64, 2" shown from a controller at 1, 64,
                            // 2 is grey.
                            int color = item.fDimension.equals(myDimension) ? 0x00ff00 : 0xff0000;
                            if (item.fPos.toShortString().equals(pos)) {
                                color = 0x777777;
                            }
                            storageList.addItem(item.fName + " " + item.fPos.toShortString(), color);
                        }
                    }
                    // Adding this gate is offered only when the gate is set and the device lacks
                    // an entry for this dimension and position.
                    addMy = !deviceData.containsCoords(myDimension, myPos) && gateSet;
                } else {
                    storageList.clear();
                    // Device data is empty, so there is nothing to check against and adding
                    // depends only on the gate being set.
                    addMy = gateSet;
                }
            } else {
                // No device is present, so addMy stays false and every storage button below ends
                // up disabled.
                storageList.clear();
            }
            BtnAddMy.active = addMy;
            // Copy and add-all need at least two entries, or a single entry plus room to add this
            // gate. One entry that already is this gate gives a count of 1 and addMy false, so
            // both are disabled.
            BtnCopyData.active = !storageList.isEmpty() && (storageList.itemCount() > 1 || addMy);
            BtnAddAll.active = !storageList.isEmpty() && (storageList.itemCount() > 1 || addMy);
            BtnRemoveData.active = !storageList.isEmpty();
            if (gateList != null) {
                NVLPGCoordinateStore store = ((NVLPGControllerBlockEntity) this.getMenu().be).getGateList();
                // The gate list is rebuilt only when its size changes, so an edit that keeps the
                // same count is not shown.
                if (gateList.itemCount() != store.gateList.size()) {
                    gateList.clear();
                    for (NVLPGCoordinateItem item : ((NVLPGControllerBlockEntity) this.getMenu().be).getGateList().gateList) {
                        gateList.addItem(item.fName + " " + item.fPos.toShortString(), 0xaaffff);
                    }
                }
                BtnValidate.active = !gateList.isEmpty();
            }
        }
        tick = 0;
    }

    protected void renderBg(@NotNull GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        int i = (this.width - this.imageWidth) / 2;
        int j = (this.height - this.imageHeight) / 2;
        pGuiGraphics.blit(CONTAINER_BACKGROUND, i, j + SHIFTY, 0, 0, this.imageWidth, this.imageHeight);
    }


    @Override
    protected void renderLabels(@NotNull GuiGraphics g, int pMouseX, int pMouseY) {
        // Label coordinates are relative to the panel, so the name starts at its horizontal
        // middle; the text is not centred on it.
        g.drawString(this.font, gateName, (SCREENWIDTH / 2), SHIFTY + 12, 0xff88);
    }

    @Override
    public void render(@NotNull GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // Post-increment means the refresh happens when the pre-increment value is 21. With the
        // counter reset to 0, frames with values 0 to 20 pass and the 22nd frame refreshes.
        if (tick++ > 20) {
            updateData();
        }
        super.render(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
        this.renderTooltip(pGuiGraphics, pMouseX, pMouseY);
    }


    public void clicked(Button button) {
        if (button != null) {
            NVLPGControllerBlockEntity c = (NVLPGControllerBlockEntity) this.getMenu().be;
            // Every button created by addButton is an NVLButton, so the cast holds for those
            // buttons.
            int id = ((NVLButton) button).getID();
            if (id == 0) {
                c.sendToServer("sn", nameEdit.getValue());
            }
            if (id == 1) {
                if (gateSet) {
                    c.sendToServer("us", "");
                } else {
                    c.sendToServer("sf", "");
                }
            }
            if (id == 2) {
                c.sendToServer("va", "-");
            }
            if (id == 3) {
                if (gateOpen) {
                    c.sendToServer("cl", "-");
                } else {
                    // Opening uses the selected row of the gate list. The screen closes only if an
                    // item was found; otherwise the index is logged.
                    NVLPGCoordinateItem item = (c.getGateList().getItemByIndex(gateList.selectedIndex()));
                    if (item != null) {
                        c.sendToServer("op", item.getAsString());
                        closeScreen();
                    } else {
                        logLine("op:item is null," + gateList.selectedIndex());
                    }
                }
            }
            if (id == 4) {
                c.sendToServer("am", "");
            }
            // The storage list index is used directly into deviceData.gateList, which relies on
            // both being built in the same order. An entry at this controller's own position is
            // never sent.
            if (id == 5 && !deviceData.gateList.isEmpty()) {
                NVLPGCoordinateItem item = deviceData.gateList.get(storageList.selectedIndex());
                if (!item.fPos.toShortString().equals(pos)) {
                    c.sendToServer("ag", deviceData.gateList.get(storageList.selectedIndex()).getAsString());
                }
            }
            if (id == 6 && !deviceData.gateList.isEmpty()) {
                c.sendToServer("rd", deviceData.gateList.get(storageList.selectedIndex()).getAsString());
            }
            // The selection is not used here; the empty check only stops the command being sent
            // when the device holds no entries.
            if (id == 7 && !deviceData.gateList.isEmpty()) {
                c.sendToServer("aa", "");
            }
        }
    }

    /**
     * Closes the screen locally and then closes the player's container.
     */
    private void closeScreen() {
        this.onClose();
        player.closeContainer();
    }

    @Override
    public boolean keyPressed(int pKeyCode, int pScanCode, int pModifiers) {

        // 256 is the Escape key. The container closes, and the key is still passed on below.
        if (pKeyCode == 256) {
            this.minecraft.player.closeContainer();
        }
        // The edit box sees each key first. While it can take input, super never receives the key,
        // so inventory keys do not close the screen while the player is typing a name.
        return nameEdit.keyPressed(pKeyCode, pScanCode, pModifiers) || nameEdit.canConsumeInput()
                ? true
                : super.keyPressed(pKeyCode, pScanCode, pModifiers);
    }
}
