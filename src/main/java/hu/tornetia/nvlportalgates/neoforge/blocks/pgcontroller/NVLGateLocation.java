/*
 * Holds a gate's extent as up, down and distance counts plus a facing direction. Instances can be
 * copied and round-tripped through a nested NBT compound whose key is the region prefix plus
 * "NVLGL", and streamFromNBT reports whether every field was present.
 */
package hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;

public class NVLGateLocation {
	public int up = 0;
	public int down = 0;
	public int distance = 0;
	public Direction dir = Direction.NORTH;

	public NVLGateLocation() {
	}

	public NVLGateLocation(NVLGateLocation data) {
		this.up = data.up;
		this.down = data.down;
		this.distance = data.distance;
		this.dir = data.dir;
	}

	/**
	 * The direction resets to DOWN here, while a freshly built instance starts at NORTH.
	 */
	public void clear() {
		this.up = 0;
		this.down = 0;
		this.distance = 0;
		this.dir = Direction.DOWN;
	}

	public void streamToNBT(CompoundTag nbt, String region) {
		var i = new CompoundTag();
		i.putInt("u", this.up);
		i.putInt("d", this.down);
		i.putInt("l", this.distance);
		i.putString("f", this.dir.getName());
		nbt.put(region + "NVLGL",i);
	}

	/**
	 * Each field found is applied even when others are missing, so a false result can leave the
	 * object partly updated. For example, a compound holding only "u" sets up and returns false.
	 */
	public boolean streamFromNBT(CompoundTag nbt, String region) {
		var r=true;
		if (nbt.contains(region + "NVLGL")) {
			var i = nbt.getCompound(region + "NVLGL");
			if (i.contains("u")) {
				this.up = i.getInt("u");
			} else {
				r=false;
			}
			if (i.contains("d")) {
				this.down = i.getInt("d");
			} else {
				r=false;
			}
			if (i.contains("l")) {
				this.distance = i.getInt("l");
			} else {
				r=false;
			}
			if (i.contains("f")) {
				this.dir=Direction.byName(i.getString("f"));
			} else {
				r=false;
			}
		} else {
			r=false;
		}
		return r;
	}

}
