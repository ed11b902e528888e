/*
 * Ordered list of gate coordinate items, holding at most one entry per dimension and position when
 * filled through addItem. Lookups scan linearly by coordinates, name or index and return null when
 * nothing matches. The list converts to a packed string, with items joined by semicolons in their
 * own comma form. It also converts to an NBT compound holding a count and one entry per index, and
 * both readers skip and log invalid items. The copy constructor and copy round-trip through the
 * packed string, so the result holds new item objects.
 */
package hu.tornetia.nvlportalgates.components.data_classes;

import hu.tornetia.nvlportalgates.components.interfaces.NVLInterfaceLogger;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class NVLPGCoordinateStore implements NVLInterfaceLogger {
    public ArrayList<NVLPGCoordinateItem> gateList=new ArrayList<>();
    public NVLPGCoordinateStore(){}
    public NVLPGCoordinateStore(String packedData){
        restoreFromPackedString(packedData);
    }

    public NVLPGCoordinateStore(NVLPGCoordinateStore other){
        restoreFromPackedString(other.getAsPackedString());
    }

    public boolean containsItem(NVLPGCoordinateItem item){
        boolean r=false;
        int i=0;
        // Stops at the first item with the same dimension and position; the name is not compared.
        while (i<gateList.size() && !r){
            r= gateList.get(i).isEqualTo(item);
            i++;
        }
        return r;
    }
    public boolean containsCoords(String dim, BlockPos pos){
        boolean r=false;
        int i=0;
        while (i<gateList.size() && !r){
            r= gateList.get(i).isEqualTo(dim,pos);
            i++;
        }
        return r;
    }

    /**
     * Renames only the first item matching dimension and position, and returns whether one
     * matched.
     */
    public boolean updateItem(NVLPGCoordinateItem item){
        boolean r=false;
        for (int i = 0; i < gateList.size() && !r ; i++) {
            r=gateList.get(i).isEqualTo(item);
            if (r){
                gateList.get(i).fName=item.fName;
            }
        }
        return r;
    }

    public void addItem(NVLPGCoordinateItem item){
        // A repeated coordinate replaces the stored name instead of adding a second entry. For
        // example, adding (d, P, "B") over (d, P, "A") leaves one item named "B".
        if (!updateItem(item)){
            gateList.add(item);
        }
    }
    public void addItem(String dimension, BlockPos loc, String newName){
        addItem(new NVLPGCoordinateItem(dimension, loc, newName));
    }

    public NVLPGCoordinateItem getItemAt(String dimension, BlockPos pos){
        NVLPGCoordinateItem r=null;
        int i=0;
        while (i<gateList.size() && r==null){
            r= gateList.get(i).getIfEquals(dimension, pos);
            i++;
        }
        return r;
    }
    /**
     * The name match is exact and case-sensitive; when names repeat, the first in list order wins.
     */
    public NVLPGCoordinateItem getItemByName(String name){
        NVLPGCoordinateItem r=null;
        int i=0;
        while (i <gateList.size() && r==null){
            r= gateList.get(i).isMyName(name);
            i++;
        }
        return r;
    }

    public NVLPGCoordinateItem getItemByIndex(int index){
        NVLPGCoordinateItem r=null;
        // Out-of-range indexes, negative ones included, return null rather than throwing.
        if (index>-1 && index<gateList.size()){
            r=gateList.get(index);
        }
        return r;
    }
    private static final String FSEP=";";
    public String getAsPackedString(){
        String s="";
        if (!gateList.isEmpty()){
            ArrayList<String> list=new ArrayList<>();
            for (NVLPGCoordinateItem item : gateList) {
                list.add(item.getAsString());
            }
            // Two items give, for example, "d,5,Home;d,9,-"; an empty list gives "", never "-".
            s=String.join(FSEP, list);
        }
        return s;
    }

    public void restoreFromPackedString(String pack){
        gateList.clear();
        // Both "" and "-" mean an empty store. The list is cleared first, so old entries never
        // survive a restore.
        if (!pack.isEmpty() && !pack.equals("-")){
            String[] packedItems=pack.split(FSEP);
            for (String packedItemString : packedItems) {
                NVLPGCoordinateItem item=new NVLPGCoordinateItem(packedItemString);
                if (item.isValid()){
                    gateList.add(item);
                }else{
                    logLine("restoreFromPackedString:invalid item:"+packedItemString);
                }
            }
        }
    }
    public NVLPGCoordinateStore copy(){
        return new NVLPGCoordinateStore(this);
    }

    /**
     * Removes every item with the same dimension and position, not just the first. The list
     * contents are swapped only if something was dropped.
     */
    public boolean removeItem(NVLPGCoordinateItem item){
        ArrayList<NVLPGCoordinateItem> newList=new ArrayList<>();
        for (NVLPGCoordinateItem i : gateList) {
            if (!i.isEqualTo(item)){
                newList.add(i);
            }
        }
        boolean r=newList.size()!=gateList.size();
        if (r){
            gateList.clear();
            gateList.addAll(newList);
        }
        return r;
    }
    public boolean removeItem(String value){
        // The string is parsed in the single-item packed form, not the list form.
        return removeItem(new NVLPGCoordinateItem(value));
    }

    public void clear(){
        gateList.clear();
    }

    public boolean isEmpty(){
        return gateList.isEmpty();
    }

    public void streamtoNBT(CompoundTag tag, String name){
        CompoundTag internal=new CompoundTag();
        // The count is written first, so the reader knows how many "i"+index entries to look for.
        internal.putInt("c",gateList.size());
        for (int i = 0; i < gateList.size(); i++) {
            gateList.get(i).streamtoNBT(internal,"i"+i);
        }
        tag.put(name,internal);
    }

    public void streamFromNBT(CompoundTag tag, String name){
        // If the tag or the key is missing, the current list is kept unchanged and only a log line
        // is written.
        if (tag!=null && tag.contains(name)) {
            gateList.clear();
            CompoundTag internal=tag.getCompound(name);
            if (internal.contains("c")){
                // Invalid entries are skipped, so the result can be shorter than the stored count,
                // and later items move to lower indexes.
                for (int i = 0; i <internal.getInt("c") ; i++) {
                    NVLPGCoordinateItem item = new NVLPGCoordinateItem(internal, "i" + i);
                    if (item.isValid()){
                        gateList.add(item);
                    }else{
                        logLine("streamFromNBT:invalid item:"+i);
                    }
                }
            }else{
                logLine("streamFromNBT:count not found!");
            }
        }else{
            logLine("streamFromNBT:null or name not found!");
        }
    }
}
