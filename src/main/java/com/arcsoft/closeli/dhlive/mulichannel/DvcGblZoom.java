package com.arcsoft.closeli.dhlive.mulichannel;

/** The gun-ball linkage setting (profile/general/dvc_gblzoom) as it is saved by path. */
public class DvcGblZoom {
    public String value;

    public void setValue(String value) {
        this.value = value;
    }
}
