/*
 * Client screen for a gate controller that mirrors the block entity's state and sends short
 * two-letter action codes back through sendToServer. It keeps a cached copy of the name, set and
 * open flags, and the contents of the inserted storage device, and refreshes them from the block
 * entity about every 22 rendered frames. Two lists show the controller's known gates and the
 * device's stored coordinates. Button enablement is recomputed on every refresh, and the selected
 * list rows pick which coordinate entry an action uses. The background texture depends on
 * CONTROLLER_TYPE, with the "I" type using a different image.
 */
package hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.neoforge.components.gui.NVLButton;
import hu.tornetia.nvlportalgates.neoforge.components.gui.NVLGUIStringList;
import hu.tornetia.nvlportalgates.neoforge.components.helpers.NVLHelperWorld;
import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLIntefaceGuiHelper;
import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLInterfaceLogger;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLConfig;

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

public class NVLPGControllerScreen extends AbstractContainerScreen<NVLPGControllerMenu> implements NVLInterfaceLogger, NVLIntefaceGuiHelper {
    protected static ResourceLocation PGM_BACK = NVLConfig.getRL("textures/gui/pgm.png");
    protected static ResourceLocation PGIM_BACK = NVLConfig.getRL("textures/gui/pgim.png");
    protected int SIZE_X =256;
    protected int SIZE_Y =256;
    protected int SHIFTY = 10;
    protected static final int SCREEN_HEIGHT = 256;
    protected static final int SCREEN_WIDTH = 256;
    /**
     * Counts rendered frames since the last refresh; updateData resets it to 0.
     */
    private int tick = 0;

    //data sanctuary
    private String gateName;
    private String pos;
    private final String myDimension;
    private final BlockPos myPos;
    /**
     * Holds the device's packed coordinate string once decoded. Its gateList order is what
     * storageList rows point into.
     */
    private final NVLPGCoordinateStore deviceData = new NVLPGCoordinateStore();

    //widgets
    private EditBox nameEdit;
    private NVLGUIStringList gateList;
    private NVLGUIStringList storageList;
    private boolean gateOpen = false;
    private boolean gateSet = false;

    //button
    protected Player player;
    private NVLButton BtnSetName;
    private NVLButton BtnInitGate;
    private NVLButton BtnGateControl;
    private NVLButton BtnAddMy;
    private NVLButton BtnCopyData;
    private NVLButton BtnRemoveData;
    private NVLButton BtnAddAll;

    private final NVLPGControllerBlockEntity be;

    public NVLPGControllerScreen(NVLPGControllerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.player=playerInventory.player;
        this.pos=menu.be.getBlockPos().toShortString();
        this.myDimension= NVLHelperWorld.GetDimensionName(menu.be.getLevel());
        // Stays null when the block entity has no level, and it is used to check whether this
        // controller is already stored on the device.
        this.myPos =menu.be.getLevel()==null?null:menu.be.getBlockPos();
        this.be=(NVLPGControllerBlockEntity) menu.be;

    }

    @Override
    protected void init() {
        this.imageHeight = SIZE_Y;
        this.imageWidth = SIZE_X;
        super.init();
        int left = this.width / 2 - 128;
        // These values centre the 256-pixel image on screen, and SHIFTY then moves the whole
        // layout 10 pixels down.
        int top = this.height / 2 - 128 + SHIFTY;
        // Runs before any widget exists, so BtnAddAll is still null and only the cached fields
        // load, which the edit box and button labels below need.
        updateData();
        //set me.name
        nameEdit = new EditBox(this.font, left + 11, top + 10, 114, 12, getTC("pgc_btn_set_name"));
        nameEdit.setMaxLength(18);
        nameEdit.setValue(this.gateName);
        addRenderableWidget(nameEdit);

        BtnSetName = addButton(0, 10, 23, 78, 18, getT("pgc_btn_set_name"), true,Component.empty());
        // Button ids select the branch taken in clicked.
        BtnInitGate = addButton(1, 88, 23, 78, 18,  getT(gateSet?"pgc_btn_unset":"pgc_btn_set"), !this.gateName.isEmpty(),Component.empty());
        BtnGateControl = addButton(3, 166, 23, 80, 18, getT(gateOpen?"pgc_btn_close":"pgc_btn_open"), !this.gateName.isEmpty() && gateSet,Component.empty());
        //SET LIST
        gateList = new NVLGUIStringList(left + 29, top + 42, 217, getTC("pgc_list_gate"), 8, 9, font, 0.5f);
        gateList.setBarColor(0x444488);
        addRenderableWidget(gateList);
        //FOS LIST
        storageList = new NVLGUIStringList(left + 29, top + 132, 217, getTC("pgc_list_fos"), 8, 9, font, 0.5f);
        storageList.setBarColor(0x444488);
        addRenderableWidget(storageList);

        //my button
        BtnAddMy = addButton(4, 66, 114, 45, 18, "+", !this.gateName.isEmpty(), getTC("pgc_btn_add_my"));
        BtnRemoveData = addButton(6, 111, 114, 45, 18, "-", !this.gateName.isEmpty(), getTC("pgc_btn_remove"));
        BtnCopyData = addButton(5, 156, 114, 45, 18, "^", !this.gateName.isEmpty(), getTC("pgc_btn_add"));
        BtnAddAll = addButton(7, 201, 114, 45, 18, "^^", !this.gateName.isEmpty(), getTC("pgc_btn_add_all"));

    }

    /**
     * Positions x and y are relative to the image origin. Because imageWidth and imageHeight are
     * already 256 here, the origin matches the left and top computed in init.
     */
    private NVLButton addButton(int newID, int x, int y, int w, int h, String key, boolean active, Component toolTip) {
        int left = this.width / 2 - this.imageWidth / 2;
        int top = this.height / 2 - this.imageHeight / 2 + SHIFTY;
        NVLButton btn = new NVLButton(newID, left + x, top + y, w, h, Component.translatable(key), this::clicked);
        btn.active =active;
        btn.setTooltip(Tooltip.create(toolTip));
        addRenderableWidget(btn);
        return btn;
    }


    private void updateData(){
        this.gateName=be.getGateName();
        this.gateSet= be.isSet();
        this.pos=be.getPos();
        this.gateOpen=be.isOpen();
        if(BtnAddAll!=null) {
            // Set Name is enabled only while the edit box differs from the stored name.
            BtnSetName.active=!nameEdit.getValue().equals(gateName);
            BtnGateControl.setMessage( getTC(gateOpen ? "pgc_btn_close" : "pgc_btn_open"));
            BtnGateControl.active= gateSet ;
            BtnInitGate.setMessage(getTC(gateSet ? "pgc_btn_unset" : "pgc_btn_set"));
            // A gate cannot be set or unset while it is open.
            BtnInitGate.active=!gateOpen&&!gateName.isEmpty();
            /// device update
            var addMy = false;
            if (be.hasDevice()) {

                var s = be.getDeviceData();
                if (!s.isEmpty()) {
                    String shown = deviceData.getAsPackedString();
                    deviceData.restoreFromPackedString(s);
                    {
                        // The storage list is rebuilt when its row count or the decoded entries
                        // differ from what it shows.
                        if (storageList.itemCount() != deviceData.gateList.size() || !deviceData.getAsPackedString().equals(shown)) {
                            storageList.clear();
                            for (NVLPGCoordinateItem item : deviceData.gateList) {
                                // Rows from this dimension are green and others are yellow. An
                                // entry whose dimension and position equal this controller's
                                // turns grey.
                                int color = item.fDimension.equals(myDimension) ? 0x00FF00 : 0xFFFF00;
                                if (item.fDimension.equals(myDimension) && item.fPos.toShortString().equals(this.pos)) {
                                    color = 0x777777;
                                }
                                storageList.addItem(item.getAsDisplayString(true), color);
                            }
                        }
                        // Adding this controller is offered only when the gate is set and its
                        // coordinates are not yet on the device.
                        addMy = !deviceData.containCoordinates(myDimension, myPos) && gateSet;
                    }
                } else {
                    storageList.clear();
                    // If a device is inserted but empty, adding is allowed whenever the gate is
                    // set.
                    addMy = gateSet;
                }
            } else {
                storageList.clear();
            }
            BtnAddMy.active=addMy;
            // Copy and add-all need either two or more rows or a pending own entry. With a single
            // row, and this gate already stored, both stay disabled.
            BtnCopyData.active= !storageList.isEmpty()&&(storageList.itemCount()>1||addMy);
            BtnAddAll.active= !storageList.isEmpty()&&(storageList.itemCount()>1||addMy);
            BtnRemoveData.active=!storageList.isEmpty();
            if(gateList!=null) {
                var store=be.getGateList();
                ArrayList<String> newText = new ArrayList<>();
                ArrayList<Integer> newColors =new ArrayList<>();
                for(NVLPGCoordinateItem item:store.gateList) {
                    newColors.add(item.fDimension.equals(myDimension) ? 0x00FF00 : 0xFFFF00);
                    // Items on "I" type controllers render with the extended display flag.
                    newText.add(item.getAsDisplayString(be.CONTROLLER_TYPE.equals("I")));
                }
                gateList.updateItems(newText);
                gateList.updateColors(newColors);
            }
        }
        tick=0;
    }


    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int i = (this.width - this.imageWidth) / 2;
        int j = (this.height - this.imageHeight) / 2;
        guiGraphics.blit(((NVLPGControllerBlockEntity) menu.be).CONTROLLER_TYPE.equals("I") ? PGIM_BACK : PGM_BACK, i, j + SHIFTY, 0, 0, this.imageWidth, this.imageHeight);

    }

    @Override
    protected void renderLabels(@NotNull GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(this.font,gateName,128,SHIFTY+12,0xff88);
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Because tick++ is compared before it increments, the refresh fires on the 22nd frame.
        if(tick++>20) updateData();
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.renderTooltip(guiGraphics,mouseX,mouseY);
    }


    public void clicked(Button button) {
        if (button != null) {
            NVLPGControllerBlockEntity c = (NVLPGControllerBlockEntity) this.getMenu().be;
            int id = ((NVLButton) button).getID();
            if (id == 0) {//set name
                c.sendToServer("sn", nameEdit.getValue());
            }
            if (id == 1) {//set or unset gate
                if (gateSet) {
                    c.sendToServer("us", "");
                } else {
                    c.sendToServer("sf", "");
                }
            }
            if (id == 3) {//open or close gate
                if (gateOpen) {
                    c.sendToServer("cl", "-");
                } else {
                    // The selected row of gateList indexes the block entity's own list, and a
                    // successful open request closes the screen.
                    var item=c.getGateList().getItemByIndex(gateList.selectedIndex());
                    if(item!=null) {
                        c.sendToServer("op", item.getAsString());
                        closeScreen();
                    } else{
                        logLine("op:item is null,"+gateList.selectedIndex());
                    }
                }
            }
            if(id==4) {//add my coordinate
                c.sendToServer("am", "");
            }
            if(id==5) {//copy data
                if (!deviceData.gateList.isEmpty()) {
                    // The storage list row index is used directly on deviceData.gateList, so both
                    // must keep the same order.
                    NVLPGCoordinateItem item=deviceData.gateList.get(storageList.selectedIndex());
                    // Copying this controller's own dimension and position is skipped, because the
                    // grey row is the controller itself.
                    if(!(item.fDimension.equals(myDimension) && item.fPos.toShortString().equals(this.pos)))//skip own entry
                        c.sendToServer("ag", deviceData.gateList.get(storageList.selectedIndex()).getAsString());
                }
            }
            if(id==6) {//remove data
                if (!deviceData.gateList.isEmpty())
                    c.sendToServer("rd", deviceData.gateList.get(storageList.selectedIndex()).getAsString());
            }
            if(id==7) {//add all data
                if (!deviceData.gateList.isEmpty())
                    c.sendToServer("aa","");
            }


        }
    }

    private void closeScreen(){
        this.onClose();
        this.player.closeContainer();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            this.player.closeContainer();
        }
        // The edit box sees every key first. While it can consume input the key counts as handled,
        // so screen shortcuts do not fire while the player is typing.
        return nameEdit.keyPressed(keyCode, scanCode, modifiers)||nameEdit.canConsumeInput() || super.keyPressed(keyCode, scanCode, modifiers);
    }

}
