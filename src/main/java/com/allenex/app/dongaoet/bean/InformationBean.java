/*
 * Models the personal-information page as one tree. The header values sit at the top, followed by
 * a list of form fields. Each field carries its display rules and, for picker fields, the choices
 * to pick from. Every class in the tree implements Serializable, so the whole bean can be placed
 * in a Bundle or Intent as one value; a type added to the tree must be Serializable too, or
 * writing it throws NotSerializableException. Departments form a recursive tree through
 * ChildsBean, while posts point back to a department only by its int id.
 */
package com.allenex.app.dongaoet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人信息: the header values and the form fields. Passed in intents, so it and every nested type
 * are Serializable.
 */
public class InformationBean implements Serializable {

    private String realName;
    private String telephone;
    private String imgStr; //头像地址
    private String isMovePersonInfo; //"1" 可编辑个人信息
    /**
     * One entry per form field, each carrying its own rules. The list is null when never set.
     */
    private List<FieldInfoBean> fieldInfo;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getImgStr() {
        return imgStr;
    }

    public void setImgStr(String imgStr) {
        this.imgStr = imgStr;
    }

    /**
     * Returns the flag as text, so a check has to compare it with the string "1", not with a
     * number.
     */
    public String getIsMovePersonInfo() {
        return isMovePersonInfo;
    }

    public void setIsMovePersonInfo(String isMovePersonInfo) {
        this.isMovePersonInfo = isMovePersonInfo;
    }

    public List<FieldInfoBean> getFieldInfo() {
        return fieldInfo;
    }

    public void setFieldInfo(List<FieldInfoBean> fieldInfo) {
        this.fieldInfo = fieldInfo;
    }

    /**
     * One form field. type ("1" avatar, "2" text, "3" picker) and hint are set by the screen.
     */
    public static class FieldInfoBean implements Serializable {

        private String fieldName;
        private String aliasName;
        private String type;
        private String hint;
        /**
         * currentValueId is a String while every id in SpareValuesBean is an int, so matching the
         * two needs a conversion, e.g. Integer.parseInt("12") compared with id 12.
         */
        private String currentValue;
        private String currentValueId;
        /**
         * Null when no rules were set; the RulesBean values cannot be read then, so check this
         * before reading any flag.
         */
        private RulesBean rules;
        /**
         * Holds up to three lists of choices, and any of them may be null.
         */
        private SpareValuesBean spareValues;

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getAliasName() {
            return aliasName;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getCurrentValue() {
            return currentValue;
        }

        public void setCurrentValue(String currentValue) {
            this.currentValue = currentValue;
        }

        public String getCurrentValueId() {
            return currentValueId;
        }

        public void setCurrentValueId(String currentValueId) {
            this.currentValueId = currentValueId;
        }

        public RulesBean getRules() {
            return rules;
        }

        public void setRules(RulesBean rules) {
            this.rules = rules;
        }

        public SpareValuesBean getSpareValues() {
            return spareValues;
        }

        public void setSpareValues(SpareValuesBean spareValues) {
            this.spareValues = spareValues;
        }

        /**
         * 0/1 flags and the maximum length (0 = none).
         */
        public static class RulesBean implements Serializable {

            /**
             * An unset flag or length defaults to 0, since every field here is a primitive int. A
             * missing rule therefore reads as off, and a missing maxLength reads as no limit.
             */
            private int show;
            private int isrequired;
            private int disabled; //1 = editable
            /**
             * For example, maxLength 20 stands for at most 20 characters.
             */
            private int maxLength;

            public int getShow() {
                return show;
            }

            public void setShow(int show) {
                this.show = show;
            }

            public int getIsrequired() {
                return isrequired;
            }

            public void setIsrequired(int isrequired) {
                this.isrequired = isrequired;
            }

            public int getDisabled() {
                return disabled;
            }

            public void setDisabled(int disabled) {
                this.disabled = disabled;
            }

            public int getMaxLength() {
                return maxLength;
            }

            public void setMaxLength(int maxLength) {
                this.maxLength = maxLength;
            }
        }

        /**
         * Choices of a picker field: the department tree, the posts, or dictionary entries.
         */
        public static class SpareValuesBean implements Serializable {

            /**
             * Roots of the department tree; the deeper levels hang off each root's childs list.
             */
            private List<DeptsBean> depts;
            /**
             * Posts are flat: each one names its department through departmentId instead of being
             * nested under it.
             */
            private List<PositionsBean> positions;
            private List<BaseDictsBean> baseDicts;

            public List<DeptsBean> getDepts() {
                return depts;
            }

            public void setDepts(List<DeptsBean> depts) {
                this.depts = depts;
            }

            public List<PositionsBean> getPositions() {
                return positions;
            }

            public void setPositions(List<PositionsBean> positions) {
                this.positions = positions;
            }

            public List<BaseDictsBean> getBaseDicts() {
                return baseDicts;
            }

            public void setBaseDicts(List<BaseDictsBean> baseDicts) {
                this.baseDicts = baseDicts;
            }

            /**
             * Top-level department.
             */
            public static class DeptsBean implements Serializable {

                /**
                 * CompanyOrganizationFragment copies this id into each picker row, and the
                 * fragment reports it back to the host when that row is tapped.
                 */
                private int id;
                private String departmentCode;
                private String departmentName;
                private int positionNum;
                private int partnerId;
                private int seq;
                /**
                 * A leaf may hold null or an empty list. CompanyOrganizationFragment counts both
                 * as 0 children, so no arrow is shown for either.
                 */
                private List<ChildsBean> childs; //下级部门

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getDepartmentCode() {
                    return departmentCode;
                }

                public void setDepartmentCode(String departmentCode) {
                    this.departmentCode = departmentCode;
                }

                public String getDepartmentName() {
                    return departmentName;
                }

                public void setDepartmentName(String departmentName) {
                    this.departmentName = departmentName;
                }

                public int getPositionNum() {
                    return positionNum;
                }

                public void setPositionNum(int positionNum) {
                    this.positionNum = positionNum;
                }

                public int getPartnerId() {
                    return partnerId;
                }

                public void setPartnerId(int partnerId) {
                    this.partnerId = partnerId;
                }

                public int getSeq() {
                    return seq;
                }

                public void setSeq(int seq) {
                    this.seq = seq;
                }

                /**
                 * Returns the list as stored, not a copy; the fragment wraps it in a new ArrayList
                 * before passing it on to the next level.
                 */
                public List<ChildsBean> getChilds() {
                    return childs;
                }

                public void setChilds(List<ChildsBean> childs) {
                    this.childs = childs;
                }

                /**
                 * A department below another: the same fields, its own children nesting the same way.
                 */
                public static class ChildsBean extends DeptsBean {
                }
            }

            /**
             * A post of one department.
             */
            public static class PositionsBean implements Serializable {

                private int id;
                /**
                 * Ties the post to a DeptsBean id; both ids are ints, so they compare directly
                 * with ==.
                 */
                private int departmentId;
                private String positionName;
                private int seq;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getDepartmentId() {
                    return departmentId;
                }

                public void setDepartmentId(int departmentId) {
                    this.departmentId = departmentId;
                }

                public String getPositionName() {
                    return positionName;
                }

                public void setPositionName(String positionName) {
                    this.positionName = positionName;
                }

                public int getSeq() {
                    return seq;
                }

                public void setSeq(int seq) {
                    this.seq = seq;
                }
            }

            /**
             * A dictionary entry (sex, nation, education, ...).
             */
            public static class BaseDictsBean implements Serializable {

                /**
                 * An int id paired with the text shown for it in dictName.
                 */
                private int id;
                private String dictName;
                private int seq;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getDictName() {
                    return dictName;
                }

                public void setDictName(String dictName) {
                    this.dictName = dictName;
                }

                public int getSeq() {
                    return seq;
                }

                public void setSeq(int seq) {
                    this.seq = seq;
                }
            }
        }
    }
}
