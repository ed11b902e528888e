/*
 * Keeps an ordered list of coordinate items in which no two share a dimension and position. It
 * saves that list either as one semicolon-joined packed string or as an NBT compound. Adding an
 * item that is already present only renames the existing entry, and removal uses the same
 * dimension-and-position match. Both restore paths clear the list first and drop any entry that
 * fails isValid, writing a log line for it. The copy constructor rebuilds from the packed string,
 * so the copy holds newly constructed item objects.
 */
package hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.neoforge.components.helpers.NVLHelperTextUtils;
import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLInterfaceLogger;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class NVLPGCoordinateStore implements NVLInterfaceLogger {
    /**
     * Separates whole items, while commas separate the fields inside one item.
     */
    private static final String SEP=";";
    public ArrayList<NVLPGCoordinateItem> gateList = new ArrayList<NVLPGCoordinateItem>();

    public NVLPGCoordinateStore(){

    }
    public NVLPGCoordinateStore(String packedData){
        restoreFromPackedString(packedData);
    }

    public NVLPGCoordinateStore(NVLPGCoordinateStore other){
        restoreFromPackedString(other.getAsPackedString());
    }

    public boolean containCoordinates(String dim,BlockPos pos){
        boolean r = false;
        // The loop stops at the first match because its condition checks !r.
        for(int i=0;i<gateList.size() && !r;i++){
            var item= gateList.get(i);
            r = item.isEqualTo(dim,pos);
        }
        return r;
    }
    public boolean updateItem(NVLPGCoordinateItem item){
        boolean r = false;
        for(int i=0;i<gateList.size() && !r;i++){
            // Only the name is copied onto the matching entry; its type is kept.
            r = gateList.get(i).isEqualTo(item);
            if (r){
                gateList.get(i).fName=item.fName;
            }
        }
        return r;
    }


    /**
     * For example, adding the same dimension and position twice, named A and then B, leaves one
     * entry named B.
     */
    public void addItem(NVLPGCoordinateItem item){
        if (!updateItem(item)){
            gateList.add(item);
        }
    }

    public void addItem(String dimension, BlockPos loc, String newName,String cType){
        addItem(new NVLPGCoordinateItem(dimension, loc, newName,cType));
    }

    public NVLPGCoordinateItem getItemByIndex(int index){
        NVLPGCoordinateItem r = null;
        if (index> -1 && index<gateList.size()) {
            r = gateList.get(index);
        }
        return r;
    }

    public String getAsPackedString(){
        String s = "";
        // An empty list yields "", which restoreFromPackedString turns back into an empty list.
        if(!gateList.isEmpty()){
            var packedItems=new ArrayList<String>();
            for(var item:gateList)
                packedItems.add(item.getAsString());
            s=String.join(SEP,packedItems);
        }
        return s;
    }

    public void restoreFromPackedString(String pack){
        gateList.clear();
        // "-" is also read as an empty store.
        if (!pack.isEmpty() && !pack.equals("-")){
            var pa = pack.split(SEP);
            for (var i:pa) {
                var item = new NVLPGCoordinateItem(i);
                if (item.isValid())
                    gateList.add(item);
                else
                    logLine("restoreFromPackedString:invalid item:" +i);
            }
        }
    }

    public NVLPGCoordinateStore copy(){
        return new NVLPGCoordinateStore(this);
    }

    public boolean removeItem(NVLPGCoordinateItem item){
        // Rebuilding into a new list drops every matching entry, not just the first; true means at
        // least one was removed.
        var newList= new ArrayList<NVLPGCoordinateItem>();
        for (var i:gateList) {
            if (!i.isEqualTo(item))
                newList.add(i);
        }
        boolean r = newList.size()!=gateList.size();
        if (r){
            gateList.clear();
            gateList.addAll(newList);
        }
        return r;
    }

    public boolean removeItem(String value){
        // The value is parsed as a packed item, and only its dimension and position matter for the
        // match.
        return removeItem(new NVLPGCoordinateItem(value));
    }

    public void clear(){
        gateList.clear();
    }

    public boolean isEmpty(){
        return gateList.isEmpty();
    }

    public void streamToNBT(CompoundTag tag, String name){
        var internal=new CompoundTag();
        // The count "c" is written with entries keyed "i0" to "i(c-1)", which tells streamFromNBT
        // how many keys to read.
        internal.putInt("c",gateList.size());
        for (int i=0;i<gateList.size();i++) {
            gateList.get(i).streamToNBT(internal,"i"+i);
        }
        tag.put(name,internal);
    }
    public void streamFromNBT(CompoundTag tag, String name){
        // A missing tag or name leaves the current list as it is; only a found entry clears the
        // list.
        if (tag==null || !tag.contains(name)) {
            logLine("streamFromNBT:null or name not found!");
            return;
        }
        gateList.clear();
        var internal=tag.getCompound(name);
        if (internal.contains("c")) {
            for (int i=0;i<internal.getInt("c");i++){
                var item = new NVLPGCoordinateItem(internal,"i"+i);
                if (item.isValid())
                    gateList.add(item);
                else
                    logLine("streamFromNBT:invalid item:" +i);
            }
        }else
            logLine("streamFromNBT:count not found!");
    }

    /**
     * Adds one line per entry: the dimension in light yellow, the position in light cyan, and the
     * name in light green, with an [I] suffix for type "I".
     */
    public void getToolTip(List<Component> list){
        for (var i:gateList) {
            list.add(NVLHelperTextUtils.mCWS(
                    Component.literal(i.fDimension + ": ").withColor(0xFFFF77),
                    Component.literal(i.fPos.toShortString() + " ").withColor(0x77FFFF),
                    Component.literal(i.fName+(i.fType.equals("I") ? " [I]" : "")).withColor(0x77FF77)
            ));
        }
    }
}
