package com.talnora.os.uicallback;

public interface EfunCheckHasBoundCallback {

    /**
     * Reports the bound channel along with the list of channels.
     */
    public void onCheckFinshed(String boundChannel, String[] channelList);
}
