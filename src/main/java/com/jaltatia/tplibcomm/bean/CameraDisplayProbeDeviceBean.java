/*
 * Parcelable record of a device found by a network probe: vendor code, interface index, flags,
 * ports, address settings, ids, MAC and activation status. It also holds mutable results of IP
 * allocation and of a conflict check. One constructor takes the full probe result; a second takes
 * only address, identity, vendor and ciphertext and zeroes or blanks the rest. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must change
 * together. The IP conflict flag is not included in the parcel, so a copy rebuilt from a Parcel
 * starts with it false.
 */
package com.jaltatia.tplibcomm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import tracelog.MethodTrace;

public class CameraDisplayProbeDeviceBean implements Parcelable {
	private final int mVender;
	private final int mIfidx;
	private final int mNewDevice;
	private final int mFactoryDefault;
	private final int mPullStream;
	private final String mPort;
	private final String mUUID;
	private final String mName;
	private String mIp;
	/**
	 * Gateway and netmask start empty, so the full constructor, which does not set them, leaves
	 * them non-null.
	 */
	private String mGateway = "";
	private String mNetMask = "";
	private final String mConnectPort;
	private final long mMac;
	private final String mStrMac;
	/**
	 * Boxed flag, starting false; setAllocIpResult writes it, and writeToParcel unboxes it, so it
	 * must not become null before parcelling.
	 */
	private Boolean mAllocateIpSuccess = false;
	private String mCiphertext = "";
	private final int mTpActivateStatus;
	private Boolean mIsIpConflict = false;

	public CameraDisplayProbeDeviceBean(int vender, int ifidx, int newDevice, int initDefaultParam,
			int pullStream, String port, String IP,
			String UUID, String name, String connectPort,
			long mac, String strMac, int tpActivateStatus) {
		MethodTrace.enter(45271);
		this.mVender = vender;
		this.mIfidx = ifidx;
		this.mNewDevice = newDevice;
		this.mFactoryDefault = initDefaultParam;
		this.mPullStream = pullStream;
		this.mPort = port;
		this.mIp = IP;
		this.mUUID = UUID;
		this.mName = name;
		this.mConnectPort = connectPort;
		this.mMac = mac;
		this.mStrMac = strMac;
		this.mTpActivateStatus = tpActivateStatus;
		MethodTrace.exit(45271);
	}

	/**
	 * Sets the MAC to 0 and its string form to empty, so getStrMac returns null for beans built
	 * here.
	 */
	public CameraDisplayProbeDeviceBean(String IP,
			String UUID, String name,String gateway,String netmask,int venderVal,String cipherText) {
		MethodTrace.enter(45297);
		this.mVender = venderVal;
		this.mIfidx = 0;
		this.mNewDevice = 0;
		this.mFactoryDefault =0;
		this.mPullStream = 0;
		this.mPort = "";
		this.mIp = IP;
		this.mUUID = UUID;
		this.mName = name;
		this.mConnectPort = "";
		this.mMac = 0;
		this.mStrMac = "";
		this.mTpActivateStatus = 0;
		this.mGateway = gateway;
		this.mNetMask = netmask;
		this.mCiphertext = cipherText;
		MethodTrace.exit(45297);
	}

	public String getName() {
		return mName;
	}

	public String getUUID() {
		return mUUID;
	}

	public String getIp() {
		return mIp;
	}

	public String getPort() {
		return mPort;
	}

	public int getNewDevice() {
		return mNewDevice;
	}

	public String getConnectPort() {
		return mConnectPort;
	}

	public long getMac() {
		return mMac;
	}

	public String getStrMac() {
		// A MAC of 0 means no MAC is known, so the text form is withheld as null even if mStrMac
		// holds a value.
		return mMac == 0 ? null : mStrMac;
	}

	public int getTpActivateStatus() {
		return mTpActivateStatus;
	}

	public int getPullStream() {
		return mPullStream;
	}

	public int getVender() {
		return mVender;
	}

	public int getFactoryDefault() {
		return mFactoryDefault;
	}

	/**
	 * Vendor codes 1 and 4 to 7 keep the given result, and any other code gets false, except that
	 * code 2 keeps it when the second argument is true. Example: vendor 2 with (true, false)
	 * stores false; with (true, true) it stores true; vendor 3 stores false whatever is passed. A
	 * null isSuccess stored here would later make writeToParcel throw on unboxing.
	 */
	public void setAllocIpResult(Boolean isSuccess, boolean isFromTPLink) {
		MethodTrace.enter(45341);
		switch (mVender) {
			case 1:
			case 4:
			case 5:
			case 6:
			case 7:
				mAllocateIpSuccess = isSuccess;
				break;
			default:
				mAllocateIpSuccess = false;
				break;
		}
		if(isFromTPLink && mVender==2){
			mAllocateIpSuccess = isSuccess;
		}
		MethodTrace.exit(45341);
	}

	public void setIp(String ip) {
		mIp = ip;
	}

	public void setGateway(String gateway) {
		mGateway = gateway;
	}
	public void setNetMask(String netmask) {
		mNetMask = netmask;
	}
	public void setCiphertext(String ciphertext) {
		mCiphertext = ciphertext;
	}

	public String getGateway() {
		return mGateway;
	}

	public String getNetMask() {
		return mNetMask;
	}

	public String getCipherText() {
		return mCiphertext;
	}

	public int getIfidx() {
		return mIfidx;
	}

	public Boolean isAllocIpSuccess() {
		return mAllocateIpSuccess;
	}


	public boolean isIpConflict() {
		MethodTrace.enter(45348);
		boolean status = mIsIpConflict;
		MethodTrace.exit(45348);
		return status;
	}

	public void setIsIpConflict(boolean ipConflict) {
		MethodTrace.enter(45350);
		mIsIpConflict = ipConflict;
		MethodTrace.exit(45350);
	}

	public static final Parcelable.Creator<CameraDisplayProbeDeviceBean> CREATOR = new Creator<CameraDisplayProbeDeviceBean>() {
		@Override
		public CameraDisplayProbeDeviceBean createFromParcel(Parcel source) {
			MethodTrace.enter(45235);
			CameraDisplayProbeDeviceBean bean = new CameraDisplayProbeDeviceBean(source);
			MethodTrace.exit(45235);
			return bean;
		}

		@Override
		public CameraDisplayProbeDeviceBean[] newArray(int size) {
			MethodTrace.enter(45231);
			CameraDisplayProbeDeviceBean[] array = new CameraDisplayProbeDeviceBean[size];
			MethodTrace.exit(45231);
			return array;
		}
	};

	/**
	 * Field order must match writeToParcel exactly; netmask is read before gateway, the reverse of
	 * the short constructor's argument order.
	 */
	public CameraDisplayProbeDeviceBean(Parcel in) {
		MethodTrace.enter(45406);
		mVender = in.readInt();
		mIfidx = in.readInt();
		mNewDevice = in.readInt();
		mFactoryDefault = in.readInt();
		mPullStream = in.readInt();
		mPort = in.readString();
		mIp = in.readString();
		mUUID = in.readString();
		mName = in.readString();
		mConnectPort = in.readString();
		mMac = in.readLong();
		mStrMac = in.readString();
		mTpActivateStatus = in.readInt();
		mNetMask = in.readString();
		mGateway = in.readString();
		// Restores the allocation flag from the 1-or-0 int written by writeToParcel; any other
		// value reads as false.
		mAllocateIpSuccess = in.readInt() == 1;
		mCiphertext = in.readString();
		MethodTrace.exit(45406);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		MethodTrace.enter(45375);
		dest.writeInt(mVender);
		dest.writeInt(mIfidx);
		dest.writeInt(mNewDevice);
		dest.writeInt(mFactoryDefault);
		dest.writeInt(mPullStream);
		dest.writeString(mPort);
		dest.writeString(mIp);
		dest.writeString(mUUID);
		dest.writeString(mName);
		dest.writeString(mConnectPort);
		dest.writeLong(mMac);
		dest.writeString(mStrMac);
		dest.writeInt(mTpActivateStatus);
		dest.writeString(mNetMask);
		dest.writeString(mGateway);
		// Written as 1 or 0 so the Parcel constructor can rebuild it with readInt() == 1.
		dest.writeInt(mAllocateIpSuccess ? 1 : 0);
		dest.writeString(mCiphertext);
		MethodTrace.exit(45375);
	}
}
