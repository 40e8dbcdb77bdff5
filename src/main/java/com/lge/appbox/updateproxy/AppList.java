package com.lge.appbox.updateproxy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Result of one request: a raw server code, its message and the app entries. The object is also
 * its own iterator, so it has only one cursor.
 */
public class AppList implements Parcelable, Iterable<AppInfo>, Iterator<AppInfo> {

    protected List<AppInfo> mAppList = new ArrayList<AppInfo>();
    protected int mCode;
    protected String mMsg;

    protected static final int INT_UNKNOWN = -1;
    protected static final int INT_UNDEFINED = -2;
    protected static final int INT_INVALID_REQUEST = -3;
    protected static final int INT_CODE_101 = 101; // 101 : 정상 전송
    protected static final int INT_CODE_102 = 102; // 102 : 정상 조회되었으나 항목 없는 경우
    protected static final int INT_CODE_103 = 103; // 103 : 파라미터 형식이 맞지 않는 경우
    protected static final int INT_CODE_104 = 104; // 104 : 최신 버전으로 업데이트 된 경우
    protected static final int INT_CODE_105 = 105; // 이통사 APP Update Success
    protected static final int INT_CODE_201 = 201; // 201 : 알수 없는 오류
    protected static final int INT_CODE_202 = 202; // 202 : API정보가 일치하지 않는 경우
    protected static final int INT_CODE_203 = 203; // 203 : 입력된 파라미터가 없는 경우
    protected static final int INT_CODE_204 = 204; // 204 : 서버 Exception 발생 case
    protected static final int INT_CODE_205 = 205; // 이통사 Download URL 생성 실패, APP이 없을 경우
    protected static final int INT_CODE_206 = 206; // 이통사 사양 비교 실패
    protected static final int INT_CODE_231 = 231; // 이통사 DB/File Error
    protected static final int INT_CODE_232 = 232; // 이통사 UploadURL 생성 실패
    protected static final int INT_CODE_233 = 233; // 이통사 APP Upload 실패
    protected static final int INT_CODE_234 = 234; // 이통사 APP Download 실패
    protected static final int INT_CODE_235 = 235; // 이통사 APP DownloadURL 생성 실패
    protected static final int INT_CODE_9001 = 9001;
    
    AppList(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    /**
     * Null items are dropped, so entries added here are never null.
     */
    public void addAppInfo(AppInfo item) {
        if(item != null){
            mAppList.add(item);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append("\nCode : ").append(mCode)
            .append(", Msg : ").append(mMsg);
        return sb.toString();
    }

    int code() {
        return mCode;
    }
    
    public String msg() {
        return mMsg;
    }
    
    /**
     * Only raw code 101 counts as success. 104 (already latest) and 105 also return false, though
     * resultCode does not treat them as failures.
     */
    public boolean isSuccess() {
        if(mCode == INT_CODE_101 ) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Maps the raw server code onto the smaller public set, and several raw codes collapse into
     * one. 103 gives 102, 202 gives 203, 205 through 235 give 204, and 9001 gives 9000. Any
     * unlisted code, including -2, falls through and returns -2 (UNDEFINED_ERROR).
     */
    public int resultCode() {
        int resultCode = INT_UNDEFINED;
        
        switch(mCode) {
            case INT_UNKNOWN:
                resultCode = UNKNOWN_ERROR;
                break;
            case INT_INVALID_REQUEST:
                resultCode = INVALID_REQUEST;
                break;
            case INT_CODE_101:
                resultCode = SUCCESS;
                break;
            case INT_CODE_102: // 102 : 정상 조회되었으나 항목 없는 경우
            case INT_CODE_103: // 103 : 파라미터 형식이 맞지 않는 경우
                resultCode = LIST_NOT_FOUND;
                break;
            case INT_CODE_201: // 201 : 알수 없는 오류
                resultCode = UNKNOWN_FAILURE;
                break;
            case INT_CODE_202: // 202 : API정보가 일치하지 않는 경우
            case INT_CODE_203: // 203 : 입력된 파라미터가 없는 경우
                resultCode = INVALID_INPUT;
                break;
            case INT_CODE_204: // 204 : 서버 Exception 발생 case
            case INT_CODE_205: // 이통사 Download URL 생성 실패, APP이 없을 경우
            case INT_CODE_206: // 이통사 사양 비교 실패
            case INT_CODE_231: // 이통사 DB/File Error
            case INT_CODE_232: // 이통사 UploadURL 생성 실패
            case INT_CODE_233: // 이통사 APP Upload 실패
            case INT_CODE_234: // 이통사 APP Download 실패
            case INT_CODE_235: // 이통사 APP DownloadURL 생성 실패
                resultCode = SERVER_EXCEPTION;
                break;
            case INT_CODE_104: // 104 : 최신 버전으로 업데이트 된 경우
                resultCode = LIST_ALREADY_LATEST;
                break;
            case INT_CODE_105: // 이통사 APP Update Success
                resultCode = MVNO_UPDATED;
                break;
            case INT_CODE_9001: // APP Feed : default network is unavailable
                resultCode = NETWORK_STATUS_EXCEPTION;
                break;
            default:
                break;
        }
        
        return resultCode;
    }
    
    public static final int UNKNOWN_ERROR = -1;
    public static final int UNDEFINED_ERROR = -2;
    public static final int INVALID_REQUEST = -3;
    public static final int SUCCESS = 101; // 101 : 정상 전송
    public static final int LIST_NOT_FOUND = 102; // 102 : 정상 조회되었으나 항목 없는 경우
    protected static final int LIST_ALREADY_LATEST = 104; // 104 : 최신 버전으로 업데이트 된 경우
    protected static final int MVNO_UPDATED = 105; // 이통사 APP Update Success

    protected static final int UNKNOWN_FAILURE = 201; // 201 : 알수 없는 오류
    protected static final int INVALID_INPUT = 203; // 203 : 입력된 파라미터가 없는 경우
    protected static final int SERVER_EXCEPTION = 204; // 204 : 서버 Exception 발생 case
    protected static final int NETWORK_STATUS_EXCEPTION = 9000; 
    
    /**
     * Returns this object rather than a new iterator, with position set back to the first entry,
     * so each for-each over the same instance sees every item.
     */
    public Iterator<AppInfo> iterator() {
        position = 0;
        return this;
    }

    int position = 0;

    public boolean hasNext() {
        if(position < mAppList.size()) {
            return true;
        }
        return false;
    }

    /**
     * Past the end, List.get throws IndexOutOfBoundsException rather than NoSuchElementException,
     * so check hasNext first.
     */
    public AppInfo next() {
        AppInfo next = mAppList.get(position);
        position++;
        return next;
    }

    /**
     * Does nothing; items cannot be removed while iterating.
     */
    @Deprecated
    public void remove() {
        // no use
    }
    
    public AppInfo getAppInfo(int index){
        return mAppList.get(index);
    }

    public int size() {
        return mAppList.size();
    }
    
    /**
     * Used through CREATOR to rebuild an instance from a parcel.
     */
    AppList(Parcel parcel){
        readFromParcel(parcel);
    }
    
    public int describeContents() {
        return 0;
    }
    
    /**
     * Writes the code, then the message, then the typed list. readFromParcel must read in the same
     * order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        dest.writeString(mMsg);
        dest.writeTypedList(mAppList);
    }
    
    void readFromParcel(Parcel parcel) {
        mCode = parcel.readInt();
        mMsg = parcel.readString();
        parcel.readTypedList(mAppList, AppInfo.CREATOR);
    }
    
    static final Parcelable.Creator<AppList> CREATOR = new Parcelable.Creator<AppList>() {
        public AppList[] newArray(int size) {
            return new AppList[size];
        }

        @Override
        public AppList createFromParcel(Parcel source) {
            return new AppList(source);
        }
    };
}
