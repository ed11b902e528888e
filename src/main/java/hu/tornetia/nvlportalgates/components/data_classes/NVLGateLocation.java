/*
 * Mutable record of a gate's extent as up, down and distance counts plus a facing direction, with
 * copying, NBT round-tripping and a text form for logs. The data is nested under the key
 * prefix+"NVLGL" with one short key per field. Different prefixes let several locations share one
 * tag.
 */
package hu.tornetia.nvlportalgates.components.data_classes;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;

public class NVLGateLocation {
    public int up=0, down=0, distance =0;
    public Direction dir=Direction.NORTH;

    public NVLGateLocation() {
    }
    public NVLGateLocation(NVLGateLocation p){
        up=p.up;
        down=p.down;
        distance=p.distance;
        dir=p.dir;
    }

    /**
     * Resets to zero counts and DOWN, which differs from the NORTH a new instance starts with.
     */
    public void clear(){
        up=0;
        down=0;
        distance=0;
        dir=Direction.DOWN;
    }

    public void streamToNBT(CompoundTag tag, String prefix){
        CompoundTag internal=new CompoundTag();
        internal.putInt("u",up);
        internal.putInt("d",down);
        internal.putInt("l", distance);
        internal.putString("f", dir.getName());
        tag.put(prefix+"NVLGL",internal);
    }
    /**
     * Returns false if the compound or any of its four keys is missing. Fields that are present
     * are still applied, and missing ones keep their prior values.
     */
    public boolean streamFromNBT(CompoundTag tag, String prefix){
        boolean r=true;
        if (tag.contains(prefix+"NVLGL")) {
            CompoundTag internal=tag.getCompound(prefix+"NVLGL");
            if (internal.contains("u")){
                up=internal.getInt("u");
            }else{r=false;}
            if (internal.contains("d")){
                down=internal.getInt("d");
            }else{r=false;}
            if (internal.contains("l")){
                distance=internal.getInt("l");
            }else{r=false;}
            if (internal.contains("f")){
                // Reads back the lower-case name written by getName, such as "north".
                dir=Direction.byName(internal.getString("f"));
            }else{r=false;}
        }else{r=false;}
        return r;
    }

    public String getAsString(){
        return "up:"+up+",down:"+down+",distance:"+distance+",dir:"+dir.getName();
    }

}
