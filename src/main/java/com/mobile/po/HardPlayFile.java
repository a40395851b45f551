/*
 * Holds one replay file entry as a serializable bean: camera channel, type codes, size, start and
 * stop date and time strings, a file name and path, a thumbnail, and the decode window handle and
 * decode type. Most fields are public and also have getters and setters, so a write through either
 * route is seen by the other. No field is checked or derived, and every value is whatever the
 * caller last set.
 */
package com.mobile.po;

import java.io.Serializable;

public class HardPlayFile implements Serializable {
    /**
     * Serialized instances carry this value, and reading one whose stored value differs throws
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id; //视频回放路径文件
	private String dataIcon; //视频回放图片文件
    public int m_iChannel;      //camera ID
    /**
     * m_iType and m_iFileType are separate fields with separate accessors, and setting one never
     * changes the other.
     */
    public int m_iType;         //file type:ex: HPR_FTYPE_ALL 
    public int m_iSize;         //size of the data,1k
	/**
	 * Dates and times are kept as four separate strings with no parsing or format check, so any
	 * ordering or range check is up to the caller.
	 */
	public String m_strStopDate;        //Replay stop date
	public String m_strStartTime;
    public String m_strStopTime;
    public String m_strStartDate;       //Replay start date
	public String m_strfilename;				//视频回放路径文件名
    public long m_lHwnd ;       //The window handle that decode used.
    public int m_iDecodeType ;  //The decode type that decode used.
    public int m_iFileType;

    public String getM_strfilename() {
		return m_strfilename;
	}
	public void setM_strfilename(String m_strfilename) {
		this.m_strfilename = m_strfilename;
	}

    public String getM_strStartDate() {
		return m_strStartDate;
	}
	public void setM_strStartDate(String m_strStartDate) {
		this.m_strStartDate = m_strStartDate;
	}
	public String getM_strStopDate() {
		return m_strStopDate;
	}
	public void setM_strStopDate(String m_strStopDate) {
		this.m_strStopDate = m_strStopDate;
	}
    public String getM_strStartTime() {
		return m_strStartTime;
	}
	public void setM_strStartTime(String m_strStartTime) {
		this.m_strStartTime = m_strStartTime;
	}
	public String getM_strStopTime() {
		return m_strStopTime;
	}
	public void setM_strStopTime(String m_strStopTime) {
		this.m_strStopTime = m_strStopTime;
	}

	public int getM_iSize() {
		return m_iSize;
	}
	public void setM_iSize(int m_iSize) {
		this.m_iSize = m_iSize;
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getDataIcon() {
		return dataIcon;
	}

	public void setDataIcon(String dataIcon) {
		this.dataIcon = dataIcon;
	}

    public int getM_iChannel() {
        return m_iChannel;
    }

    public void setM_iChannel(int m_iChannel) {
        this.m_iChannel = m_iChannel;
    }

    public int getM_iType() {
        return m_iType;
    }

    public void setM_iFileType(int m_iFileType) {
        this.m_iFileType = m_iFileType;
    }

    public int getM_iFileType() {
    	return m_iFileType ;
    }

    public void setM_iType(int m_iType) {
        this.m_iType = m_iType;
    }
    
    public long getM_lHwnd() {
        return m_lHwnd;
    }

    public void setM_lHwnd(long m_lHwnd) {
        this.m_lHwnd = m_lHwnd;
    }

    public int getM_iDecodeType() {
        return m_iDecodeType;
    }

    public void setM_iDecodeType(int m_iDecodeType) {
        this.m_iDecodeType = m_iDecodeType;
    }


	@Override
	public String toString() {
		// The text is prefixed Video and lists neither id nor m_iFileType, so those two values
		// never appear in output built from it.
		return "Video [dataIcon=" + dataIcon +"," + "m_iChannel=" + m_iChannel + "," + "m_iType=" + m_iType + ","
            + "m_iSize=" + m_iSize + "," + "m_strStopDate=" + m_strStopDate+","
            + "m_strStoptime="+ m_strStopTime+"," + "m_strStartDate="+ m_strStartDate+","
            + "m_strStarttime=" + m_strStartTime+","+"m_strfilename="+m_strfilename+","
            + "m_lHwnd=" + m_lHwnd + "," + "m_iDecodeType=" + m_iDecodeType
            + "]";
	}

}
