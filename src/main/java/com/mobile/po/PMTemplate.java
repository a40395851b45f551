/*
 * Ties a device ID to a list of PMMode entries in a serializable holder. modes stays null until
 * setModes runs, and getModes returns the stored list itself.
 */
package com.mobile.po;

import java.io.Serializable;
import java.util.ArrayList;

//布防模板
public class PMTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hostId; //设备ID
    private ArrayList<PMMode> modes; //布防模式

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public ArrayList<PMMode> getModes() {
        return modes;
    }

    public void setModes(ArrayList<PMMode> modes) {
        this.modes = modes;
    }


}
