/*
 * Holds a task name and time text, an alias string, one course record, and a two-level list of
 * special categories with their entries. As in the other beans, every member is a stored field
 * behind a plain getter and setter. Objects and lists are null and ints are 0 until set. The
 * category entries here carry stage fields and entry fields side by side in one object.
 * SpecialDetailBean instead keeps entries in a separate list under each stage.
 */
package com.allenex.app.dongaoet.bean;

import java.io.Serializable;
import java.util.List;

public class StudyMenuBean implements Serializable {

    /**
     * Time kept as preformatted text; nothing here parses or compares it.
     */
    private String taskTimeStr;

    public String getTaskTimeStr() {
        return taskTimeStr;
    }

    public void setTaskTimeStr(String taskTimeStr) {
        this.taskTimeStr = taskTimeStr;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    private String taskName;
    /**
     * A single record, not a list; null until its setter runs.
     */
    private UserStudyCourseBean userStudyCourse;
    private String aliase;
    /**
     * Null until set; the getter returns this same list, so edits made through it change the bean.
     */
    private List<SpecialInfoListBean> specialInfoList;

    public UserStudyCourseBean getUserStudyCourse() {
        return userStudyCourse;
    }

    public void setUserStudyCourse(UserStudyCourseBean userStudyCourse) {
        this.userStudyCourse = userStudyCourse;
    }

    public String getAliase() {
        return aliase;
    }

    public void setAliase(String aliase) {
        this.aliase = aliase;
    }

    public List<SpecialInfoListBean> getSpecialInfoList() {
        return specialInfoList;
    }

    public void setSpecialInfoList(List<SpecialInfoListBean> specialInfoList) {
        this.specialInfoList = specialInfoList;
    }

    /**
     * Course record with three String fields, an int year and four fields typed Object. The
     * runtime type of those four depends on what their setters were given, so callers must check
     * it before casting.
     */
    public static class UserStudyCourseBean implements Serializable {
        private String cwId;
        private String cwCode;
        private String courseName;
        private Object listenDurationStr;
        private Object courseDurationStr;
        private Object isAuto;
        private Object studyStatus;
        /**
         * Reads as 0 when never set, which callers cannot tell apart from an explicit 0.
         */
        private int year;

        public String getCwId() {
            return cwId;
        }

        public void setCwId(String cwId) {
            this.cwId = cwId;
        }

        public String getCwCode() {
            return cwCode;
        }

        public void setCwCode(String cwCode) {
            this.cwCode = cwCode;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public Object getListenDurationStr() {
            return listenDurationStr;
        }

        public void setListenDurationStr(Object listenDurationStr) {
            this.listenDurationStr = listenDurationStr;
        }

        public Object getCourseDurationStr() {
            return courseDurationStr;
        }

        public void setCourseDurationStr(Object courseDurationStr) {
            this.courseDurationStr = courseDurationStr;
        }

        public Object getIsAuto() {
            return isAuto;
        }

        public void setIsAuto(Object isAuto) {
            this.isAuto = isAuto;
        }

        public Object getStudyStatus() {
            return studyStatus;
        }

        public void setStudyStatus(Object studyStatus) {
            this.studyStatus = studyStatus;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }

    /**
     * Has the same fields as SpecialDetailBean.SpecialInfoBean but is a distinct class, so an
     * instance of one cannot be assigned to the other without copying each field.
     */
    public static class SpecialInfoListBean implements Serializable {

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
         * Shares its simple name with SpecialDetailBean's nested SpecialCategoryListBean, so code
         * using both must qualify the outer class. Unlike that one, it has no list of entries. One
         * object holds stage fields and one entry's fields together.
         */
        public static class SpecialCategoryListBean implements Serializable {
            public String getStageId() {
                return stageId;
            }

            public void setStageId(String stageId) {
                this.stageId = stageId;
            }

            public String getStageName() {
                return stageName;
            }

            public void setStageName(String stageName) {
                this.stageName = stageName;
            }

            /**
             * Unlike the leaf entry in SpecialDetailBean, stageName here is a String, not Object.
             */
            private String stageId;
            private String stageName;

            private String specialId;
            private String specialName;
            /**
             * Text, not a number, like the matching field in SpecialDetailBean.
             */
            private String listenDuration;
            private String specialCategoryPid;
            private String specialCategoryName;
            /**
             * Two independent strings; neither is computed from the other in this class.
             */
            private String specialExplain;
            private String specialExplainStr;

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

            public String getListenDuration() {
                return listenDuration;
            }

            public void setListenDuration(String listenDuration) {
                this.listenDuration = listenDuration;
            }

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

            public String getSpecialExplainStr() {
                return specialExplainStr;
            }

            public void setSpecialExplainStr(String specialExplainStr) {
                this.specialExplainStr = specialExplainStr;
            }
        }
    }
}
