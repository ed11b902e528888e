/*
 * Client screen for the controller. It draws one of two backgrounds depending on the controller
 * type and offers a name box, set/unset and open/close buttons, a gate list, and a list of the
 * entries stored on the inserted device. Every action goes to the block entity as a two-letter
 * command with a string argument. On init it sends "re" and builds the widgets. After that,
 * updateData re-reads the block entity every 22 render frames and updates labels, enabled flags
 * and both lists. Button IDs link addButton to clicked.
 */
package hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.fabric.components.gui.NVLGUIButton;
import hu.tornetia.nvlportalgates.fabric.components.gui.NVLGUIEditBox;
import hu.tornetia.nvlportalgates.fabric.components.gui.NVLGUIStringList;
import hu.tornetia.nvlportalgates.fabric.components.helpers.NVLHelperWorld;
import hu.tornetia.nvlportalgates.fabric.components.interfaces.NVLIntefaceGuiHelper;
import hu.tornetia.nvlportalgates.fabric.components.interfaces.NVLInterfaceLogger;
import hu.tornetia.nvlportalgates.fabric.setup.NVLConfig;

import java.util.ArrayList;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_7919;

public class NVLPGControllerScreen extends class_465<NVLPGControllerMenu> implements NVLInterfaceLogger, NVLIntefaceGuiHelper {
    // region constants
    protected static class_2960 PGM_BACK = NVLConfig.GetRL("textures/gui/pgm.png");
    protected static class_2960 PGIM_BACK = NVLConfig.GetRL("textures/gui/pgim.png");
    /**
     * Panel size copied into field_2792 and field_2779 during init. The offsets here, in addButton
     * and in the background drawing all assume 256.
     */
    protected int SIZE_X = 256;
    protected int SIZE_Y = 256;
    /**
     * Vertical shift added to every element, so the panel sits 10 pixels below the exact center.
     */
    protected int SHIFTY = 10;
    protected static final int SCREEN_HEIGHT = 256;
    protected static final int SCREEN_WIDTH = 256;
    // endregion

    // region variables
    private int tick = 0;
    private String gateName;
    private final String myDimension;
    private final class_2338 myPos;
    /**
     * Decoded copy of the device's packed string. clicked indexes it with
     * storageList.selectedIndex(), so its order must match the rows of storageList.
     */
    private final NVLPGCoordinateStore deviceData = new NVLPGCoordinateStore();
    private NVLGUIEditBox nameEdit;
    private NVLGUIStringList gateList;
    private NVLGUIStringList storageList;
    private boolean gateOpen = false;
    private boolean gateSet = false;
    protected class_1657 player;
    private NVLGUIButton BtnSetName;
    private NVLGUIButton BtnInitGate;
    private NVLGUIButton BtnGateControl;
    private NVLGUIButton BtnAddMy;
    private NVLGUIButton BtnCopyData;
    private NVLGUIButton BtnRemoveData;
    private NVLGUIButton BtnAddAll;
    /**
     * Makes sure updateData fills the name box from the block entity at most once, so later
     * refreshes never overwrite what the user types.
     */
    private boolean initDone = false;
    private final NVLPGControllerBlockEntity be;
    // endregion

    // region constructors
    public NVLPGControllerScreen(NVLPGControllerMenu pMenu, class_1661 pPlayerInventory, class_2561 pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
        this.player = pPlayerInventory.field_7546;
        this.be = (NVLPGControllerBlockEntity) pMenu.be;
        this.myDimension = NVLHelperWorld.GetDimensionName(be.method_10997());
        // Left null when the block entity has no level. updateData and clicked compare stored
        // entries against this position.
        this.myPos = (be.method_10997() == null) ? null : be.method_11016();
    }
    // endregion

    // region public methods
    @Override
    protected void method_25426() {
        // Asks the server for fresh data. updateData below reads whatever the block entity holds
        // at this moment, and the periodic refresh picks up later changes.
        be.sendToServer("re", "");
        // Set before the superclass init so that it works with the 256 by 256 panel size.
        field_2779 = SIZE_Y;
        field_2792 = SIZE_X;
        super.method_25426();
        // Top-left corner of the panel. For example, width 427 and height 240 give left 213 - 128
        // = 85 and top 120 - 128 + 10 = 2.
        int left = (field_22789 / 2) - (128);
        int top = (field_22790 / 2) - (128) + SHIFTY;

        // Must run before the widgets are built, because gateName, gateSet and gateOpen decide the
        // initial labels and enabled flags below. While BtnAddAll is still null, only these three
        // fields are copied.
        updateData();
        nameEdit = new NVLGUIEditBox(field_22793, left + 11, top + 9, 114, 14, class_2561.method_43473(), this.getT("pgc_btn_set_name"));
        nameEdit.method_44402(18);
        nameEdit.method_44400(this.gateName);
        method_37063(nameEdit);
        BtnSetName = addButton(0, 10, 23, 78, 18, this.getT("pgc_btn_set_name").getString(), true, class_2561.method_43473());
        // Set/unset starts enabled only for a named gate. Open/close also requires the gate to be
        // set.
        BtnInitGate = addButton(1, 88, 23, 78, 18, this.getT((gateSet) ? "pgc_btn_unset" : "pgc_btn_set").getString(), !gateName.isEmpty(), class_2561.method_43473());
        BtnGateControl = addButton(3, 166, 23, 80, 18, this.getT((gateOpen) ? "pgc_btn_close" : "pgc_btn_open").getString(), (!gateName.isEmpty() && gateSet), class_2561.method_43473());
        // The selected row of this list is the gate that button 3 opens.
        gateList = new NVLGUIStringList(left + 29, top + 42, 217, getT("pgc_list_gate"), 8, 9, field_22793, 0.5f);
        gateList.setBarColor(0x444488);
        method_37063(gateList);
        storageList = new NVLGUIStringList(left + 29, top + 132, 217, getT("pgc_list_fos"), 8, 9, field_22793, 0.5f);
        storageList.setBarColor(0x444488);
        method_37063(storageList);
        // The four storage buttons start enabled whenever a name exists. The next updateData
        // narrows them by the device contents.
        BtnAddMy = addButton(4, 66, 114, 45, 18, "+", !gateName.isEmpty(), getT("pgc_btn_add_my"));
        BtnRemoveData = addButton(6, 111, 114, 45, 18, "-", !gateName.isEmpty(), getT("pgc_btn_remove"));
        BtnCopyData = addButton(5, 156, 114, 45, 18, "^", !gateName.isEmpty(), getT("pgc_btn_add"));
        BtnAddAll = addButton(7, 201, 114, 45, 18, "^^", !gateName.isEmpty(), getT("pgc_btn_add_all"));
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        // Centers the panel and shifts it down by SHIFTY, matching the origin used in method_25426
        // and addButton.
        int i = (this.field_22789 - SIZE_X) / 2;
        int j = (this.field_22790 - SIZE_Y) / 2;
        // Controller type "I" selects the second texture; any other type uses the first.
        graphics.method_25302((be.CONTROLLER_TYPE.equals("I")) ? PGIM_BACK : PGM_BACK, i, j + SHIFTY, 0, 0, this.field_2792, this.field_2779);
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        // Drawn in panel-relative coordinates at x 128, y SHIFTY + 12, using the gate name from
        // the last refresh.
        graphics.method_51433(field_22793, gateName, 128, SHIFTY + 12, 0x00FF88, false);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // tick is compared before it increments. With tick reset to 0, the comparisons see 0
        // through 21, so the refresh runs on every 22nd frame.
        if (tick++ > 20) {
            updateData();
        }
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        this.method_2380(graphics, mouseX, mouseY);
    }

    @Override
    public boolean method_25404(int pKeyCode, int pScanCode, int pModifiers) {
        boolean r;
        // Key code 256 goes to the superclass. Every other key goes only to the name box, and the
        // name box's result is returned.
        if (pKeyCode == 256) {
            r = super.method_25404(pKeyCode, pScanCode, pModifiers);
        } else {
            r = nameEdit.method_25404(pKeyCode, pScanCode, pModifiers);
        }

        return r;
    }
    // endregion

    // region privated methods
    private NVLGUIButton addButton(int newID, int x, int y, int w, int h, String key, boolean active, class_2561 toolTip) {
        // Same panel origin as in method_25426, so x and y are panel-relative. For example,
        // BtnSetName at (10, 23) lands at left + 10, top + 23.
        int left = (this.field_22789 / 2) - (this.field_2792 / 2);
        int top = (this.field_22790 / 2) - (this.field_2779 / 2) + SHIFTY;
        // Every button shares the clicked handler, which tells buttons apart by newID.
        NVLGUIButton btn = new NVLGUIButton(newID, left + x, top + y, w, h, class_2561.method_43471(key), this::clicked);
        btn.field_22763 = active;
        btn.method_47400(class_7919.method_47407(toolTip));
        this.method_37063(btn);
        return btn;
    }

    private void updateData() {
        this.gateName = be.getGateName();
        this.gateSet = be.isSet();
        this.gateOpen = be.isOpen();
        if (this.BtnAddAll != null) {
            // Fills the name box only if it is still empty and only the first time the widgets
            // exist.
            if (this.nameEdit.method_44405().isEmpty() && !this.initDone) {
                this.nameEdit.method_44400(this.gateName);
                this.initDone = true;
            }
            // Set-name is enabled only while the box text differs from the stored name.
            this.BtnSetName.field_22763 = !this.nameEdit.method_44405().equals(this.gateName);
            this.BtnGateControl.method_25355(this.getT((this.gateOpen) ? "pgc_btn_close" : "pgc_btn_open"));
            this.BtnGateControl.field_22763 = this.gateSet;
            this.BtnInitGate.method_25355(this.getT((gateSet) ? "pgc_btn_unset" : "pgc_btn_set"));
            // Set/unset is locked while the gate is open or has no name.
            this.BtnInitGate.field_22763 = !gateOpen && !this.gateName.isEmpty();
            boolean addMy = false;
            if (be.hasDevice()) {
                String s = be.getDeviceData();
                if (!s.isEmpty()) {
                    // Packs the old contents before restoring the new ones, so the list is rebuilt
                    // only when the contents or the row count changed, not on every refresh.
                    String shown = this.deviceData.getAsPackedString();
                    this.deviceData.restoreFromPackedString(s);
                    if (this.storageList.itemCount() != this.deviceData.gateList.size() || !this.deviceData.getAsPackedString().equals(shown)) {
                        this.storageList.clear();
                        for (NVLPGCoordinateItem item : this.deviceData.gateList) {
                            // Entries in this screen's dimension get one color and other
                            // dimensions another. An entry at this controller's position, in any
                            // dimension, overrides both with a third color.
                            int color = (item.fDimension.equals(this.myDimension)) ? 0x00FF00 : 0xFFFF00;
                            if (item.fPos.method_23854().equals(this.myPos.method_23854())) {
                                color = 0x777777;
                            }
                            this.storageList.addItem(item.getAsDisplayString(true), color);
                        }
                    }
                    // Add-my is offered only for a set gate whose own dimension and position are
                    // not already on the device.
                    addMy = !this.deviceData.containCoordinates(this.myDimension, this.myPos) && this.gateSet;
                } else {
                    this.storageList.clear();
                    // An empty device string counts as an empty store, so a set gate can add
                    // itself.
                    addMy = gateSet;
                }
            } else {
                this.storageList.clear();
            }
            this.BtnAddMy.field_22763 = addMy;
            // Copy and add-all need at least one entry plus either a second entry or the chance to
            // add this gate. For example, a device holding only this gate's own entry leaves both
            // disabled.
            this.BtnCopyData.field_22763 = (!this.storageList.isEmpty()) && (this.storageList.itemCount() > 1 || addMy);
            this.BtnAddAll.field_22763 = (!this.storageList.isEmpty()) && (this.storageList.itemCount() > 1 || addMy);
            this.BtnRemoveData.field_22763 = !this.storageList.isEmpty();
            // The gate list is rebuilt on every refresh from the block entity. Dimensions are
            // shown only for type "I" controllers.
            if (this.gateList != null) {
                NVLPGCoordinateStore store = be.getGateList();
                ArrayList<String> newText = new ArrayList<>();
                ArrayList<Integer> newColors = new ArrayList<>();
                for (NVLPGCoordinateItem item : store.gateList) {
                    newColors.add((item.fDimension.equals(this.myDimension)) ? 0x00FF00 : 0xFFFF00);
                    newText.add(item.getAsDisplayString(be.CONTROLLER_TYPE.equals("I")));
                }
                this.gateList.updateItems(newText);
                this.gateList.updateColors(newColors);
            }
        }
        // The reset runs even before the widgets exist, which restarts the 22-frame cycle.
        this.tick = 0;
    }

    /**
     * Maps button IDs to server commands. Each button carries one ID, so at most one of the
     * separate checks matches.
     */
    public void clicked(class_4185 button) {
        if (button != null) {
            int id = ((NVLGUIButton) button).getID();
            if (id == 0) {
                be.sendToServer("sn", this.nameEdit.method_44405());
            }
            if (id == 1) {
                // Toggles according to gateSet as seen at the last refresh.
                if (this.gateSet) {
                    be.sendToServer("us", "");
                } else {
                    be.sendToServer("sf", "");
                }
            }
            if (id == 3) {
                if (this.gateOpen) {
                    be.sendToServer("cl", "-");
                } else {
                    // Opening needs a selected gate. getItemByIndex returns null for no selection
                    // or an out-of-range index, and that case is only logged. On success,
                    // method_25419 is called right after the command is sent.
                    NVLPGCoordinateItem item = be.getGateList().getItemByIndex(this.gateList.selectedIndex());
                    if (item != null) {
                        be.sendToServer("op", item.getAsString());
                        this.method_25419();
                    } else {
                        logLine("op:item is null," + this.gateList.selectedIndex());
                    }
                }
            }
            if (id == 4) {
                be.sendToServer("am", "");
            }
            if (id == 5 && !this.deviceData.gateList.isEmpty()) {
                // Uses the storage list selection as an index into deviceData. updateData fills
                // storageList from deviceData in the same order. The entry at this controller's
                // own position is not sent.
                NVLPGCoordinateItem item = this.deviceData.gateList.get(this.storageList.selectedIndex());
                if (!item.fPos.method_23854().equals(myPos.method_23854())) {
                    be.sendToServer("ag", this.deviceData.gateList.get(this.storageList.selectedIndex()).getAsString());
                }
            }
            if (id == 6 && !this.deviceData.gateList.isEmpty()) {
                be.sendToServer("rd", this.deviceData.gateList.get(this.storageList.selectedIndex()).getAsString());
            }
            if (id == 7 && !this.deviceData.gateList.isEmpty()) {
                be.sendToServer("aa", "");
            }
        }
    }
    // endregion
}
