/*
 * Response to a like action, with is_point as an int flag and point_num as the count.
 */
package com.fenravan.material.bean.home;

/**
 * 用途：点赞动态返回
 */
public class Praise {
    /**
     * is_point : 0
     * point_num : 0
     */

    private int is_point;
    /**
     * Stored as a double, matching point_num in AgentCircleDynamic, so the value can be copied
     * across without conversion.
     */
    private double point_num;

    public int getIs_point() {
        return is_point;
    }

    public void setIs_point(int is_point) {
        this.is_point = is_point;
    }

    public double getPoint_num() {
        return point_num;
    }

    public void setPoint_num(double point_num) {
        this.point_num = point_num;
    }
}
