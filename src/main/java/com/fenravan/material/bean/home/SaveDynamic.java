package com.fenravan.material.bean.home;

/**
 * 用途：空的动态草稿，写成 "{}" 存入 save_dynamic（读取时按 AgentCircleDynamic 解析）
 */
public class SaveDynamic {
}
