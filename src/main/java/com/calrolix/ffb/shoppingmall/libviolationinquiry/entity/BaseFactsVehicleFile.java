/*
 * Holds one page of vehicle records returned by a query: a total count, paging details in PageInfo
 * and the records themselves as VehicleFile rows. VehicleFilePresenter casts the query result to
 * this type and reads only the rows, showing them when the list is non-empty. Every field starts
 * with a default (zero, an empty PageInfo, an empty list), so a fresh instance returns no null
 * from its getters until a setter stores one. PageInfo and VehicleFile are inner classes, so
 * creating either needs an enclosing BaseFactsVehicleFile instance.
 */
package com.calrolix.ffb.shoppingmall.libviolationinquiry.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseFactsVehicleFile implements Serializable{

    /**
     * Starts at zero. Nothing in this class ties it to rows.size() or to page.totalCount, so the
     * three can disagree when set separately.
     */
    private int total = 0;
    /**
     * Defaults to an empty PageInfo whose four counts are all zero.
     */
    private PageInfo page = new PageInfo();
    /**
     * Defaults to an empty list, so callers can call size() without a null check; setRows(null)
     * removes that guarantee.
     */
    private List<VehicleFile> rows = new ArrayList<VehicleFile>();


    public PageInfo getPage() {
        return page;
    }

    public List<VehicleFile> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setPage(PageInfo page) {
        this.page = page;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up here.
     */
    public void setRows(List<VehicleFile> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Paging counters, each defaulting to zero. The class does not relate them: totalPageCount is
     * not computed from totalCount and pageSize, and currentPage is not checked against
     * totalPageCount.
     */
    public class PageInfo implements Serializable {
        private int currentPage;
        private int totalCount;
        private int totalPageCount;
        private int pageSize;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalPageCount() {
            return totalPageCount;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setTotalPageCount(int totalPageCount) {
            this.totalPageCount = totalPageCount;
        }

        @Override
        public String toString() {
            return "ageInfo{" +
                    "currentPage=" + currentPage +
                    ", totalCount=" + totalCount +
                    ", totalPageCount=" + totalPageCount +
                    ", pageSize=" + pageSize +
                    '}';
        }
    }

    /**
     * One vehicle record. The five text fields default to the empty string and the five long
     * fields to zero, so a record with nothing set prints as empty strings and zeros rather than
     * nulls.
     */
    public class VehicleFile implements Serializable {
        private String VINNumber = "";
        private String OwnerName = "";
        private String OwnerTel = "";
        private String Models = "";
        private String PlateNumber = "";
        /**
         * The long fields hold whatever numbers are stored through the setters; this class does no
         * conversion or comparison on them.
         */
        private long LimitedTimeExp;
        private long SecureTimeExp;
        private long MaintainTimeExp;
        private long AddTime;
        private long VoiExpiration;


        public long getAddTime() {
            return AddTime;
        }

        public long getLimitedTimeExp() {
            return LimitedTimeExp;
        }

        public long getMaintainTimeExp() {
            return MaintainTimeExp;
        }

        public String getModels() {
            return Models;
        }

        public String getOwnerName() {
            return OwnerName;
        }

        public String getOwnerTel() {
            return OwnerTel;
        }

        public String getPlateNumber() {
            return PlateNumber;
        }

        public long getSecureTimeExp() {
            return SecureTimeExp;
        }

        public String getVINNumber() {
            return VINNumber;
        }

        public long getVoiExpiration() {
            return VoiExpiration;
        }

        public void setAddTime(long addTime) {
            AddTime = addTime;
        }

        public void setLimitedTimeExp(long limitedTimeExp) {
            LimitedTimeExp = limitedTimeExp;
        }

        public void setMaintainTimeExp(long maintainTimeExp) {
            MaintainTimeExp = maintainTimeExp;
        }

        public void setModels(String models) {
            Models = models;
        }

        public void setOwnerName(String ownerName) {
            OwnerName = ownerName;
        }

        public void setOwnerTel(String ownerTel) {
            OwnerTel = ownerTel;
        }

        public void setPlateNumber(String plateNumber) {
            PlateNumber = plateNumber;
        }

        public void setSecureTimeExp(long secureTimeExp) {
            SecureTimeExp = secureTimeExp;
        }

        public void setVINNumber(String VINNumber) {
            this.VINNumber = VINNumber;
        }

        public void setVoiExpiration(long voiExpiration) {
            VoiExpiration = voiExpiration;
        }

        @Override
        public String toString() {
            return "VehicleFile{" +
                    "VINNumber='" + VINNumber + '\'' +
                    ", OwnerName='" + OwnerName + '\'' +
                    ", OwnerTel='" + OwnerTel + '\'' +
                    ", Models='" + Models + '\'' +
                    ", PlateNumber='" + PlateNumber + '\'' +
                    ", LimitedTimeExp=" + LimitedTimeExp +
                    ", SecureTimeExp=" + SecureTimeExp +
                    ", MaintainTimeExp=" + MaintainTimeExp +
                    ", AddTime=" + AddTime +
                    ", VoiExpiration=" + VoiExpiration +
                    '}';
        }
    }

    /**
     * Prints the page through PageInfo.toString and each row through VehicleFile.toString, by way
     * of the list's own toString.
     */
    @Override
    public String toString() {
        return "BaseFactsVehicleFile{" +
                "total=" + total +
                ", page=" + page +
                ", rows=" + rows +
                '}';
    }
}
