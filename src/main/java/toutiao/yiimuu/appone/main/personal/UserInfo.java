/*
 * Serializable holder for the user's balance reply. PersonalPresenter.loadUserInfo builds one from
 * the whole response JSON and hands it to the view's loadDataSuccess. Each field has a plain
 * getter and setter, and nothing is derived or checked between fields.
 */
package toutiao.yiimuu.appone.main.personal;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * Amounts come in two forms: gold counts are ints and cash amounts are doubles, except
	 * incomeMoney, which is kept as text.
	 */
	private  int gold;
	private  double money;
	private  int times;
	private  int tips;
	/**
	 * exchangeGold and exchangeRate are stored as received; no conversion between gold and money
	 * happens in this class.
	 */
	private  int exchangeGold;
	private  double exchangeRate;
	private String content;
	//昵称
	private String nick;
	//收益
	private String incomeMoney;

	private int incomeGold;
	private int shareGold;
	private double gmoney;
	/**
	 * has_image keeps its snake_case name, so its accessors are getHas_image and setHas_image.
	 */
	private String has_image;
	private int gameStatus;
	/**
	 * The getter is isIsvip because the field itself is already named isvip.
	 */
	private boolean isvip;

	/**
	 * pcid is a long, so it can hold identifiers beyond the int range.
	 */
	private long pcid;


	public int getGameStatus() {
		return gameStatus;
	}

	public void setGameStatus(int gameStatus) {
		this.gameStatus = gameStatus;
	}

	public boolean isIsvip() {
		return isvip;
	}

	public void setIsvip(boolean isvip) {
		this.isvip = isvip;
	}

	public int getTips() {
		return tips;
	}

	public void setTips(int tips) {
		this.tips = tips;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getIncomeMoney() {
		return incomeMoney;
	}

	public void setIncomeMoney(String incomeMoney) {
		this.incomeMoney = incomeMoney;
	}

	public String getHas_image() {
		return has_image;
	}
	public void setHas_image(String has_image) {
		this.has_image = has_image;
	}
	public int getExchangeGold() {
		return exchangeGold;
	}

	public void setExchangeGold(int exchangeGold) {
		this.exchangeGold = exchangeGold;
	}

	public double getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(double exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public double getGmoney() {
		return gmoney;
	}

	public void setGmoney(double gmoney) {
		this.gmoney = gmoney;
	}


	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getIncomeGold() {
		return incomeGold;
	}

	public void setIncomeGold(int incomeGold) {
		this.incomeGold = incomeGold;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getShareGold() {
		return shareGold;
	}

	public void setShareGold(int shareGold) {
		this.shareGold = shareGold;
	}

	public long getPcid() {
		return pcid;
	}

	public void setPcid(long pcid) {
		this.pcid = pcid;
	}
}
