/*
 * Holds the list of tools shown on the personal page. Each entry is a ToolListBean with a name, an
 * icon and a target url. The outer bean stores and returns the list reference as given, with no
 * copy and no checks.
 */
package com.allenex.app.dongaoet.bean;

import java.util.List;

/**
 * 我的-基础工具.
 */
public class BaseToolBean {

    /**
     * Null until setToolList is called; an empty list and null are both kept exactly as passed.
     */
    private List<ToolListBean> toolList;

    public List<ToolListBean> getToolList() {
        return toolList;
    }

    public void setToolList(List<ToolListBean> toolList) {
        this.toolList = toolList;
    }

    /**
     * A tool: name, icon url and the page (or .pdf) it opens.
     */
    public static class ToolListBean {

        private String toolName;
        private String toolIoc; //图标
        private String toolUrl;

        public String getToolName() {
            return toolName;
        }

        public void setToolName(String toolName) {
            this.toolName = toolName;
        }

        public String getToolIoc() {
            return toolIoc;
        }

        public void setToolIoc(String toolIoc) {
            this.toolIoc = toolIoc;
        }

        public String getToolUrl() {
            return toolUrl;
        }

        public void setToolUrl(String toolUrl) {
            this.toolUrl = toolUrl;
        }
    }
}
