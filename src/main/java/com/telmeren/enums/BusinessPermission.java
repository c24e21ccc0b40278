/*
 * Turns the user's roles from App.getRoles() into a list of permission bit indices. Bit numbers
 * come from a counter at class init, each mask is 1 shifted by its bit, and the AUTHORITY_
 * constants OR masks together per role. resetPermission must run before the getters: until then
 * the stored list is null.
 */
package com.telmeren.enums;

import com.telmeren.utils.CollectionHelper;
import com.telmeren.utils.O;
import com.calvono.qihuo.App;

import java.util.ArrayList;
import java.util.List;

public class BusinessPermission {
    public static final int Permission_EMPTY = 0x00;
    private static List<Integer> permission;

    /**
     * Static fields initialise in textual order, so the bits run from 0 (DaiLi_GuanLi) to 9
     * (TiaoHuo_GuanLi) and the counter ends at 10. Inserting or reordering a line renumbers every
     * later bit.
     */
    private static int BIT_PROMISSION = 0;
    public static final int BIT_DaiLi_GuanLi = BIT_PROMISSION++;
    public static final int BIT_ShangPin_QianRu = BIT_PROMISSION++;
    public static final int BIT_ShangPin_QianChu = BIT_PROMISSION++;
    public static final int BIT_SuoDing_GuanLi = BIT_PROMISSION++;
    public static final int BIT_DingDan_GuanLi = BIT_PROMISSION++;
    public static final int BIT_YeWu_ZhongXin = BIT_PROMISSION++;
    public static final int BIT_ShiMing_RenZheng = BIT_PROMISSION++;
    public static final int BIT_DianPu_ShenHe = BIT_PROMISSION++;
    public static final int BIT_ZhaoHuo_GuanLi = BIT_PROMISSION++;
    public static final int BIT_TiaoHuo_GuanLi = BIT_PROMISSION++;

    /**
     * Returns 10 once the class has loaded, one past the highest bit.
     */
    public static int getBitPermissionCount() {
        return BIT_PROMISSION;
    }

    /**
     * Each mask has exactly one bit set, for example Permission_DingDan_GuanLi = 1 << 4 = 16.
     */
    public static final int Permission_DaiLi_GuanLi = 1 << BIT_DaiLi_GuanLi;
    public static final int Permission_ShangPin_QianRu = 1 << BIT_ShangPin_QianRu;
    public static final int Permission_ShangPin_QianChu = 1 << BIT_ShangPin_QianChu;
    public static final int Permission_SuoDing_GuanLi = 1 << BIT_SuoDing_GuanLi;
    public static final int Permission_DingDan_GuanLi = 1 << BIT_DingDan_GuanLi;
    public static final int Permission_YeWu_ZhongXin = 1 << BIT_YeWu_ZhongXin;
    public static final int Permission_ShiMing_RenZheng = 1 << BIT_ShiMing_RenZheng;
    public static final int Permission_DianPu_ShenHe = 1 << BIT_DianPu_ShenHe;
    public static final int Permission_ZhaoHuo_GuanLi = 1 << BIT_ZhaoHuo_GuanLi;
    public static final int Permission_TiaoHuo_GuanLi = 1 << BIT_TiaoHuo_GuanLi;

    /**
     * Covers bits 0, 3, 4, 6, 7, 8 and 9, leaving out ShangPin_QianRu, ShangPin_QianChu and
     * YeWu_ZhongXin.
     */
    public static final int AUTHORITY_ADMIN = Permission_EMPTY
            | Permission_DaiLi_GuanLi
            | Permission_SuoDing_GuanLi
            | Permission_DingDan_GuanLi
            | Permission_ShiMing_RenZheng
            | Permission_DianPu_ShenHe
            | Permission_ZhaoHuo_GuanLi
            | Permission_TiaoHuo_GuanLi;

    /**
     * Covers bits 0 and 4, value 1 + 16 = 17.
     */
    public static final int AUTHORITY_AGENT = Permission_EMPTY
            | Permission_DaiLi_GuanLi
            | Permission_DingDan_GuanLi;
    /**
     * Covers bits 3, 4, 6, 7, 8 and 9.
     */
    public static final int AUTHORITY_BUNINESS = Permission_EMPTY
            | Permission_SuoDing_GuanLi
            | Permission_DingDan_GuanLi
            | Permission_ShiMing_RenZheng
            | Permission_DianPu_ShenHe
            | Permission_ZhaoHuo_GuanLi
            | Permission_TiaoHuo_GuanLi;

    /**
     * Tests each bit below the count and collects those set, in ascending order. AUTHORITY_AGENT
     * (17) yields [0, 4], and 0 yields an empty list.
     */
    private static List<Integer> getPromisionByAuthority(int Authority) {
        List<Integer> permission = new ArrayList<>();
        for (int i = 0; i < BusinessPermission.getBitPermissionCount(); i++) {
            int Bit = 1 << i;
            if ((Authority & Bit) == Bit) {
                permission.add(i);
            }
        }
        return permission;
    }

    public static void resetPermission() {
        // Either admin role overrides all other roles and gets exactly AUTHORITY_ADMIN.
        if (App.getRoles().contains("ROLE_ADMIN") || App.getRoles().contains("ROLE_SUPER_ADMIN")) {
            permission = BusinessPermission.getPromisionByAuthority(BusinessPermission.AUTHORITY_ADMIN);
        } else {
            // Non-admin roles are OR-combined, so a bit shared by two roles, such as
            // DingDan_GuanLi, appears once. ROLE_AGENT and ROLE_AGENT_MANAGER grant the same set.
            int Authority = Permission_EMPTY;
            if (App.getRoles().contains("ROLE_AGENT")) {
                Authority |= AUTHORITY_AGENT;
            }
            if (App.getRoles().contains("ROLE_AGENT_MANAGER")) {
                Authority |= AUTHORITY_AGENT;
            }
            if (App.getRoles().contains("ROLE_BUSINESS_MANAGER")) {
                Authority |= AUTHORITY_BUNINESS;
            }
            // A user with none of these roles gets an empty list, not null.
            permission = BusinessPermission.getPromisionByAuthority(Authority);
        }
    }

    /**
     * Returns the stored list itself, and null before the first resetPermission.
     */
    public static List<Integer> getPermission() {
        return permission;
    }

    /**
     * 获取相应权限值
     * @param bitIndex 0 - BusinessPermission.getPermissionCount()
     * @return 权限值
     */
    public static int getPermissionBitByIndex(int bitIndex) {
        // Returns the bit index held at that position of the list, not a mask. A position outside
        // the list throws IndexOutOfBoundsException.
        return permission.get(bitIndex);
    }

    public static boolean hasPermissions() {
        return O.iNE(BusinessPermission.getPermission());
    }

    public static int getPermissionCount() {
        return CollectionHelper.size(BusinessPermission.getPermission());
    }
}
