/*
 * An ordered list of coordinate entries with a semicolon-joined packed-string form and an NBT
 * form. The screen uses it for both the gate list and the device data. Entries are matched by
 * dimension and position: addItem renames an existing match instead of adding a duplicate, and
 * removeItem drops every match. Both restore paths clear the list first and log and skip entries
 * that fail isValid.
 */
package hu.tornetia.nvlportalgates.forge.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.forge.components.helpers.NVLHelperTextUtils;
import hu.tornetia.nvlportalgates.forge.components.interfaces.NVLInterfaceLogger;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class NVLPGCoordinateStore implements NVLInterfaceLogger
{
    /**
     * Separates entries, while each entry uses "," between its own fields.
     */
    private static final String SEP = ";";
    public ArrayList<NVLPGCoordinateItem> gateList = new ArrayList<>();

    public NVLPGCoordinateStore()
    {
    }

    public NVLPGCoordinateStore(String packedData)
    {
        this.restoreFromPackedString(packedData);
    }

    /**
     * Copies through the packed string, so the new store holds its own entry objects.
     */
    public NVLPGCoordinateStore(NVLPGCoordinateStore other)
    {
        this.restoreFromPackedString(other.getAsPackedString());
    }


    /**
     * The loop stops at the first match.
     */
    public boolean containCoordinates(String dim, BlockPos pos)
    {
        boolean r = false;
        for (int i = 0; i < this.gateList.size() && !r; i++)
        {
            r = this.gateList.get(i).isEqualTo(dim, pos);
        }
        return r;
    }


    /**
     * Only the name of the first matching entry is replaced. Its type is kept.
     */
    public boolean updateItem(NVLPGCoordinateItem item)
    {
        boolean r = false;
        for (int i = 0; i < this.gateList.size() && !r; i++)
        {
            r = this.gateList.get(i).isEqualTo(item);
            if (r)
            {
                this.gateList.get(i).fName = item.fName;
            }
        }
        return r;
    }

    public void addItem(NVLPGCoordinateItem item)
    {
        if (!this.updateItem(item))
        {
            this.gateList.add(item);
        }
    }

    public void addItem(String dimension, BlockPos loc, String newName, String cType)
    {
        this.addItem(new NVLPGCoordinateItem(dimension, loc, newName, cType));
    }

    public NVLPGCoordinateItem getItemByIndex(int index)
    {
        NVLPGCoordinateItem r = null;
        // An index of -1, meaning no selection, or anything past the end returns null.
        if (index > -1 && index < this.gateList.size())
        {
            r = this.gateList.get(index);
        }
        return r;
    }

    public String getAsPackedString()
    {
        // An empty list packs to "". restoreFromPackedString treats both "" and "-" as empty.
        String s = "";
        if (!this.gateList.isEmpty())
        {
            ArrayList<String> list = new ArrayList<>();
            for (NVLPGCoordinateItem item : this.gateList)
            {
                list.add(item.getAsString());
            }
            s = String.join(SEP, list);
        }
        return s;
    }

    public void restoreFromPackedString(String pack)
    {
        this.gateList.clear();
        if (!pack.isEmpty() && !pack.equals("-"))
        {
            for (String part : pack.split(SEP))
            {
                NVLPGCoordinateItem item = new NVLPGCoordinateItem(part);
                if (item.isValid())
                {
                    this.gateList.add(item);
                } else
                {
                    // For example, a part with fewer than three comma fields fails isValid.
                    logLine("restoreFromPackedString:invalid item:" + part);
                }
            }
        }
    }

    public NVLPGCoordinateStore copy()
    {
        return new NVLPGCoordinateStore(this);
    }

    public boolean removeItem(NVLPGCoordinateItem item)
    {
        // Builds the filtered list and swaps it in only if something matched. Three entries with
        // one match leave two and return true.
        ArrayList<NVLPGCoordinateItem> newList = new ArrayList<>();
        for (NVLPGCoordinateItem i : this.gateList)
        {
            if (!i.isEqualTo(item))
            {
                newList.add(i);
            }
        }
        boolean r = newList.size() != this.gateList.size();
        if (r)
        {
            this.gateList.clear();
            this.gateList.addAll(newList);
        }
        return r;
    }

    public boolean removeItem(String value)
    {
        // The parsed entry only needs dimension and position to match. Its name and type are
        // ignored.
        return this.removeItem(new NVLPGCoordinateItem(value));
    }

    public void clear()
    {
        this.gateList.clear();
    }

    public boolean isEmpty()
    {
        return this.gateList.isEmpty();
    }

    /**
     * Save to NBT
     *
     * @param tag  compound to save
     * @param name itemname to save
     */
    public void streamToNBT(CompoundTag tag, String name)
    {
        CompoundTag internal = new CompoundTag();
        // The count is stored under "c" and the entries under "i0", "i1" and so on. Loading relies
        // on this layout.
        internal.putInt("c", this.gateList.size());
        for (int i = 0; i < this.gateList.size(); i++)
        {
            this.gateList.get(i).streamToNBT(internal, "i" + i);
        }
        tag.put(name, internal);
    }

    /**
     * load from NBT
     *
     * @param tag  compound to load
     * @param name itemname to load
     */
    public void streamFromNBT(CompoundTag tag, String name)
    {
        if (tag != null && tag.contains(name))
        {
            this.gateList.clear();
            CompoundTag internal = tag.getCompound(name);
            if (internal.contains("c"))
            {
                for (int i = 0; i < internal.getInt("c"); i++)
                {
                    // A missing "i" key yields an entry with an empty dimension, which is logged
                    // and skipped.
                    NVLPGCoordinateItem item = new NVLPGCoordinateItem(internal, "i" + i);
                    if (item.isValid())
                    {
                        this.gateList.add(item);
                    } else
                    {
                        logLine("streamFromNBT:invalid item:" + i);
                    }
                }
            } else
            {
                logLine("streamFromNBT:count not found!");
            }
        } else
        {
            logLine("streamFromNBT:null or name not found!");
        }
    }

    public void getToolTip(List<Component> list)
    {
        for(NVLPGCoordinateItem item : this.gateList)
        {
            // Appends one line per entry, with dimension, position and name in three colors. "
            // [I]" marks type "I".
            list.add(NVLHelperTextUtils.mCWS(
                    Component.literal(item.fDimension + ": ").withColor(0xFFFF77),
                    Component.literal(item.fPos.toShortString() + " ").withColor(0x77FFFF),
                    Component.literal(item.fName + (item.fType.equals("I") ? " [I]" : "")).withColor(0x77FF77)
            ));
        }
    }
}
