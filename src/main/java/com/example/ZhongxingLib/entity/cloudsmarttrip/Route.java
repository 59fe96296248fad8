/*
 * Models one trip result: a list of RouteData rows plus trip-wide average fuel, total fuel, total
 * mileage and total drive time. Every value except each row's BeginTime and EndTime is kept as
 * text, so any arithmetic needs parsing by the caller. Route and RouteData are filled only through
 * their constructors, and both implement Serializable.
 */
package com.example.ZhongxingLib.entity.cloudsmarttrip;

import java.io.Serializable;
import java.util.List;

/**
 * 单次行程
 */

public class Route implements Serializable {
	public List<RouteData> rows;
	public String avgFuel;
	public String totalfuel;
	public String totalmil;
	public String totalDriveTime;

	/**
	 * The rows list is stored by reference, not copied, so the caller's later edits to it show in
	 * this Route.
	 */
	public Route(List<RouteData> rows, String avgFuel, String totalfuel, String totalmil, String totalDriveTime) {
		super();
		this.rows = rows;
		this.avgFuel = avgFuel;
		this.totalfuel = totalfuel;
		this.totalmil = totalmil;
		this.totalDriveTime = totalDriveTime;
	}




	@Override
	public String toString() {
		// For standard lists, rows prints through the list's own toString, which calls
		// RouteData.toString on each row.
		return "Route [rows=" + rows + ", avgFuel=" + avgFuel + ", totalfuel="
				+ totalfuel + ", totalmil=" + totalmil + ", totalDriveTime="
				+ totalDriveTime + "]";
	}


	
	
	/**
	 * RouteData is a non-static inner class: it can only be built from an existing Route, as
	 * route.new RouteData(...), and each instance holds a hidden reference to that Route, which
	 * Java serialization writes out along with the row.
	 */
	public class RouteData implements Serializable {
		//单次油耗
		public String totalfuelUsed;
		//里程
		public String distance;
		//平均油耗
		public String fuelHKM;
		//超速时间
		public String totalSpeedoverSeconds;
		//最高车速
		public String maxspeed;
		//急减速的次数
		public String brakeTimes;
		//紧急减数的次数
		public String emergencyBrakeTimes;
		//急加速的次数
		public String speedupTimes;
		//紧急加速的次数
		public String emergencySpeedupTimes;
		//平均车速
		public String speed;
		public String maxTempc;
		//开始时间
		public String btime;
		//结束时间
		public String etime;
		//行驶时间
		public String strokeTime;
		public String jsType;
		public String driveTime;
		public String fraction;
		public String random;
		
		/**
		 * BeginTime and EndTime are the only numeric fields, held as long values beside the text
		 * forms btime and etime, which are set independently.
		 */
		public long BeginTime;
		public long EndTime;

		public RouteData(String totalfuelUsed, String distance, String fuelHKM, String totalSpeedoverSeconds,
                         String maxspeed, String brakeTimes, String emergencyBrakeTimes, String speedupTimes,
                         String emergencySpeedupTimes, String speed, String maxTempc, String btime, String etime,
                         String strokeTime, String jsType, String driveTime, String fraction,
                         String random, long BeginTime, long EndTime) {
			super();
			this.totalfuelUsed = totalfuelUsed;
			this.distance = distance;
			this.fuelHKM = fuelHKM;
			this.totalSpeedoverSeconds = totalSpeedoverSeconds;
			this.maxspeed = maxspeed;
			this.brakeTimes = brakeTimes;
			this.emergencyBrakeTimes = emergencyBrakeTimes;
			this.speedupTimes = speedupTimes;
			this.emergencySpeedupTimes = emergencySpeedupTimes;
			this.speed = speed;
			this.maxTempc = maxTempc;
			this.btime = btime;
			this.etime = etime;
			this.strokeTime = strokeTime;
			this.jsType = jsType;
			this.driveTime = driveTime;
			this.fraction = fraction;
			this.random = random;
			this.BeginTime = BeginTime;
			this.EndTime = EndTime;
		}




		@Override
		public String toString() {
			// Quotes every field, including the two longs, so an unset begin time prints as
			// BeginTime='0'.
			return "RouteData{" +
					"totalfuelUsed='" + totalfuelUsed + '\'' +
					", distance='" + distance + '\'' +
					", fuelHKM='" + fuelHKM + '\'' +
					", totalSpeedoverSeconds='" + totalSpeedoverSeconds + '\'' +
					", maxspeed='" + maxspeed + '\'' +
					", brakeTimes='" + brakeTimes + '\'' +
					", emergencyBrakeTimes='" + emergencyBrakeTimes + '\'' +
					", speedupTimes='" + speedupTimes + '\'' +
					", emergencySpeedupTimes='" + emergencySpeedupTimes + '\'' +
					", speed='" + speed + '\'' +
					", maxTempc='" + maxTempc + '\'' +
					", btime='" + btime + '\'' +
					", etime='" + etime + '\'' +
					", strokeTime='" + strokeTime + '\'' +
					", jsType='" + jsType + '\'' +
					", driveTime='" + driveTime + '\'' +
					", fraction='" + fraction + '\'' +
					", random='" + random + '\'' +
					", BeginTime='" + BeginTime + '\'' +
					", EndTime='" + EndTime + '\'' +
					'}';
		}
	}
}
