/*
 * Holds the data for one printed canteen delivery note: order number, customer contact and
 * address, the list of Dish items, fees, total, remark and payment and delivery details. It is a
 * plain bean; a caller either passes the core order fields to the nine-argument constructor or
 * uses the no-argument constructor and the setters, then reads everything back through the
 * getters. The only setter that changes its input is setPayType, which turns a numeric code into
 * display text.
 */
package com.bravara.print;

import java.util.List;

public class YNCJDeliveryNote {
	/**
	 * The title and the ad line start with fixed text, so a note prints them even if no setter is
	 * called; every other field starts as null.
	 */
	private String title="云财大食堂";
	public String getDeliverTime() {
		return deliverTime;
	}

	public void setDeliverTime(String deliverTime) {
		this.deliverTime = deliverTime;
	}

	private String ad="吃喝在食堂,安全、卫生有保障!";//广告语 (非必须)
	private String orderNo;//订单号
	private String tel;//客户电话
	private String name;//客户名字
	private String address;//送餐地址
	private String orderTime;//订餐时间
	private String canteenName;//饭堂名
	private List<Dish> item;//菜
	private String deliveryPrice;//送餐费
	private String remark;//备注
	/**
	 * Prices and the total are kept as strings, so this class does no arithmetic or formatting on
	 * them; they are printed as the caller supplied them.
	 */
	private String total;//订单总价钱
	private String chargeTel;//负责人电话(非必须)
	private String chargeName;//负责人姓名(非必须)
	private String payType;//支付方式:现金支付、在线支付或签单
	private String deliverTime;//送餐时间

	public YNCJDeliveryNote(){
		
	}
	
	/**
	 * Fills only the core order fields; title and ad keep their defaults, and canteenName,
	 * chargeTel, chargeName, payType and deliverTime stay null until their setters are called.
	 */
	public YNCJDeliveryNote(String orderNo, String tel, String name,
			String address, String orderTime, List<Dish> item,
			String deliveryPrice, String remark, String total) {
		super();
		this.orderNo = orderNo;
		this.tel = tel;
		this.name = name;
		this.address = address;
		this.orderTime = orderTime;
		// Keeps the caller's list reference, so later changes to that list show up on the note.
		this.item = item;
		this.deliveryPrice = deliveryPrice;
		this.remark = remark;
		this.total = total;
	}
	
	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
		if(address.contains("自取")){
			
		}
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public List<Dish> getItem() {
		return item;
	}
	public void setItem(List<Dish> item) {
		this.item = item;
	}
	public String getDeliveryPrice() {
		return deliveryPrice;
	}
	public void setDeliveryPrice(String deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}


	public String getAd() {
		return ad;
	}


	public void setAd(String ad) {
		this.ad = ad;
	}


	public String getChargeTel() {
		return chargeTel;
	}


	public void setChargeTel(String chargeTel) {
		this.chargeTel = chargeTel;
	}


	public String getChargeName() {
		return chargeName;
	}


	public void setChargeName(String chargeName) {
		this.chargeName = chargeName;
	}


	public String getPayType() {
		return payType;
	}


	// 将支付方式代码转换为显示文字，未知代码不改变当前值
	public void setPayType(String payType) {
		// The incoming code must not be null, because equals is called on it. For example, "2"
		// stores 在线支付, while "4" or "" leaves any earlier value unchanged, or null on a new note.
		if(payType.equals("1")){
			this.payType = "现金支付";
		}else if(payType.equals("2")){
			this.payType = "在线支付";
		}else if(payType.equals("3")){
			this.payType = "签单";
		}
	}

	public String getCanteenName() {
		return canteenName;
	}

	public void setCanteenName(String canteenName) {
		this.canteenName = canteenName;
	}

}
