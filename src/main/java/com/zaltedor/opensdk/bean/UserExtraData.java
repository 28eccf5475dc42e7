/*
 * Holds the role data the game reports, filled through setters and read through getters, with no
 * check on any value. Numbers start at 0 and strings at null until set. Several fields are
 * one-sided: the original server and zone ids can only be written. Profession id, profession and
 * friend count can only be read, and nothing here sets them. Power is set with setPower and read
 * back with getPowerLongValue.
 */
package com.zaltedor.opensdk.bean;

/**
 * The role data the game reports: role, zone and server, and the call type that tells the channel
 * which event it is (0 enter game, 1 level up, 2, 3 create role).
 */
public class UserExtraData {
	private String roleID;
	private String roleName;
	private long roleCTime;
	private int vip;
	private int remainingSum;
	/**
	 * Role level is kept as a string, not a number, unlike vip and remaining sum.
	 */
	private String roleLevel;
	/**
	 * A long, so a power above 2147483647 fits; it is read through getPowerLongValue, since there
	 * is no getPower.
	 */
	private long power;
	private int partyid;
	private String partyname;
	private String gender;
	private String zoneId;
	private String zoneName;
	private String serverID;
	private String serverName;
	private String originalServerId;
	private String originalZoneId;
	/**
	 * A plain int with no range check, so a value outside the listed event codes is stored as is.
	 */
	private int callType;
	private String professionid;
	private String profession;
	private int friendCount;

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public long getRoleCTime() {
		return roleCTime;
	}

	public void setRoleCTime(long roleCTime) {
		this.roleCTime = roleCTime;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getRemainingSum() {
		return remainingSum;
	}

	public void setRemainingSum(int remainingSum) {
		this.remainingSum = remainingSum;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public int getPartyid() {
		return partyid;
	}

	public void setPartyid(int partyid) {
		this.partyid = partyid;
	}

	public String getPartyname() {
		return partyname;
	}

	public void setPartyname(String partyname) {
		this.partyname = partyname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setOriginalServerId(String originalServerId) {
		this.originalServerId = originalServerId;
	}

	public void setOriginalZoneId(String originalZoneId) {
		this.originalZoneId = originalZoneId;
	}

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public String getProfessionid() {
		return professionid;
	}

	public String getProfession() {
		return profession;
	}

	public int getFriendCount() {
		return friendCount;
	}

	public long getPowerLongValue() {
		return power;
	}
}
