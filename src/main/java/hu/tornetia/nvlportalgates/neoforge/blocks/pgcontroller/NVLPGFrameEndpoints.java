/*
 * Finds and drives the two upright columns that frame a portal opening for the controller at
 * myPos, which callers must set before any scan. scanFrame must run first. It measures the stack
 * of unbound columns through the controller, then looks north, south, east and west in that order
 * for a partner column 2 to 9 blocks away, and keeps the first hit in loc. The other methods all
 * read loc: they claim or release both sides' columns, check the space between them, fill that
 * space row by row with a given block state, or pick an exit spot beside it.
 */
package hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.neoforge.blocks.pgcolumn.NVLPGColumnBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.blocks.pgportal.NVLPGPortalBlockEntity;
import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLInterfaceLogger;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLBlockRegistry;

import java.awt.Point;
import java.util.ArrayList;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;

public class NVLPGFrameEndpoints implements NVLInterfaceLogger {
    /**
     * These blocks may sit between the columns without making freeToOpen fail: the air kinds,
     * water, lava and the two portal blocks themselves.
     */
    public final ArrayList<Block> allowedList = new ArrayList<>();

    /**
     * The most rows counted above and below the controller.
     */
    public static final int MAX_LENGTH = 5;
    /**
     * The nearest step at which a partner column is searched; the search runs up to 9 blocks.
     */
    public static final int MIN_DISTANCE = 2;

    public BlockPos myPos;
    public NVLGateLocation loc=new NVLGateLocation();

    public NVLPGFrameEndpoints() {
        allowedList.add(Blocks.AIR);
        allowedList.add(Blocks.CAVE_AIR);
        allowedList.add(Blocks.VOID_AIR);
        allowedList.add(Blocks.WATER);
        allowedList.add(Blocks.LAVA);
        allowedList.add(NVLBlockRegistry.PG_PORTAL.block.get());
        allowedList.add(NVLBlockRegistry.PG_INTER_PORTAL.block.get());
    }

    /**
     * Counts consecutive unbound column entities straight above pos into x and below it into y,
     * stopping at the first gap or at the limit. For example, columns at +1, +2 and -1, but not at
     * +3 or -2, give (2, 1); the block at pos itself is never checked.
     */
    private Point scanColumn(Level level, BlockPos pos, int upMax, int downMax) {
        var p = new Point(0, 0);
        BlockEntity be;
        var found = true;
        for (int i = 1; i <= upMax && found; i++) {
            be = level.getBlockEntity(pos.above(i));
            found = (be instanceof NVLPGColumnBlockEntity) && !((NVLPGColumnBlockEntity) be).hasController();
            if (found)
                p.x = i;
        }
        found = true;
        for (int i = 1; i <= downMax && found; i++) {
            be = level.getBlockEntity(pos.below(i));
            found = (be instanceof NVLPGColumnBlockEntity) && !((NVLPGColumnBlockEntity) be).hasController();
            if (found)
                p.y = i;
        }
        return p;
    }

    /**
     * The partner's rows are capped at the reference's up and down counts, so the frame is no
     * taller than the controller side. If no column is found, or the one found has no unbound
     * column above or below it, the result keeps the reference distance, which scanFrame has set
     * to 0 to mean no match.
     */
    private NVLGateLocation scanSide(Level level, Direction dir, NVLGateLocation reference) {
        var r = new NVLGateLocation(reference);
        var i = 0;
        var found = 0;
        BlockEntity be;
        // The search stops at the first hit because found is then non-zero.
        for (i = MIN_DISTANCE; i < 10 && found == 0; i++) {
            be = level.getBlockEntity(myPos.relative(dir, i));
            if (be instanceof NVLPGColumnBlockEntity && !((NVLPGColumnBlockEntity) be).hasController())
                found = i;
        }
        if (found > 0) {
            var p = scanColumn(level, myPos.relative(dir, found), reference.up, reference.down);
            if (p.x + p.y > 0) {
                r.up = p.x;
                r.down = p.y;
                r.distance = found;
                r.dir = dir;
            }else {
                r.up = 0;
                r.down = 0;
            }
        }
        return r;
    }

    public void scanFrame(Level level) {
        var p = scanColumn(level, myPos, MAX_LENGTH, MAX_LENGTH);
        loc.up = p.x;
        loc.down = p.y;
        // Setting distance to 0 before the side scans lets a distance above 0 in a result mark
        // success.
        loc.distance = 0;
        loc.dir = Direction.DOWN;
        var t = scanSide(level, Direction.NORTH, loc);
        if (t.distance > 0) {
            loc = t;
        } else {
            t = scanSide(level, Direction.SOUTH, loc);
            if (t.distance > 0) {
                loc = t;
            } else {
                t = scanSide(level, Direction.EAST, loc);
                if (t.distance > 0) {
                    loc = t;
                } else {
                    // West is tried last; if it also fails, loc is cleared.
                    t = scanSide(level, Direction.WEST, loc);
                    if (t.distance > 0) {
                        loc = t;
                    }else
                        loc.clear();
                }
            }
        }
    }

    private void takeColumn(Level level, BlockPos pos) {
        var be = level.getBlockEntity(pos);
        if (be instanceof NVLPGColumnBlockEntity)
            ((NVLPGColumnBlockEntity) be).setController(myPos);
    }

    private void releaseColumn(Level level, BlockPos pos) {
        var be = level.getBlockEntity(pos);
        if (be instanceof NVLPGColumnBlockEntity)
            ((NVLPGColumnBlockEntity) be).clearController();
    }

    public void initializeGate(Level level) {
        var t = loc.up;
        var b = loc.down;
        // Rows run from -down to up inclusive, so a stack of 2 up and 1 down covers 4 rows on each
        // side, the controller's row included.
        for (int i = -b; i <= t; i++) {
            takeColumn(level, myPos.above(i));
            takeColumn(level, myPos.relative(loc.dir, loc.distance).above(i));
        }
    }

    public void unSetGate(Level level) {
        var t = loc.up;
        var b = loc.down;
        for (int i = -b; i <= t; i++){
            releaseColumn(level, myPos.above(i));
            releaseColumn(level, myPos.relative(loc.dir, loc.distance).above(i));
        }
    }

    private boolean scanForObstruction(Level level, BlockPos pos, Direction dir, int distance) {
        var ok = true;
        BlockState b;
        // Only the cells strictly between the two sides, steps 1 to distance-1, are tested, and
        // the first disallowed block ends the check.
        for (int i = 1; i < distance && ok; i++) {
            b = level.getBlockState(pos.relative(dir, i));
            ok = allowedList.contains(b.getBlock());
        }
        return ok;
    }

    public boolean freeToOpen(Level level) {
        var r = true;
        // r is set in the step clause before i advances, so each pass checks row i and the loop
        // stops at the first blocked row. With up and down both 0, only the controller's row is
        // checked.
        for (int i = -loc.down; i <= loc.up && r; r = scanForObstruction(level,myPos.above(i),loc.dir,loc.distance),i++);
        return r;
    }

    private void makeGate(Level level, BlockPos pos, Direction dir, int distance, BlockState state,BlockPos target) {
        BlockEntity be;
        for (int i = 1; i < distance; i++) {
            // UPDATE_ALL both notifies neighbours and sends the change to clients; a portal entity
            // placed here then receives the target position.
            level.setBlock(pos.relative(dir, i), state, Block.UPDATE_ALL);
            be = level.getBlockEntity(pos.relative(dir, i));
            if (be instanceof NVLPGPortalBlockEntity)
                ((NVLPGPortalBlockEntity) be).setTarget(target);
        }
    }

    private void openColumn(Level level, BlockPos pos, boolean state) {
        var be = level.getBlockEntity(pos);
        if (be instanceof NVLPGColumnBlockEntity)
            ((NVLPGColumnBlockEntity) be).openGate(state);
    }

    public void createEventHorizon(Level level, BlockState bState, boolean state,BlockPos target) {
        var t = loc.up;
        var b = loc.down;
        for (int i = -b; i <= t; i++){
            makeGate(level, myPos.above(i), loc.dir, loc.distance, bState,target);
            // Both side columns of each row get the same open state as the space between them.
            openColumn(level, myPos.above(i), state);
            openColumn(level, myPos.relative(loc.dir, loc.distance).above(i), state);
        }
    }

    // Passable if there is no collision, or (when allowHalf) the collision is at most about half a block high
    private boolean isPassable(BlockState b,Level level,BlockPos pos,boolean allowHalf){
        var s=b.getCollisionShape(level,pos);
        var r=true;
        // For example, a slab's box tops out at 0.5 and passes when allowHalf is set, while a full
        // block at 1.0 does not; without allowHalf any shape fails.
        if (s!= Shapes.empty()){
            if(allowHalf)
            r=s.bounds().maxY<0.6f;
            else
                r=false;
        }
        return r;
    }

    /**
     * For each step between the columns, it looks one block to each side of the opening at the
     * bottom row's height. That lower block may be empty or under 0.6 high, and the block above it
     * must be empty. Each lower position that passes becomes a candidate, and one is chosen
     * uniformly, with nextInt's upper bound excluded. For example, distance 4 gives steps 1 to 3
     * and up to 6 candidates. The result is null when none qualifies.
     */
    public BlockPos getRandomTarget(Level level){
        BlockPos r=null;
        var tgt=new ArrayList<BlockPos>();
        for(int i=1;i<loc.distance;i++){
            var p= myPos.relative(loc.dir,i).relative(loc.dir.getClockWise(),1).below(loc.down);
            var b = level.getBlockState(p);
            if(isPassable(b,level,p,true)){
                var p1= myPos.relative(loc.dir,i).relative(loc.dir.getClockWise(),1).below(loc.down).above(1);
                b = level.getBlockState(p1);
                if (isPassable(b, level, p1, false)) {
                    tgt.add(p);
                }
            }
            p= myPos.relative(loc.dir,i).relative(loc.dir.getCounterClockWise(),1).below(loc.down);
            b = level.getBlockState(p);
            if(isPassable(b,level,p,true)){
                var p1= myPos.relative(loc.dir,i).relative(loc.dir.getCounterClockWise(),1).below(loc.down).above(1);
                b = level.getBlockState(p1);
                if (isPassable(b, level, p1, false)) {
                    tgt.add(p);
                }
            }
        }
        if(!tgt.isEmpty()){
            r= tgt.get(ThreadLocalRandom.current().nextInt(0, tgt.size()));
        }
        return r;
    }

}
