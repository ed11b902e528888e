/*
 * Finds and manages a gate frame made of two vertical runs of column blocks: the controller's own
 * column at myPos, and an opposite column found two to nine blocks away in a horizontal direction.
 * scanFrame must run first, with myPos already set, because it fills loc (height above and below,
 * direction, distance), and every later method reads loc. initializeGate and unSetGate claim or
 * release both columns. freeToOpen checks the gap for blocks not in allowedList, and
 * createEventHorizon fills the gap with a given state and toggles the columns. getRandomTarget
 * picks a landing spot beside the gap.
 */
package hu.tornetia.nvlportalgates.forge.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.forge.blocks.pgcolumn.NVLPGColumnBlockEntity;
import hu.tornetia.nvlportalgates.forge.blocks.pgportal.NVLPGPortalBlockEntity;
import hu.tornetia.nvlportalgates.forge.components.interfaces.NVLInterfaceLogger;
import hu.tornetia.nvlportalgates.forge.setup.NVLBlockRegistry;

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
import net.minecraft.world.phys.shapes.VoxelShape;

public class NVLPGFrameEndpoints implements NVLInterfaceLogger {
    /**
     * Blocks that scanForObstruction accepts in the gap between the columns; any other block
     * counts as an obstruction.
     */
    public final ArrayList<Block> allowedList=new ArrayList<>();
    /**
     * Furthest number of blocks the controller's own column is scanned above and below myPos.
     */
    public static final int MAX_LENGTH=5;
    /**
     * The opposite column is searched starting this many blocks out, so there is always at least
     * one gap block between the columns.
     */
    public static final int MIN_DISTANCE=2;
    /**
     * Must be set before scanFrame or any other method runs, since every scan and placement is
     * relative to it.
     */
    public BlockPos myPos;
    public NVLGateLocation loc=new NVLGateLocation();

    // Constructor
    public NVLPGFrameEndpoints() {
        allowedList.add(Blocks.AIR);
        allowedList.add(Blocks.CAVE_AIR);
        allowedList.add(Blocks.VOID_AIR);
        allowedList.add(Blocks.WATER);
        allowedList.add(Blocks.LAVA);
        allowedList.add(NVLBlockRegistry.BLOCK_PG_PORTAL.block.get());
        allowedList.add(NVLBlockRegistry.BLOCK_PG_INTER_PORTAL.block.get());
    }

    // Helper methods
    // Count the column blocks without a controller directly above and under a position
    // X=+, Y=-
    private Point scanColumn(Level level,BlockPos pos,int upMax,int downMax) {
        // x counts free column blocks above and y counts those below. Each scan stops at the first
        // block that is not a column or already has a controller, so a gap ends the run. Example:
        // free columns at +1 and +2 and nothing at +3 give x=2.
        final Point p=new Point(0,0);
        boolean found=true;

        // scan up
        for(int i=1;i<=upMax && found;i++) {
            final BlockEntity e=level.getExistingBlockEntity(pos.above(i));
            if(e instanceof NVLPGColumnBlockEntity) {
                found=!((NVLPGColumnBlockEntity)e).hasController();
            } else {
                found=false;
            }
            if(found) {p.x=i;}
        }

        found=true;
        // scan down
        for(int i=1;i<=downMax && found;i++) {
            final BlockEntity e=level.getExistingBlockEntity(pos.below(i));
            if(e instanceof NVLPGColumnBlockEntity) {
                found=!((NVLPGColumnBlockEntity)e).hasController();
            } else {
                found=false;
            }
            if(found) {p.y=i;}
        }
        return p;
    }

    /**
     * Searches from MIN_DISTANCE up to 9 blocks out for the first column without a controller. It
     * measures that column no further than reference.up and reference.down, so the frame height is
     * limited by the shorter side. r is built from reference, whose distance scanFrame sets to 0.
     * A missing column or one of zero height therefore leaves distance at 0, which scanFrame reads
     * as failure.
     */
    private NVLGateLocation scanSide(Level level,Direction dir,NVLGateLocation reference) {
        final NVLGateLocation r=new NVLGateLocation(reference);
        int found=0;

        // find the nearest column block without a controller
        for(int i=MIN_DISTANCE;i<10 && found==0;i++) {
            final BlockEntity e=level.getExistingBlockEntity(myPos.relative(dir,i));
            if(e instanceof NVLPGColumnBlockEntity && !((NVLPGColumnBlockEntity)e).hasController()) {
                found=i;
            }
        }
        if(found>0) {
            // scan above and under
            final Point p=scanColumn(level,myPos.relative(dir,found),reference.up,reference.down);
            // Valid frame
            if(p.x+p.y>0) {
                r.up=p.x;
                r.down=p.y;
                r.distance=found;
                r.dir=dir;
            } else {
                r.up=0;
                r.down=0;
            }
        }
        return r;
    }

    public void scanFrame(Level level) {
        // The controller's own column may reach up to MAX_LENGTH blocks each way, and this height
        // caps the opposite side.
        final Point p=scanColumn(level,myPos,MAX_LENGTH,MAX_LENGTH);
        loc.up=p.x;
        loc.down=p.y;
        loc.distance=0;
        loc.dir=Direction.DOWN;

        // look for the opposite column in the four horizontal directions
        NVLGateLocation t;
        // Directions are tried north, south, east, then west; the first with a valid opposite
        // column wins and the rest are not scanned.
        t=scanSide(level,Direction.NORTH,loc);
        if(t.distance>0) {
            loc=t;
        } else {
            t=scanSide(level,Direction.SOUTH,loc);
            if(t.distance>0) {
                loc=t;
            } else {
                t=scanSide(level,Direction.EAST,loc);
                if(t.distance>0) {
                    loc=t;
                } else {
                    t=scanSide(level,Direction.WEST,loc);
                    if(t.distance>0) {
                        loc=t;
                    } else {
                        loc.clear();
                    }
                }
            }
        }
    }

    private void takeColumn(Level level,BlockPos pos) {
        final BlockEntity be=level.getExistingBlockEntity(pos);
        if(be instanceof NVLPGColumnBlockEntity) {
            ((NVLPGColumnBlockEntity)be).setController(myPos);
        }
    }

    private void releaseColumn(Level level,BlockPos pos) {
        final BlockEntity be=level.getExistingBlockEntity(pos);
        if(be instanceof NVLPGColumnBlockEntity) {
            ((NVLPGColumnBlockEntity)be).clearController();
        }
    }

    // Attach valid columns blocks to this gate
    public void initializeGate(Level level) {
        // i runs from -down to up, so above(i) with a negative i reaches below myPos; i=0 covers
        // the controller's own height on both sides.
        for(int i=-loc.down;i<=loc.up;i++) {
            takeColumn(level,myPos.above(i));
            takeColumn(level,myPos.relative(loc.dir,loc.distance).above(i));
        }
    }

    // Remove me from the columns
    public void unSetGate(Level level) {
        // Walks the same positions as initializeGate, so loc must still hold the values that were
        // used when the columns were taken.
        for(int i=-loc.down;i<=loc.up;i++) {
            releaseColumn(level,myPos.above(i));
            releaseColumn(level,myPos.relative(loc.dir,loc.distance).above(i));
        }
    }

    private boolean scanForObstruction(Level level,BlockPos pos,Direction dir,int distance) {
        boolean ok=true;
        // Only the blocks strictly between the columns are checked (1 to distance-1), and the loop
        // stops at the first block not in allowedList.
        for(int i=1;i<distance && ok;i++) {
            ok=allowedList.contains(level.getBlockState(pos.relative(dir,i)).getBlock());
        }
        return ok;
    }

    // scan for solid obstacles between the darkplate columns
    public boolean freeToOpen(Level level) {
        boolean r=true;
        // Every row from -down to up is checked, and one obstructed row makes the whole frame
        // fail.
        for(int i=-loc.down;i<=loc.up && r;i++) {
            r=scanForObstruction(level,myPos.above(i),loc.dir,loc.distance);
        }
        return r;
    }

    private void makeGate(Level level,BlockPos pos,Direction dir,int distance,BlockState state,BlockPos target) {
        // Each gap block is set to state, and then its block entity is looked up so that a portal
        // entity at the new block receives target.
        for(int i=1;i<distance;i++) {
            level.setBlock(pos.relative(dir,i),state, Block.UPDATE_ALL);
            final BlockEntity be=level.getExistingBlockEntity(pos.relative(dir,i));
            if(be instanceof NVLPGPortalBlockEntity) {
                ((NVLPGPortalBlockEntity)be).setTarget(target);
            }
        }
    }

    private void openColumn(Level level,BlockPos pos,boolean state) {
        final BlockEntity be=level.getExistingBlockEntity(pos);
        if(be instanceof NVLPGColumnBlockEntity) {
            ((NVLPGColumnBlockEntity)be).openGate(state);
        }
    }

    public void createEventHorizon(Level level,BlockState bState,boolean state,BlockPos target) {
        // Each row gets its gap filled, and both of its column blocks get the open state.
        for(int i=-loc.down;i<=loc.up;i++) {
            // fill the gap between the columns
            makeGate(level,myPos.above(i),loc.dir,loc.distance,bState,target);
            // open frame
            openColumn(level,myPos.above(i),state);
            openColumn(level,myPos.relative(loc.dir,loc.distance).above(i),state);
        }
    }

    // True if the block has no collision shape, or (if allowed) only a low one
    private boolean isPassable(BlockState b,Level level,BlockPos pos,boolean allowHalf) {
        final VoxelShape s=b.getCollisionShape(level,pos);
        boolean r=true;
        // A block with no collision shape always passes. With allowHalf, a shape whose top is
        // below 0.6 of a block, such as a bottom slab at 0.5, still passes, while a full block at
        // 1.0 does not.
        if(s!=Shapes.empty()) {
            if(allowHalf) {
                r=s.bounds().maxY<0.6f;
            } else {
                r=false;
            }
        }
        return r;
    }

    // Methods for outside
    public BlockPos getRandomTarget(Level level) {
        BlockPos r=null;
        final ArrayList<BlockPos> tgt=new ArrayList<>();

        BlockPos p,p1;
        BlockState b;
        // Front to back
        for(int i=1;i<loc.distance;i++) {
            // Candidates sit one block to either side of the gap, at the frame's bottom row
            // (below(loc.down)). The spot may hold a low block, but the block above it must have
            // no collision shape.
            p=myPos.relative(loc.dir,i).relative(loc.dir.getClockWise(),1).below(loc.down);
            b=level.getBlockState(p);
            boolean ok=isPassable(b,level,p,true);

            if(ok) {
                p1=myPos.relative(loc.dir,i).relative(loc.dir.getClockWise(),1).below(loc.down).above();
                b=level.getBlockState(p1);
                ok=isPassable(b,level,p1,false);
                if(ok) {
                    tgt.add(p);
                }
            }
            p=myPos.relative(loc.dir,i).relative(loc.dir.getCounterClockWise(),1).below(loc.down);
            b=level.getBlockState(p);
            ok=isPassable(b,level,p,true);
            if(ok) {
                p1=myPos.relative(loc.dir,i).relative(loc.dir.getCounterClockWise(),1).below(loc.down).above();
                b=level.getBlockState(p1);
                ok=isPassable(b,level,p1,false);
                if(ok) {
                    tgt.add(p);
                }
            }
        }
        // Returns null when no candidate passed.
        if(!tgt.isEmpty()) {
            r=tgt.get(ThreadLocalRandom.current().nextInt(0,tgt.size()));
        }
        return r;
    }
}
