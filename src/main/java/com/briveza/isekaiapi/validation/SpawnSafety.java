/*
 * Decides whether a spawn column offers a safe place to stand, using only per-height samples
 * supplied through the Column interface. evaluate scans down from the start height for the first
 * solid cell. It rejects lava footing and a start inside a block, then checks the two cells above
 * the footing for lava, solidity or fluid. The outcome is a Result with a status and a detail
 * string, which DimensionDiagnostics turns into an issue.
 */
package com.briveza.isekaiapi.validation;

import org.jetbrains.annotations.ApiStatus;

/**
 * 出生安全纯逻辑 —— 接受一根「按高度索引可采样性质」的列函数，与 {@code ServerLevel}
 * 彻底解耦，因此可在纯 JUnit 下覆盖。
 *
 * <p>起点 = 起始 Y（overworld 的共享出生点、或其它维度 (0,0) 列高度图的 Y）；
 * 搜索范围 = 起点向下 {@value #SEARCH_DEPTH} 格。只判定起点处「能不能站」。
 */
@ApiStatus.Internal
public final class SpawnSafety {

    /** 起点下方最多向下找多深的站立点（格）。 */
    public static final int SEARCH_DEPTH = 32;

    public enum Status {
        OK,
        /** 可站立但有风险（例如站在流体中）。 */
        WARN,
        /** 不安全：出生点无法安全站立。 */
        ERROR,
        /** 未做判定（例如列未加载），不计为问题。 */
        SKIP
    }

    /**
     * 单格的三项采样。
     *
     * @param solid 格子是实心渲染方块
     * @param fluid 格子带非空流体
     * @param lava  流体是 lava
     */
    public record Sample(boolean solid, boolean fluid, boolean lava) {
        public static final Sample AIR = new Sample(false, false, false);
        public static final Sample SOLID = new Sample(true, false, false);
    }

    /** 按 Y 查询采样 —— 生产侧用世界采样，测试侧用函数。 */
    @FunctionalInterface
    public interface Column {
        Sample sample(int y);
    }

    public record Result(Status status, String detail) {
    }

    private SpawnSafety() {
    }

    /** 不做任何判定的 SKIP（例如维度未加载、无起点概念）。 */
    public static Result skipped(String detail) {
        return new Result(Status.SKIP, detail);
    }

    /**
     * 判定从 {@code startY} 出发的出生安全，搜索下界为 {@code max(minBuildHeight, startY - {@value #SEARCH_DEPTH})}。
     */
    public static Result evaluate(Column column, int startY, int minBuildHeight) {
        // Example: a startY of 70 with a minimum build height of -64 searches from 70 down to 38.
        // A startY of -50 stops at -64 instead of -82.
        int lowest = Math.max(minBuildHeight, startY - SEARCH_DEPTH);

        // 1. 找站立点：自 startY 向下第一个实心格（可能就是起点本身）。
        int footingY = Integer.MIN_VALUE;
        for (int y = startY; y >= lowest; y--) {
            if (column.sample(y).solid()) {
                footingY = y;
                break;
            }
        }
        if (footingY == Integer.MIN_VALUE) {
            return new Result(Status.ERROR,
                    "no solid block within " + SEARCH_DEPTH + " blocks below y=" + startY);
        }

        Sample footing = column.sample(footingY);
        if (footing.lava()) {
            return new Result(Status.ERROR, "footing at y=" + footingY + " is lava");
        }
        // This is reached only when the first solid cell is startY itself, because the scan never
        // looks above startY.
        if (footingY >= startY) {
            // 起点自身是实心块 —— 人会卡进方块里。
            return new Result(Status.ERROR, "start point is inside a solid block at y=" + startY);
        }

        // 2. 脚下方块以上需要 2 格可站空间。
        boolean wet = footing.fluid();
        // Example: footing at 64 checks cells 65 and 66. Lava fails first, then a solid block;
        // fluid only marks the spot as wet.
        for (int y = footingY + 1; y <= footingY + 2; y++) {
            Sample above = column.sample(y);
            if (above.lava()) {
                return new Result(Status.ERROR, "standing space at y=" + y + " is lava");
            }
            if (above.solid()) {
                return new Result(Status.ERROR, "standing space at y=" + y + " is a solid block");
            }
            if (above.fluid()) {
                wet = true;
            }
        }

        // wet is set either by a footing cell that carries fluid or by fluid in either standing
        // cell. It lowers the result to WARN instead of failing it.
        if (wet) {
            return new Result(Status.WARN,
                    "footing at y=" + footingY + " is under fluid; 2 blocks above are not solid but wet");
        }
        return new Result(Status.OK, "footing at y=" + footingY + "; 2 blocks above are clear");
    }
}
