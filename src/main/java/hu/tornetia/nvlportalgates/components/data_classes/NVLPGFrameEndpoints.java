package hu.tornetia.nvlportalgates.components.data_classes;

import hu.tornetia.nvlportalgates.Setup.NVLBlockRegistry;
import hu.tornetia.nvlportalgates.blocks.pgcolumn.NVLPGColumnBlockEntity;
import hu.tornetia.nvlportalgates.blocks.pgportal.NVLPGPortalBlockEntity;
import hu.tornetia.nvlportalgates.components.interfaces.NVLInterfaceLogger;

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

/**
 * Controlled by a Portal; check for correct formation; and contain information about
 * the location, distance and direction of the endpoints
 */
public class NVLPGFrameEndpoints implements NVLInterfaceLogger {
    public final ArrayList<Block> allowedList=new ArrayList<>();
    public static final int MAXLENGTH=5;
    public static final int MINDISTANCE=2;
    public BlockPos myPos;
    public NVLGateLocation loc=new NVLGateLocation();

    public NVLPGFrameEndpoints() {
        allowedList.add(Blocks.AIR);
        allowedList.add(Blocks.CAVE_AIR);
        allowedList.add(Blocks.VOID_AIR);
        allowedList.add(Blocks.WATER);
        allowedList.add(Blocks.LAVA);
        allowedList.add(NVLBlockRegistry.NVL_Block_PGPortal.block.get());
    }

    /**
     * Scans verticaly for NVLPGColumn blocks from the given position
     * @param level ServerLevel
     * @param pos Controller position to start searching from
     * @param upMax Maximum number of blocks to scan upwards
     * @param downMax Maximum number of blocks to scan downwards
     * @return Starts from 0,0 and if correct column found the x value will be the upper extends value; and y the lower
     */
    private Point scanColumn(Level level, BlockPos pos, int upMax, int downMax) {
        Point p=new Point(0,0);
        boolean found=true;
        BlockEntity e;
        for (int i = 1; i <= upMax && found; i++) {
            e=level.getExistingBlockEntity(pos.above(i));
            if (e instanceof NVLPGColumnBlockEntity) {
                found=!((NVLPGColumnBlockEntity) e).hasController();
            } else found=false;
            if (found) {
                p.x=i;
            }
        }
        found=true;
        for (int i = 1; i <= downMax && found; i++) {
            e=level.getExistingBlockEntity(pos.below(i));
            if (e instanceof NVLPGColumnBlockEntity) {
                found=!((NVLPGColumnBlockEntity) e).hasController();
            } else found=false;
            if (found) {
                p.y=i;
            }
        }
        return p;
    }

    /**
     * Scans in a specific direction until it finds a NVLPGColumn block and if it finds one it checks both side with the given
     * vertical size
     * @param level ServerLevel
     * @param dir Direction to scan
     * @param reference Reference side size
     * @return Upper and lower ends along with the distance and direction
     */
    private NVLGateLocation scanSide(Level level, Direction dir, NVLGateLocation reference) {
        NVLGateLocation r=new NVLGateLocation(reference);
        int found=0;
        BlockEntity e;
        for (int i = MINDISTANCE; i < 10 && found==0; i++) {
            e=level.getExistingBlockEntity(myPos.relative(dir,i));
            if (e instanceof NVLPGColumnBlockEntity) {
                if (!((NVLPGColumnBlockEntity) e).hasController()) {
                    found=i;
                }
            }
        }
        if (found>0) {
            Point p=scanColumn(level, myPos.relative(dir,found),reference.up,reference.down);
            if (p.x+p.y>0) {
                r.up=p.x;
                r.down=p.y;
                r.distance=found;
                r.dir=dir;
            } else {
                r.up=0;r.down=0;
            }
        }
        return r;
    }

    /**
     * Checks the Portal's surrounding for a NVLPGColumn frame and if finds one will set the frame's endpoints' location.
     * @param level ServerLevel
     */
    public void scanFrame(Level level) {
        NVLGateLocation t;
        Point p=scanColumn(level, myPos, MAXLENGTH, MAXLENGTH);
        loc.up=p.x;
        loc.down=p.y;
        loc.distance=0;
        loc.dir=Direction.DOWN;
        t=scanSide(level,Direction.NORTH, loc);
        if (t.distance>0) {
            loc=t;
        } else {
            t=scanSide(level,Direction.SOUTH, loc);
            if (t.distance>0) {
                loc=t;
            } else {
                t=scanSide(level,Direction.EAST, loc);
                if (t.distance>0) {
                    loc=t;
                } else {
                    t=scanSide(level,Direction.WEST, loc);
                    if (t.distance>0) {
                        loc=t;
                    } else {
                        loc.clear();
                    }
                }
            }
        }
    }

    private void takeColumn(Level level, BlockPos pos) {
        BlockEntity be;
        be = level.getExistingBlockEntity(pos);
        if (be instanceof NVLPGColumnBlockEntity) {
            ((NVLPGColumnBlockEntity) be).setController(myPos);
        }
    }

    private void releaseColumn(Level level, BlockPos pos) {
        BlockEntity be;
        be = level.getExistingBlockEntity(pos);
        if (be instanceof NVLPGColumnBlockEntity) {
            ((NVLPGColumnBlockEntity) be).clearController();
        }
    }

    /**
     * Tells the underlying frame's column blocks that they are in use now by this gate.
     * @param level Level
     */
    public void initializeGate(Level level) {
        for (int i = -loc.down; i <= loc.up; i++) { // Down is negative
            takeColumn(level, myPos.above(i));
            takeColumn(level, myPos.relative(loc.dir, loc.distance).above(i));
        }
    }

    /**
     * Tell the underlying frame's column blocks that they are scanned and free now
     * @param level Level
     */
    public void uninitializeGate(Level level) {
        for (int i = -loc.down; i <= loc.up; i++) { // Down is negative
            releaseColumn(level, myPos.above(i));
            releaseColumn(level, myPos.relative(loc.dir, loc.distance).above(i));
        }
    }

    private boolean scanForObstruction(Level level,BlockPos pos,Direction dir,int distance) {
        BlockState b;
        boolean ok=true;
        for (int i = 1; i < distance && ok; i++) {
            b=level.getBlockState(pos.relative(dir,i));
            ok=allowedList.contains(b.getBlock());
        }
        return ok;
    }

    /**
     * Checks whether the inside of the gate is empty
     * @param level Level
     * @return True if the gate is free to open and false otherwise
     */
    public boolean freeToOpen(Level level) {
        boolean r=true;
        for (int i = -loc.down; i <= loc.up && r; i++) {
            r=scanForObstruction(level,myPos.above(i),loc.dir,loc.distance);
        }
        return r;
    }

    private void makeGate(Level level, BlockPos pos, Direction dir, int distance, BlockState state, BlockPos target) {
        BlockEntity be;
        for (int i = 1; i < distance; i++) {
            level.setBlock(pos.relative(dir,i),state,Block.UPDATE_ALL);
            be=level.getExistingBlockEntity(pos.relative(dir,i));
            if (be instanceof NVLPGPortalBlockEntity) {
                ((NVLPGPortalBlockEntity) be).setTarget(target);
            }
        }
    }

    private void openColumn(Level level, BlockPos pos, boolean state) {
        BlockEntity be;
        be = level.getExistingBlockEntity(pos);
        if (be instanceof NVLPGColumnBlockEntity) {
            ((NVLPGColumnBlockEntity) be).openGate(state);
        }
    }

    /**
     * Replaces the inside blocks of the gate with the given passable block along with setting the inside columns to the correct open/closed state
     * @param level Level
     * @param bState BlockState of the block to replace blocks with
     * @param state True: open and false: closed color
     * @param target Address of the target column
     */
    public void createEventHorizon(Level level, BlockState bState, boolean state, BlockPos target) {
        for (int i = -loc.down; i <= loc.up; i++) { // Down is negative
            makeGate(level, myPos.above(i), loc.dir, loc.distance, bState, target);
            openColumn(level, myPos.above(i), state);
            openColumn(level, myPos.relative(loc.dir, loc.distance).above(i), state);
        }
    }

    private boolean isPassable(BlockState b, Level level, BlockPos pos, boolean allowHalf) {
        VoxelShape s=b.getCollisionShape(level,pos);
        boolean r=true;
        if (s!= Shapes.empty()) {
            if (allowHalf) {
                r=s.bounds().maxY<0.6f;
            } else r=false;
        }
        if (!r) this.logLine("Not allowed:"+pos+" -> "+b.getBlock());
        return r;
    }

    /**
     * Searches for random target positions inside the gate; to classify as a possible target at least two spaces have to be free
     * where the lower one may only hold a block up to about half height
     * @param level Level
     * @return One random BlockPos of the found positions, or null if none was found
     */
    public BlockPos getRandomTarget(Level level) {
        BlockPos r=null;
        ArrayList<BlockPos> tgt=new ArrayList<>();
        BlockPos p,p1;
        BlockState b;
        for (int i = 1; i < loc.distance; i++) {
            // left of middle
            p=myPos.relative(loc.dir,i).relative(loc.dir.getClockWise(),1).below(loc.down);
            b = level.getBlockState(p);
            if (isPassable(b,level, p,true)) {
                p1 = myPos.relative(loc.dir, i).relative(loc.dir.getClockWise(), 1).below(loc.down).above(1);
                b = level.getBlockState(p1);
                if (isPassable(b,level, p1,false)) {
                    tgt.add(p);
                }
            }
            // right of middle
            p=myPos.relative(loc.dir,i).relative(loc.dir.getCounterClockWise(),1).below(loc.down);
            b = level.getBlockState(p);
            if (isPassable(b,level, p,true)) {
                p1 = myPos.relative(loc.dir, i).relative(loc.dir.getCounterClockWise(), 1).below(loc.down).above(1);
                b = level.getBlockState(p1);
                if (isPassable(b,level, p1,false)) {
                    tgt.add(p);
                }
            }
        }

        if (!tgt.isEmpty()) {
            r=tgt.get(ThreadLocalRandom.current().nextInt(0,tgt.size()));
        }
        return r;
    }
}
