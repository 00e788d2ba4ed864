/*
 * Carries everything the home screen draws from one answer: a partner name plus five parts, each
 * in its own nested holder. Getters return the same list references that setters stored, so a
 * caller that edits a returned list edits the bean's own data. Any part left unset reads as null,
 * not as an empty list. The nested types are static, so each can be built on its own. Only
 * SpecialTypeListBean nests further, holding the special courses of its tab.
 */
package com.allenex.app.dongaoet.bean;

import java.util.List;

/**
 * 首页数据: partner name, banners, menu, special course types with their specials, teachers and
 * the partner's learning rule.
 */
public class HomeBean {

    /**
     * Stored and returned as given; null when never set.
     */
    private String partnerName; //合作方名称
    private List<BannerListBean> bannerList; //轮播图
    private List<MenuListBean> menuList; //菜单
    private List<SpecialTypeListBean> specialTypeList; //专题分类
    private List<TeacherListBean> teacherList; //师资
    private PartnerRuleVoBean partnerRuleVo; //学习规则

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller has to handle null before iterating
     * when no banners were set.
     */
    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<MenuListBean> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<MenuListBean> menuList) {
        this.menuList = menuList;
    }

    public List<SpecialTypeListBean> getSpecialTypeList() {
        return specialTypeList;
    }

    public void setSpecialTypeList(List<SpecialTypeListBean> specialTypeList) {
        this.specialTypeList = specialTypeList;
    }

    public List<TeacherListBean> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherListBean> teacherList) {
        this.teacherList = teacherList;
    }

    /**
     * A single rule object rather than a list; null when unset, in which case none of its four
     * values can be read.
     */
    public PartnerRuleVoBean getPartnerRuleVo() {
        return partnerRuleVo;
    }

    public void setPartnerRuleVo(PartnerRuleVoBean partnerRuleVo) {
        this.partnerRuleVo = partnerRuleVo;
    }

    /**
     * One banner: image url and the link it opens (may be empty).
     */
    public static class BannerListBean {

        /**
         * Address of the banner image, kept apart from the tap target below.
         */
        private String url;
        /**
         * Target of a tap, separate from the image url; test it for null or empty before opening
         * it.
         */
        private String href;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }

    /**
     * Menu entry; menuId "1" study, "2" exams, "3" achievements, "4" learning rule.
     */
    public static class MenuListBean {

        /**
         * Stored as a string, not a number, so the known ids have to be matched as text, e.g. "1"
         * rather than 1.
         */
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
     * One tab of special courses.
     */
    public static class SpecialTypeListBean {

        /**
         * Title of the tab; the courses of that tab sit in specialList beside it.
         */
        private String specialTypeName;
        /**
         * Null when never set; each element belongs to this tab only.
         */
        private List<SpecialListBean> specialList;

        public String getSpecialTypeName() {
            return specialTypeName;
        }

        public void setSpecialTypeName(String specialTypeName) {
            this.specialTypeName = specialTypeName;
        }

        public List<SpecialListBean> getSpecialList() {
            return specialList;
        }

        public void setSpecialList(List<SpecialListBean> specialList) {
            this.specialList = specialList;
        }

        /**
         * One special course of a tab.
         */
        public static class SpecialListBean {

            /**
             * The id is kept as a string, while the two counts below are ints.
             */
            private String specialId;
            private String specialName;
            private String specialSynopsis;
            private String specialImg;
            private int specialNum; //课程数
            private int lectureNum; //讲数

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

            public String getSpecialSynopsis() {
                return specialSynopsis;
            }

            public void setSpecialSynopsis(String specialSynopsis) {
                this.specialSynopsis = specialSynopsis;
            }

            public String getSpecialImg() {
                return specialImg;
            }

            public void setSpecialImg(String specialImg) {
                this.specialImg = specialImg;
            }

            /**
             * Returns 0 when never set, because the field is a primitive int; a count of 0 and a
             * missing count look the same.
             */
            public int getSpecialNum() {
                return specialNum;
            }

            public void setSpecialNum(int specialNum) {
                this.specialNum = specialNum;
            }

            public int getLectureNum() {
                return lectureNum;
            }

            public void setLectureNum(int lectureNum) {
                this.lectureNum = lectureNum;
            }
        }
    }

    /**
     * One teacher card: name, title, picture address and a short introduction. All four are plain
     * strings that stay null until set.
     */
    public static class TeacherListBean {

        private String teacherName;
        private String teacherTitle;
        private String teacherImg;
        private String teacherSynopsis;

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherTitle() {
            return teacherTitle;
        }

        public void setTeacherTitle(String teacherTitle) {
            this.teacherTitle = teacherTitle;
        }

        public String getTeacherImg() {
            return teacherImg;
        }

        public void setTeacherImg(String teacherImg) {
            this.teacherImg = teacherImg;
        }

        public String getTeacherSynopsis() {
            return teacherSynopsis;
        }

        public void setTeacherSynopsis(String teacherSynopsis) {
            this.teacherSynopsis = teacherSynopsis;
        }
    }

    /**
     * Learning rule values, all numeric strings (see LearnRuleDialog).
     */
    public static class PartnerRuleVoBean {

        /**
         * All four values are strings even where they hold numbers, so whoever reads them must
         * parse them and handle a null or non-numeric value there.
         */
        private String studyRatio; //学霸率
        private String isDrag; //是否可拖动
        private String popUpQuestionType; //弹窗类型
        /**
         * For example "30" has to be parsed to the int 30 before it can be used as a number of
         * seconds.
         */
        private String popUpWindowInterval; //弹窗间隔(秒)

        public String getStudyRatio() {
            return studyRatio;
        }

        public void setStudyRatio(String studyRatio) {
            this.studyRatio = studyRatio;
        }

        public String getIsDrag() {
            return isDrag;
        }

        public void setIsDrag(String isDrag) {
            this.isDrag = isDrag;
        }

        public String getPopUpQuestionType() {
            return popUpQuestionType;
        }

        public void setPopUpQuestionType(String popUpQuestionType) {
            this.popUpQuestionType = popUpQuestionType;
        }

        public String getPopUpWindowInterval() {
            return popUpWindowInterval;
        }

        public void setPopUpWindowInterval(String popUpWindowInterval) {
            this.popUpWindowInterval = popUpWindowInterval;
        }
    }
}
