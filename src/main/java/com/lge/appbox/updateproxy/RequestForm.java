/*
 * Describes one update request and carries it across processes as a Parcelable. The request holds
 * the calling and target packages, device model, carrier id, timeout, network type and
 * notification and debug flags. Callers get a form from RequestFormBuilder, which starts from
 * defaults taken from the Context and Build.MODEL. Each setter overrides a default only when its
 * value passes that setter's check, and build() copies the current builder state into a new form.
 * writeToParcel and readFromParcel must keep the same field order, and the getters give read
 * access to the values.
 */
package com.lge.appbox.updateproxy;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public class RequestForm implements Parcelable{

    public static final String DEFAULT_CARRID = "EMPTY-MCCMNC";
    public static final int NETWORK_WIFI = 2;
    public static final int NETWORK_MOBILE = 3;
    
    /**
     * 45 * 1000 = 45,000 ms, the default timeout; setNetworkTimeOut also uses twice this as its
     * exclusive upper bound.
     */
    private static final int DEFAULT_TIMEOUT = 45 * 1000;
    
    protected String mCallingPackage;
    protected String mPackageName;

    
    protected String mModelName;
    protected String mCarrierID;
    protected int mTimeOutMillis  = DEFAULT_TIMEOUT;
    protected int mNetworkType = NETWORK_MOBILE;
    protected boolean mShowNotiForDownload = false;
    protected boolean mIsDebug  = false;
    
    /**
     * Leaves every string null and keeps the field defaults: 45,000 ms, mobile network and both
     * flags false.
     */
    RequestForm(){
         
    }
    
    RequestForm(String callingPackageName, String packageName, String modelName, 
            String carrID, int timeOutMillis, int networkType, boolean showNoti, boolean isDebug){

        mCallingPackage = callingPackageName;
        mPackageName = packageName;
        mModelName = modelName;
        mCarrierID = carrID;
        mTimeOutMillis = timeOutMillis;
        mNetworkType = networkType;
        mShowNotiForDownload = showNoti;
        mIsDebug = isDebug;
    }
    
    RequestForm(Parcel parcel){
        readFromParcel(parcel);
    }
    
    public static class RequestFormBuilder {

        protected String mCallingPackage;
        protected String mPackageName;
        protected String mModelName;
        protected String mCarrierID;
        protected int mTimeOutMillis;
        protected int mNetworkType;
        protected boolean mShowNotiForDownload;
        protected boolean mIsDebug;
        
        /**
         * Starts from the Context's own package as caller, an empty target package, the device
         * model and the DEFAULT_CARRID placeholder, so isDefaultOperator stays true until
         * setSimOperator accepts a value.
         */
        public RequestFormBuilder(Context context){
         // default setting
             mCallingPackage = context.getPackageName();
             mPackageName = "";
             mModelName = Build.MODEL;
             mCarrierID = DEFAULT_CARRID;
             mTimeOutMillis = DEFAULT_TIMEOUT;
             mNetworkType = NETWORK_MOBILE;
             mShowNotiForDownload = false;
             mIsDebug = false;
        }
        
        /**
         * Each call creates a new form from the builder's current state, so later setter calls do
         * not change forms already built.
         */
        public RequestForm build(){
            
            return new RequestForm(
            		mCallingPackage, 
            		mPackageName, 
            		mModelName, 
            		mCarrierID, 
            		mTimeOutMillis, 
            		mNetworkType, 
            		mShowNotiForDownload, 
            		mIsDebug
            		);
        }        
        
        /**
         * A null or empty model keeps the previous value, which is Build.MODEL unless it was
         * changed before.
         */
        public RequestFormBuilder setRequestModel(String modelName) {
         // set model name, ignored when null or empty
             if((modelName != null) && modelName.isEmpty() == false){
                 mModelName = modelName;
             }
             return this;
        }
        
        public RequestFormBuilder setRequestPackage(String packageName) {
            // Only null is rejected here, so an empty string replaces the target package, unlike
            // setRequestModel.
            if(packageName != null){
                mPackageName = packageName;
             }
             return this;
        }
        
        public RequestFormBuilder setSimOperator(String mccmnc) {
            // Accepts only strings of 5 or 6 characters, matching a 3-digit MCC plus a 2- or
            // 3-digit MNC; the characters themselves are not checked. For example "45005" is
            // stored, while "4500" is ignored and the previous id stays.
            if((mccmnc != null) && (mccmnc.length() >= 5) && 
             (mccmnc.length() <= 6)) {
              mCarrierID = mccmnc;
            }
            return this;
        }
        
        public RequestFormBuilder setNetworkTimeOut(int timeoutMillis) {
            // The bounds are exclusive, so 1 to 89,999 ms is accepted; 0, negatives or 90,000 and
            // above keep the previous timeout.
            if((timeoutMillis > 0) && (timeoutMillis < ( DEFAULT_TIMEOUT *2))){
                mTimeOutMillis = timeoutMillis;
            }
             return this;
        }
        
        public RequestFormBuilder setNetworkType(int networkType) {
            // Any value other than NETWORK_WIFI, including unknown numbers, maps to
            // NETWORK_MOBILE, so a built form holds either 2 or 3.
            if(NETWORK_WIFI == networkType) {
                mNetworkType = NETWORK_WIFI;
            } else {
                mNetworkType = NETWORK_MOBILE;
            }
            return this;
        }
                
        public RequestFormBuilder setCallingPackageName(String packageName) {
            if(packageName != null) {
                mCallingPackage = packageName;
            }
            return this;
        }
        
        public RequestFormBuilder setShowNotiForDownload(boolean showNoti) {
            mShowNotiForDownload = showNoti;
            return this;
        }
        
        public RequestFormBuilder setDebugMode(boolean debug) {
            mIsDebug = debug;
            return this;
        }
    }
    
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCallingPackage);
        dest.writeString(mPackageName);
        dest.writeString(mModelName);
        dest.writeString(mCarrierID);
        dest.writeInt(mTimeOutMillis);
        dest.writeInt(mNetworkType);
        // The flags travel as "true"/"false" strings; readFromParcel turns them back with
        // Boolean.parseBoolean, which gives false for anything other than "true" in any case, null
        // included.
        dest.writeString(String.valueOf(mShowNotiForDownload));
        dest.writeString(String.valueOf(mIsDebug));
    }
    
    /**
     * Mirrors writeToParcel: four strings, two ints, then the two flag strings, in that order.
     */
    void readFromParcel(Parcel parcel){
        
        mCallingPackage = parcel.readString();
        mPackageName = parcel.readString();
        mModelName = parcel.readString();
        mCarrierID = parcel.readString();
        mTimeOutMillis = parcel.readInt();
        mNetworkType = parcel.readInt();
        mShowNotiForDownload = Boolean.parseBoolean(parcel.readString());
        mIsDebug = Boolean.parseBoolean(parcel.readString());
    }

    static final Parcelable.Creator<RequestForm> CREATOR = new Parcelable.Creator<RequestForm>(){

        @Override
        public RequestForm[] newArray(int size) {
            return new RequestForm[size];
        }

        @Override
        public RequestForm createFromParcel(Parcel source) {
            return new RequestForm(source);
        }


    };

    // Getters
	public String calligPackage() {
		return mCallingPackage;
	}

	public String packageName() {
		return mPackageName;
	}
    
	public String modelName() {
		return mModelName;
	}
	
	public String simOperator() {
		return mCarrierID;
	}
	
	public int timeOutMillis() {
		return mTimeOutMillis;
	}
	
	public int netWorkType() {
		return mNetworkType;
	}
	
	public boolean showNoti() {
		return mShowNotiForDownload;
	}
	
	public boolean isDebug() {
		return mIsDebug;
	}
	
	public boolean isDefaultOperator() {
		// Calling equals on the constant means a null carrier id, from the no-arg constructor or a
		// parcel, gives false instead of throwing.
		return DEFAULT_CARRID.equals(mCarrierID);
	}
	
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Shows only the target package, model, carrier and timeout; the calling package, network
        // type and flags are left out.
        sb.append("packageName :").append(mPackageName).append("model : ")
            .append(mModelName).append("carrier : ").append(mCarrierID)
        	.append("timeOutMillis : ").append(mTimeOutMillis);
        return sb.toString();
    }
}
