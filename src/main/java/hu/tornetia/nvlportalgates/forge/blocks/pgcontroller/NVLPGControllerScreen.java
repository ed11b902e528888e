/*
 * Client-side container screen for a controller block. It reads the gate name, the set/open flags
 * and two coordinate lists from the menu's block entity, and shows them in an edit box, two string
 * lists and two rows of buttons. Button clicks become two-letter command codes passed to the block
 * entity's sendToServer. init builds the widgets once and calls updateData before any button
 * exists, so that first call only fills the state fields. render then calls updateData on every
 * 22nd frame to refresh labels, enabled flags and list contents.
 */
package hu.tornetia.nvlportalgates.forge.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.forge.components.gui.NVLButton;
import hu.tornetia.nvlportalgates.forge.components.gui.NVLGUIStringList;
import hu.tornetia.nvlportalgates.forge.components.helpers.NVLHelperWorld;
import hu.tornetia.nvlportalgates.forge.components.interfaces.NVLIntefaceGuiHelper;
import hu.tornetia.nvlportalgates.forge.components.interfaces.NVLInterfaceLogger;
import hu.tornetia.nvlportalgates.forge.setup.NVLConfig;

import java.util.ArrayList;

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

public class NVLPGControllerScreen extends AbstractContainerScreen<NVLPGControllerMenu> implements NVLInterfaceLogger, NVLIntefaceGuiHelper
{
    protected static ResourceLocation PGM_BACK = NVLConfig.getRL("textures/gui/pgm.png");
    protected static ResourceLocation PGIM_BACK = NVLConfig.getRL("textures/gui/pgim.png");

    /**
     * Copied into imageWidth and imageHeight by init. SHIFTY moves the background, widgets and
     * label down by the same amount.
     */
    protected int SIZE_X = 256;
    protected int SIZE_Y = 256;
    protected int SHIFTY = 10;
    protected static final int SCREEN_HEIGHT = 256;
    protected static final int SCREEN_WIDTH = 256;
    /**
     * Frame counter for render. updateData resets it to 0.
     */
    private int tick = 0;

    private String gateName;
    /**
     * Short-string form of this controller's position. Each entry's fPos.toShortString() is
     * compared against it to grey out this controller's own entry and to skip it when copying.
     */
    private String pos;
    private final String myDimension;
    private final BlockPos myPos;
    /**
     * Client-side copy of the device's coordinate list, rebuilt from its packed string by
     * updateData. clicked indexes it with storageList's selection, so both must stay in the same
     * order.
     */
    private final NVLPGCoordinateStore deviceData = new NVLPGCoordinateStore();

    private EditBox nameEdit;
    private NVLGUIStringList gateList;
    private NVLGUIStringList storageList;

    /**
     * Cached flags that choose the button labels and which command clicked sends.
     */
    private boolean gateOpen = false;
    private boolean gateSet = false;

    protected Player player;

    private NVLButton BtnSetName;
    private NVLButton BtnInitGate;
    private NVLButton BtnGateControl;
    private NVLButton BtnAddMy;
    private NVLButton BtnCopyData;
    private NVLButton BtnRemoveData;
    private NVLButton BtnAddAll;

    public NVLPGControllerScreen(NVLPGControllerMenu pMenu, Inventory pPlayerInventory, Component pTitle)
    {
        super(pMenu, pPlayerInventory, pTitle);
        this.player = pPlayerInventory.player;
        this.pos = pMenu.be.getBlockPos().toShortString();
        this.myDimension = NVLHelperWorld.GetDimensionName(pMenu.be.getLevel());
        // Left null when the block entity has no level.
        this.myPos = pMenu.be.getLevel() == null ? null : pMenu.be.getBlockPos();
    }

    @Override
    protected void init()
    {
        // Set before super.init because the base class centres the image from imageWidth and
        // imageHeight.
        this.imageHeight = SIZE_Y;
        this.imageWidth = SIZE_X;
        super.init();
        // The hardcoded 128 is half of 256, so these origins match addButton's only while SIZE_X
        // and SIZE_Y stay 256. For example, a width of 640 gives left 192.
        int left = this.width / 2 - 128;
        int top = this.height / 2 - 128 + SHIFTY;
        // Must run before the widgets are built, because gateName must be non-null for setValue
        // and isEmpty below. BtnAddAll is still null here, so only the fields are read.
        updateData();

        nameEdit = new EditBox(this.font, left + 11, top + 10, 114, 12, getTC("pgc_btn_set_name"));
        nameEdit.setMaxLength(18);
        nameEdit.setValue(gateName);
        addRenderableWidget(nameEdit);

        BtnSetName = addButton(0, 10, 23, 78, 18, getT("pgc_btn_set_name"), true, Component.empty());
        // Set/unset needs a non-empty name. Open/close also needs the gate to be set.
        BtnInitGate = addButton(1, 88, 23, 78, 18, getT(gateSet ? "pgc_btn_unset" : "pgc_btn_set"), !gateName.isEmpty(), Component.empty());
        BtnGateControl = addButton(3, 166, 23, 80, 18, getT(gateOpen ? "pgc_btn_close" : "pgc_btn_open"), !gateName.isEmpty() && gateSet, Component.empty());

        gateList = new NVLGUIStringList(left + 29, top + 42, 217, getTC("pgc_list_gate"), 8, 9, this.font, 0.5f);
        addRenderableWidget(gateList);

        storageList = new NVLGUIStringList(left + 29, top + 132, 217, getTC("pgc_list_fos"), 8, 9, this.font, 0.5f);
        addRenderableWidget(storageList);

        // The four data buttons start enabled whenever a name exists. The first refresh in
        // updateData narrows this down.
        this.BtnAddMy = addButton(4, 66, 114, 45, 18, "+", !gateName.isEmpty(), getTC("pgc_btn_add_my"));
        this.BtnRemoveData = addButton(6, 111, 114, 45, 18, "-", !gateName.isEmpty(), getTC("pgc_btn_remove"));
        this.BtnCopyData = addButton(5, 156, 114, 45, 18, "^", !gateName.isEmpty(), getTC("pgc_btn_add"));
        this.BtnAddAll = addButton(7, 201, 114, 45, 18, "^^", !gateName.isEmpty(), getTC("pgc_btn_add_all"));
    }

    private NVLButton addButton(int newID, int x, int y, int w, int h, String key, boolean active, Component tooltip)
    {
        // x and y are relative to the image's top-left corner. With width 640 and imageWidth 256,
        // left is 192, so x = 10 lands at 202.
        int left = this.width / 2 - this.imageWidth / 2;
        int top = this.height / 2 - this.imageHeight / 2 + SHIFTY;

        // Every button routes to clicked, which dispatches on newID.
        NVLButton btn = new NVLButton(newID, (left + x), (top + y), w, h, Component.translatable(key), this::clicked);
        btn.active = active;
        btn.setTooltip(Tooltip.create(tooltip));
        addRenderableWidget(btn);
        return btn;
    }

    private void updateData()
    {
        this.gateName = ((NVLPGControllerBlockEntity) this.getMenu().be).getGateName();
        this.gateSet = ((NVLPGControllerBlockEntity) this.getMenu().be).isSet();
        this.pos = ((NVLPGControllerBlockEntity) this.getMenu().be).getPos();
        this.gateOpen = ((NVLPGControllerBlockEntity) this.getMenu().be).isOpen();
        // BtnAddAll is the last widget init creates, so a non-null value means every widget
        // referenced below exists.
        if (this.BtnAddAll != null)
        {
            // Set name is enabled only while the edited text differs from the stored name.
            this.BtnSetName.active = !gateName.equals(nameEdit.getValue());
            this.BtnGateControl.setMessage(getTC(gateOpen ? "pgc_btn_close" : "pgc_btn_open"));
            this.BtnGateControl.active = gateSet;
            this.BtnInitGate.setMessage(getTC(gateSet ? "pgc_btn_unset" : "pgc_btn_set"));
            this.BtnInitGate.active = !gateOpen && !gateName.isEmpty();
            boolean addMy = false;
            if (((NVLPGControllerBlockEntity) this.getMenu().be).hasDevice())
            {
                String s = ((NVLPGControllerBlockEntity) this.getMenu().be).getDeviceData();
                if (!s.isEmpty())
                {
                    // The old packed string is kept so that storageList is cleared and refilled
                    // only when the count or the content of the device data changed.
                    String shown = this.deviceData.getAsPackedString();
                    this.deviceData.restoreFromPackedString(s);
                    if (storageList.itemCount() != this.deviceData.gateList.size() || !this.deviceData.getAsPackedString().equals(shown))
                    {
                        this.storageList.clear();
                        for (NVLPGCoordinateItem item : this.deviceData.gateList)
                        {
                            // Entries in this screen's dimension get one color and other
                            // dimensions another. The entry at this controller's own position is
                            // overridden with a third color.
                            int color = item.fDimension.equals(this.myDimension) ? 0x00FF00 : 0xFFFF00;
                            if (item.fPos.toShortString().equals(pos))
                            {
                                color = 0x777777;
                            }
                            this.storageList.addItem(item.getAsDisplayString(true), color);
                        }
                    }
                    // Adding this controller is offered only when the gate is set and the device
                    // list does not already hold this dimension and position.
                    addMy = !deviceData.containCoordinates(this.myDimension, myPos) && gateSet;
                } else
                {
                    // The device is present but its data string is empty. The list is cleared, and
                    // adding this controller depends only on the gate being set.
                    this.storageList.clear();
                    addMy = gateSet;
                }
            } else
            {
                // With no device, addMy stays false, so every data button except the
                // list-dependent ones is disabled.
                this.storageList.clear();
            }
            this.BtnAddMy.active = addMy;
            // Copying needs two entries, or one entry plus the chance to add this controller. A
            // single entry that is this controller gives addMy false and count 1, so both buttons
            // are disabled.
            this.BtnCopyData.active = !this.storageList.isEmpty() && (this.storageList.itemCount() > 1 || addMy);
            this.BtnAddAll.active = !this.storageList.isEmpty() && (this.storageList.itemCount() > 1 || addMy);
            this.BtnRemoveData.active = !this.storageList.isEmpty();
            if (gateList != null)
            {
                // The gate list is rebuilt on every refresh. The dimension text is shown only for
                // controller type "I".
                NVLPGCoordinateStore store = ((NVLPGControllerBlockEntity) this.getMenu().be).getGateList();
                ArrayList<String> newText = new ArrayList<>();
                ArrayList<Integer> newColors = new ArrayList<>();
                for (NVLPGCoordinateItem item : store.gateList)
                {
                    newColors.add(item.fDimension.equals(this.myDimension) ? 0x00FF00 : 0xFFFF00);
                    newText.add(item.getAsDisplayString(((NVLPGControllerBlockEntity) menu.be).CONTROLLER_TYPE.equals("I")));
                }
                gateList.updateItems(newText);
                gateList.updateColors(newColors);
            }
        }
        this.tick = 0;
    }

    @Override
    protected void renderBg(@NotNull GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY)
    {
        int i = (this.width - this.imageWidth) / 2;
        int j = (this.height - this.imageHeight) / 2;
        // Type "I" controllers draw the second background texture.
        pGuiGraphics.blit(((NVLPGControllerBlockEntity) menu.be).CONTROLLER_TYPE.equals("I") ? PGIM_BACK : PGM_BACK, i, j + SHIFTY, 0, 0, this.imageWidth, this.imageHeight);
    }

    @Override
    protected void renderLabels(@NotNull GuiGraphics g, int pMouseX, int pMouseY)
    {
        // Label coordinates are relative to the image origin.
        g.drawString(this.font, this.gateName, 128, SHIFTY + 12, 0x00FF88);
    }

    @Override
    public void render(@NotNull GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick)
    {
        // Post-increment: the check sees 0 through 21, so updateData runs on every 22nd frame.
        if (this.tick++ > 20)
        {
            updateData();
        }
        super.render(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
        this.renderTooltip(pGuiGraphics, pMouseX, pMouseY);
    }

    public void clicked(Button button)
    {
        if (button != null)
        {
            NVLPGControllerBlockEntity c = (NVLPGControllerBlockEntity) this.getMenu().be;
            // The cast holds for buttons made by addButton, which are all NVLButton.
            int id = ((NVLButton) button).getID();
            // The checks are separate ifs, but IDs are distinct, so at most one branch runs.
            if (id == 0)
            {
                c.sendToServer("sn", nameEdit.getValue());
            }
            if (id == 1)
            {
                // gateSet decides which of the two codes the set/unset button sends.
                if (this.gateSet)
                {
                    c.sendToServer("us", "");
                } else
                {
                    c.sendToServer("sf", "");
                }
            }
            if (id == 3)
            {
                if (this.gateOpen)
                {
                    c.sendToServer("cl", "-");
                } else
                {
                    // With no selection, the index is out of range, so getItemByIndex returns null
                    // and the else branch logs it.
                    NVLPGCoordinateItem item = c.getGateList().getItemByIndex(this.gateList.selectedIndex());
                    if (item != null)
                    {
                        c.sendToServer("op", item.getAsString());
                        // The screen closes right after the open command is sent.
                        this.closeScreen();
                    } else
                    {
                        logLine("op:item is null," + gateList.selectedIndex());
                    }
                }
            }
            if (id == 4)
            {
                c.sendToServer("am", "");
            }
            // The storageList selection indexes deviceData.gateList directly. This works because
            // updateData fills storageList from that list in the same order.
            if (id == 5 && !deviceData.gateList.isEmpty())
            {
                NVLPGCoordinateItem item = deviceData.gateList.get(this.storageList.selectedIndex());
                // The entry at this controller's own position is not copied.
                if (!item.fPos.toShortString().equals(pos))
                {
                    c.sendToServer("ag", deviceData.gateList.get(this.storageList.selectedIndex()).getAsString());
                }
            }
            if (id == 6 && !deviceData.gateList.isEmpty())
            {
                c.sendToServer("rd", deviceData.gateList.get(this.storageList.selectedIndex()).getAsString());
            }
            if (id == 7 && !deviceData.gateList.isEmpty())
            {
                c.sendToServer("aa", "");
            }
        }
    }

    private void closeScreen()
    {
        // onClose runs first, then the player's container is closed.
        this.onClose();
        player.closeContainer();
    }

    @Override
    public boolean keyPressed(int pKeyCode, int pScanCode, int pModifiers)
    {
        // Key code 256 closes the container before the edit box sees the key.
        if (pKeyCode == 256)
        {
            player.closeContainer();
        }
        // The edit box gets each key first. While it can take input, the method returns true, so
        // other keys never reach the base screen's handling.
        return nameEdit.keyPressed(pKeyCode, pScanCode, pModifiers) || nameEdit.canConsumeInput() || super.keyPressed(pKeyCode, pScanCode, pModifiers);
    }
}
