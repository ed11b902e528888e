/*
 * Single saved gate coordinate made of a dimension string, a block position and a display name. It
 * converts to and from a comma-separated packed text form and a nested NBT compound. Items compare
 * by dimension and position only, ignoring the name. Bad packed text or incomplete NBT leaves an
 * empty dimension or a null position, which isValid reports.
 */
package hu.tornetia.nvlportalgates.components.data_classes;

import hu.tornetia.nvlportalgates.components.interfaces.NVLInterfaceLogger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class NVLPGCoordinateItem implements NVLInterfaceLogger {
    private static final String DSEP =",";
    public String fDimension="";
    public BlockPos fPos;
    public String fName="";

    public NVLPGCoordinateItem(String dimension, BlockPos loc, String newName){
        fDimension=dimension;
        fPos=loc;
        // Commas and semicolons in the name become spaces, because they are the item and list
        // separators of the packed form.
        setName(newName);
    }
    /**
     * Expects dimension,packedLong,name. For example, "d,5,Home" gives dimension "d", position
     * BlockPos.of(5) and name "Home", and a last part of "-" means an empty name. Any other part
     * count leaves the defaults, and a non-numeric middle part makes Long.parseLong throw.
     */
    public NVLPGCoordinateItem(String packedString){
        String[] parts=packedString.split(DSEP);
        if (parts.length==3){
            fDimension=parts[0];
            fPos=BlockPos.of(Long.parseLong(parts[1]));
            fName=parts[2].equals("-") ? "" : parts[2];
        }
    }
    public NVLPGCoordinateItem(CompoundTag tag, String name){
        streamFromNBT(tag,name);
    }

    private void setName(String name){
        fName=name.replace(DSEP," ").replace(";"," ");
    }
    public boolean isEqualTo(NVLPGCoordinateItem other){
        // Positions are compared through their "x, y, z" short strings.
        return fDimension.equals(other.fDimension) && fPos.toShortString().equals(other.fPos.toShortString());
    }

    public NVLPGCoordinateItem getIfEquals(String cdim, BlockPos cpos){
        return (fDimension.equals(cdim) && fPos.toShortString().equals(cpos.toShortString()))? this : null;
    }

    public boolean isEqualTo(String cdim, BlockPos cpos){
        return fDimension.equals(cdim) && fPos.toShortString().equals(cpos.toShortString());
    }
    public NVLPGCoordinateItem isMyName(String name){
        return fName.equals(name)? this : null;
    }
    public String getAsString(){
        // An empty name is written as "-", so splitting still yields three parts; a name that is
        // exactly "-" therefore reads back as empty.
        return fDimension+DSEP+fPos.asLong()+DSEP+(fName.isEmpty() ? "-":fName);
    }
    public boolean isValid(){
        return (fPos!=null && !fDimension.isEmpty());
    }

    public void streamtoNBT(CompoundTag tag, String name){
        CompoundTag internal=new CompoundTag();
        internal.putString("d",fDimension);
        internal.putLong("p",fPos.asLong());
        internal.putString("n",fName);
        tag.put(name,internal);
    }
    /**
     * Each key is read only if present, so a missing key keeps the field's default or prior value.
     */
    public void streamFromNBT(CompoundTag tag, String name){
        if (tag!=null && tag.contains(name)){
            CompoundTag internal=tag.getCompound(name);
            if (internal.contains("d")){
                fDimension=internal.getString("d");
            }
            if (internal.contains("p")){
                fPos= BlockPos.of(internal.getLong("p"));
            }
            if (internal.contains("n")){
                fName=internal.getString("n");
            }
        }
    }
}
