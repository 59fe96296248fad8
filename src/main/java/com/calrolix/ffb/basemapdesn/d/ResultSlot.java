/*
 * Wraps a SingleSlotQueue built with argument 1 so one thread can hand values to another; take
 * returns null when interrupted, and offer prints any exception and returns false on every path.
 */
package com.calrolix.ffb.basemapdesn.d;

import com.calrolix.ffb.basemapdesn.utils.SingleSlotQueue;

	/*
	 * for making cross thread mutually communication
	 */
	/*
	 * 两个线程共享,一个消费,一个生产
	 */

public class ResultSlot<T> {

	SingleSlotQueue<T> slot  = new SingleSlotQueue<T>(1);
	
	public T take(){
		try {
			return slot.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}
	public boolean offer(T data){
		try {
			slot.offer(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
