/*
 * Holds the violation result for one query: an id, a last-update text and a list of
 * ViolationRecord entries. ViolationDetailPresenter takes the first element of the service's list
 * as this type and shows its records only when that list is non-null and non-empty; otherwise it
 * reports that there is no record.
 */
package com.calrolix.ffb.shoppingmall.libviolationinquiry.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ViolationDetail implements Serializable{
    private String Id = "";
    private String LastUpTime = "";
    /**
     * Defaults to an empty list. setLists stores the given reference as is, null included, which
     * is why the presenter checks for null before reading the size.
     */
    private List<ViolationRecord> Lists = new ArrayList<>();

    public String getId() {
        return Id;
    }

    public String getLastUpTime() {
        return LastUpTime;
    }

    public List<ViolationRecord> getLists() {
        return Lists;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLastUpTime(String lastUpTime) {
        LastUpTime = lastUpTime;
    }

    public void setLists(List<ViolationRecord> lists) {
        Lists = lists;
    }

    @Override
    public String toString() {
        return "ViolationDetail{" +
                "Id='" + Id + '\'' +
                ", LastUpTime='" + LastUpTime + '\'' +
                ", Lists=" + Lists +
                '}';
    }

    /**
     * Unlike the outer class, the text fields here default to null rather than the empty string,
     * and handled defaults to zero.
     */
    public class ViolationRecord {
        private String date;
        private String area;
        private String act;
        private String code;
        private String fen;
        private String money;
        private int handled;

        public String getAct() {
            return act;
        }

        public String getArea() {
            return area;
        }

        public String getFen() {
            return fen;
        }

        public int getHandled() {
            return handled;
        }

        public String getDate() {
            return date;
        }

        public String getMoney() {
            return money;
        }

        /**
         * Prints all seven fields; a null text field appears as the word null inside the quotes.
         */
        @Override
        public String toString() {
            return "ViolationDetailData{" +
                    "Date='" + date + '\'' +
                    ", Area='" + area + '\'' +
                    ", Act='" + act + '\'' +
                    ", Code='" + code + '\'' +
                    ", Fen='" + fen + '\'' +
                    ", Money='" + money + '\'' +
                    ", Handled=" + handled +
                    '}';
        }
    }
}
