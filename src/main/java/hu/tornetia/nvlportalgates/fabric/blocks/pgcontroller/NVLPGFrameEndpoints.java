/*
 * Finds, claims and drives a gate frame made of two stacks of column block entities, one through
 * myPos and one some cells away. scanFrame counts the free columns above and below myPos, then
 * tries four directions for a matching far stack and stores the result in loc. initializeGate and
 * unSetGate claim or release those columns, freeToOpen checks the cells between the stacks,
 * createEventHorizon fills them and toggles the columns, and getRandomTarget picks an arrival cell
 * beside the gap. The public methods after the constructor all read myPos and loc, so myPos must
 * be set and scanFrame run first.
 */
package hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.fabric.blocks.pgcolumn.NVLPGColumnBlockEntity;
import hu.tornetia.nvlportalgates.fabric.blocks.pgportal.NVLPGPortalBlockEntity;
import hu.tornetia.nvlportalgates.fabric.components.interfaces.NVLInterfaceLogger;
import hu.tornetia.nvlportalgates.fabric.setup.NVLBlockRegistry;

import java.awt.Point;
import java.util.ArrayList;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;

public class NVLPGFrameEndpoints implements NVLInterfaceLogger {

    /**
     * Blocks that scanForObstruction accepts between the stacks; the constructor adds seven
     * entries, both portal blocks among them, so an already formed event horizon does not count as
     * an obstruction.
     */
    public final ArrayList<class_2248> allowedList= new ArrayList<>();
    /**
     * Caps how far scanColumn counts on each vertical side of myPos; twice this value bounds the
     * sideways search in scanSide.
     */
    public static final int MAX_LENGTH = 5;
    /**
     * Nearest distance scanSide checks, so at least one cell always lies between the two stacks.
     */
    public static final int MIN_DISTANCE = 2;
    /**
     * Every scan and gate method offsets from this position, so it must be assigned before any of
     * them run.
     */
    public class_2338 myPos;
    /**
     * Result of the last scanFrame; a distance of 0 means no frame was found.
     */
    public NVLPGGateLocation loc= new NVLPGGateLocation();


    public NVLPGFrameEndpoints() {
        allowedList.add(class_2246.field_10124);
        allowedList.add(class_2246.field_10543);
        allowedList.add(class_2246.field_10243);
        allowedList.add(class_2246.field_10382);
        allowedList.add(class_2246.field_10164);
        allowedList.add(NVLBlockRegistry.NVL_BLOCK_PG_PORTAL);
        allowedList.add(NVLBlockRegistry.NVL_BLOCK_PG_INTER_PORTAL);
    }

    //region Scanners

    private Point scanColumn(class_1937 world, class_2338 pos, int upMax, int downMax) { //x=up, y=down - viewed as diff to the current pos.
        // Counts consecutive column entities with no controller on each side, stopping each way at
        // the first cell that is not one or already has a controller. With free columns at +1 and
        // +2 and none at +3, x ends as 2 even if +4 holds a free column; 0 means nothing usable on
        // that side.
        var p = new Point(0,0);
        class_2586 e;
        boolean found = true;
        for (int i = 1; i <= upMax && found; i++) {
            e = world.method_8321(pos.method_10086(i));
            if (e instanceof NVLPGColumnBlockEntity) {
                found = !((NVLPGColumnBlockEntity)e).hasController();
            } else {
                found = false;
            }
            if (found) {
                p.x = i;
            }
        }
        found = true;
        for (int i = 1; i <= downMax && found; i++) {
            e = world.method_8321(pos.method_10087(i));
            if (e instanceof NVLPGColumnBlockEntity) {
                found = !((NVLPGColumnBlockEntity)e).hasController();
            } else {
                found = false;
            }
            if (found) {
                p.y = i;
            }
        }
        return p;
    }

    private NVLPGGateLocation scanSide(class_1937 world, class_2350 dir, NVLPGGateLocation reference) {
        // Works on a copy, so loc itself is never changed here and a failed side returns the
        // reference values, or those values with up and down zeroed.
        var r = new NVLPGGateLocation(reference);
        class_2586 e;
        // The search walks along dir from MIN_DISTANCE to MAX_LENGTH * 2 - 1 (2 to 9) and stops at
        // the first column entity without a controller; columns that already have one are passed
        // over rather than ending the search.
        int found = 0;

        //find direction;
        for (int i = MIN_DISTANCE; i < MAX_LENGTH * 2 && found == 0; i++) {
            e = world.method_8321(myPos.method_10079(dir, i));
            if (e instanceof NVLPGColumnBlockEntity) {
                if (!((NVLPGColumnBlockEntity)e).hasController()) {
                    found = i;
                }
            }
        }
        if (found > 0) {
            // The far stack is scanned only as far as the near one reached, so the frame never
            // grows past it: near up 3 down 1 against far up 2 down 4 gives up 2 down 1.
            var p = scanColumn(world, myPos.method_10079(dir, found), reference.up, reference.down);
            if (p.x + p.y > 0) {
                r.up = p.x;
                r.down = p.y;
                // distance is set only on this path, so a nonzero distance is the success signal
                // scanFrame tests; the other paths keep the reference distance, which scanFrame
                // sets to 0.
                r.distance = found;
                r.dir = dir;
            } else {
                r.up = 0;
                r.down = 0;
            }
        }
        return r;
    }

    public void scanFrame(class_1937 world) {

        // The near stack is scanned to MAX_LENGTH each way and becomes the upper limit for every
        // side tried below.
        var p = scanColumn(world, myPos, MAX_LENGTH, MAX_LENGTH);
        loc.up = p.x;
        loc.down = p.y;
        loc.distance = 0;
        loc.dir = class_2350.field_11033;
        NVLPGGateLocation t;
        //scan sides
        t = scanSide(world, class_2350.field_11043, loc);
        if (t.distance > 0) {
            loc = t;
        } else {
            t = scanSide(world, class_2350.field_11035, loc);
            if (t.distance > 0) {
                loc = t;
            } else {
                t = scanSide(world, class_2350.field_11034, loc);
                if (t.distance > 0) {
                    loc = t;
                } else {
                    t = scanSide(world, class_2350.field_11039, loc);
                    if (t.distance > 0) {
                        loc = t;
                    } else {
                        loc.clear();
                    }
                }
            }
        }
    }

    //endregion

    //region Frame Init

    private void takeColumn(class_1937 world, class_2338 pos) {
        // Cells that hold no column entity are skipped without effect.
        class_2586 be = world.method_8321(pos);
        if (be instanceof NVLPGColumnBlockEntity) {
            ((NVLPGColumnBlockEntity)be).setController(myPos);
        }
    }

    private void releaseColumn(class_1937 world, class_2338 pos) {
        class_2586 be = world.method_8321(pos);
        if (be instanceof NVLPGColumnBlockEntity) {
            ((NVLPGColumnBlockEntity)be).clearController();
        }
    }

    public void initializeGate(class_1937 world) {
        // Covers rows -down to up inclusive, row 0 included, on both stacks: down 1 and up 2 give
        // 4 rows and 8 cells.
        for (int i = -loc.down; i <= loc.up ; i++) {
            takeColumn(world, myPos.method_10086(i));
            takeColumn(world, myPos.method_10079(loc.dir, loc.distance).method_10086(i));
        }
    }
    public void unSetGate(class_1937 world) {
        // Releases the same cells initializeGate claims, so it must run while loc still holds the
        // frame; after loc.clear() the loop reaches only row 0 at myPos.
        for (int i = -loc.down; i <= loc.up ; i++) {
            releaseColumn(world, myPos.method_10086(i));
            releaseColumn(world, myPos.method_10079(loc.dir, loc.distance).method_10086(i));
        }
    }

    //endregion

    //region checks

    private boolean scanForObstruction(class_1937 world, class_2338 pos, class_2350 dir, int distance) {
        // Checks only the cells strictly between pos and the far stack (1 to distance - 1) and
        // stops at the first block not in allowedList; distance 0 or 1 checks nothing and yields
        // true.
        boolean ok = true;
        class_2680 b;
        for (int i = 1; i < distance && ok; i++) {
            b = world.method_8320(pos.method_10079(dir, i));
            ok = allowedList.contains(b.method_26204());
        }
        return ok;
    }

    public boolean freeToOpen(class_1937 world) {
        boolean r = true;


        // Stops at the first obstructed row; a cleared loc checks nothing and returns true.
        for (int i = -loc.down; i <= loc.up && r; i++) {
            r = scanForObstruction(world, myPos.method_10086(i), loc.dir, loc.distance);
        }
        return r;
    }

    //endregion

    //region gate-make
    private void makeGate(class_1937 world, class_2338 pos, class_2350 dir, int distance, class_2680 state, class_2338 target) {
        // Fills the distance - 1 cells between the stacks. The entity is fetched only after
        // method_8652 places the state, and a state without a portal entity simply gets no target.
        for (int i = 1; i < distance; i++) {
            world.method_8652(pos.method_10079(dir, i), state, class_2248.field_31036);
            class_2586 be = world.method_8321(pos.method_10079(dir, i));
            if (be instanceof NVLPGPortalBlockEntity) {
                ((NVLPGPortalBlockEntity)be).setTarget(target);
            }
        }
    }

    private void openColumn(class_1937 world, class_2338 pos, boolean state) {
        class_2586 be = world.method_8321(pos);
        if (be instanceof NVLPGColumnBlockEntity) {
            ((NVLPGColumnBlockEntity)be).openGate(state);
        }
    }

    public void createEventHorizon(class_1937 world, class_2680 bState, boolean state, class_2338 target) {
        // For each frame row, fills the gap with bState whose portal entities point at target,
        // then calls openGate(state) on both end columns.
        for (int i = -loc.down; i <= loc.up ; i++) {
            makeGate(world, myPos.method_10086(i),loc.dir, loc.distance, bState, target);
            openColumn(world, myPos.method_10086(i), state);
            openColumn(world, myPos.method_10079(loc.dir, loc.distance).method_10086(i), state);
        }
    }

    //endregion

    //region tp

    private boolean isPassable(class_2680 b, class_1937 world, class_2338 pos, boolean allowHalf) {
        boolean r = true;
        // A block passes when its method_26220 shape is the method_1073 instance itself; any other
        // shape passes only with allowHalf and a method_1107 box whose field_1325 is below 0.6.
        class_265 s = b.method_26220(world, pos);
        if (s != class_259.method_1073()) { //has nothing or 0 size
            if (allowHalf) {
                r = s.method_1107().field_1325 < 0.6f;
            } else {
                r = false;
            }
        }
        return r;
    }

    public class_2338 getRandomTarget(class_1937 world) {

        // Stays null when no candidate passes, which includes every case with distance 0 or 1.
        class_2338 r = null;
        ArrayList<class_2338> tgt = new ArrayList<>();
        class_2338 p, p1;
        class_2680 b;
        for (int i = 1; i < loc.distance; i++) {
            // For each gap step i, one cell to the method_10170 side of dir and one to the
            // method_10160 side are tried, level with the bottom row; each needs a foot cell
            // passing with allowHalf and a fully passable cell above. Distance 4 gives at most 6
            // candidates.
            p = myPos.method_10079(loc.dir, i).method_10079(loc.dir.method_10170(), 1).method_10087(loc.down);
               b = world.method_8320(p); //need empty foot
               if (isPassable(b, world, p, true)) {
                   p1 = myPos.method_10079(loc.dir, i).method_10079(loc.dir.method_10170(), 1).method_10087(loc.down).method_10086(1); //need empty head
                   b = world.method_8320(p1);
                   if (isPassable(b, world, p1, false)) {
                       tgt.add(p);
                   }
               }

            p = myPos.method_10079(loc.dir, i).method_10079(loc.dir.method_10160(), 1).method_10087(loc.down);
                b = world.method_8320(p); //need empty foot
                if (isPassable(b, world, p, true)) {
                    p1 = myPos.method_10079(loc.dir, i).method_10079(loc.dir.method_10160(), 1).method_10087(loc.down).method_10086(1); //need empty head
                    b = world.method_8320(p1);
                    if (isPassable(b, world, p1, false)) {
                        tgt.add(p);
                    }
                }
        }

        if (!tgt.isEmpty()) {
            // nextInt's upper bound is exclusive, so each index from 0 to size - 1 can be picked
            // with equal chance.
            r = tgt.get(ThreadLocalRandom.current().nextInt(0, tgt.size()));
        }

        return r;
    }

    //endregion
}
