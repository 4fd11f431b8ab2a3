/*
 * Immutable holder for one chat export: the constructor stores paths, a member list, a date
 * string, a type code and a creation Date, and each getter returns its field unchanged.
 */
package com.evvinor.kakao.DTO;

import java.util.Date;

public class KakaotalkChatInfo {
    private String strPath;
    private String strFilePath;
    private String strMemberList;

    private String strDate;

    /**
     * Type codes meant for the constructor's mType argument; the class does not check that iType
     * is one of them.
     */
    public static final int TYPE_NORMAL     = 0;
    public static final int TYPE_DUALAPP    = 1;
    public static final int TYPE_PC         = 2;
    private int iType;

    /**
     * Stored apart from strDate; nothing here derives one value from the other.
     */
    private Date dateCreated;

    public KakaotalkChatInfo(String mPath, String mFilePath, String mMemberList, String mDate, int mType, Date dateCreated) {
        strPath = mPath;
        strFilePath = mFilePath;
        strMemberList = mMemberList;
        strDate = mDate;
        iType = mType;
        this.dateCreated = dateCreated;
    }

    public String getPath()
    {
        return strPath;
    }

    public String getFilePath()
    {
        return strFilePath;
    }

    public String getMemberList(){
        return strMemberList;
    }

    public String getDate(){
        return strDate;
    }

    public int getType()
    {
        return iType;
    }

    public Date getDateCreated() {
        return dateCreated;
    }
}
