/*
 * Position and status record for one tracked unit. It can move three ways. Gson maps JSON keys
 * onto the fields through @SerializedName. Android Parcel writes the fields in writeToParcel and
 * reads them back in the protected constructor reached through CREATOR. Java serialization backs
 * deepCopy. The Parcel path carries no field tags, so both Parcel methods must visit the same
 * fields in the same order with the same types; one mismatch shifts every value after it.
 */
package com.example.ZhongxingLib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 位置信息实体
 */
public class CarInfo implements Parcelable, Serializable {

	/**
	 * Time values are raw longs with no unit conversion or formatting here, and they stay 0 when
	 * the JSON key is missing.
	 */
	@SerializedName("sys_time")
	private long sys_time;
	/**
	 * These initialisers apply only when the public no-argument constructor runs. The Parcel
	 * constructor overwrites every field, and a null written to the Parcel comes back as null.
	 */
	@SerializedName("user_name")
	private String user_name = "";
	@SerializedName("lat")
	private double lat;
	@SerializedName("lng")
	private double lng;
	@SerializedName("datetime")
	private long datetime;
	@SerializedName("heart_time")
	private long heart_time;
	@SerializedName("su")
	private String su = "";
	@SerializedName("statusStr")
	private String statusStr = "";
	@SerializedName("status")
	private String status = "";
	/**
	 * hangxiang is the only float in the Parcel layout, tenth in order, and is written and read
	 * with writeFloat and readFloat, so its float value is kept exactly.
	 */
	@SerializedName("hangxiang")
	private float hangxiang;
	@SerializedName("sim_id")
	private String sim_id = "";
	@SerializedName("user_id")
	private String user_id = "";
	@SerializedName("sale_type")
	private String sale_type = "";
	@SerializedName("iconType")
	private String iconType = "";
	@SerializedName("server_time")
	private long server_time;
	@SerializedName("product_type")
	private String product_type = "";
	@SerializedName("expire_date")
	private String expire_date = "";
	@SerializedName("group_id")
	private String group_id = "";
	@SerializedName("setSignalType")
	private String setSignalType = "";
	@SerializedName("electric")
	private String electric = "";
	//车牌首字母
	@SerializedName("sortLetters")
	private String sortLetters = "";
	@SerializedName("statuses")
	private String statuses = "";
	@SerializedName("addr")
	private String addr = "";
	@SerializedName("Statenumber")
	private String Statenumber = "";
	@SerializedName("describe")
	private String describe = "";
	/**
	 * The no-argument constructor starts isMore, isChoose and isShowAddr at true and isMyLoc at
	 * false. isEnable and isExpire further down start at false.
	 */
	@SerializedName("isMore")
	private boolean isMore = true;
	@SerializedName("isMyLoc")
	private boolean isMyLoc = false;
	@SerializedName("isChoose")
	private boolean isChoose = true;
	@SerializedName("isShowAddr")
	private boolean isShowAddr = true;
	@SerializedName("motionState")
	private String motionState = "";
	@SerializedName("motionDescription")
	private String motionDescription = "";
	/**
	 * totleTime and totleTimeDescription are set independently; nothing keeps the number and its
	 * text in step.
	 */
	@SerializedName("totleTime")
	private long totleTime;
	@SerializedName("totleTimeDescription")
	private String totleTimeDescription = "";
	@SerializedName("isEnable")
	private boolean isEnable;
	@SerializedName("isExpire")
	private boolean isExpire;

	/**
	 * left and sim are the last two entries of the Parcel layout, so any new field appended to
	 * both Parcel methods goes after them.
	 */
	@SerializedName("left")
	private String left = "";

	@SerializedName("sim")
	private String sim = "";

	/**
	 * Reads fields in exactly the order writeToParcel wrote them. Longs, doubles, the float and
	 * strings match one to one, and each boolean is rebuilt from one byte where any nonzero value
	 * means true. For example, isMore written as 1 reads back as 1 != 0, which is true.
	 */
	protected CarInfo(Parcel in) {
		sys_time = in.readLong();
		user_name = in.readString();
		lat = in.readDouble();
		lng = in.readDouble();
		datetime = in.readLong();
		heart_time = in.readLong();
		su = in.readString();
		statusStr = in.readString();
		status = in.readString();
		hangxiang = in.readFloat();
		sim_id = in.readString();
		user_id = in.readString();
		sale_type = in.readString();
		iconType = in.readString();
		server_time = in.readLong();
		product_type = in.readString();
		expire_date = in.readString();
		group_id = in.readString();
		setSignalType = in.readString();
		electric = in.readString();
		sortLetters = in.readString();
		statuses = in.readString();
		addr = in.readString();
		Statenumber = in.readString();
		describe = in.readString();
		isMore = in.readByte() != 0;
		isMyLoc = in.readByte() != 0;
		isChoose = in.readByte() != 0;
		isShowAddr = in.readByte() != 0;
		motionState = in.readString();
		motionDescription = in.readString();
		totleTime = in.readLong();
		totleTimeDescription = in.readString();
		isEnable = in.readByte() != 0;
		isExpire = in.readByte() != 0;
		left = in.readString();
		sim = in.readString();
	}

	/**
	 * Android finds Parcelable creators through this static field named CREATOR. createFromParcel
	 * delegates to the protected Parcel constructor, and newArray only allocates an array of
	 * nulls.
	 */
	public static final Creator<CarInfo> CREATOR = new Creator<CarInfo>() {
		
		@Override
		public CarInfo[] newArray(int size) {
			return new CarInfo[size];
		}
		
		@Override
		public CarInfo createFromParcel(Parcel source) {
			return new CarInfo(source);
		}
	};
	
	/**
	 * Keeps every field at its declared initial value, unlike the Parcel constructor, which
	 * replaces all of them.
	 */
	public CarInfo() {
		
	}

	/**
	 * Serializes this object, not the argument, into an in-memory byte array and reads it back,
	 * giving an independent copy of every field. The argument is only the fallback result. If
	 * writing or reading throws, the stack trace is printed and the argument comes back unchanged.
	 * So deepCopy(null) returns a fresh CarInfo on success and null on failure, and callers must
	 * cast the Object result.
	 */
	public Object deepCopy(Object object){
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		Object obj = object;
		try{
			ObjectOutputStream oos=new ObjectOutputStream(bos);
			// Writes this, so the copy always reflects the current state of the receiver whatever
			// is passed in.
			oos.writeObject(this);
			ByteArrayInputStream bis=new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois=new ObjectInputStream(bis);
			obj=ois.readObject();
		} catch(Exception e){
			e.printStackTrace();
		}finally{
			// Because the return sits in finally, the method always yields obj. A failure shows up
			// only as the fallback value and is never rethrown.
			return obj;
		}
	}

	/**
	 * Returns 0 because no field holds a file descriptor or other special Parcel content.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getAddr() {
		return addr;
	}

	public long getDatetime() {
		return datetime;
	}

	public String getDescribe() {
		return describe;
	}

	public String getElectric() {
		return electric;
	}

	public String getExpire_date() {
		return expire_date;
	}

	public String getGroup_id() {
		return group_id;
	}

	/**
	 * Float precision is kept because the Parcel path uses writeFloat and readFloat for this
	 * value.
	 */
	public float getHangxiang() {
		return hangxiang;
	}

	public long getHeart_time() {
		return heart_time;
	}

	public String getIconType() {
		return iconType;
	}

	public double getLat() {
		return lat;
	}

	public String getLeft() {
		return left;
	}

	public double getLng() {
		return lng;
	}

	public String getMotionDescription() {
		return motionDescription;
	}

	public String getMotionState() {
		return motionState;
	}

	public String getProduct_type() {
		return product_type;
	}

	public String getSale_type() {
		return sale_type;
	}

	public long getServer_time() {
		return server_time;
	}

	public String getSetSignalType() {
		return setSignalType;
	}

	public String getSim() {
		return sim;
	}

	public String getSim_id() {
		return sim_id;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public String getStatenumber() {
		return Statenumber;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public String getStatuses() {
		return statuses;
	}

	public String getSu() {
		return su;
	}

	public long getSys_time() {
		return sys_time;
	}

	public long getTotleTime() {
		return totleTime;
	}

	public String getTotleTimeDescription() {
		return totleTimeDescription;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public boolean isExpire() {
		return isExpire;
	}

	public boolean isMore() {
		return isMore;
	}

	public boolean isMyLoc() {
		return isMyLoc;
	}

	public boolean isShowAddr() {
		return isShowAddr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	/**
	 * Boolean setters drop the is prefix while the getters keep it (setChoose and isChoose), the
	 * JavaBean pattern for boolean properties.
	 */
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setElectric(String electric) {
		this.electric = electric;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	public void setExpire(boolean isExpire) {
		this.isExpire = isExpire;
	}

	public void setExpire_date(String expire_date) {
		this.expire_date = expire_date;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setHangxiang(float hangxiang) {
		this.hangxiang = hangxiang;
	}

	public void setHeart_time(long heart_time) {
		this.heart_time = heart_time;
	}

	public void setIconType(String iconType) {
		this.iconType = iconType;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

	public void setMotionDescription(String motionDescription) {
		this.motionDescription = motionDescription;
	}

	public void setMotionState(String motionState) {
		this.motionState = motionState;
	}

	public void setMyLoc(boolean isMyLoc) {
		this.isMyLoc = isMyLoc;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public void setSale_type(String sale_type) {
		this.sale_type = sale_type;
	}

	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}

	public void setSetSignalType(String setSignalType) {
		this.setSignalType = setSignalType;
	}

	public void setShowAddr(boolean isShowAddr) {
		this.isShowAddr = isShowAddr;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public void setSim_id(String sim_id) {
		this.sim_id = sim_id;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setStatenumber(String statenumber) {
		Statenumber = statenumber;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}

	public void setStatuses(String statuses) {
		this.statuses = statuses;
	}

	public void setSu(String su) {
		this.su = su;
	}

	public void setSys_time(long sys_time) {
		this.sys_time = sys_time;
	}

	public void setTotleTime(long totleTime) {
		this.totleTime = totleTime;
	}

	public void setTotleTimeDescription(String totleTimeDescription) {
		this.totleTimeDescription = totleTimeDescription;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * Prints every field including the six flags; long times appear as plain numbers with no date
	 * formatting.
	 */
	@Override
	public String toString() {
		return "CarInfo{" + "sys_time=" + sys_time + ", user_name='"
				+ user_name + '\'' + ", lat=" + lat + ", lng=" + lng
				+ ", datetime=" + datetime + ", heart_time=" + heart_time
				+ ", su='" + su + '\'' + ", statusStr='" + statusStr + '\''
				+ ", status='" + status + '\'' + ", hangxiang=" + hangxiang
				+ ", sim_id='" + sim_id + '\'' + ", user_id='" + user_id + '\''
				+ ", sale_type='" + sale_type + '\'' + ", iconType='"
				+ iconType + '\'' + ", server_time=" + server_time
				+ ", product_type='" + product_type + '\'' + ", expire_date='"
				+ expire_date + '\'' + ", group_id='" + group_id + '\''
				+ ", setSignalType='" + setSignalType + '\'' + ", electric='"
				+ electric + '\'' + ", sortLetters='" + sortLetters + '\''
				+ ", statuses='" + statuses + '\'' + ", addr='" + addr + '\''
				+ ", Statenumber='" + Statenumber + '\'' + ", describe='"
				+ describe + '\'' + ", isMore=" + isMore + ", isMyLoc="
				+ isMyLoc + ", isChoose=" + isChoose + ", isShowAddr="
				+ isShowAddr + ", motionState='" + motionState + '\''
				+ ", motionDescription='" + motionDescription + '\''
				+ ", totleTime=" + totleTime + ", totleTimeDescription='"
				+ totleTimeDescription + '\'' + ", isEnable=" + isEnable
				+ ", isExpire=" + isExpire + ", left='" + left + '\''
				+ ", sim='" + sim + '\'' + '}';
	}

	/**
	 * Defines the fixed Parcel layout read back by the protected constructor. Any added, removed
	 * or reordered line here needs the same change at the same position there, or later fields are
	 * read from the wrong offsets. The flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(sys_time);
		dest.writeString(user_name);
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		dest.writeLong(datetime);
		dest.writeLong(heart_time);
		dest.writeString(su);
		dest.writeString(statusStr);
		dest.writeString(status);
		dest.writeFloat(hangxiang);
		dest.writeString(sim_id);
		dest.writeString(user_id);
		dest.writeString(sale_type);
		dest.writeString(iconType);
		dest.writeLong(server_time);
		dest.writeString(product_type);
		dest.writeString(expire_date);
		dest.writeString(group_id);
		dest.writeString(setSignalType);
		dest.writeString(electric);
		dest.writeString(sortLetters);
		dest.writeString(statuses);
		dest.writeString(addr);
		dest.writeString(Statenumber);
		dest.writeString(describe);
		// Each boolean goes out as one byte, 1 for true and 0 for false. These four are written
		// together, and isEnable and isExpire follow totleTimeDescription further down.
		dest.writeByte((byte) (isMore ? 1 : 0));
		dest.writeByte((byte) (isMyLoc ? 1 : 0));
		dest.writeByte((byte) (isChoose ? 1 : 0));
		dest.writeByte((byte) (isShowAddr ? 1 : 0));
		dest.writeString(motionState);
		dest.writeString(motionDescription);
		dest.writeLong(totleTime);
		dest.writeString(totleTimeDescription);
		dest.writeByte((byte) (isEnable ? 1 : 0));
		dest.writeByte((byte) (isExpire ? 1 : 0));
		dest.writeString(left);
		dest.writeString(sim);
	}
}
