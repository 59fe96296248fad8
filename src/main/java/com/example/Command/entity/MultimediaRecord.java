/*
 * Holds one record row that the annotations map to a "MultimediaRecord" table, with string ids,
 * content, type and duration, a user flag, and a numeric Addtime. Records order by Addtime through
 * compareTo, so sorting a list puts them in ascending time order. clone gives a shallow
 * field-by-field copy. isPlaying and object carry no @Column annotation and hold extra
 * per-instance state beside the mapped columns.
 */
package com.example.Command.entity;

import com.galdeno.annotation.Column;
import com.galdeno.annotation.Table;

import java.io.Serializable;

@Table(name = "MultimediaRecord")
public class MultimediaRecord implements Serializable, Cloneable,Comparable<MultimediaRecord> {

    @Column(name = "Id", type = "varchar")
    private String Id = "";
    @Column(name = "UserId", type = "varchar")
    private String UserId = "";
    @Column(name = "Target", type = "varchar")
    private String Target = "";
    @Column(name = "Content", type = "varchar")
    private String Content = "";
    @Column(name = "InfoType", type = "varchar")
    private String InfoType = "";
    @Column(name = "IsUser", type = "varchar")
    private boolean IsUser;
    @Column(name = "Addtime", type = "varchar")
    private long Addtime = 0;

    @Column(name = "timeLen", type = "varchar")
    private String timeLen = "";
    private boolean isPlaying = false;
    /**
     * Any attached value; clone copies only this reference, so a record and its clone share the
     * same object.
     */
    private Object object;

    public MultimediaRecord() {
    }

    /**
     * super.clone copies every field as is; the class implements Cloneable, so the catch path that
     * returns null after printing the stack trace is not reached through this class.
     */
    @Override
    public Object clone() {
        MultimediaRecord o = null;
        try {
            o = (MultimediaRecord) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public String toString() {
        return "MultimediaRecord{" +
                "Id='" + Id + '\'' +
                ", UserId='" + UserId + '\'' +
                ", Target='" + Target + '\'' +
                ", Content='" + Content + '\'' +
                ", InfoType='" + InfoType + '\'' +
                ", IsUser=" + IsUser +
                ", Addtime=" + Addtime +
                ", timeLen='" + timeLen + '\'' +
                ", isPlaying=" + isPlaying +
                ", object=" + object +
                '}';
    }

    /**
     * Orders by Addtime only, ascending: 100 against 200 gives -1, 200 against 100 gives 1, and
     * equal times give 0 even when every other field differs. A null argument throws
     * NullPointerException.
     */
    @Override
    public int compareTo(MultimediaRecord o) {

        return getAddtime() < o.getAddtime() ? -1 : (getAddtime() == o.getAddtime() ? 0 : 1);
    }

    public long getAddtime() {
        return Addtime;
    }

    public void setAddtime(long addtime) {
        Addtime = addtime;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getInfoType() {
        return InfoType;
    }

    public void setInfoType(String infoType) {
        InfoType = infoType;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        Target = target;
    }

    public String getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(String timeLen) {
        this.timeLen = timeLen;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public boolean isUser() {
        return IsUser;
    }

    public void setUser(boolean user) {
        IsUser = user;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
