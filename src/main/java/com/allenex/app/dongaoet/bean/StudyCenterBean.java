/*
 * Holds the study-center answer as two lists: the top menu and the partner's tasks. Both are
 * stored and returned as the same references, and both are null until set. Each entry keeps its
 * ids as strings, so matching one means comparing text.
 */
package com.allenex.app.dongaoet.bean;

import java.util.List;

/**
 * 学习中心: the top menu (menuId "1" = tasks) and the partner's task list.
 */
public class StudyCenterBean {

    private List<MenuListBean> menuList;
    private List<PartnerTaskListBean> partnerTaskList;

    public List<MenuListBean> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<MenuListBean> menuList) {
        this.menuList = menuList;
    }

    public List<PartnerTaskListBean> getPartnerTaskList() {
        return partnerTaskList;
    }

    public void setPartnerTaskList(List<PartnerTaskListBean> partnerTaskList) {
        this.partnerTaskList = partnerTaskList;
    }

    /**
     * Separate from HomeBean.MenuListBean even though the shape is the same, so one cannot be
     * passed where the other is expected.
     */
    public static class MenuListBean {

        private String menuId;
        private String menuName;

        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }
    }

    /**
     * One task of the partner: its id and its name as strings, null when unset.
     */
    public static class PartnerTaskListBean {

        private String taskId;
        private String taskName;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }
    }
}
