/*
 * Describes a four-level tree. The top bean holds an int isStage and a list of categories, each
 * category holds a list of stage groups, and each stage group holds a list of entries. Each entry
 * has ids, names, a listen duration and explanation text. Every class is a set of stored fields
 * with getters and setters, so the shape of the tree is the only rule the code keeps. Lists start
 * as null and ints as 0 until a setter runs, and each getter returns the stored reference rather
 * than a copy.
 */
package com.allenex.app.dongaoet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 特色精品专业详情数据
 */

public class SpecialDetailBean implements Serializable{

    /**
     * No method in this class reads this value; any meaning it carries is applied by callers, and
     * it reads as 0 when never set.
     */
    private int isStage;
    private List<SpecialInfoBean> specialInfo;

    public int getIsStage() {
        return isStage;
    }

    public void setIsStage(int isStage) {
        this.isStage = isStage;
    }

    public List<SpecialInfoBean> getSpecialInfo() {
        return specialInfo;
    }

    public void setSpecialInfo(List<SpecialInfoBean> specialInfo) {
        this.specialInfo = specialInfo;
    }

    /**
     * Category level, keyed by an int id, unlike the String ids used at the levels below.
     */
    public static class SpecialInfoBean implements Serializable{

        private int specialCategoryId;
        private String specialCategoryName;
        private List<SpecialCategoryListBean> specialCategoryList;

        public int getSpecialCategoryId() {
            return specialCategoryId;
        }

        public void setSpecialCategoryId(int specialCategoryId) {
            this.specialCategoryId = specialCategoryId;
        }

        public String getSpecialCategoryName() {
            return specialCategoryName;
        }

        public void setSpecialCategoryName(String specialCategoryName) {
            this.specialCategoryName = specialCategoryName;
        }

        public List<SpecialCategoryListBean> getSpecialCategoryList() {
            return specialCategoryList;
        }

        public void setSpecialCategoryList(List<SpecialCategoryListBean> specialCategoryList) {
            this.specialCategoryList = specialCategoryList;
        }

        /**
         * Stage level, holding a String stageId and stageName plus the entries belonging to that
         * stage.
         */
        public static class SpecialCategoryListBean implements Serializable{

            private String stageName;

            public String getStageName() {
                return stageName;
            }

            public void setStageName(String stageName) {
                this.stageName = stageName;
            }

            private String stageId;
            private List<SpecialByStageListBean> specialByStageList;

            public String getStageId() {
                return stageId;
            }

            public void setStageId(String stageId) {
                this.stageId = stageId;
            }

            public List<SpecialByStageListBean> getSpecialByStageList() {
                return specialByStageList;
            }

            public void setSpecialByStageList(List<SpecialByStageListBean> specialByStageList) {
                this.specialByStageList = specialByStageList;
            }

            /**
             * Leaf entry. It repeats stageId and a category name from the levels above as its own
             * fields. Nothing here keeps those copies in step with the values on the parent
             * objects.
             */
            public static class SpecialByStageListBean implements Serializable{

                private String specialId;

                public String getSpecialId() {
                    return specialId;
                }

                public void setSpecialId(String specialId) {
                    this.specialId = specialId;
                }

                public String getSpecialName() {
                    return specialName;
                }

                public void setSpecialName(String specialName) {
                    this.specialName = specialName;
                }

                private String specialName;
                /**
                 * Held as text, not a number. Any arithmetic on it needs parsing by the caller,
                 * and Integer.parseInt throws on text that is not numeric.
                 */
                private String listenDuration;

                public String getListenDuration() {
                    return listenDuration;
                }

                public void setListenDuration(String listenDuration) {
                    this.listenDuration = listenDuration;
                }

                public String getSpecialExplainStr() {
                    return specialExplainStr;
                }

                public void setSpecialExplainStr(String specialExplainStr) {
                    this.specialExplainStr = specialExplainStr;
                }

                private String specialCategoryPid;
                private String specialCategoryName;
                /**
                 * specialExplain and specialExplainStr are two separate strings, and no code here
                 * derives one from the other.
                 */
                private String specialExplain;
                private String specialExplainStr;
                private String stageId;

                public String getSpecialCategoryPid() {
                    return specialCategoryPid;
                }

                public void setSpecialCategoryPid(String specialCategoryPid) {
                    this.specialCategoryPid = specialCategoryPid;
                }

                public String getSpecialCategoryName() {
                    return specialCategoryName;
                }

                public void setSpecialCategoryName(String specialCategoryName) {
                    this.specialCategoryName = specialCategoryName;
                }

                public String getSpecialExplain() {
                    return specialExplain;
                }

                public void setSpecialExplain(String specialExplain) {
                    this.specialExplain = specialExplain;
                }
                public String getStageId() {
                    return stageId;
                }

                public void setStageId(String stageId) {
                    this.stageId = stageId;
                }

                /**
                 * Typed Object, unlike the String stageName on the parent stage level, so callers
                 * must check or cast the value before using it as text.
                 */
                public Object getStageName() {
                    return stageName;
                }

                public void setStageName(Object stageName) {
                    this.stageName = stageName;
                }

                private Object stageName;




            }
        }
    }
}
