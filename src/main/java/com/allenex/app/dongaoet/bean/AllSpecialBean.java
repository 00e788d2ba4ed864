/*
 * Holds a list of partner entries, each an int id paired with a name, with plain getters and
 * setters and no other logic.
 */
package com.allenex.app.dongaoet.bean;

import java.io.Serializable;
import java.util.List;

public class AllSpecialBean {


    /**
     * The getter and setter pass this reference through as is, so changes made through a returned
     * list show up in this bean.
     */
    private List<SpecialPartnerInfoListBean> specialPartnerInfoList;

    public List<SpecialPartnerInfoListBean> getSpecialPartnerInfoList() {
        return specialPartnerInfoList;
    }

    public void setSpecialPartnerInfoList(List<SpecialPartnerInfoListBean> specialPartnerInfoList) {
        this.specialPartnerInfoList = specialPartnerInfoList;
    }
    /**
     * Implements Serializable itself; an id never set reads as 0 and a name never set reads as
     * null.
     */
    public static class SpecialPartnerInfoListBean implements Serializable{

        private int specialPartnerId;
        private String specialPartnerName;

        public int getSpecialPartnerId() {
            return specialPartnerId;
        }

        public void setSpecialPartnerId(int specialPartnerId) {
            this.specialPartnerId = specialPartnerId;
        }

        public String getSpecialPartnerName() {
            return specialPartnerName;
        }

        public void setSpecialPartnerName(String specialPartnerName) {
            this.specialPartnerName = specialPartnerName;
        }
    }
}
